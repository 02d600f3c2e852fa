/*
 * Builds a workbench preference page that edits a working copy of the target manager rather than
 * the shared instance. init takes the copy, createContents binds a debug host text field and a
 * QNXTargetsBlock to it, and performOk pushes the copy back into the shared instance and saves it.
 * Edits therefore reach the shared manager only when OK is pressed. init must run before
 * createContents, because createContents reads targetManager.
 */
package com.alrarix.flashbuilder.multiplatform.qnx.ui.preferences;

import com.alrarix.flashbuilder.multiplatform.qnx.ui.Messages;
import com.alrarix.flashbuilder.multiplatform.qnx.ui.target.QNXTargetsBlock;
import com.alrarix.flexide.multiplatform.qnx.target.IQNXTargetManager;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preference page for the default debug host interface and the list of QNX targets.
 */
public class QNXTargetPreferencePage extends PreferencePage implements
		IWorkbenchPreferencePage {
	public static final String PREFERENCE_ID = "com.alrarix.flashbuilder.multiplatform.qnx.ui.preferences.QNXTargetPreferencePage";

	/**
	 * Working copy obtained in init; every control on this page reads and writes this object, not
	 * IQNXTargetManager.INSTANCE.
	 */
	IQNXTargetManager targetManager;
	
	/**
	 * Constructor for QNXTargetPreferencePage
	 */
	public QNXTargetPreferencePage() {
		super();
	}
	/**
	 * Constructor for QNXTargetPreferencePage
	 * @param title - Title for the Preference page
	 */
	public QNXTargetPreferencePage(String title) {
		super(title);
	}
	/**
	 * Constructor for QNXTargetPreferencePage
	 * @param title - Title for the Preference page
	 * @param image - Icon
	 */
	public QNXTargetPreferencePage(String title, ImageDescriptor image) {
		super(title, image);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	@Override
	public void init(IWorkbench workbench) {
		// The page gets no Restore Defaults or Apply button, so performOk is the only path that
		// commits the working copy.
		noDefaultAndApplyButton();	
		targetManager = IQNXTargetManager.INSTANCE.getWorkingCopy();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.PreferencePage#createContents(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createContents(Composite parent) {

		Composite comp = new Composite(parent, SWT.NULL);
		comp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		comp.setLayout(new GridLayout(2, false));

		// default debug Host controls
		Label label = new Label(comp, SWT.NULL);
		label.setText(Messages
				.getString("QNXTargetPreferencePage_defaultDebugHostInterface1"));

		label.setLayoutData(new GridData());
		final Text text = new Text(comp, SWT.SINGLE | SWT.BORDER);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		text.setText(targetManager.getDefaultDebugHostIP());

		text.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Each keystroke writes the trimmed text into the working copy, so nothing has to
				// be read back from the widget when OK is pressed.
				targetManager.setDefaultDebugHostIP(text.getText().trim());
			}
		});

		// The block is filled into parent, not comp, so it is laid out by the parent's layout
		// below the two-column composite rather than inside it.
		QNXTargetsBlock block = new QNXTargetsBlock(targetManager);
		block.fillComposite(parent);

		return parent;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.PreferencePage#performOk()
	 */
	@Override
	public boolean performOk() {
		// The shared manager takes the working copy's state first, so the following saveSettings
		// persists the edited values.
		IQNXTargetManager.INSTANCE.update(targetManager);
		IQNXTargetManager.INSTANCE.saveSettings();
		return true;
	}

}
