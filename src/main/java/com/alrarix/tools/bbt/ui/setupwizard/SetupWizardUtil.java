package com.alrarix.tools.bbt.ui.setupwizard;

import com.alrarix.flexide.multiplatform.qnx.BBTAIRSDK;
import com.alrarix.flexide.multiplatform.qnx.BlackBerryTabletPlugin;
import com.alrarix.tools.bbt.core.sdk.IBlackBerryTabletSDKDescriptor;
import com.alrarix.tools.bbt.core.targets.impl.IBaseTargetManager;
import com.alrarix.tools.bbt.ui.sdk.AbstractSDKUIProvider;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * The setup wizard: it walks through the SDK, signing and the targets, each step showing whether it is configured and
 * opening the registered SDK UI provider's configuration UI for it.
 */
public class SetupWizardUtil
{
	private static final int SDK = 0, SIGNING = 1, TARGETS = 2;

	private SetupWizardUtil()
	{
	}

	public static void openSetupWizard(Shell shell, IBlackBerryTabletSDKDescriptor sdk, boolean openWhenComplete, boolean inPreferenceDialog)
	{
		openSetupWizard(shell, sdk, openWhenComplete, inPreferenceDialog, true);
	}

	/**
	 * @param openWhenComplete open even when every step is configured
	 * @param inPreferenceDialog opened from a preference or property dialog: the steps open standalone dialogs, since
	 *            the workbench would reuse an open preference dialog for its pages
	 * @param requireTargets setup is complete only once a target is configured
	 */
	public static void openSetupWizard(Shell shell, IBlackBerryTabletSDKDescriptor sdk, boolean openWhenComplete, boolean inPreferenceDialog,
			boolean requireTargets)
	{
		boolean usePreferencePage = !inPreferenceDialog;
		if (!openWhenComplete && getStatus(SDK, sdk) == null && getStatus(SIGNING, sdk) == null
				&& (!requireTargets || getStatus(TARGETS, sdk) == null))
		{
			return;
		}
		Wizard wizard = new Wizard()
		{
			@Override
			public boolean performFinish()
			{
				return true;
			}
		};
		wizard.setWindowTitle("BlackBerry Tablet OS Setup"); //$NON-NLS-1$
		wizard.addPage(new StepPage(SDK, "SDK", "The BlackBerry Tablet OS SDK that builds and packages applications.", usePreferencePage)); //$NON-NLS-1$ //$NON-NLS-2$
		wizard.addPage(new StepPage(SIGNING, "Signing", "The developer certificate that signs packages and debug tokens.", usePreferencePage)); //$NON-NLS-1$ //$NON-NLS-2$
		wizard.addPage(new StepPage(TARGETS, "Targets", "The devices that applications are installed on.", usePreferencePage)); //$NON-NLS-1$ //$NON-NLS-2$
		new WizardDialog(shell, wizard).open();
	}

	/**
	 * What a step lacks, or null when it is configured.
	 */
	static String getStatus(int step, IBlackBerryTabletSDKDescriptor sdk)
	{
		if (step == TARGETS)
		{
			return IBaseTargetManager.INSTANCE.getTargets().isEmpty() ? "No target device is configured." : null; //$NON-NLS-1$
		}
		IStatus status = sdk == null ? BlackBerryTabletPlugin.createStatus("No BlackBerry Tablet OS SDK is configured.") //$NON-NLS-1$
				: sdk.getValidator().validate();
		if (status.isOK() && step == SIGNING)
		{
			status = sdk.getBarSigner().validateBarSigning();
		}
		return status.isOK() ? null : status.getMessage();
	}

	private static class StepPage extends WizardPage
	{
		private final int step;
		private final boolean usePreferencePage;
		private Label statusLabel;

		StepPage(int step, String title, String description, boolean usePreferencePage)
		{
			super(title);
			this.step = step;
			this.usePreferencePage = usePreferencePage;
			setTitle(title);
			setDescription(description);
		}

		public void createControl(Composite parent)
		{
			Composite composite = new Composite(parent, SWT.NONE);
			composite.setLayout(new GridLayout(1, false));
			statusLabel = new Label(composite, SWT.WRAP);
			statusLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			Button configure = new Button(composite, SWT.PUSH);
			configure.setText("Configure..."); //$NON-NLS-1$
			configure.addSelectionListener(new SelectionAdapter()
			{
				@Override
				public void widgetSelected(SelectionEvent e)
				{
					AbstractSDKUIProvider provider = AbstractSDKUIProvider.getProvider();
					if (step == SDK)
					{
						provider.openSDKConfigurationUI(getShell(), usePreferencePage);
					}
					else if (step == SIGNING)
					{
						provider.openSigningConfigurationUI(getShell(), usePreferencePage);
					}
					else
					{
						provider.openTargetConfigurationUI(getShell(), usePreferencePage);
					}
					refresh();
				}
			});
			setControl(composite);
			refresh();
		}

		@Override
		public void setVisible(boolean visible)
		{
			super.setVisible(visible);
			if (visible)
			{
				refresh();
			}
		}

		private void refresh()
		{
			// The wizard is gone when a step's preference page closed the preference dialog it was opened from.
			if (statusLabel.isDisposed())
			{
				return;
			}
			String problem = getStatus(step, IBlackBerryTabletSDKDescriptor.IRegistry.INSTANCE.getSDK(BBTAIRSDK.KIND, null));
			statusLabel.setText(problem == null ? getTitle() + " is configured." : problem); //$NON-NLS-1$
			statusLabel.getParent().layout();
		}
	}
}
