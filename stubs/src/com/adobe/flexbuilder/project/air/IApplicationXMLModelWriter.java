/*
 * Stand-in for the host IDE's multi-platform API: the writer of an application descriptor (nothing here calls it).
 */
package com.adobe.flexbuilder.project.air;

public interface IApplicationXMLModelWriter
{
}
