/*
 * Builds an SWT group for choosing the BlackBerry Tablet SDK location and keeps the current
 * validation error for that choice. The location is either the latest SDK found in the SDK
 * registry or a folder the user types or browses to. Toggling the checkbox, editing the path and
 * picking a folder all lead to updateUI, which enables or disables the manual path widgets,
 * validates the chosen SDK, stores the resulting message and then notifies every registered
 * listener. Owners read the outcome through getErrorMessage after a notification, and
 * createContents must run before updateUI because updateUI uses the widgets it creates.
 */
package com.alrarix.flashbuilder.multiplatform.qnx.ui.preferences;

import com.adobe.flexbuilder.util.logging.GlobalLog;
import com.alrarix.flashbuilder.multiplatform.qnx.ui.Activator;
import com.alrarix.flexide.multiplatform.qnx.BBTAIRSDK;
import com.alrarix.flexide.multiplatform.qnx.BlackBerryTabletPlugin;
import com.alrarix.flexide.multiplatform.qnx.sdk.BlackBerryTabletAIRSDKProvider;
import com.alrarix.tools.bbt.core.sdk.IBlackBerryTabletSDKDescriptor;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.IStatus;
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
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;
import org.osgi.service.prefs.BackingStoreException;

public class ConfigureSDKBlock
{
    private Text blackBerryTabletSdkText;
    private Button useLatestInstalledSDK;
    private Link sdkPathLink;
    private Label sdkLabel;
    private Button browseButton;
    /**
     * Null when the current selection is valid, otherwise the message from the last failed check
     * in updateUI; it stays null until createContents has run.
     */
    private String errorMessage = null;

    /**
     * A copy-on-write list lets notifyListeners iterate over a snapshot, so a listener may add or
     * remove listeners while it is being notified.
     */
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<Listener>();

    public Control createContents(Composite parent)
    {
        Group sdkLocationGroup = new Group(parent, SWT.NONE);
        sdkLocationGroup.setText(com.alrarix.flashbuilder.multiplatform.qnx.ui.Messages.getString("BlackBerryTabletPreferencePage.SDKLocationGroupHeader")); //$NON-NLS-1$
        sdkLocationGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        sdkLocationGroup.setLayout(new GridLayout(3, false));

        sdkPathLink = new Link(sdkLocationGroup, SWT.WRAP);
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        data.horizontalSpan = 3;
        data.widthHint = 80;
        sdkPathLink.setLayoutData(data);
        sdkPathLink.addListener(SWT.Selection, new Listener()
        {
            public void handleEvent(Event event)
            {
                // Only the anchor whose reported text equals the URL message opens the browser, so
                // clicks on any other part of the description do nothing.
                if (com.alrarix.flashbuilder.multiplatform.qnx.ui.Messages.getString("BlackBerryTabletPreferencePage.BlackBerryTabletSDKPathDescriptionLinkURL").equals(event.text)) //$NON-NLS-1$
                {
                    launchInBrowser(com.alrarix.flashbuilder.multiplatform.qnx.ui.Messages.getString("BlackBerryTabletPreferencePage.BlackBerryTabletSDKPathDescriptionLinkHREF")); //$NON-NLS-1$
                }
            }
        });
        sdkPathLink.setText(com.alrarix.flashbuilder.multiplatform.qnx.ui.Messages.getString("BlackBerryTabletPreferencePage.BlackBerryTabletSDKPathDescriptionLabel")); //$NON-NLS-1$

        useLatestInstalledSDK = new Button(sdkLocationGroup, SWT.CHECK);
        useLatestInstalledSDK.setText(com.alrarix.flashbuilder.multiplatform.qnx.ui.Messages.getString("BlackBerryTabletPreferencePage.useLatestInstalledSDK")); //$NON-NLS-1$
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 3;
        useLatestInstalledSDK.setLayoutData(gd);
        useLatestInstalledSDK.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                // The choice is written to the plugin's preference node and flushed at once,
                // because the owning page hides its Apply button; a failed flush is only logged
                // and the UI still updates.
                BlackBerryTabletPlugin.getDefault().getPreferenceStore().putBoolean("com.alrarix.flexide.multiplatform.qnx.use_latest_installed_sdk", //$NON-NLS-1$
                        useLatestInstalledSDK.getSelection());
                try
                {
                    BlackBerryTabletPlugin.getDefault().getPreferenceStore().flush();
                }
                catch (BackingStoreException ex)
                {
                    GlobalLog.log("Error saving preferences", ex); //$NON-NLS-1$
                }
                updateUI();
            }
        });
        // Reads the stored choice and defaults to true when the key is absent; setting the
        // selection from code does not fire the selection listener above, so nothing is written
        // back here.
        useLatestInstalledSDK.setSelection(BlackBerryTabletPlugin.getDefault().getPreferenceStore()
                .getBoolean("com.alrarix.flexide.multiplatform.qnx.use_latest_installed_sdk", true)); //$NON-NLS-1$

        sdkLabel = new Label(sdkLocationGroup, SWT.NONE);
        sdkLabel.setText(com.alrarix.flashbuilder.multiplatform.qnx.ui.Messages.getString("BlackBerryTabletPreferencePage.BlackBerryTabletSDKLabel")); //$NON-NLS-1$

        blackBerryTabletSdkText = new Text(sdkLocationGroup, SWT.BORDER);
        blackBerryTabletSdkText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // Prefills the path from the registry's SDK of this kind and leaves the text empty when
        // none is registered.
        IBlackBerryTabletSDKDescriptor sdk = IBlackBerryTabletSDKDescriptor.IRegistry.INSTANCE.getSDK(BBTAIRSDK.KIND,
                null);
        if (sdk != null)
        {
            blackBerryTabletSdkText.setText(sdk.getBasePath().toOSString());
        }
        blackBerryTabletSdkText.addModifyListener(new ModifyListener()
        {

            public void modifyText(ModifyEvent e)
            {
                // While the checkbox is on, updateUI rewrites this text from the registry itself,
                // so skipping the call here keeps that setText from re-entering updateUI.
                if (!useLatestInstalledSDK.getSelection())
                {
                    updateUI();
                }
            }
        });

        browseButton = new Button(sdkLocationGroup, SWT.NONE);
        browseButton.setText(com.alrarix.flashbuilder.multiplatform.qnx.ui.Messages.getString("BlackBerryTabletPreferencePage.Browse")); //$NON-NLS-1$
        gd = new GridData();
        gd.horizontalAlignment = GridData.END;
        browseButton.setLayoutData(gd);
        browseButton.addSelectionListener(new SelectionAdapter()
        {

            @Override
            public void widgetSelected(SelectionEvent e)
            {
                final DirectoryDialog importDialog = new DirectoryDialog(browseButton.getShell());
                importDialog.setText(com.alrarix.flashbuilder.multiplatform.qnx.ui.Messages.getString("BlackBerryTabletPreferencePage.blackberryTabletOSSDK")); //$NON-NLS-1$
                // open returns null when the dialog is cancelled, which leaves the path unchanged;
                // a chosen folder goes into the text, and its modify listener then revalidates.
                String path = importDialog.open();
                if (path != null)
                {
                    blackBerryTabletSdkText.setText(path);
                }
            }
        });
        // Must come after every widget exists, since updateUI reads the checkbox and changes the
        // text and button; listeners the owner adds after this call miss this first notification.
        updateUI();

        return sdkLocationGroup;
    }

    /**
     * Launch a url in a new browser from the default browser 'class'
     * 
     * @param urlString
     *            Url to open in the browser
     */
    private void launchInBrowser(String urlString)
    {
        IWebBrowser browser = null;

        try
        {
            browser = PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser();
            if (browser != null)
            {
                browser.openURL(new URL(urlString));
            }
        }
        catch (PartInitException e)
        {
            // Failures are passed to the plugin's error helper instead of being shown on the page.
            Activator.error(e);
        }
        catch (MalformedURLException e)
        {
           Activator.error(e);
        }
    }

    /**
     * Update user interface to reflect current settings.
     */
    private void updateUI()
    {
        // Cleared first so that an error from an earlier failed check cannot outlive a selection
        // that is now valid.
        errorMessage = null;
        blackBerryTabletSdkText.setEnabled(!useLatestInstalledSDK.getSelection());
        browseButton.setEnabled(!useLatestInstalledSDK.getSelection());

        // In manual mode the trimmed path goes to the SDK provider, and any non-OK status it
        // returns becomes the error message.
        if (!useLatestInstalledSDK.getSelection())
        {
            // validate the manually entered sdk path
            IStatus status = BlackBerryTabletAIRSDKProvider
                    .setBlackBerryTabletSDKPath(blackBerryTabletSdkText.getText().trim());
            if (!status.isOK())
            {
                errorMessage = status.getMessage();
            }
        }
        else
        {
            IBlackBerryTabletSDKDescriptor sdk = IBlackBerryTabletSDKDescriptor.IRegistry.INSTANCE.getSDK(BBTAIRSDK.KIND,
                    null);
            // An empty text here means no SDK of this kind was found, which leads to the
            // unableToLocateSDK message below.
            blackBerryTabletSdkText.setText(sdk == null ? "" : sdk.getBasePath().toOSString()); //$NON-NLS-1$
            if (sdk != null)
            {
                // A registered SDK is still checked by its own validator, and a non-OK result
                // supplies the message.
                IStatus status = sdk.getValidator().validate();
                if (!status.isOK())
                {
                    errorMessage = status.getMessage();
                }
            }
            else
            {
                errorMessage = com.alrarix.flashbuilder.multiplatform.qnx.ui.Messages.getString("BlackBerryTabletPreferencePage.unableToLocateSDK"); //$NON-NLS-1$
            }
        }

        // Listeners are notified on every pass, valid or not, so the owner can refresh its own
        // state from getErrorMessage.
        notifyListeners();
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    public void addListener(Listener listener)
    {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(Listener listener)
    {
        listeners.remove(listener);
    }

    private void notifyListeners()
    {
        // The event carries no data; listeners read the result through getErrorMessage.
        Event event = new Event();
        for (Listener next : listeners)
        {
            next.handleEvent(event);
        }
    }
}
