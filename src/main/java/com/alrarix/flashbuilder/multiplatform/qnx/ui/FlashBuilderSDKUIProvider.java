/*
 * Opens the configuration UI for targets, the SDK and signing. Each public method either opens the
 * workbench preferences dialog on a single registered page or builds a standalone dialog,
 * depending on usePreferencePage. Every dialog is opened modally, so code after open() runs only
 * once the user has closed it.
 */
package com.alrarix.flashbuilder.multiplatform.qnx.ui;

import com.alrarix.flashbuilder.multiplatform.qnx.ui.preferences.ConfigureSDKBlock;
import com.alrarix.flashbuilder.multiplatform.qnx.ui.preferences.SigningPreferencePage;
import com.alrarix.flashbuilder.multiplatform.qnx.ui.target.QNXTargetsBlock;
import com.alrarix.flexide.multiplatform.qnx.target.IQNXTargetManager;
import com.alrarix.tools.bbt.ui.sdk.AbstractSDKUIProvider;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.PreferencesUtil;

public class FlashBuilderSDKUIProvider extends AbstractSDKUIProvider
{

	@Override
	public void openTargetConfigurationUI(Shell parent, boolean usePreferencePage) 
	{
		// The preference-page path relies on the page id being registered with the workbench. The
		// other path builds its UI locally.
		if ( usePreferencePage )
		{
			// The same id is used both as the page to select and as the only entry in the display
			// filter, so the dialog shows just that page. The null argument means no data is
			// passed to it.
			PreferenceDialog dlg = PreferencesUtil.createPreferenceDialogOn(parent, "com.alrarix.flashbuilder.multiplatform.qnx.ui.preferences.QNXTargetPreferencePage", new String[] {"com.alrarix.flashbuilder.multiplatform.qnx.ui.preferences.QNXTargetPreferencePage"}, null); //$NON-NLS-1$ //$NON-NLS-2$
			dlg.open();
		}
		else
		{
			createConfigureTargetsDialog( parent );
		}
	}

	/**
	 * Builds a title-area dialog around a QNXTargetsBlock, then persists the shared target manager
	 * once the dialog closes.
	 */
	private void createConfigureTargetsDialog( Shell parent )
	{
		TitleAreaDialog dlg = new TitleAreaDialog( parent )
		{
		
			@Override
			protected Control createDialogArea( Composite parent )
			{
				// Runs inside createDialogArea, so the title and message are set while the
				// dialog's title area is being built.
				setHelpAvailable(false);
		        setTitle( Messages.getString("FlashBuilderSDKUIProvider.configureBBTOSTargets") ); //$NON-NLS-1$
		        setMessage(  Messages.getString("FlashBuilderSDKUIProvider.configureBBTOSTargets") ); //$NON-NLS-1$
				
				Composite composite = new Composite(parent,SWT.NONE);
				composite.setLayoutData( new GridData(GridData.FILL_BOTH) );
				composite.setLayout( new GridLayout(1,false) );
				
				// The block is bound to the single IQNXTargetManager.INSTANCE rather than to a
				// copy owned by this dialog.
				QNXTargetsBlock block = new QNXTargetsBlock( IQNXTargetManager.INSTANCE );
				
				// The block fills the composite, and the returned composite becomes the dialog
				// area under the title area.
				block.fillComposite(composite);
				return composite;
			}

			// Replaces the default OK and Cancel pair, so the dialog can only be dismissed with OK
			// or the window's close control.
			@Override
			protected void createButtonsForButtonBar( Composite parent )
			{
				// We only want an OK button
				createButton( parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true );
			}
		};
		
		dlg.open();
		// Because open() blocks, this runs after the dialog closes, however it was closed. It
		// saves whatever the block changed on the shared instance.
		IQNXTargetManager.INSTANCE.saveSettings();
	}

	public void openSDKConfigurationUI(Shell parent, boolean usePreferencePage)
	{
		// Mirrors openTargetConfigurationUI, but the standalone dialog here hosts a
		// ConfigureSDKBlock.
		if ( usePreferencePage )
		{
			PreferenceDialog dlg = PreferencesUtil.createPreferenceDialogOn(parent, "com.alrarix.flashbuilder.multiplatform.qnx.ui.BlackBerryTabletPreferences", new String[] {"com.alrarix.flashbuilder.multiplatform.qnx.ui.BlackBerryTabletPreferences"}, null); //$NON-NLS-1$ //$NON-NLS-2$
			dlg.open();
		}
		else
		{
			TitleAreaDialog dlg = new TitleAreaDialog( parent )
			{

				@Override
				protected boolean isResizable()
				{
					// Lets the user resize the dialog.
					return true;
				}
			
				@Override
				protected Control createDialogArea( Composite parent )
				{
					setHelpAvailable(false);
			        setTitle( Messages.getString("BlackBerryTabletPreferencePage.blackberryTabletOSSDK") ); //$NON-NLS-1$
					
					Composite composite = new Composite(parent,SWT.NONE);
					composite.setLayoutData( new GridData(GridData.FILL_BOTH) );
					composite.setLayout( new GridLayout(1,false) );
					
					final ConfigureSDKBlock block = new ConfigureSDKBlock();
					// Each event from the block copies the block's current error message into the
					// title area. A null message clears the error shown there.
					block.addListener(new Listener() {
						
						@Override
						public void handleEvent(Event event)
						{
							setErrorMessage( block.getErrorMessage() );
						}
					});
					// The listener is registered before the block's controls are created.
					block.createContents(composite);
					return composite;
				}

				@Override
				protected void createButtonsForButtonBar( Composite parent )
				{
					// Only an OK button, which is also the default button.
					createButton( parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true );
				}
			};
			
			dlg.open();
		}
	}

	@Override
	public void openSigningConfigurationUI( Shell parent, boolean usePreferencePage )
	{
		// Same choice as the other two methods, here for the signing page.
		if ( usePreferencePage )
		{
			PreferenceDialog dlg = PreferencesUtil.createPreferenceDialogOn(parent, "com.alrarix.flashbuilder.multiplatform.qnx.ui.preferences.SigningPreferencePage", new String[] {"com.alrarix.flashbuilder.multiplatform.qnx.ui.preferences.SigningPreferencePage"}, null); //$NON-NLS-1$ //$NON-NLS-2$
			dlg.open();
		}
		else
		{
			// A dialog of its own holding just the signing page.
			SigningPreferencePage page = new SigningPreferencePage();
			// The page gets no workbench reference and is set up directly, outside the registered
			// preference node.
			page.init( null );
			page.setTitle( Messages.getString("FlashBuilderSDKUIProvider.signing") ); //$NON-NLS-1$
			PreferenceManager manager = new PreferenceManager();
			// With this single node at the manager's root, the new PreferenceDialog's tree
			// contains only the signing page.
			manager.addToRoot( new PreferenceNode( SigningPreferencePage.PREFERENCE_ID, page ) );
			new PreferenceDialog( parent, manager ).open();
		}
	}

}
