/*
 * Wraps the inherited permissions editor so that it only works when the tablet SDK is registered
 * and passes validation. The constructor checks the SDK once and stores the result. Each override
 * then either delegates to the superclass or, when the SDK was invalid, falls back: createControl
 * builds a single wrapping label with a not-initialised message, getControl returns that label's
 * container, getPermissions returns null, and setPermissions ignores its list.
 */
package com.alrarix.flashbuilder.multiplatform.qnx.ui.properties;

import com.adobe.flashbuilder.project.multiplatform.ui.wizards.PlatformPermissionsUI;
import com.adobe.flexide.project.multiplatform.IPlatformPermissions;
import com.alrarix.flexide.multiplatform.qnx.BBTAIRSDK;
import com.alrarix.tools.bbt.core.sdk.IBlackBerryTabletSDKDescriptor;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class BlackBerryTabletPlatformPermissionsUI extends PlatformPermissionsUI
{
	/**
	 * Set once in the constructor, so an SDK configured after this object exists is not noticed by
	 * it.
	 */
	boolean isValidSDK;
	private Composite fControl;
	
	public BlackBerryTabletPlatformPermissionsUI()
	{
		IBlackBerryTabletSDKDescriptor sdk = IBlackBerryTabletSDKDescriptor.IRegistry.INSTANCE.getSDK(BBTAIRSDK.KIND, null);
		isValidSDK = sdk != null && sdk.getValidator().validate().isOK();
	}
	
	@Override
	public Composite createControl(Composite parent)
	{
		if (isValidSDK)
		{
			return super.createControl(parent);
		}
		
		// With no valid SDK, the superclass control is never created, and fControl becomes the
		// only control this object owns.
		fControl = new Composite(parent, SWT.NONE);
		fControl.setLayoutData(new GridData(GridData.FILL_BOTH));
		final GridLayout gridLayout = new GridLayout(1, true);
		fControl.setLayout(gridLayout);
		Label permissionsInfo = new Label(fControl, SWT.WRAP);
		permissionsInfo.setText(Messages.BlackBerryTabletProjectBuildPackagingUI_BBTIsNotInitialized);
		return fControl;
	}
	
	@Override
	public Composite getControl()
	{
		if (isValidSDK)
		{
			return super.getControl();
		}
		return fControl;
	}
	
	@Override
	public List<IPlatformPermissions> getPermissions()
	{
		if (isValidSDK)
		{
			return super.getPermissions();
		}
		// Callers must handle null, because no permissions exist while the SDK is invalid.
		return null;
	}
	
	@Override
	public void setPermissions(List<IPlatformPermissions> list)
	{
		if (isValidSDK)
		{
			super.setPermissions(list);
		}
	}
}
