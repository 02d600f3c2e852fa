package com.alrarix.flexide.multiplatform.qnx.target;

import java.util.Collection;

/**
 * The configured BlackBerry Tablet OS targets, the default one, the default debug host interface and the targets'
 * credentials.
 */
public interface IQNXTargetManager
{
	/**
	 * The shared manager, read from the preferences.
	 */
	IQNXTargetManager INSTANCE = QNXTargetManager.load();

	Collection<IQNXTarget> getTargets();

	IQNXTarget getTarget(String id);

	/**
	 * Adds a target with a new unique id. A null debug hostname means the default debug host interface.
	 */
	IQNXTarget addTarget(String name, String hostname, String debugHostname);

	void removeTarget(IQNXTarget target);

	/**
	 * Null only when there are no targets.
	 */
	IQNXTarget getDefaultTarget();

	void setDefaultTarget(IQNXTarget target);

	String getDefaultDebugHostIP();

	void setDefaultDebugHostIP(String ip);

	IQNXTargetCredentials getCredentials(IQNXTarget target);

	/**
	 * Keeps the credentials in memory and, when save is true, in secure storage (null credentials remove them).
	 */
	void setCredentials(IQNXTarget target, IQNXTargetCredentials credentials, boolean save);

	boolean isCredentialsPersisted(IQNXTarget target);

	/**
	 * An independent copy, whose changes reach this manager only through update.
	 */
	IQNXTargetManager getWorkingCopy();

	/**
	 * Takes over the targets and settings of a working copy.
	 */
	void update(IQNXTargetManager workingCopy);

	/**
	 * Persists the targets and settings, and the credentials that are to be saved.
	 */
	void saveSettings();
}
