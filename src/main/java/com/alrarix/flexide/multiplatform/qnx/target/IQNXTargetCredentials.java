/*
 * A target's credentials, which consist of a password only.
 */
package com.alrarix.flexide.multiplatform.qnx.target;

public interface IQNXTargetCredentials
{
	String getPassword();
}
