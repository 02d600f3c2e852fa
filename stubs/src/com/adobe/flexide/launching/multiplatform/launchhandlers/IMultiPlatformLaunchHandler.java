/*
 * Stand-in for the host IDE's multi-platform API: a platform's way of launching an application.
 */
package com.adobe.flexide.launching.multiplatform.launchhandlers;

public interface IMultiPlatformLaunchHandler
{
	String getPlatformId();
}
