/*
 * Keeps the QNX targets, the default target id and the default debug host IP, and writes them back
 * to the plug-in's preference store. load builds the live manager and reads each target's password
 * from secure storage. getWorkingCopy makes an editable copy whose credential changes stay in
 * memory, and update copies the edited state back into this manager as fresh target copies.
 * saveSettings rewrites the whole targets node, then syncs secure storage, dropping passwords of
 * removed targets and of targets no longer flagged to keep theirs. BASE shows
 * IQNXTargetManager.INSTANCE's targets through the shared tool interface.
 */
package com.alrarix.flexide.multiplatform.qnx.target;

import com.adobe.flexbuilder.util.logging.GlobalLog;
import com.alrarix.flexide.multiplatform.qnx.BlackBerryTabletPlugin;
import com.alrarix.tools.bbt.core.targets.impl.IBaseTarget;
import com.alrarix.tools.bbt.core.targets.impl.IBaseTargetManager;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.equinox.security.storage.ISecurePreferences;
import org.eclipse.equinox.security.storage.SecurePreferencesFactory;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

/**
 * Targets are kept in the core's preferences (node "targets", a child node per target id), saved passwords in Eclipse
 * secure storage under the same path.
 */
public class QNXTargetManager implements IQNXTargetManager
{
	private static final String TARGETS = "targets"; //$NON-NLS-1$
	private static final String DEFAULT_TARGET = "defaultTarget"; //$NON-NLS-1$
	private static final String DEFAULT_DEBUG_HOST = "defaultDebugHostIP"; //$NON-NLS-1$
	private static final String NAME = "name"; //$NON-NLS-1$
	private static final String HOSTNAME = "hostname"; //$NON-NLS-1$
	private static final String DEBUG_HOSTNAME = "debugHostname"; //$NON-NLS-1$
	private static final String PASSWORD = "password"; //$NON-NLS-1$
	/**
	 * Each target's password sits in a child of this node named by the target id, the same key the
	 * preference nodes use.
	 */
	private static final String SECURE_NODE = BlackBerryTabletPlugin.PLUGIN_ID + '/' + TARGETS;

	/**
	 * The shared targets under the tools' name.
	 */
	public static final IBaseTargetManager BASE = new IBaseTargetManager()
	{
		public Collection<IBaseTarget> getTargets()
		{
			// The values are copied into a new list of the base type, because a
			// Collection<IQNXTarget> cannot be returned as a Collection<IBaseTarget>.
			return new ArrayList<IBaseTarget>(IQNXTargetManager.INSTANCE.getTargets());
		}

		public IBaseTarget getTarget(String id)
		{
			return IQNXTargetManager.INSTANCE.getTarget(id);
		}

		public IBaseTarget getDefaultTarget()
		{
			return IQNXTargetManager.INSTANCE.getDefaultTarget();
		}
	};

	/**
	 * Keyed by target id. Insertion order decides the order getTargets returns and which target
	 * getDefaultTarget falls back to.
	 */
	private final Map<String, QNXTarget> targets = new LinkedHashMap<String, QNXTarget>();
	/**
	 * This may be null or name a target that has been removed; getDefaultTarget resolves it
	 * lazily.
	 */
	private String defaultTargetId;
	private String defaultDebugHostIP;
	/**
	 * True for managers made by getWorkingCopy; setCredentials on them does not touch secure
	 * storage.
	 */
	private final boolean workingCopy;

	QNXTargetManager(boolean workingCopy)
	{
		this.workingCopy = workingCopy;
	}

	static QNXTargetManager load()
	{
		// The loaded manager is the live one, so setCredentials on it writes to secure storage at
		// once.
		QNXTargetManager manager = new QNXTargetManager(false);
		IEclipsePreferences preferences = BlackBerryTabletPlugin.getDefault().getPreferenceStore();
		manager.defaultDebugHostIP = preferences.get(DEFAULT_DEBUG_HOST, null);
		// With no saved value, the local host's address is used; if that lookup throws, the empty
		// string is kept.
		if (manager.defaultDebugHostIP == null)
		{
			try
			{
				manager.defaultDebugHostIP = InetAddress.getLocalHost().getHostAddress();
			}
			catch (Exception e)
			{
				manager.defaultDebugHostIP = ""; //$NON-NLS-1$
			}
		}
		manager.defaultTargetId = preferences.get(DEFAULT_TARGET, null);
		try
		{
			Preferences node = preferences.node(TARGETS);
			for (String id : node.childrenNames())
			{
				Preferences t = node.node(id);
				// Each child name is a target id. A missing name falls back to the id, a missing
				// hostname to empty, and a missing debug hostname stays null.
				QNXTarget target = new QNXTarget(id, t.get(NAME, id), t.get(HOSTNAME, ""), t.get(DEBUG_HOSTNAME, null)); //$NON-NLS-1$
				manager.targets.put(id, target);
				readPassword(target);
			}
		}
		catch (BackingStoreException e)
		{
			// A read failure is logged, and the manager keeps the targets read before it.
			GlobalLog.log("Error reading the QNX targets", e); //$NON-NLS-1$
		}
		return manager;
	}

	/**
	 * Credentials are set only when a password is found; a target with no stored password is left
	 * as the constructor made it.
	 */
	private static void readPassword(QNXTarget target)
	{
		try
		{
			String password = secureStorage().node(target.getId()).get(PASSWORD, null);
			if (password != null)
			{
				target.credentials = new QNXTargetCredentials(password);
				target.credentialsPersisted = true;
			}
		}
		catch (Exception e)
		{
			// The password stays in the storage, unread, until the user enters or unticks it.
			target.credentialsPersisted = true;
			GlobalLog.log("Error reading the password of target " + target.getName(), e); //$NON-NLS-1$
		}
	}

	private static ISecurePreferences secureStorage()
	{
		return SecurePreferencesFactory.getDefault().node(SECURE_NODE);
	}

	public Collection<IQNXTarget> getTargets()
	{
		// A snapshot copy, so callers can keep iterating while targets are added or removed.
		return new ArrayList<IQNXTarget>(targets.values());
	}

	public IQNXTarget getTarget(String id)
	{
		return targets.get(id);
	}

	public IQNXTarget addTarget(String name, String hostname, String debugHostname)
	{
		// The id is a random UUID, independent of name and hostname. Nothing is stored until
		// saveSettings.
		QNXTarget target = new QNXTarget(UUID.randomUUID().toString(), name, hostname, debugHostname);
		targets.put(target.getId(), target);
		return target;
	}

	public void removeTarget(IQNXTarget target)
	{
		targets.remove(target.getId());
	}

	public IQNXTarget getDefaultTarget()
	{
		// A null or stale id makes get return null. In that case the first target in insertion
		// order becomes the default and its id is kept. The result is null only when there are no
		// targets.
		QNXTarget target = targets.get(defaultTargetId);
		if (target == null && !targets.isEmpty())
		{
			target = targets.values().iterator().next();
			defaultTargetId = target.getId();
		}
		return target;
	}

	public void setDefaultTarget(IQNXTarget target)
	{
		defaultTargetId = target.getId();
	}

	public String getDefaultDebugHostIP()
	{
		return defaultDebugHostIP;
	}

	public void setDefaultDebugHostIP(String ip)
	{
		defaultDebugHostIP = ip;
	}

	public IQNXTargetCredentials getCredentials(IQNXTarget target)
	{
		return ((QNXTarget)target).credentials;
	}

	public void setCredentials(IQNXTarget target, IQNXTargetCredentials credentials, boolean save)
	{
		QNXTarget t = (QNXTarget)target;
		t.credentials = credentials;
		// The flag is set only when saving is asked and credentials exist. For example, save=true
		// with null credentials clears the flag, so the next saveCredentials deletes the stored
		// password.
		t.credentialsPersisted = save && credentials != null;
		// A working copy's credentials reach secure storage only when it is applied and saved.
		if (!workingCopy && targets.containsKey(t.getId()))
		{
			saveCredentials();
		}
	}

	public boolean isCredentialsPersisted(IQNXTarget target)
	{
		return ((QNXTarget)target).credentialsPersisted;
	}

	public IQNXTargetManager getWorkingCopy()
	{
		// The copy holds copies of each target, so edits to it leave the live targets alone until
		// update.
		QNXTargetManager copy = new QNXTargetManager(true);
		copy.copyFrom(this);
		return copy;
	}

	public void update(IQNXTargetManager workingCopy)
	{
		// This takes over the working copy's targets, default id and debug host. This manager's
		// own workingCopy flag is unchanged, and nothing is persisted until saveSettings.
		copyFrom((QNXTargetManager)workingCopy);
	}

	private void copyFrom(QNXTargetManager other)
	{
		// Clearing first makes targets deleted in the other manager disappear here too. The other
		// manager's order is kept.
		targets.clear();
		for (QNXTarget target : other.targets.values())
		{
			targets.put(target.getId(), target.copy());
		}
		defaultTargetId = other.defaultTargetId;
		defaultDebugHostIP = other.defaultDebugHostIP;
	}

	public void saveSettings()
	{
		IEclipsePreferences preferences = BlackBerryTabletPlugin.getDefault().getPreferenceStore();
		try
		{
			// Removing and recreating the node drops the children of deleted targets, so the
			// stored set matches the map.
			preferences.node(TARGETS).removeNode();
			Preferences node = preferences.node(TARGETS);
			for (QNXTarget target : targets.values())
			{
				Preferences t = node.node(target.getId());
				t.put(NAME, target.getName());
				t.put(HOSTNAME, target.getHostname());
				// A null debug hostname is left absent, which load reads back as null.
				if (target.getDebugHostname() != null)
				{
					t.put(DEBUG_HOSTNAME, target.getDebugHostname());
				}
			}
			// getDefaultTarget turns a stale id into the first target before saving, so a saved
			// default always names a saved target.
			IQNXTarget defaultTarget = getDefaultTarget();
			if (defaultTarget != null)
			{
				preferences.put(DEFAULT_TARGET, defaultTarget.getId());
			}
			else
			{
				preferences.remove(DEFAULT_TARGET);
			}
			preferences.put(DEFAULT_DEBUG_HOST, defaultDebugHostIP);
			preferences.flush();
		}
		catch (BackingStoreException e)
		{
			GlobalLog.log("Error saving the QNX targets", e); //$NON-NLS-1$
		}
		// Passwords are kept apart from the preferences, so this runs even when writing the
		// preferences failed.
		saveCredentials();
	}

	private void saveCredentials()
	{
		try
		{
			ISecurePreferences node = secureStorage();
			// First pass: delete the stored entries of ids that are gone or no longer flagged to
			// keep their password.
			for (String id : node.childrenNames())
			{
				QNXTarget target = targets.get(id);
				if (target == null || !target.credentialsPersisted)
				{
					node.node(id).removeNode();
				}
			}
			for (QNXTarget target : targets.values())
			{
				// A target whose password could not be read is flagged but has null credentials,
				// so its stored entry is neither removed nor overwritten. The true argument to put
				// asks secure storage to encrypt the value.
				if (target.credentialsPersisted && target.credentials != null)
				{
					node.node(target.getId()).put(PASSWORD, target.credentials.getPassword(), true);
				}
			}
			node.flush();
		}
		catch (Exception e)
		{
			GlobalLog.log("Error saving the QNX target passwords", e); //$NON-NLS-1$
		}
	}
}
