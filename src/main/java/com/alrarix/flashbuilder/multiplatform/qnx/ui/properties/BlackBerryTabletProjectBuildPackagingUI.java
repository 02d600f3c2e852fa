/*
 * Builds the tablet-specific packaging settings for a multi-platform project. It adds a signing
 * tab with a sign checkbox and a link to signing preferences, an Advanced tab with a free-text
 * extra packaging options field, and a permissions tab. When the tablet SDK is missing or fails
 * validation, it also adds an error row that links to the SDK preferences. initUISettings loads
 * the widgets from the current build target settings under the keys signBarFile and
 * extraPackagingOptions, and doApplySettings writes them back. Permissions are snapshotted when
 * created and compared on apply, so only changes are persisted. Widget changes call setChanged and
 * notifyObservers, and validate checks the SDK, then signing, then the platform's rules on cloned
 * settings.
 */
package com.alrarix.flashbuilder.multiplatform.qnx.ui.properties;

import com.adobe.flashbuilder.project.multiplatform.ui.properties.MultiPlatformProjectBuildPackagingUI;
import com.adobe.flashbuilder.project.multiplatform.ui.wizards.PlatformPermissionsUI;
import com.adobe.flexbuilder.project.air.IAIRBasedProject;
import com.adobe.flexbuilder.project.air.IApolloBuildTargetSettings;
import com.adobe.flexbuilder.project.air.IMutableApolloActionScriptProjectSettings;
import com.adobe.flexbuilder.project.air.IMutableApolloBuildTargetSettings;
import com.adobe.flexide.editorcore.ui.controls.EnablingComposite;
import com.adobe.flexide.project.multiplatform.IMultiPlatformActionScriptProject;
import com.adobe.flexide.project.multiplatform.IMutableMultiPlatformActionScriptProjectSettings;
import com.adobe.flexide.project.multiplatform.IMutableMultiPlatformBuildTargetSettings;
import com.adobe.flexide.project.multiplatform.IPlatform;
import com.adobe.flexide.project.multiplatform.IPlatformPermissions;
import com.alrarix.flexide.multiplatform.qnx.BBTAIRSDK;
import com.alrarix.flexide.multiplatform.qnx.BlackBerryTabletPlugin;
import com.alrarix.flexide.multiplatform.qnx.permissions.IBlackBerryTabletPermissionsDefinition;
import com.alrarix.tools.bbt.core.sdk.IBlackBerryTabletSDKDescriptor;
import com.alrarix.tools.bbt.ui.setupwizard.SetupWizardUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;

@SuppressWarnings({"restriction", "nls" })
public class BlackBerryTabletProjectBuildPackagingUI extends MultiPlatformProjectBuildPackagingUI
{
	private Button signButton;
	private Link preferenceLink;
	private Text extraPackagingText;
	private Link noSDKLink;
	private Label noSDKImage;
	private PlatformPermissionsUI permissionsUI;
	// Baseline for change detection: holds clones of the permissions as loaded or as last
	// persisted, so edits made in the permissions UI do not alter it.
	private List<IPlatformPermissions> permissionsCopy;
	// Last value given to setEnabled; when it is true, applySettings opens the SDK setup wizard
	// after saving.
	private boolean enabled;
	
	public BlackBerryTabletProjectBuildPackagingUI(){
		// Both constructor arguments are null; the constructor then asks the superclass for the
		// permissions tab and the Ane tab.
		super(null,null);
		this.setHasPermissionsTab(true);
		this.setHasAneTab(true);
	}
	
	@Override
	public Control createPlatformPackagingContents(Composite parent)
	{
		// The superclass must build the container and tab folder first, because the Advanced tab
		// below is added to getTabFolder().
		Composite container = (Composite) super.createPlatformPackagingContents(parent);
		
		IBlackBerryTabletSDKDescriptor sdk = IBlackBerryTabletSDKDescriptor.IRegistry.INSTANCE.getSDK(BBTAIRSDK.KIND, null);
		// A missing SDK yields a null status, so the missing case and the invalid case both show
		// the error row.
		IStatus status = sdk == null ? null : sdk.getValidator().validate();
		if(status == null || !status.isOK())
		{
			Composite errorComposite = new Composite(container, SWT.NONE);
			errorComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			errorComposite.setLayout(new GridLayout(2,false));
			noSDKImage = new Label(errorComposite, SWT.NONE);
			noSDKImage.setLayoutData(new GridData());
			noSDKImage.setImage(PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJS_ERROR_TSK));
		
			noSDKLink = new Link(errorComposite, SWT.NONE);
			noSDKLink.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			noSDKLink.setText(Messages.BlackBerryTabletProjectBuildPackagingUI_missingSDK1);
			noSDKLink.addSelectionListener(new SelectionAdapter() {
				
				@Override
				public void widgetSelected(SelectionEvent e) {
					PreferenceDialog dlg = PreferencesUtil.createPreferenceDialogOn(noSDKLink.getShell(), "com.alrarix.flashbuilder.multiplatform.qnx.ui.BlackBerryTabletPreferences", new String[]{"com.alrarix.flashbuilder.multiplatform.qnx.ui.BlackBerryTabletPreferences"}, null);
					dlg.open();
					// After the preferences dialog closes, the SDK is looked up again and the
					// error row is hidden if the user has now configured a valid SDK.
					IBlackBerryTabletSDKDescriptor sdk = IBlackBerryTabletSDKDescriptor.IRegistry.INSTANCE.getSDK(BBTAIRSDK.KIND, null);
					showNoSDKError(sdk == null || !sdk.getValidator().validate().isOK());
					setChanged();
					notifyObservers();
				}		
			});
		}
		
		// The parent of the first tab's control is the tab folder, so the Advanced page becomes a
		// sibling of the other tab pages; at least one tab must already exist.
		Composite advanced = new Composite(this.getTabFolder().getItem(0).getControl().getParent(), SWT.NONE);
		advanced.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		advanced.setLayout(new GridLayout(2,false));

		Label extraPackagingLabel = new Label(advanced, SWT.NONE);
		extraPackagingLabel.setText(Messages.BlackBerryTabletProjectBuildPackagingUI_extraPackagingOptions);
		extraPackagingLabel.setToolTipText(Messages.BlackBerryTabletProjectBuildPackagingUI_extraOptionsExplanation);
		extraPackagingText = new Text(advanced, SWT.SINGLE | SWT.BORDER);
		extraPackagingText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		extraPackagingText.setToolTipText(Messages.BlackBerryTabletProjectBuildPackagingUI_extraOptionsExplanation);		
		
		TabItem item = new TabItem(this.getTabFolder(), SWT.NONE);
		item.setText(Messages.BlackBerryTabletProjectBuildPackagingUI_advanced);
		item.setControl(advanced);
		
		// Reads signButton and extraPackagingText, so both must exist by now: the text field is
		// created just above, and signButton must come from createSigningControls.
		initUISettings();
				
		return container;
	}
	
	protected Control createPermissionsControls(Composite parent)
	{
		// The permissions list is copied into a new ArrayList but its entries are shared, so the
		// UI can change them; permissionsCopy holds separate clones and keeps the original state
		// for comparison.
		permissionsUI = new PlatformPermissionsUI();
		
		List<IPlatformPermissions> permissions = new ArrayList<IPlatformPermissions>(IBlackBerryTabletPermissionsDefinition.INSTANCE.getProjectPermissions(getMultiPlatformProject()));
		permissionsCopy = clonePermissionsCollection(permissions);
		permissionsUI.setPermissions(permissions);

		return permissionsUI.createControl(parent);
	}

	// Only reached from the error link's listener, which exists only when the error row was built,
	// so both widgets are non-null here.
	private void showNoSDKError(boolean enable)
	{
		noSDKLink.setVisible(enable);
		noSDKImage.setVisible(enable);
	}
	
	@Override
	protected Control createSigningControls(Composite parent)
	{
		//create a container for our stuff.
		Composite container = new EnablingComposite (parent, SWT.NONE);
	    GridLayout gridLayout = new GridLayout();
	    gridLayout.marginHeight = 10;
	    gridLayout.marginWidth = 10;
	    gridLayout.numColumns = 1;
	    container.setLayout(gridLayout);
			
		this.signButton = new Button (container, SWT.CHECK);
		this.signButton.setText(Messages.BlackBerryTabletProjectBuildPackagingUI_EnableDigitalSigning);
		this.signButton.addSelectionListener(new SelectionAdapter(){	
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				setChanged();
				notifyObservers();
			}
		});
		
		this.preferenceLink = new Link(container, SWT.CHECK);
		this.preferenceLink.setText(Messages.BlackBerryTabletProjectBuildPackagingUI_ConfigureKeysAndCerts);
		this.preferenceLink.addSelectionListener(new SelectionAdapter(){	
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				PreferenceDialog dlg = PreferencesUtil.createPreferenceDialogOn(preferenceLink.getShell(), "com.alrarix.flashbuilder.multiplatform.qnx.ui.preferences.SigningPreferencePage", new String[]{"com.alrarix.flashbuilder.multiplatform.qnx.ui.preferences.SigningPreferencePage"}, null);
				dlg.open();
				setChanged();
				notifyObservers();
			}
		});
		
		preferenceLink.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				
		// The inherited signing controls are still created but then hidden, so only this container
		// shows.
		Control superControl = super.createSigningControls(parent);
		superControl.setVisible(false);
		
		return container;
	}
	
	private void initUISettings()
	{
		IApolloBuildTargetSettings buildTargetSettings = getCurrentBuildTargetSettings();
		
		this.signButton.setSelection(buildTargetSettings.getBooleanSetting("signBarFile"));
		String extraOptions = buildTargetSettings.getStringSetting("extraPackagingOptions");
		// A missing setting leaves the text field as it is.
		if(extraOptions != null)
		{
			extraPackagingText.setText(extraOptions);
		}	
		
		// Notifies observers so they see the freshly loaded widget state.
		setChanged();
		notifyObservers();
	}

	@Override
	protected boolean doApplySettings(IMutableApolloBuildTargetSettings buildTargetSettings)
	{	
		buildTargetSettings.setBooleanSetting("signBarFile", signButton.getSelection());
		// Surrounding whitespace is removed before storing; for example "  abc " is stored as
		// "abc".
		buildTargetSettings.setStringSetting("extraPackagingOptions", extraPackagingText.getText().trim());
		return super.doApplySettings(buildTargetSettings);
	}
	
	/* Persists changed permissions when the SDK is valid and, if enabled, opens the setup wizard.
	 */
	@Override
	public void applySettings(IMutableApolloActionScriptProjectSettings settings)
	{
		// The superclass applies its settings first; permissions are handled afterwards.
		// permissionsUI must already have been created by createPermissionsControls.
		super.applySettings(settings);
		
		IBlackBerryTabletSDKDescriptor sdk = IBlackBerryTabletSDKDescriptor.IRegistry.INSTANCE.getSDK(BBTAIRSDK.KIND, null);
		
		List<IPlatformPermissions> newPermissions = permissionsUI.getPermissions();
		if (hasPermissionsChanged(permissionsCopy, newPermissions)) {
			if (sdk != null && sdk.getValidator().validate().isOK())
			{
				// The baseline is refreshed only when permissions are actually persisted, so a
				// change skipped because the SDK was invalid is detected again on the next apply.
				permissionsCopy = clonePermissionsCollection(newPermissions);
				IBlackBerryTabletPermissionsDefinition.INSTANCE.persistPermissions(getMultiPlatformProject(), newPermissions);
			}
		}
				
		if(enabled)
		{
			SetupWizardUtil.openSetupWizard(getShell(), sdk, false, true);
		}
	}
	
	@Override
	public void performDefaults()
	{	
		// Reloads the widgets from the current build target settings, then delegates to the
		// superclass.
		initUISettings();
		super.performDefaults();
	}
	
	// Returns the first failing status: first the SDK check, then signing, which also sets or
	// clears the error icon on the signing tab. Only when signing is fine does it ask the platform
	// to validate. The widget values are applied to a clone of the build target settings, placed
	// into a clone of the project settings, and passed to the platform's validateProjectSettings,
	// so the project's real settings are left untouched. The project must be an
	// IMultiPlatformActionScriptProject, or the cast fails.
	public IStatus validate(boolean requireCertificate)
	{
		IBlackBerryTabletSDKDescriptor sdk = IBlackBerryTabletSDKDescriptor.IRegistry.INSTANCE.getSDK(BBTAIRSDK.KIND, null);
		
		if(sdk == null || !sdk.getValidator().validate().isOK())
			return BlackBerryTabletPlugin.createStatus(Messages.BlackBerryTabletProjectBuildPackagingUI_BBTIsNotInitialized);
		
		IStatus status = validateSigning();
		
		if(status.isOK())
		{
			signingTab.setImage(null);
		} else {
			signingTab.setImage(PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJS_ERROR_TSK));
		}
		
		if(status.isOK())
		{
			IAIRBasedProject airProject = getProject();
			IMutableMultiPlatformActionScriptProjectSettings mpSettings = ((IMultiPlatformActionScriptProject)airProject).getMultiPlatformProjectSettingsClone();
			IMutableMultiPlatformBuildTargetSettings buildTargetSettings = (IMutableMultiPlatformBuildTargetSettings)getCurrentBuildTargetSettingsClone();
			IPlatform platform = buildTargetSettings.getPlatform();
			if(platform != null)
			{
				doApplySettings(buildTargetSettings);
				mpSettings.setBuildTargetSettings(getBuildTarget(), buildTargetSettings);
				status = platform.validateProjectSettings(mpSettings);
			}
		}
		
		return status;
	}

	// An unchecked sign box returns OK at once. Otherwise it returns an error for a missing SDK,
	// the validator's status for an invalid SDK, or the bar signer's result when the SDK is valid.
	private IStatus validateSigning()
	{
		if(this.signButton.getSelection())
		{
			IBlackBerryTabletSDKDescriptor sdk = IBlackBerryTabletSDKDescriptor.IRegistry.INSTANCE.getSDK(BBTAIRSDK.KIND, null);
			if(sdk ==  null)
				return BlackBerryTabletPlugin.createStatus(Messages.BlackBerryTabletProjectBuildPackagingUI_BBTIsNotInitialized);
			IStatus status = sdk.getValidator().validate();
			if(status.isOK())
				return sdk.getBarSigner().validateBarSigning();
			else
				return status;
		}
		else
			return Status.OK_STATUS;
	}

	// Permissions are matched only by their first ID, so each must have at least one. Example: old
	// [A on, B off] and new [A on, B on] have equal sizes, A matches, and B differs in isEnabled,
	// so the result is true. Old [A, B] and new [A, C] give true because C has no match. A list
	// compared with itself in any order gives false.
	private static boolean hasPermissionsChanged(List<IPlatformPermissions> oldPerms, List<IPlatformPermissions> newPerms) {
		if (oldPerms.size() != newPerms.size()) {
			return true;
		}
		for (IPlatformPermissions newPerm: newPerms) {
			boolean found = false;
			for (IPlatformPermissions oldPerm: oldPerms) {
				if (newPerm.getPermissionIDs()[0].equals(oldPerm.getPermissionIDs()[0])) {
					// If the selection is different, then permissions have changed.
					if (newPerm.isEnabled() != oldPerm.isEnabled()) {
						return true;
					} else {
						// Selections were the same, so continue.
						found = true;
						break;
					}
				}
			}
			// A permission without a counterpart in the old list is a change.
			if (!found) {
				return true;
			}
		}
		return false;
	}

	// Clones each element, so the result shares no permission objects with its input; an empty
	// input gives an empty list.
	private static List<IPlatformPermissions> clonePermissionsCollection(Collection<IPlatformPermissions> permissions) {
		List<IPlatformPermissions> results = new ArrayList<IPlatformPermissions>();
		for (IPlatformPermissions permission : permissions) {
			results.add(permission.clone());
		}
		return results;
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		
		// Stored so that the next applySettings call decides whether to open the setup wizard.
		this.enabled = enabled;
	}
}
