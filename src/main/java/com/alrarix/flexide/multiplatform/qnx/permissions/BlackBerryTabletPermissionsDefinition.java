/*
 * Keeps a project's permissions in that project's own preference node as one comma-separated list
 * of permission ids. Reading matches the nine fixed platform permissions against that list, and
 * always returns all nine, each enabled or not; writing joins the ids of the enabled ones and
 * flushes them to disk.
 */
package com.alrarix.flexide.multiplatform.qnx.permissions;

import com.adobe.flexbuilder.util.logging.GlobalLog;
import com.adobe.flexide.project.multiplatform.IMultiPlatformActionScriptProject;
import com.adobe.flexide.project.multiplatform.IPlatformPermissions;
import com.alrarix.flexide.multiplatform.qnx.BlackBerryTabletPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.service.prefs.BackingStoreException;

/**
 * The project's permissions are kept in its preferences, as the list of the ids it asks for.
 */
class BlackBerryTabletPermissionsDefinition implements IBlackBerryTabletPermissionsDefinition
{
	/**
	 * The preference key whose value is the comma-separated id list.
	 */
	private static final String PERMISSIONS = "permissions"; //$NON-NLS-1$

	/**
	 * Each row is an id and a display name; the row order is the order of the list
	 * getProjectPermissions returns.
	 */
	private static final String[][] PLATFORM_PERMISSIONS = {
			{ "access_internet", "Internet" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "access_shared", "Files" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "read_geolocation", "GPS Location" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "use_camera", "Camera" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "record_audio", "Microphone" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "play_audio", "Play Sounds" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "set_audio_volume", "Set Audio Volume" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "post_notification", "Notifications" }, //$NON-NLS-1$ //$NON-NLS-2$
			{ "read_device_identifying_information", "Device Identifying Information" } }; //$NON-NLS-1$ //$NON-NLS-2$

	private static IEclipsePreferences preferences(IMultiPlatformActionScriptProject project)
	{
		// A project-scope node, so the list is stored with the project and keyed by the core
		// plug-in id.
		return new ProjectScope(project.getProject()).getNode(BlackBerryTabletPlugin.PLUGIN_ID);
	}

	public List<IPlatformPermissions> getProjectPermissions(IMultiPlatformActionScriptProject project)
	{
		// For example, a stored "access_internet,use_camera" enables Internet and Camera only;
		// stored ids not in the table are ignored.
		List<String> enabled = Arrays.asList(preferences(project).get(PERMISSIONS, "").split(",")); //$NON-NLS-1$ //$NON-NLS-2$
		List<IPlatformPermissions> permissions = new ArrayList<IPlatformPermissions>();
		for (String[] permission : PLATFORM_PERMISSIONS)
		{
			permissions.add(new Permission(permission[0], permission[1], enabled.contains(permission[0])));
		}
		return permissions;
	}

	public void persistPermissions(IMultiPlatformActionScriptProject project, List<IPlatformPermissions> permissions)
	{
		// The ids are collected in the order of the given list; a permission may give several ids,
		// and every one is kept.
		List<String> enabled = new ArrayList<String>();
		for (IPlatformPermissions permission : permissions)
		{
			if (permission.isEnabled())
			{
				enabled.addAll(Arrays.asList(permission.getPermissionIDs()));
			}
		}
		IEclipsePreferences preferences = preferences(project);
		// For example, Internet and Camera enabled, in that order, store
		// "access_internet,use_camera"; with none enabled the stored value is empty.
		preferences.put(PERMISSIONS, String.join(",", enabled)); //$NON-NLS-1$
		try
		{
			// A failed flush is logged and not thrown, so the caller sees no error while the value
			// stays only in memory.
			preferences.flush();
		}
		catch (BackingStoreException e)
		{
			GlobalLog.log("Error saving the permissions of " + project.getProject().getName(), e); //$NON-NLS-1$
		}
	}

	/**
	 * A mutable permission with one id; only its enabled flag can change.
	 */
	private static class Permission implements IPlatformPermissions
	{
		private final String id;
		private final String name;
		private boolean enabled;

		Permission(String id, String name, boolean enabled)
		{
			this.id = id;
			this.name = name;
			this.enabled = enabled;
		}

		public String[] getPermissionIDs()
		{
			// A new array on each call, so changes made to it by a caller do not reach the
			// permission.
			return new String[] { id };
		}

		public String getName()
		{
			return name;
		}

		public boolean isEnabled()
		{
			return enabled;
		}

		public void setEnabled(boolean enabled)
		{
			this.enabled = enabled;
		}

		@Override
		public IPlatformPermissions clone()
		{
			// The copy starts with the same enabled flag but is independent, so toggling it leaves
			// this permission unchanged.
			return new Permission(id, name, enabled);
		}
	}
}
