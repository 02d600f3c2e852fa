/*
 * Checks, through reflection, the private rule that decides whether a new permission list differs
 * from the old one, using Perm from the permissions UI test.
 */
package com.alrarix.flashbuilder.multiplatform.qnx.ui.properties;

import static org.junit.Assert.*;

import com.adobe.flexide.project.multiplatform.IPlatformPermissions;
import com.alrarix.flashbuilder.multiplatform.qnx.ui.properties.BlackBerryTabletPlatformPermissionsUITest.Perm;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class BlackBerryTabletProjectBuildPackagingUITest
{
	private static List<IPlatformPermissions> perms(IPlatformPermissions... permissions)
	{
		return Arrays.asList(permissions);
	}

	@Test
	public void hasPermissionsChanged() throws Exception
	{
		// The rule lives in a private static method, so it is reached through reflection.
		Method changed = BlackBerryTabletProjectBuildPackagingUI.class.getDeclaredMethod("hasPermissionsChanged", List.class,
				List.class);
		changed.setAccessible(true);
		List<IPlatformPermissions> old = perms(new Perm("a", true), new Perm("b", false));
		// A shorter list counts as changed, as does flipping b's flag.
		assertEquals(true, changed.invoke(null, old, perms(new Perm("a", true))));
		assertEquals(true, changed.invoke(null, old, perms(new Perm("a", true), new Perm("b", true))));
		// The same ids and flags in a different order count as unchanged, and the new Perm
		// instances are not the old ones, so the rule compares ids and flags, not identity or
		// order.
		assertEquals(false, changed.invoke(null, old, perms(new Perm("b", false), new Perm("a", true))));
		// Replacing b with a new id counts as changed even though the list size is the same.
		assertEquals(true, changed.invoke(null, old, perms(new Perm("a", true), new Perm("c", false))));
	}
}
