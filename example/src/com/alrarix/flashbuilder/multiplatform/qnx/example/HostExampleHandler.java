/*
 * The example: it does the host IDE's part where the host, not Eclipse, calls the plug-in. Its command's "step"
 * parameter chooses what it does: "project" creates a BlackBerry Tablet OS project (permissions screen, then the
 * platform's project hooks), "launch" opens the on-device launch settings of the selected project and saves them,
 * "runtime" raises the unsupported AIR runtime question.
 */
package com.alrarix.flashbuilder.multiplatform.qnx.example;

import com.adobe.flashbuilder.launching.multiplatform.ui.IMultiPlatformLaunchHandlerUI;
import com.adobe.flashbuilder.project.multiplatform.ui.wizards.PlatformPermissionsUI;
import com.adobe.flexide.launching.multiplatform.MultiPlatformLaunchConfiguration;
import com.adobe.flexide.launching.multiplatform.launchhandlers.IMultiPlatformLaunchHandler;
import com.adobe.flexide.project.multiplatform.IMultiPlatformActionScriptProject;
import com.adobe.flexide.project.multiplatform.IPlatform;
import com.adobe.flexide.project.multiplatform.MultiPlatformProjects;
import com.adobe.flexide.project.multiplatform.Platforms;
import com.alrarix.flexide.multiplatform.qnx.IPlatformExtension;
import com.alrarix.flexide.multiplatform.qnx.launching.MismatchedAIRRuntimeStatus;
import com.alrarix.flexide.multiplatform.qnx.launching.QnxOnDeviceLaunchHandler;
import com.alrarix.flexide.multiplatform.qnx.permissions.IBlackBerryTabletPermissionsDefinition;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.IStatusHandler;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class HostExampleHandler extends AbstractHandler
{
	/**
	 * The platform id used for the project, the platform lookup and every part lookup below; it is
	 * taken from the launch handler, so both use the same id.
	 */
	private static final String PLATFORM_ID = QnxOnDeviceLaunchHandler.PLATFORM_ID;

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		// The parent of every dialog below, including the error dialog opened in the catch.
		Shell shell = HandlerUtil.getActiveShell(event);
		try
		{
			// Any value other than the two cases, "runtime" included, falls through to the default
			// branch.
			switch (event.getParameter("com.alrarix.flashbuilder.multiplatform.qnx.example.step")) //$NON-NLS-1$
			{
			case "project": //$NON-NLS-1$
				createProject(shell);
				break;
			case "launch": //$NON-NLS-1$
				// The selection is passed as a plain Object; openLaunchSettings checks whether it
				// is structured.
				openLaunchSettings(shell, HandlerUtil.getCurrentSelection(event));
				break;
			default:
				askRuntimeQuestion(shell);
			}
		}
		catch (CoreException e)
		{
			// A CoreException from any step, such as a failed create or save, ends in one error
			// dialog showing its message instead of leaving the handler.
			MessageDialog.openError(shell, "Example", e.getMessage()); //$NON-NLS-1$
		}
		// The command has no result to hand back.
		return null;
	}

	private void createProject(Shell shell) throws CoreException
	{
		// The validator returns null to accept the text and an error message to refuse it, and the
		// dialog shows that message and keeps OK disabled; a name is refused when the workspace
		// rejects it as a project name or when a project of that name already exists.
		InputDialog name = new InputDialog(shell, "New Tablet Project", "Project name:", "TabletApp", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				text -> {
					IStatus valid = ResourcesPlugin.getWorkspace().validateName(text, IResource.PROJECT);
					return !valid.isOK() ? valid.getMessage()
							: ResourcesPlugin.getWorkspace().getRoot().getProject(text).exists() ? "A project with this name exists." : null; //$NON-NLS-1$
				});
		// Cancel returns before anything is created, so the workspace is left unchanged.
		if (name.open() != Window.OK)
		{
			return;
		}
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name.getValue());
		// The project is created and then opened, because the folder and file below can only be
		// added to an open project.
		project.create(null);
		project.open(null);
		project.getFolder("src").create(true, true, null); //$NON-NLS-1$
		// Writes src/<name>.as holding an empty Sprite subclass whose class name is the file's
		// name; openLaunchSettings later looks up this same path as the application file.
		project.getFile("src/" + name.getValue() + ".as").create(new ByteArrayInputStream( //$NON-NLS-1$ //$NON-NLS-2$
				("package\n{\n\timport flash.display.Sprite;\n\n\tpublic class " + name.getValue() + " extends Sprite\n\t{\n\t}\n}\n") //$NON-NLS-1$ //$NON-NLS-2$
						.getBytes(StandardCharsets.UTF_8)), true, null);
		// The multi-platform project for this platform is what the permissions lookup and both
		// extension hooks below take.
		IMultiPlatformActionScriptProject multiPlatformProject = MultiPlatformProjects.create(project, PLATFORM_ID);

		// The host's permissions screen of the new project wizard, with the platform's permissions UI.
		PlatformPermissionsUI permissionsUI = (PlatformPermissionsUI)Platforms.createPart(PLATFORM_ID, "permissionsUI"); //$NON-NLS-1$
		// For a new project the stored list is empty: "".split(",") gives [""], no permission id
		// matches, and all nine permissions start disabled.
		permissionsUI.setPermissions(IBlackBerryTabletPermissionsDefinition.INSTANCE.getProjectPermissions(multiPlatformProject));
		// The dialog's return code is not checked, so the hooks below run after OK and after
		// Cancel alike, reading the permissions from permissionsUI afterwards.
		new Dialog(shell)
		{
			@Override
			protected Control createDialogArea(Composite parent)
			{
				// createDialogArea runs when open() builds the window, so the title and the
				// permission controls are made then.
				getShell().setText("Permissions of " + project.getName()); //$NON-NLS-1$
				Composite area = (Composite)super.createDialogArea(parent);
				permissionsUI.createControl(area);
				return area;
			}
		}.open();

		// The descriptor hook runs first, with the chosen permissions, then the creation hook; no
		// application XML writer and no additional data are passed.
		IPlatformExtension extension = (IPlatformExtension)Platforms.createPart(PLATFORM_ID, "extension"); //$NON-NLS-1$
		extension.onApplicationDescriptorCreation(multiPlatformProject, null, permissionsUI.getPermissions(), null);
		extension.onProjectCreation(multiPlatformProject);
	}

	private void openLaunchSettings(Shell shell, Object selection) throws CoreException
	{
		// A selection that is not structured, or is empty, leaves the element null.
		Object element = selection instanceof IStructuredSelection ? ((IStructuredSelection)selection).getFirstElement() : null;
		IResource resource = Adapters.adapt(element, IResource.class);
		// A missing resource skips the project lookup; both this case and a resource with no
		// multi-platform project end at the message below.
		IMultiPlatformActionScriptProject project = resource == null ? null : MultiPlatformProjects.get(resource.getProject());
		if (project == null)
		{
			MessageDialog.openInformation(shell, "Launch Settings", "Select a BlackBerry Tablet OS project first."); //$NON-NLS-1$ //$NON-NLS-2$
			return;
		}
		// The two buttons carry the mode constants as labels, so index 0 is debug and 1 is run;
		// closing the dialog without pressing a button gives a negative code, treated as cancel.
		int mode = new MessageDialog(shell, "Launch Settings", null, "Open the launch settings for which mode?", //$NON-NLS-1$ //$NON-NLS-2$
				MessageDialog.QUESTION, 0, ILaunchManager.DEBUG_MODE, ILaunchManager.RUN_MODE).open();
		if (mode < 0)
		{
			return;
		}
		String launchMode = mode == 0 ? ILaunchManager.DEBUG_MODE : ILaunchManager.RUN_MODE;

		ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
		ILaunchConfigurationType type = manager.getLaunchConfigurationType(MultiPlatformLaunchConfiguration.TYPE_ID);
		// One configuration per project, found by name; for example, project "TabletApp" gives
		// "TabletApp on device", reused on every later call.
		String configurationName = project.getProject().getName() + " on device"; //$NON-NLS-1$
		ILaunchConfigurationWorkingCopy wc = null;
		// Every configuration of the type is checked; if several share the name, the last one
		// listed becomes the working copy.
		for (ILaunchConfiguration existing : manager.getLaunchConfigurations(type))
		{
			if (existing.getName().equals(configurationName))
			{
				wc = existing.getWorkingCopy();
			}
		}
		if (wc == null)
		{
			// A new configuration is created unsaved; it is written to the launch manager only by
			// doSave below.
			wc = type.newInstance(null, configurationName);
		}
		IPlatform platform = Platforms.getPlatform(PLATFORM_ID);
		IMultiPlatformLaunchHandler handler = (IMultiPlatformLaunchHandler)Platforms.createPart(PLATFORM_ID, "launchHandler"); //$NON-NLS-1$
		// Relies on the layout createProject writes: src/<project name>.as.
		IFile application = project.getProject().getFile("src/" + project.getProject().getName() + ".as"); //$NON-NLS-1$ //$NON-NLS-2$
		// Bundles the working copy, project, platform, launch handler and application file into
		// the object the platform UI is built, initialized and applied with.
		MultiPlatformLaunchConfiguration configuration = new MultiPlatformLaunchConfiguration(wc, project, platform, handler, application);
		IMultiPlatformLaunchHandlerUI ui = (IMultiPlatformLaunchHandlerUI)Platforms.createPart(PLATFORM_ID, "launchHandlerUI"); //$NON-NLS-1$

		// The host's launch configuration tab: the platform's UI in a dialog, its settings applied and saved on OK.
		Dialog dialog = new Dialog(shell)
		{
			@Override
			protected Control createDialogArea(Composite parent)
			{
				getShell().setText(configurationName + " (" + launchMode + ")"); //$NON-NLS-1$ //$NON-NLS-2$
				Composite area = (Composite)super.createDialogArea(parent);
				Composite composite = new Composite(area, 0);
				composite.setLayout(new GridLayout(1, false));
				// The controls are built first, then initialize fills them from the configuration.
				ui.createLaunchHandlerUI(composite, configuration, launchMode);
				ui.initialize(configuration);
				return area;
			}

			@Override
			protected void okPressed()
			{
				// The settings are applied while the controls still exist; super.okPressed closes
				// the dialog and disposes them.
				ui.applySettings(configuration);
				super.okPressed();
			}
		};
		// Only OK saves; on Cancel the working copy is dropped and any stored configuration stays
		// as it was.
		if (dialog.open() == Window.OK)
		{
			wc.doSave();
		}
		// The UI is disposed after either outcome.
		ui.dispose();
	}

	private void askRuntimeQuestion(Shell shell) throws CoreException
	{
		MismatchedAIRRuntimeStatus status = new MismatchedAIRRuntimeStatus("The device has no suitable AIR runtime."); //$NON-NLS-1$
		// The debug plug-in picks the handler registered for this status's plug-in id and code.
		IStatusHandler handler = DebugPlugin.getDefault().getStatusHandler(status);
		// The info object is the handler's source, carrying the application name and the runtime
		// version it needs.
		Object answer = handler.handleStatus(status, new MismatchedAIRRuntimeStatus.UnsupportedAIRRuntimeInfo("TabletApp", "3.1")); //$NON-NLS-1$ //$NON-NLS-2$
		// Only an answer equal to Boolean.TRUE counts as yes; any other answer, null included,
		// gives the second message.
		MessageDialog.openInformation(shell, "Unsupported AIR Runtime", //$NON-NLS-1$
				Boolean.TRUE.equals(answer) ? "The application will be packaged with a captive runtime." //$NON-NLS-1$
						: "The application will not be packaged with a captive runtime."); //$NON-NLS-1$
	}
}
