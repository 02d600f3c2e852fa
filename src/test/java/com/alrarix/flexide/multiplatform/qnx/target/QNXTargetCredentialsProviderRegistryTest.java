/*
 * Checks the order in which IQNXTargetCredentialsProviderRegistry answers getCredentials(target,
 * attempt). Stored credentials come first on attempt 1. After them come providers by descending
 * priority, each asked only while the attempt is within its maximum attempts. The providers go
 * into the shared singleton and answer only for HOST, so other tests' targets see none of them.
 * The target is removed in finally.
 */
package com.alrarix.flexide.multiplatform.qnx.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.eclipse.core.runtime.OperationCanceledException;
import org.junit.Test;

public class QNXTargetCredentialsProviderRegistryTest
{
	private static final String HOST = "registry-test";

	@Test
	public void storedCredentialsThenProvidersByPriorityWithinTheirAttempts()
	{
		IQNXTargetCredentialsProviderRegistry registry = IQNXTargetCredentialsProviderRegistry.INSTANCE;
		registry.addProvider(provider(10, 3, "low"));
		registry.addProvider(provider(15, 2, null));
		registry.addProvider(provider(20, 1, "high"));
		IQNXTarget target = IQNXTargetManager.INSTANCE.addTarget("Tablet", HOST, null);
		try
		{
			IQNXTargetManager.INSTANCE.setCredentials(target, new QNXTargetCredentials("stored"), false);
			assertEquals("stored", registry.getCredentials(target, 1).getPassword());
			// Attempt 2: not the stored ones; the cancelling provider (15) comes before "low".
			assertNull(registry.getCredentials(target, 2));
			IQNXTargetManager.INSTANCE.setCredentials(target, null, false);
			// With nothing stored, attempt 1 goes to priority 20 ("high") before 15 and 10.
			assertEquals("high", registry.getCredentials(target, 1).getPassword());
			// Attempt 3 exceeds the maxima of 1 and 2, leaving only priority 10 ("low").
			assertEquals("low", registry.getCredentials(target, 3).getPassword());
			// Every maximum is below 4, so no provider is asked.
			assertNull(registry.getCredentials(target, 4));
		}
		finally
		{
			IQNXTargetManager.INSTANCE.removeTarget(target);
		}
	}

	/**
	 * Answers for this test's target only; a null password cancels.
	 */
	private static IQNXTargetCredentialsProvider provider(int priority, int maximumAttempts, String password)
	{
		return new IQNXTargetCredentialsProvider()
		{
			public IQNXTargetCredentials getCredentials(IQNXTarget target)
			{
				if (!HOST.equals(target.getHostname()))
				{
					return null;
				}
				if (password == null)
				{
					// The test expects the registry to turn this cancellation into a null answer,
					// as at attempt 2.
					throw new OperationCanceledException();
				}
				return new QNXTargetCredentials(password);
			}

			public int getPriority()
			{
				return priority;
			}

			public int getMaximumAttempts()
			{
				return maximumAttempts;
			}
		};
	}
}
