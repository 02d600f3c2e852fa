/*
 * Asks for a target's password in a small titled dialog whose message names the target.
 * validateFields enables OK only for non-blank input and stores the trimmed password, and the
 * checkbox listener records the save choice. After the dialog closes, the caller reads
 * getCredentials and isSaveCredentials, which work from plain fields and not from the widgets.
 */
package com.alrarix.flashbuilder.multiplatform.qnx.ui.target;

import com.alrarix.flexide.multiplatform.qnx.target.IQNXTargetCredentials;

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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class QNXTargetLoginDialog extends TitleAreaDialog {
	
	private Text passwordText;
	private Button saveCredentialsButton;
	private String password;
	private boolean saveCredentials;
	private String targetDescription;

	/**
	 * 
	 * @param targetDescription description of the target, shown in the dialog message
	 * @param shell parent shell
	 */
	public QNXTargetLoginDialog(String targetDescription, Shell shell) {
		super(shell);
		this.targetDescription = targetDescription;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.TitleAreaDialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		setTitle(Messages.QNXTargetLoginDialog_login);
		// The description is appended directly to the localized text, so any spacing between them
		// must come from the message itself.
		setMessage(Messages.QNXTargetLoginDialog_provideCredentials + targetDescription);

		Composite composite = new Composite(parent, SWT.NULL);
		composite.setLayout(new GridLayout(2, false));
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		ModifyListener modifyListener = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validateFields();
			}
		};

		// password
		Label passwordLabel = new Label(composite, SWT.NULL);
		passwordLabel.setText(Messages.QNXTargetLoginDialog_password);
		passwordLabel.setLayoutData(new GridData());

		passwordText = new Text(composite, SWT.SINGLE | SWT.BORDER);
		passwordText.setEchoChar('*');
		passwordText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		passwordText.addModifyListener(modifyListener);

		saveCredentialsButton = new Button(composite, SWT.CHECK);
		saveCredentialsButton.setText(Messages.QNXTargetLoginDialog_savePassword);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		saveCredentialsButton.setLayoutData(gd);
		saveCredentialsButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The choice is stored in a field as the box changes, because the checkbox widget
				// is disposed once the dialog closes.
				saveCredentials = saveCredentialsButton.getSelection();
			}
		});

		// At this point getButton returns null, because the button bar is created after the dialog
		// area, so the null check in validateFields skips the update.
		validateFields();

		return composite;
	}

	private void validateFields() {
		Button okButton = getButton(IDialogConstants.OK_ID);

		if (okButton != null) {
			if (passwordText.getText().trim().length() != 0) {
				// password keeps the last non-blank value; clearing the field disables OK but does
				// not reset password.
				password = passwordText.getText().trim();
				okButton.setEnabled(true);
			} else {
				okButton.setEnabled(false);
			}
		}
	}

	/**
	 * Returns null if no non-blank password was ever entered; otherwise the anonymous credentials
	 * read the password field each time getPassword is called.
	 */
	public IQNXTargetCredentials getCredentials() {
		IQNXTargetCredentials result = null;

		if (password != null) {
			result = new IQNXTargetCredentials() {

				public String getPassword() {
					return password;
				}

			};
		}

		return result;
	}

	public boolean isSaveCredentials() {
		return saveCredentials;
	}
}
