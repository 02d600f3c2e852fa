/*
 * Stand-in for the host IDE's multi-platform API: the base of a platform's build packaging UI. It shows a tab folder
 * with the digital signature tab and, when asked for, the permissions and native extensions tabs, for one build target
 * (named by the platform id) of a multi-platform project. Observers are told of every change.
 */
package com.adobe.flashbuilder.project.multiplatform.ui.properties;

import com.adobe.flashbuilder.project.multiplatform.ui.wizards.PlatformPermissionsUI;
import com.adobe.flexbuilder.project.air.IAIRBasedProject;
import com.adobe.flexbuilder.project.air.IApolloBuildTargetSettings;
import com.adobe.flexbuilder.project.air.IMutableApolloActionScriptProjectSettings;
import com.adobe.flexbuilder.project.air.IMutableApolloBuildTargetSettings;
import com.adobe.flexbuilder.project.ui.utils.ANE.AbstractANEPackageHandler;
import com.adobe.flexide.project.multiplatform.IMultiPlatformActionScriptProject;
import com.adobe.flexide.project.multiplatform.Platforms;

import java.util.Observable;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public class MultiPlatformProjectBuildPackagingUI extends Observable
{
	private IAIRBasedProject project;
	private String buildTarget;
	private boolean hasPermissionsTab;
	private boolean hasAneTab;
	private Composite container;
	private TabFolder tabFolder;
	protected TabItem signingTab;

	public MultiPlatformProjectBuildPackagingUI(IAIRBasedProject project, String buildTarget)
	{
		setProject(project, buildTarget);
	}

	public void setProject(IAIRBasedProject project, String buildTarget)
	{
		this.project = project;
		this.buildTarget = buildTarget;
	}

	public void setHasPermissionsTab(boolean hasPermissionsTab)
	{
		this.hasPermissionsTab = hasPermissionsTab;
	}

	public void setHasAneTab(boolean hasAneTab)
	{
		this.hasAneTab = hasAneTab;
	}

	public Control createPlatformPackagingContents(Composite parent)
	{
		container = new Composite(parent, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		container.setLayout(new GridLayout(1, false));
		tabFolder = new TabFolder(container, SWT.NONE);
		tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
		signingTab = new TabItem(tabFolder, SWT.NONE);
		signingTab.setText("Digital Signature");
		signingTab.setControl(createSigningControls(tabFolder));
		if (hasPermissionsTab)
		{
			TabItem permissionsTab = new TabItem(tabFolder, SWT.NONE);
			permissionsTab.setText("Permissions");
			permissionsTab.setControl(createPermissionsControls(tabFolder));
		}
		if (hasAneTab)
		{
			TabItem aneTab = new TabItem(tabFolder, SWT.NONE);
			aneTab.setText("Native Extensions");
			aneTab.setControl(createAneControls(tabFolder));
		}
		return container;
	}

	private Control createAneControls(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		Label label = new Label(composite, SWT.WRAP);
		List list = new List(composite, SWT.BORDER);
		list.setLayoutData(new GridData(GridData.FILL_BOTH));
		try
		{
			AbstractANEPackageHandler handler = (AbstractANEPackageHandler)Platforms.createPart(buildTarget, "aneHandler");
			label.setText("Native extensions of the project packaged for the platform " + handler.getPlatformId() + ":");
			for (IFile ane : handler.getPackagedANEs(project.getProject()))
			{
				list.add(ane.getProjectRelativePath().toString());
			}
		}
		catch (CoreException e)
		{
			label.setText(e.getMessage());
		}
		return composite;
	}

	protected Control createSigningControls(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		new Label(composite, SWT.NONE).setText("Packages are not signed.");
		return composite;
	}

	protected Control createPermissionsControls(Composite parent)
	{
		return new PlatformPermissionsUI().createControl(parent);
	}

	public TabFolder getTabFolder()
	{
		return tabFolder;
	}

	public IAIRBasedProject getProject()
	{
		return project;
	}

	public IMultiPlatformActionScriptProject getMultiPlatformProject()
	{
		return (IMultiPlatformActionScriptProject)project;
	}

	public String getBuildTarget()
	{
		return buildTarget;
	}

	public Shell getShell()
	{
		return container.getShell();
	}

	public IApolloBuildTargetSettings getCurrentBuildTargetSettings()
	{
		return getCurrentBuildTargetSettingsClone();
	}

	/**
	 * A fresh copy of the build target's saved settings.
	 */
	public IApolloBuildTargetSettings getCurrentBuildTargetSettingsClone()
	{
		return getMultiPlatformProject().getMultiPlatformProjectSettingsClone().getBuildTargetSettings(buildTarget);
	}

	protected boolean doApplySettings(IMutableApolloBuildTargetSettings buildTargetSettings)
	{
		return true;
	}

	public void applySettings(IMutableApolloActionScriptProjectSettings settings)
	{
		IMutableApolloBuildTargetSettings buildTargetSettings = settings.getBuildTargetSettings(buildTarget);
		doApplySettings(buildTargetSettings);
		settings.setBuildTargetSettings(buildTarget, buildTargetSettings);
	}

	public void performDefaults()
	{
	}

	public void setEnabled(boolean enabled)
	{
		container.setEnabled(enabled);
	}

	public IStatus validate(boolean requireCertificate)
	{
		return Status.OK_STATUS;
	}
}
