package com.alrarix.flexide.multiplatform.qnx.target;

import org.eclipse.core.runtime.OperationCanceledException;

/**
 * A source of a target's credentials, such as a prompt to the user.
 */
public interface IQNXTargetCredentialsProvider
{
	/**
	 * @throws OperationCanceledException when the user cancels
	 */
	IQNXTargetCredentials getCredentials(IQNXTarget target) throws OperationCanceledException;

	/**
	 * Providers of higher priority are asked first.
	 */
	int getPriority();

	/**
	 * The provider is asked only while the attempt number is not above this.
	 */
	int getMaximumAttempts();
}
