/*
 * Stand-in for the host IDE's multi-platform API: a Flex project.
 */
package com.adobe.flexbuilder.project;

import com.adobe.flexbuilder.project.actionscript.IActionScriptProject;

public interface IFlexProject extends IActionScriptProject
{
}
