/*
 * Stand-in for the host IDE's multi-platform API: the settings of one build target.
 */
package com.adobe.flexbuilder.project.air;

public interface IApolloBuildTargetSettings
{
	boolean getBooleanSetting(String key);

	/**
	 * Null when unset.
	 */
	String getStringSetting(String key);
}
