package com.alrarix.flexide.multiplatform.qnx.devices;

/**
 * A device to deploy to: its name, its hostname and the password it is reached with.
 */
public class QnxDevice
{
	private final String name;
	private final String hostname;
	private String devicePassword;

	public QnxDevice(String name, String hostname)
	{
		this.name = name;
		this.hostname = hostname;
	}

	public String getName()
	{
		return name;
	}

	public String getHostname()
	{
		return hostname;
	}

	public String getDevicePassword()
	{
		return devicePassword;
	}

	public void setDevicePassword(String devicePassword)
	{
		this.devicePassword = devicePassword;
	}
}
