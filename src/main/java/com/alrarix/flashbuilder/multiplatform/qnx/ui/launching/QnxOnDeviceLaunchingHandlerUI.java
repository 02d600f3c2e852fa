/*
 * Builds and drives the settings panel for launching on a QNX device, and moves its values to and
 * from the launch configuration. createLaunchHandlerUI must run first: it builds the widgets that
 * every other method uses. initialize loads the stored attributes into those widgets, and
 * applySettings writes them back. updateUI enables the whole group only when the active handler is
 * a QnxOnDeviceLaunchHandler, and it refreshes the SDK and target error row. User edits reach the
 * host dialog through Observable notification, which is held back while initialize is running.
 */
package com.alrarix.flashbuilder.multiplatform.qnx.ui.launching;

import com.adobe.flashbuilder.launching.multiplatform.ui.IMultiPlatformLaunchHandlerUI;
import com.adobe.flexbuilder.project.IFlexProject;
import com.adobe.flexbuilder.project.LaunchMode;
import com.adobe.flexbuilder.project.actionscript.IActionScriptProject;
import com.adobe.flexide.launching.multiplatform.IMultiPlatformLaunchConfiguration;
import com.adobe.flexide.launching.multiplatform.IMultiPlatformLaunchConfigurationWorkingCopy;
import com.adobe.flexide.launching.multiplatform.launchhandlers.IMultiPlatformLaunchHandler;
import com.adobe.flexide.project.multiplatform.IPlatform;
import com.alrarix.flexide.multiplatform.qnx.BBTAIRSDK;
import com.alrarix.flexide.multiplatform.qnx.launching.QnxOnDeviceLaunchHandler;
import com.alrarix.tools.bbt.core.packaging.AirBarPackagerTool;
import com.alrarix.tools.bbt.core.sdk.IBlackBerryTabletSDKDescriptor;
import com.alrarix.tools.bbt.core.targets.impl.IBaseTarget;
import com.alrarix.tools.bbt.core.targets.impl.IBaseTargetManager;

import java.util.Collection;
import java.util.Observable;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;

@SuppressWarnings("restriction")
public class QnxOnDeviceLaunchingHandlerUI extends Observable implements
		IMultiPlatformLaunchHandlerUI {
	/**
	 * Parent of every widget in the panel; because it is an EnablingCompositeGroup, a single
	 * setEnabled call greys out or enables every descendant.
	 */
	private Composite enablingComposite;
	private ComboViewer deviceCombo;
	/**
	 * Created only for debug launches and otherwise stays null, so applySettings null-checks it
	 * and initialize only touches it in debug mode.
	 */
	private Button installAndLaunchButton;
	private Button captiveRuntimeButton;
	private Label onDeviceErrorImage;
	private Link onDeviceErrorLink;
	/**
	 * Information icon next to the captive-runtime checkbox; updateOnDeviceError shows it only
	 * when the SDK's BAR packager cannot bundle a captive runtime.
	 */
	private ControlDecoration captiveRuntimeDecoration;
	
	
	/**
	 * Set by createLaunchHandlerUI and again by initialize; updateOnDeviceError and the packaging
	 * link read its project, so it must be set before either runs.
	 */
	IMultiPlatformLaunchConfiguration config;
	/**
	 * The handler last passed to updateUI; the group, the combo and the captive checkbox are
	 * enabled only when it is a QnxOnDeviceLaunchHandler.
	 */
	IMultiPlatformLaunchHandler launchHandler = null;
	String launchConfigurationName = null;
	
	@Override
	public void applySettings(IMultiPlatformLaunchConfigurationWorkingCopy launchConfiguration) {
		ILaunchConfigurationWorkingCopy wc = (ILaunchConfigurationWorkingCopy) launchConfiguration.getLaunchConfiguration();
		
		// The BAR path is written on every apply and is always derived from the project and
		// application, never from a widget.
		wc.setAttribute("com.alrarix.flexide.multiplatform.qnx.launching.ATTR_BAR_FILE_PATH",  getDefaultBarFilePath(launchConfiguration));
		
		// When the checkbox does not exist (non-debug launches), the deploy-command attribute is
		// left as it was.
		if (installAndLaunchButton != null && !installAndLaunchButton.isDisposed()) {
			String deployCommand = null;
			if (!installAndLaunchButton.getSelection()) {
				deployCommand = "Launch Manually";
			} else {
				deployCommand = "Install and Launch";
			}
			wc.setAttribute("com.alrarix.flexide.multiplatform.qnx.launching.ATTR_DEPLOY_COMMAND", deployCommand);
		}
		
		if (captiveRuntimeButton != null && !captiveRuntimeButton.isDisposed()) {
			wc.setAttribute("com.alrarix.flexide.multiplatform.qnx.launching.ATTR_USE_CAPTIVE_RUNTIME", captiveRuntimeButton.getSelection());
		}
		
		// An empty combo selection falls back to the manager's default target; if there is no
		// default either, the target attribute is left unchanged.
		IBaseTarget target = getSelectedTarget();
		if (target == null) {
			target = IBaseTargetManager.INSTANCE.getDefaultTarget();
		}
		if (target != null) {
			wc.setAttribute("com.alrarix.flexide.multiplatform.qnx.launching.ATTR_TARGET", target.getId());
		}
	}
	
	/**
	 * Returns the first selected element when it is an IBaseTarget, and null for an empty or
	 * foreign selection; deviceCombo must already exist.
	 */
	private IBaseTarget getSelectedTarget()
	{
		ISelection selection = deviceCombo.getSelection();
		if (selection instanceof StructuredSelection) {
			Object selected = ((StructuredSelection)selection).getFirstElement();
			if (selected instanceof IBaseTarget) {
				return (IBaseTarget)selected;
			}
		}
		return null;

	}


	/**
	 * Kept from createLaunchHandlerUI so that initialize can repeat the debug-mode check that
	 * decided whether installAndLaunchButton was built.
	 */
	private String launchMode;
	/**
	 * True only inside initialize; it makes updateLaunchConfigurationDialog return without
	 * refreshing or notifying.
	 */
	private boolean initializing;
	
	@Override
	public void createLaunchHandlerUI(Composite control,
			final IMultiPlatformLaunchConfiguration multiConfiguration,
			String launchMode) {
		this.launchMode = launchMode;
		this.config = multiConfiguration;
		
		// The parent must carry a GridLayout, or this cast throws ClassCastException.
		GridLayout gridLayout = (GridLayout)control.getLayout();
		createRemainingFields(control, gridLayout);
		
		// Applies enablement and the error row at once, before initialize has loaded any
		// attributes.
		updateUI(multiConfiguration.getPlatform(), multiConfiguration.getLaunchHandler());
	}
	
	protected void createRemainingFields(Composite control, GridLayout gridLayout) {
		enablingComposite = new EnablingCompositeGroup(control, SWT.NONE);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		enablingComposite.setLayoutData(gridData);
		// Two columns: the combo fills the first and the configure button takes the second, while
		// every later row spans both.
		GridLayout enabledLayout = new GridLayout(2, false);
		enabledLayout.marginHeight = 0;
		enabledLayout.marginWidth = 0;
		enablingComposite.setLayout(enabledLayout);

		// One listener shared by the combo and both checkboxes, so any user edit refreshes the
		// error row and notifies observers.
		SelectionAdapter updateLaunchConfigurationSelectionListener = new SelectionAdapter() { 
			public void widgetSelected(SelectionEvent e) { 
				updateLaunchConfigurationDialog();
			}
		};

		deviceCombo = new ComboViewer(new Combo(enablingComposite, SWT.DROP_DOWN | SWT.READ_ONLY));
		deviceCombo.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		deviceCombo.setContentProvider(new QNXTargetContentProvider());
		deviceCombo.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				// This cast is sound because QNXTargetContentProvider only ever supplies
				// IBaseTarget elements.
				IBaseTarget target = (IBaseTarget)element;
				return target.getName();
			}
		});
		deviceCombo.getCombo().addSelectionListener(updateLaunchConfigurationSelectionListener);
		
		Button configureButton = new Button(enablingComposite, SWT.PUSH);
		configureButton.setLayoutData(new GridData());
		configureButton.setText(Messages.QnxOnDeviceLaunchingHandlerUI_configure);
		configureButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
            	PreferenceDialog dlg = PreferencesUtil.createPreferenceDialogOn(
            			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
            			"com.alrarix.flashbuilder.multiplatform.qnx.ui.preferences.QNXTargetPreferencePage",
            			new String[] { "com.alrarix.flashbuilder.multiplatform.qnx.ui.preferences.QNXTargetPreferencePage" }, null);
                 dlg.open();
                 // Targets may have been added or removed in the dialog, so the combo is reloaded
                 // from the manager.
                 deviceCombo.refresh();
                 
                 // Fall back to the default target if the selected one was removed
                 IBaseTarget selectedTarget = getSelectedTarget();
                 // Looking the target up again by id catches a selection that the refresh kept but
                 // that is no longer registered.
                 if (selectedTarget == null || IBaseTargetManager.INSTANCE.getTarget(selectedTarget.getId()) == null) {
                   IBaseTarget defaultTarget = IBaseTargetManager.INSTANCE.getDefaultTarget();
                   if (defaultTarget != null) {
                  	 deviceCombo.setSelection(new StructuredSelection(defaultTarget));
                   }
                 }
                 
                 updateLaunchConfigurationDialog();                 
            }
         });

		captiveRuntimeButton = new Button(enablingComposite, SWT.CHECK);
		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData.horizontalSpan = 2;
		captiveRuntimeButton.setLayoutData(gridData);
		captiveRuntimeButton.setText(Messages.QnxOnDeviceLaunchingHandlerUI_useCaptiveRuntimeButton);
		captiveRuntimeButton.addSelectionListener(updateLaunchConfigurationSelectionListener);
		
		// Hidden at first; only updateOnDeviceError shows it.
		captiveRuntimeDecoration = new ControlDecoration(captiveRuntimeButton, SWT.LEFT);
		captiveRuntimeDecoration.setDescriptionText(Messages.QnxOnDeviceLaunchingHandlerUI_sdkDoesNotSupportCaptiveRuntime); 
		captiveRuntimeDecoration.hide();
		FieldDecoration fieldDecoration = FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_INFORMATION);
		captiveRuntimeDecoration.setImage(fieldDecoration.getImage());

		// The install-and-launch choice exists only in debug mode; run launches never build or
		// store it.
		boolean debugLaunch = LaunchMode.DEBUG.equals(LaunchMode.fromModeIdentifier(launchMode));
		if (debugLaunch)
		{
    		installAndLaunchButton = new Button(enablingComposite, SWT.CHECK);
    		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
    		gridData.horizontalSpan = 2;
    		installAndLaunchButton.setLayoutData(gridData);
    		installAndLaunchButton.setText(Messages.QnxOnDeviceLaunchingHandlerUI_installAndLaunchOnDevice0);
    		installAndLaunchButton.addSelectionListener(
    				updateLaunchConfigurationSelectionListener);
		}
		
		// Opens the Flex or the ActionScript packaging property page, depending on the project
		// type, and does nothing when the configuration has no project.
		Link packagingLink = new Link(enablingComposite, SWT.NONE);
		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		packagingLink.setLayoutData(gridData);
		packagingLink.setText(Messages.QnxOnDeviceLaunchingHandlerUI_configureTheContentsOfGeneratedPackage);
		packagingLink.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (config.getProject() != null) {
					String id = config.getProject() instanceof IFlexProject ? "com.alrarix.flashbuilder.multiplatform.qnx.ui.properties.BlackBerryTabletBuildPackagingPropertyPage" : "com.alrarix.flashbuilder.multiplatform.qnx.ui.properties.BlackBerryTabletActionScriptBuildPackagingPropertyPage";
					PreferenceDialog dlg = PreferencesUtil.createPropertyDialogOn(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), config.getProject().getProject(), id, new String[] { id }, null);
					dlg.open();					
				}				
			}
		});
		
		// Error row with an icon and a link; its hyperlink opens the BlackBerry Tablet preferences
		// and then re-runs the validation.
		Composite onDeviceComposite = new Composite(enablingComposite, SWT.NONE);
		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData.horizontalSpan = 2;
		onDeviceComposite.setLayoutData(gridData);
		GridLayout gl = new GridLayout(2, false);
		onDeviceComposite.setLayout(gl);
		onDeviceErrorImage = new Label(onDeviceComposite, SWT.NONE);
		onDeviceErrorImage.setLayoutData(new GridData());
		
		onDeviceErrorLink = new Link(onDeviceComposite, SWT.NONE);
		onDeviceErrorLink.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		onDeviceErrorLink.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				PreferenceDialog dlg = PreferencesUtil.createPreferenceDialogOn(onDeviceErrorLink.getShell(), "com.alrarix.flashbuilder.multiplatform.qnx.ui.BlackBerryTabletPreferences",  
	                     new String[] { "com.alrarix.flashbuilder.multiplatform.qnx.ui.BlackBerryTabletPreferences" }, null);  
	                 dlg.open();
	                 updateLaunchConfigurationDialog();
			}						
		});
		
		
		// The content provider ignores this input and asks the manager directly; the default
		// target, if any, is preselected.
		deviceCombo.setInput(IBaseTargetManager.INSTANCE);
		IBaseTarget defaultTarget = IBaseTargetManager.INSTANCE.getDefaultTarget();
	    if (defaultTarget != null) {
	      deviceCombo.setSelection(new StructuredSelection(defaultTarget));
	    }
	}
	
	
	
	/**
	 * Supplies the combo with the manager's current targets each time the viewer asks, which is
	 * why refresh() picks up changes.
	 */
	private class QNXTargetContentProvider implements IStructuredContentProvider {

		@Override
		public void dispose() {
		}

		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		@Override
		public Object[] getElements(Object inputElement) {
			Collection<IBaseTarget> targets = IBaseTargetManager.INSTANCE.getTargets();
			return targets.toArray();
		}
		
	}
	
	protected void updateLaunchConfigurationDialog()
	{
		// Guard against updates while initialize is writing widget values.
		if (initializing) 
			return;
		
		updateOnDeviceError();

		// setChanged is needed, because Observable.notifyObservers does nothing unless the changed
		// flag is set.
		setChanged();
		notifyObservers();
	}
	
	private void updateOnDeviceError()
	{
		String errorString = null;
		// Resolves the tablet SDK for the configuration's project; config.getProject() must not be
		// null here.
		IBlackBerryTabletSDKDescriptor sdk = IBlackBerryTabletSDKDescriptor.IRegistry.INSTANCE.getSDK(BBTAIRSDK.KIND, config.getProject().getProject());
		IStatus status = sdk == null ? null : sdk.getValidator().validate();
		// An SDK problem takes priority: with an invalid SDK and no targets, only the SDK message
		// is shown and the combo's enabled state is left untouched.
		if (status == null || !status.isOK()) {
			errorString = Messages.QnxOnDeviceLaunchingHandlerUI_onDeviceErrorSDK0; 
		} else if (IBaseTargetManager.INSTANCE.getTargets().isEmpty()) {
			errorString = NLS.bind(Messages.QnxOnDeviceLaunchingHandlerUI_noDevicesConfigured, Messages.QnxOnDeviceLaunchingHandlerUI_configure); 
			deviceCombo.getCombo().setEnabled(false);
		} else {
			deviceCombo.getCombo().setEnabled(launchHandler instanceof QnxOnDeviceLaunchHandler);
		}
		
		onDeviceErrorImage.setVisible(errorString != null);
		onDeviceErrorImage.setImage(errorString != null ? PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJS_ERROR_TSK) : null);
		onDeviceErrorLink.setVisible(errorString != null);
		// An empty text clears the link when there is no error.
		onDeviceErrorLink.setText(errorString != null ? errorString : ""); //$NON-NLS-1$
		
		
		// With a missing or invalid SDK this returns early, so the captive-runtime checkbox and
		// its icon keep their previous state.
		if (sdk == null || !sdk.getValidator().validate().isOK()) {
			return;
		}
		
		AirBarPackagerTool packager = sdk.getBarPackager();
		// With no captive support, the checkbox is forced off and disabled, whatever the
		// configuration stored.
		if (!packager.supportsCaptiveRuntime()) {
			captiveRuntimeButton.setEnabled(false);
			captiveRuntimeButton.setSelection(false);
			captiveRuntimeDecoration.show();
		} else {
			// Enabled only while the group is, that is for the QNX on-device handler.
			captiveRuntimeButton.setEnabled(launchHandler instanceof QnxOnDeviceLaunchHandler);
			captiveRuntimeDecoration.hide();
		}
	}

	@Override
	public void initialize(
			IMultiPlatformLaunchConfiguration multiConfiguration) {
		// The finally block resets this flag even if a runtime exception escapes.
		initializing = true;
		try {
			this.config = multiConfiguration;
			// This first call records the handler and sets enablement before the attributes are
			// read.
			updateUI(multiConfiguration.getPlatform(), multiConfiguration.getLaunchHandler());
			try {
				launchConfigurationName = this.config.getLaunchConfiguration().getName();
				
				// A configuration with no stored command defaults to install and launch.
				String command = this.config.getLaunchConfiguration().getAttribute("com.alrarix.flexide.multiplatform.qnx.launching.ATTR_DEPLOY_COMMAND", "Install and Launch");
				
				boolean debugLaunch = LaunchMode.DEBUG.equals(LaunchMode.fromModeIdentifier(launchMode));
				if (debugLaunch) {
					installAndLaunchButton.setSelection(command.equals("Install and Launch"));
				}
				captiveRuntimeButton.setSelection(this.config.getLaunchConfiguration().getAttribute("com.alrarix.flexide.multiplatform.qnx.launching.ATTR_USE_CAPTIVE_RUNTIME", false));
				// A missing attribute yields an empty id; when no target matches, the combo keeps
				// the default chosen in createRemainingFields.
				String deviceUniqueID = this.config.getLaunchConfiguration().getAttribute("com.alrarix.flexide.multiplatform.qnx.launching.ATTR_TARGET", "");
				IBaseTarget target = IBaseTargetManager.INSTANCE.getTarget(deviceUniqueID);
				if (target != null) {
					deviceCombo.setSelection(new StructuredSelection(target));
				}
			} catch (CoreException e) {
			}
		} finally {
			initializing = false;
		}
		
		// Runs after the checkbox was loaded, so an SDK without captive support clears a stored
		// true value again.
		updateUI(multiConfiguration.getPlatform(), multiConfiguration.getLaunchHandler());
	}
	
	private String getDefaultBarFilePath(IMultiPlatformLaunchConfiguration launchConfiguration) {
		IActionScriptProject project = launchConfiguration.getProject(); 
		final IFile application = launchConfiguration.getApplication();
		IPath outputPath = project.getOutputContainer().getLocation();
		// Example: for application /Proj/src/Main.mxml and output folder /ws/Proj/bin-debug this
		// yields /ws/Proj/bin-debug/Main.bar, since only the last segment is kept.
		IPath barFilePath = outputPath.append(application.getFullPath().removeFileExtension().addFileExtension("bar").lastSegment());
		return barFilePath.toOSString();
	}

	@Override
	public void updateUI(IPlatform platform,
			IMultiPlatformLaunchHandler launchHandler) {
		this.launchHandler = launchHandler;
		
		// Disabling cascades to every widget through EnablingCompositeGroup.
		enablingComposite.setEnabled(launchHandler instanceof QnxOnDeviceLaunchHandler);
		
		updateOnDeviceError();
	}

	@Override
	public void dispose() {
	}
	
	// Composite that passes its enabled state on to all descendant controls
	private static class EnablingCompositeGroup extends Composite {

		public EnablingCompositeGroup(Composite parent, int style) {
			super(parent, style);
		}

		@Override
		public void setEnabled(boolean enabled) {
			super.setEnabled(enabled);
			setChildrenEnabled(this, enabled);
		}

		/**
		 * Depth-first: each child is set first, and nested composites are then recursed into.
		 */
		private void setChildrenEnabled(Composite composite, boolean enabled) {
			for (Control child : composite.getChildren()) {
				child.setEnabled(enabled);
				if (child instanceof Composite) {
					setChildrenEnabled((Composite)child, enabled);
				}
			}
		}

	}
}
