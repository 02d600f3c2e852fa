package com.alrarix.flexide.multiplatform.qnx.target;

import com.alrarix.tools.bbt.core.targets.impl.IBaseTarget;

/**
 * A BlackBerry Tablet OS device.
 */
public interface IQNXTarget extends IBaseTarget
{
	void setName(String name);

	void setHostname(String hostname);

	/**
	 * The address the device connects back to when debugging; null when the default debug host interface is used.
	 */
	String getDebugHostname();

	void setDebugHostname(String debugHostname);

	boolean useDefaultDebugHostname();
}
