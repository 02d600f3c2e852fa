/*
 * Stand-in for the host IDE's multi-platform API: the launch modes.
 */
package com.adobe.flexbuilder.project;

public enum LaunchMode
{
	RUN("run"), DEBUG("debug");

	private final String identifier;

	LaunchMode(String identifier)
	{
		this.identifier = identifier;
	}

	/**
	 * Null for an unknown mode.
	 */
	public static LaunchMode fromModeIdentifier(String identifier)
	{
		for (LaunchMode mode : values())
		{
			if (mode.identifier.equals(identifier))
			{
				return mode;
			}
		}
		return null;
	}
}
