/*
 * Shows an add-or-edit dialog for a single QNX target. It has fields for the name, hostname and
 * password, a choice of debug host interface, and an option to create a debug token. Every edit
 * reruns validateFields, which enables OK only for consistent input and then copies the trimmed
 * values into private fields. The OK listener reads those fields to create a new target or update
 * the given one through the given manager, and then optionally creates and uploads a debug token.
 * A null target means add mode.
 */
package com.alrarix.flashbuilder.multiplatform.qnx.ui.target;

import com.alrarix.flexide.multiplatform.qnx.BlackBerryTabletPlatformManager;
import com.alrarix.flexide.multiplatform.qnx.target.IQNXTarget;
import com.alrarix.flexide.multiplatform.qnx.target.IQNXTargetCredentials;
import com.alrarix.flexide.multiplatform.qnx.target.IQNXTargetManager;
import com.alrarix.flexide.multiplatform.qnx.target.QNXTargetCredentials;
import com.alrarix.tools.bbt.core.signing.BarSigner;
import com.alrarix.tools.bbt.core.signing.IDebugTokenManager;
import com.alrarix.tools.bbt.ui.preferences.SigningUIUtils;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class QNXTargetDialog extends TitleAreaDialog {

	private Text nameText;
	private Text hostText;
	private Button useDefaultButton;
	private Label debugHostIPLabel;
	private Text debugHostIPText;
	private Text passwordText;
	private Button saveCredentialsButton;
	private Button createDebugTokenButton;
	/**
	 * Values copied from the controls by validateFields at the last passing check; the OK handler
	 * reads these fields, not the widgets.
	 */
	private String name;
	private String hostname;
	private String debugHostIP;
	private String password;
	private boolean savePassword;
	private boolean createDebugToken;
	/**
	 * Null in add mode; the OK handler replaces it with the newly created target so that the debug
	 * token step has a target to work with.
	 */
	IQNXTarget target;
	/**
	 * Manager that receives new targets and credential changes from the OK handler.
	 */
	private IQNXTargetManager targetManager;

	/**
	 * Constructor for QNXTargetDialog
	 * @param shell
	 * @param targetManager IQNXTargetManager
	 * @param target IQNXTarget
	 */
	public QNXTargetDialog(Shell shell, IQNXTargetManager targetManager,
			IQNXTarget target) {
		super(shell);
		this.target = target;
		this.targetManager = targetManager;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// The super call creates the OK button; getButton returns null until then, hence the null
		// check below.
		super.createButtonsForButtonBar(parent);
		Button button = getButton(IDialogConstants.OK_ID);
		if (button != null)
			button.addSelectionListener(new SelectionAdapter() {
				/* (non-Javadoc)
				 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
				 */
				@Override
				public void widgetSelected(SelectionEvent e) {

					// Runs when OK is selected, while the dialog is still open, using the values
					// saved by the last passing validateFields.
					if (target == null) {
						// create a new target
						target = targetManager.addTarget(name, hostname,
								debugHostIP);
						// In add mode an empty password sets no credentials at all; edit mode
						// instead clears them in the else branch below.
						if (password != null && password.length() > 0)
							targetManager.setCredentials(target,
									new QNXTargetCredentials(password),
									savePassword);
					} else {
						// edit an existing target
						target.setName(name);
						target.setHostname(hostname);
						// debugHostIP is null when the default interface box is ticked, so that
						// null is what the target receives in that case.
						target.setDebugHostname(debugHostIP);
						if (password != null && password.length() > 0)
							targetManager.setCredentials(target,
									new QNXTargetCredentials(password),
									savePassword);
						else
							targetManager.setCredentials(target, null, false);
					}
					if (createDebugToken) {
						// create debug token
						IDebugTokenManager.INSTANCE.initialize(new BarSigner(
								BlackBerryTabletPlatformManager.getManager()
										.getBlackBerryTabletSDKToolPath()));
						SigningUIUtils.createAndUploadDebugToken(PlatformUI
								.getWorkbench().getActiveWorkbenchWindow()
								.getShell(), target);
					}

				}
			});

		// Called here rather than in createDialogArea because validateFields needs the OK button,
		// which the dialog area is built before; this call sets the initial OK state and error
		// message.
		validateFields();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.TitleAreaDialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		// The title depends only on whether a target was passed in: none means Add, an existing
		// one means Edit.
		setTitle(target == null ? Messages.QNXTargetDialog_addDevice
				: Messages.QNXTargetDialog_editDevice);
		setMessage(Messages.QNXTargetDialog_enterDetails);

		Composite composite = new Composite(parent, SWT.NULL);
		composite.setLayout(new GridLayout(2, false));
		composite
				.setLayoutData(new GridData(GridData.FILL_BOTH));

		
		ModifyListener modifyListener = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validateFields();
			}
		};
		
		// device name
		Label nameLabel = new Label(composite, SWT.NULL);
		nameLabel.setText(Messages.QNXTargetDialog_deviceName);
		nameText = new Text(composite, SWT.SINGLE | SWT.BORDER);
		nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		if (target != null)
			nameText.setText(target.getName());
		nameText.addModifyListener(modifyListener);

		// hostname
		Label hostLabel = new Label(composite, SWT.NULL);
		hostLabel.setText(Messages.QNXTargetDialog_hostName);
		hostText = new Text(composite, SWT.SINGLE | SWT.BORDER);
		hostText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		if (target != null)
			hostText.setText(target.getHostname());
		hostText.addModifyListener(modifyListener);

		// credentials
		Group credentialsGroup = new Group(composite, SWT.NULL);
		credentialsGroup.setText(Messages.QNXTargetDialog_credentials);
		credentialsGroup.setLayout(new GridLayout(2, false));
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		credentialsGroup.setLayoutData(gd);
		// password
		Label passwordLabel = new Label(credentialsGroup, SWT.NULL);
		passwordLabel.setText(Messages.QNXTargetDialog_password);
		passwordText = new Text(credentialsGroup, SWT.SINGLE | SWT.BORDER);
		passwordText.setEchoChar('*');
		passwordText
				.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Prefills the password from stored credentials so that an edit without retyping keeps it;
		// when the manager returns null, the field stays empty.
		if (target != null) {
			IQNXTargetCredentials credentials = targetManager
					.getCredentials(target);
			if (credentials != null)
				passwordText.setText(credentials.getPassword());
		}
		passwordText.addModifyListener(modifyListener);
		saveCredentialsButton = new Button(credentialsGroup, SWT.CHECK);
		saveCredentialsButton.setText(Messages.QNXTargetDialog_savePassword);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan =2;
		saveCredentialsButton
				.setLayoutData(gd);
		// The save box mirrors whether the existing credentials are persisted; in add mode it
		// starts unticked.
		if (target != null)
			saveCredentialsButton.setSelection(targetManager
					.isCredentialsPersisted(target));
		saveCredentialsButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				validateFields();
			}
		});

		// default debug host
		Group debugHostIPGroup = new Group(composite, SWT.NULL);
		debugHostIPGroup.setText(Messages.QNXTargetDialog_debugHostInterface);
		debugHostIPGroup.setLayout(new GridLayout(2, false));
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		debugHostIPGroup.setLayoutData(gd);
		useDefaultButton = new Button(debugHostIPGroup, SWT.CHECK);
		// A new target starts out using the default debug host interface.
		useDefaultButton.setSelection(target == null ? true : target
				.useDefaultDebugHostname());
		useDefaultButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				validateFields();
			}
		});
		useDefaultButton
				.setText(Messages.QNXTargetDialog_useDefaultDebugInterface);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		useDefaultButton.setLayoutData(gd);
		debugHostIPLabel = new Label(debugHostIPGroup, SWT.NULL);
		debugHostIPLabel.setText(Messages.QNXTargetDialog_debugHostInterface);
		debugHostIPText = new Text(debugHostIPGroup, SWT.SINGLE | SWT.BORDER);
		debugHostIPText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// The explicit interface is filled in only when the target does not use the default, so
		// the field starts empty when the box is ticked.
		if (target != null && !target.useDefaultDebugHostname())
			debugHostIPText.setText(target.getDebugHostname());
		debugHostIPText.addModifyListener(modifyListener);

		// debug tokens
		Group debugTokenGroup = new Group(composite, SWT.NULL);
		debugTokenGroup.setText(Messages.QNXTargetDialog_debugToken);
		debugTokenGroup.setLayout(new GridLayout(1, false));
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		debugTokenGroup.setLayoutData(gd);

		Label debugTokenDescription = new Label(debugTokenGroup, SWT.SINGLE | SWT.WRAP);
		debugTokenDescription
				.setText(Messages.QNXTargetDialog_debugTokenForTargetDescription);
		gd = new GridData();
		// Gives the wrapping label a fixed width; without a width hint, a SWT.WRAP label is sized
		// to its whole text on one line.
		gd.widthHint = 600;
		debugTokenDescription.setLayoutData(gd);
		createDebugTokenButton = new Button(debugTokenGroup, SWT.CHECK);
		createDebugTokenButton
				.setText(Messages.QNXTargetDialog_createDebugTokenCheckbox);
		gd = new GridData(GridData.FILL_HORIZONTAL);

		createDebugTokenButton.setLayoutData(gd);
		createDebugTokenButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				validateFields();
			}
		});

		return composite;
	}

	/**
	 * Checks the rules in priority order and reports only the first one that fails: name, then
	 * hostname, then an explicit debug interface when the default box is off, then a password when
	 * saving is requested. For example, an empty name together with an empty hostname shows only
	 * the name error.
	 */
	private void validateFields() {
		String errorMessage = null;

		Button okButton = getButton(IDialogConstants.OK_ID);

		if (nameText.getText().trim().length() == 0)
			errorMessage = Messages.QNXTargetDialog_errDeviceName;
		else if (hostText.getText().trim().length() == 0)
			errorMessage = Messages.QNXTargetDialog_errHostname;
		else if (!useDefaultButton.getSelection()
				&& debugHostIPText.getText().trim().length() == 0)
			errorMessage = Messages.QNXTargetDialog_errDebugHostIP;
		else if (saveCredentialsButton.getSelection()
				&& passwordText.getText().trim().length() == 0)
			errorMessage = Messages.QNXTargetDialog_errPassword;

		// Enablement follows the checkbox even when validation fails, so the explicit field
		// becomes editable as soon as the box is cleared.
		debugHostIPText.setEnabled(!useDefaultButton.getSelection());
		debugHostIPLabel.setEnabled(!useDefaultButton.getSelection());

		// The fields are updated only on success, so after a failed check they keep the last valid
		// values, and OK is disabled while the input is invalid.
		if (errorMessage == null) {
			// convert control values to things
			name = nameText.getText().trim();
			hostname = hostText.getText().trim();
			// The password may be empty here when saving is off; the OK handler treats an empty
			// password as no password.
			password = passwordText.getText().trim();
			debugHostIP = useDefaultButton.getSelection() ? null
					: debugHostIPText.getText().trim();
			savePassword = saveCredentialsButton.getSelection();
			createDebugToken = createDebugTokenButton.getSelection();
		}

		// The first call comes from createButtonsForButtonBar after the buttons exist, and setText
		// in createDialogArea runs before the listeners are attached.
		okButton.setEnabled(errorMessage == null);
		setErrorMessage(errorMessage);
	}

}
