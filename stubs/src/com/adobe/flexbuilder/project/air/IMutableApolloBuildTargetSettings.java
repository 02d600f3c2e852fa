/*
 * Stand-in for the host IDE's multi-platform API: build target settings that can be changed.
 */
package com.adobe.flexbuilder.project.air;

public interface IMutableApolloBuildTargetSettings extends IApolloBuildTargetSettings
{
	void setBooleanSetting(String key, boolean value);

	void setStringSetting(String key, String value);
}
