package com.alrarix.flexide.multiplatform.qnx.target;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.runtime.OperationCanceledException;

/**
 * Finds the credentials of a target: the ones the target manager holds, else those of the registered providers.
 */
public interface IQNXTargetCredentialsProviderRegistry
{
	IQNXTargetCredentialsProviderRegistry INSTANCE = new IQNXTargetCredentialsProviderRegistry()
	{
		private final List<IQNXTargetCredentialsProvider> providers = new ArrayList<IQNXTargetCredentialsProvider>();

		public synchronized void addProvider(IQNXTargetCredentialsProvider provider)
		{
			providers.add(provider);
			providers.sort(Comparator.comparingInt(IQNXTargetCredentialsProvider::getPriority).reversed());
		}

		public IQNXTargetCredentials getCredentials(IQNXTarget target, int attempt)
		{
			IQNXTargetCredentials stored = IQNXTargetManager.INSTANCE.getCredentials(target);
			if (stored != null && attempt <= 1)
			{
				return stored;
			}
			List<IQNXTargetCredentialsProvider> current;
			synchronized (this)
			{
				current = new ArrayList<IQNXTargetCredentialsProvider>(providers);
			}
			for (IQNXTargetCredentialsProvider provider : current)
			{
				if (attempt > provider.getMaximumAttempts())
				{
					continue;
				}
				try
				{
					IQNXTargetCredentials credentials = provider.getCredentials(target);
					if (credentials != null)
					{
						return credentials;
					}
				}
				catch (OperationCanceledException e)
				{
					return null;
				}
			}
			return null;
		}
	};

	void addProvider(IQNXTargetCredentialsProvider provider);

	/**
	 * The credentials for this attempt (the first is 1), or null when none are found or the user cancels. Stored
	 * credentials are used on the first attempt only.
	 */
	IQNXTargetCredentials getCredentials(IQNXTarget target, int attempt);
}
