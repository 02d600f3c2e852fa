package com.alrarix.tools.bbt.core.targets.impl;

/**
 * A device that applications are deployed to.
 */
public interface IBaseTarget
{
	String getId();

	String getName();

	String getHostname();
}
