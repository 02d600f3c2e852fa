/*
 * Holds one device password, set when the object is built and returned unchanged by getPassword.
 */
package com.alrarix.flexide.multiplatform.qnx.target;

public class QNXTargetCredentials implements IQNXTargetCredentials
{
	private final String password;

	public QNXTargetCredentials(String password)
	{
		this.password = password;
	}

	public String getPassword()
	{
		return password;
	}
}
