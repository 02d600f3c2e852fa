/*
 * Shows the stored certificate path and password, re-checks them with the subclass's signer after
 * edits, and stores them through BarSigner.setCertificate on OK. A failed check only sets the
 * page's error message. performOk fails only when storing throws.
 */
package com.alrarix.tools.bbt.ui.preferences;

import com.alrarix.tools.bbt.core.signing.BarSigner;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * The signing preference page: the developer certificate (a PKCS12 file) and its password, checked by the subclass's
 * signer on every change.
 */
public abstract class AbstractSigningPreferencePage extends PreferencePage implements IWorkbenchPreferencePage
{
	private Text certificateText;
	private Text passwordText;
	/**
	 * Checking runs the signer, so it waits for a pause in typing.
	 */
	private final Runnable validator = () -> {
		if (!certificateText.isDisposed())
		{
			validate();
		}
	};

	protected abstract BarSigner getBarSigner();

	public void init(IWorkbench workbench)
	{
		// With no Defaults or Apply button, values are stored only when performOk runs.
		noDefaultAndApplyButton();
	}

	@Override
	protected Control createContents(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// The three columns are label, field and Browse button; the password field spans the last
		// two.
		composite.setLayout(new GridLayout(3, false));

		new Label(composite, SWT.NONE).setText("Developer certificate:"); //$NON-NLS-1$
		certificateText = new Text(composite, SWT.SINGLE | SWT.BORDER);
		certificateText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		certificateText.setText(BarSigner.getCertificatePath());
		Button browseButton = new Button(composite, SWT.PUSH);
		browseButton.setText("Browse..."); //$NON-NLS-1$
		browseButton.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
				dialog.setFilterExtensions(new String[] { "*.p12", "*.*" }); //$NON-NLS-1$ //$NON-NLS-2$
				String path = dialog.open();
				if (path != null)
				{
					certificateText.setText(path);
				}
			}
		});

		new Label(composite, SWT.NONE).setText("Password:"); //$NON-NLS-1$
		passwordText = new Text(composite, SWT.SINGLE | SWT.BORDER | SWT.PASSWORD);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		passwordText.setLayoutData(gd);
		passwordText.setText(BarSigner.getPassword());

		// Each change restarts a 400 ms timer, so the signer runs only once typing pauses.
		certificateText.addModifyListener(e -> certificateText.getDisplay().timerExec(400, validator));
		passwordText.addModifyListener(e -> passwordText.getDisplay().timerExec(400, validator));
		// The check runs once at open, so a stored setting that fails shows its error at once.
		validate();
		return composite;
	}

	private void validate()
	{
		// The path is trimmed and the password taken as typed, the same values performOk stores.
		IStatus status = getBarSigner().validate(certificateText.getText().trim(), passwordText.getText());
		setErrorMessage(status.isOK() ? null : status.getMessage());
	}

	@Override
	public boolean performOk()
	{
		try
		{
			BarSigner.setCertificate(certificateText.getText().trim(), passwordText.getText());
			return true;
		}
		catch (CoreException e)
		{
			// The page stays open with the error shown, because false cancels closing.
			setErrorMessage(e.getMessage());
			return false;
		}
	}
}
