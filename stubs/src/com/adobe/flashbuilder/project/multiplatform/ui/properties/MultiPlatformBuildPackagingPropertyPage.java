/*
 * Stand-in for the host IDE's multi-platform API: the build packaging property page of a project, which hosts the
 * platform's packaging UI (found through the platforms extension point). OK applies and saves its settings; every
 * change is validated and a problem shown as the page's error.
 */
package com.adobe.flashbuilder.project.multiplatform.ui.properties;

import com.adobe.flexbuilder.util.logging.GlobalLog;
import com.adobe.flexide.project.multiplatform.IMultiPlatformActionScriptProject;
import com.adobe.flexide.project.multiplatform.IMutableMultiPlatformActionScriptProjectSettings;
import com.adobe.flexide.project.multiplatform.IPlatform;
import com.adobe.flexide.project.multiplatform.MultiPlatformProjects;
import com.adobe.flexide.project.multiplatform.Platforms;

import java.util.Arrays;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.dialogs.PropertyPage;

public class MultiPlatformBuildPackagingPropertyPage extends PropertyPage
{
	private IMultiPlatformActionScriptProject project;
	private MultiPlatformProjectBuildPackagingUI packagingUI;

	protected String getPlatformID()
	{
		return null;
	}

	@Override
	protected Control createContents(Composite parent)
	{
		IProject element = Adapters.adapt(getElement(), IProject.class);
		project = element == null ? null : MultiPlatformProjects.get(element);
		if (project == null || Arrays.stream(project.getMultiPlatformProjectSettings().getPlatforms())
				.map(IPlatform::getPlatformId).noneMatch(getPlatformID()::equals))
		{
			noDefaultAndApplyButton();
			Label label = new Label(parent, SWT.WRAP);
			label.setText("This project does not build for the platform " + getPlatformID() + ".");
			return label;
		}
		try
		{
			packagingUI = (MultiPlatformProjectBuildPackagingUI)Platforms.createPart(getPlatformID(), "packagingUI");
		}
		catch (CoreException e)
		{
			setErrorMessage(e.getMessage());
			return new Composite(parent, SWT.NONE);
		}
		packagingUI.setProject(project, getPlatformID());
		packagingUI.addObserver((observable, argument) -> validate());
		Control control = packagingUI.createPlatformPackagingContents(parent);
		validate();
		return control;
	}

	private void validate()
	{
		IStatus status = packagingUI.validate(true);
		setErrorMessage(status.isOK() ? null : status.getMessage());
	}

	@Override
	public boolean performOk()
	{
		if (packagingUI == null)
		{
			return true;
		}
		try
		{
			IMutableMultiPlatformActionScriptProjectSettings settings = project.getMultiPlatformProjectSettingsClone();
			packagingUI.applySettings(settings);
			settings.save();
			return true;
		}
		catch (CoreException e)
		{
			GlobalLog.log("Error saving the packaging settings", e);
			setErrorMessage(e.getMessage());
			return false;
		}
	}

	@Override
	protected void performDefaults()
	{
		if (packagingUI != null)
		{
			packagingUI.performDefaults();
		}
		super.performDefaults();
	}
}
