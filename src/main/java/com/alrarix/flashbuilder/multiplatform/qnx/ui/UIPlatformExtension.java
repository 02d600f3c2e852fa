/*
 * Reacts to lifecycle events of multi-platform ActionScript projects. Each handler acts only when
 * the project's settings include the platform id "com.alrarix.flexide.multiplatform.qnx.platform".
 * On descriptor creation it stores the chosen permissions. On project creation it schedules the
 * setup wizard on the UI thread. Both handlers return OK whatever happened.
 */
package com.alrarix.flashbuilder.multiplatform.qnx.ui;

import com.adobe.flexbuilder.project.air.IApplicationXMLModelWriter;
import com.adobe.flexide.project.multiplatform.IMultiPlatformActionScriptProject;
import com.adobe.flexide.project.multiplatform.IPlatform;
import com.adobe.flexide.project.multiplatform.IPlatformPermissions;
import com.alrarix.flexide.multiplatform.qnx.BBTAIRSDK;
import com.alrarix.flexide.multiplatform.qnx.IPlatformExtension;
import com.alrarix.flexide.multiplatform.qnx.permissions.IBlackBerryTabletPermissionsDefinition;
import com.alrarix.tools.bbt.core.sdk.IBlackBerryTabletSDKDescriptor;
import com.alrarix.tools.bbt.ui.setupwizard.SetupWizardUtil;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.PlatformUI;

public class UIPlatformExtension implements IPlatformExtension
{
	/**
	 * Permissions are persisted only when an SDK of BBTAIRSDK.KIND resolves for the project and
	 * its validator reports OK. Otherwise the call silently does nothing.
	 */
	public IStatus onApplicationDescriptorCreation(IMultiPlatformActionScriptProject airSDKproject, IApplicationXMLModelWriter appXmlModelWriter, List<IPlatformPermissions> selectedPermissions, Object additionalData) 
	{
		IPlatform platforms[] = airSDKproject.getMultiPlatformProjectSettings().getPlatforms();
		for ( IPlatform platform : platforms)
		{			
			if ( "com.alrarix.flexide.multiplatform.qnx.platform".equals( platform.getPlatformId() ) ) //$NON-NLS-1$
			{
				IProject p = airSDKproject.getProject();
				IBlackBerryTabletSDKDescriptor sdk = IBlackBerryTabletSDKDescriptor.IRegistry.INSTANCE.getSDK(BBTAIRSDK.KIND, p);
				if ( sdk != null)
				{
					// persist the permissions only if the SDK is properly installed
					IStatus result = sdk.getValidator().validate();
					if ( result.isOK() )
					{
						IBlackBerryTabletPermissionsDefinition.INSTANCE.persistPermissions( airSDKproject, selectedPermissions );
					}
				}
				// Only the first matching platform entry is handled. Any duplicates are ignored.
				break;
			}
		}

		// Returned unconditionally, including when nothing was persisted.
		return Status.OK_STATUS;
	}

	@Override
	public IStatus onProjectCreation(IMultiPlatformActionScriptProject project)
	{
		IPlatform platforms[] = project.getMultiPlatformProjectSettings().getPlatforms();
		for ( IPlatform platform : platforms)
		{			
			if ( "com.alrarix.flexide.multiplatform.qnx.platform".equals( platform.getPlatformId() ) ) //$NON-NLS-1$
			{
				// The SDK may be null here. It is passed to the wizard unchecked.
				final IBlackBerryTabletSDKDescriptor sdk = IBlackBerryTabletSDKDescriptor.IRegistry.INSTANCE.getSDK( BBTAIRSDK.KIND, project.getProject());
				// asyncExec queues the wizard on the display thread and returns at once, so
				// project creation does not wait for the wizard.
				PlatformUI.getWorkbench().getDisplay().asyncExec( new Runnable()
				{
					@Override
					public void run()
					{
						// The shell is looked up when the runnable executes, not when it is
						// queued.
						SetupWizardUtil.openSetupWizard( PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), sdk, false, false, false );
					}
				});
				break;
			}
		}
		return Status.OK_STATUS;
	}

}
