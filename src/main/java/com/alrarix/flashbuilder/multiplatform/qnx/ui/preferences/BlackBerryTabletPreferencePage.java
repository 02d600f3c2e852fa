package com.alrarix.flashbuilder.multiplatform.qnx.ui.preferences;

import com.alrarix.flexide.multiplatform.qnx.BBTAIRSDK;
import com.alrarix.tools.bbt.core.sdk.IBlackBerryTabletSDKDescriptor;
import com.alrarix.tools.bbt.ui.setupwizard.SetupWizardUtil;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;

/**
 * Preference page for the BlackBerry Tablet SDK.
 * 
 */
public class BlackBerryTabletPreferencePage extends PreferencePage implements IWorkbenchPreferencePage
{
    /**
     * ID used by WorkbenchDialogs to open this page.
     */
    public static final String PREFERENCE_ID = "com.alrarix.flashbuilder.multiplatform.qnx.ui.BlackBerryTabletPreferences"; //$NON-NLS-1$

    // Widgets on this page
    private Link setupLink;
    private ConfigureSDKBlock configureSDKBlock;

    /**
     * Creates the contents of the page.
     * 
     * @param parent
     * @return The main composite containing the page contents
     */
    protected Control createContents(Composite parent)
    {
        Composite mainComposite = new Composite(parent, SWT.NONE);
        mainComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        mainComposite.setLayout(new GridLayout(1, false));

        // The SDK block must be built before updateUI at the end of this method, because updateUI
        // reads configureSDKBlock's error message.
        createSDKPathArea(mainComposite);

        createPlatformInfoArea(mainComposite);

        // Link that launches the Setup Wizard
        setupLink = new Link(mainComposite, SWT.NONE);
        // The label comes from the ui package's Messages bundle, not from the Messages class in
        // this package.
        setupLink.setText(com.alrarix.flashbuilder.multiplatform.qnx.ui.Messages.getString("BlackBerryTabletPreferencePage.setupWizardLink")); //$NON-NLS-1$
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        // The width hint caps the link's preferred width, so a long label does not force the page
        // wider.
        gd.widthHint = 300;
        setupLink.setLayoutData(gd);

        setupLink.addSelectionListener(new SelectionAdapter()
        {

            @Override
            public void widgetSelected(SelectionEvent e)
            {
                // The SDK is looked up on each click, so the wizard gets whatever is registered
                // now. The result may be null and is passed on unchanged.
                IBlackBerryTabletSDKDescriptor sdk = IBlackBerryTabletSDKDescriptor.IRegistry.INSTANCE.getSDK(BBTAIRSDK.KIND,
                        null);
                SetupWizardUtil.openSetupWizard(BlackBerryTabletPreferencePage.this.getShell(), sdk, true, true);
            }
        });

        // Syncs the link state and page error with the block's first validation. The block's own
        // first notification fired before this page's listener was added, while setupLink was
        // still null.
        updateUI();

        return mainComposite;
    }

    /**
     * Builds the SDK location block. From now on, every revalidation in the block refreshes this
     * page.
     */
    private void createSDKPathArea(Composite parent)
    {
        configureSDKBlock = new ConfigureSDKBlock();
        configureSDKBlock.createContents(parent);
        // The listener is added only after createContents, so the block's first updateUI does not
        // reach this page before setupLink exists.
        configureSDKBlock.addListener(new Listener()
        {

            public void handleEvent(Event e)
            {
                updateUI();
            }
        });
    }

    /**
     * Creates the 'Platform Info' area
     * 
     * @param mainComposite
     *            Composite which will be the parent of the 'Platform Info' area widgets
     */
    private void createPlatformInfoArea(Composite mainComposite)
    {
        Group platformInfoGroup = new Group(mainComposite, SWT.NONE);
        platformInfoGroup.setText(com.alrarix.flashbuilder.multiplatform.qnx.ui.Messages.getString("BlackBerryTabletPreferencePage.BlackBerryTabletSDKPlatformInfoGroupHeader")); //$NON-NLS-1$
        platformInfoGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        platformInfoGroup.setLayout(new GridLayout());

        // Label with platform info legal text
        Label platformInfoLegalLabel = new Label(platformInfoGroup, SWT.NONE);
        platformInfoLegalLabel.setText(com.alrarix.flashbuilder.multiplatform.qnx.ui.Messages.getString("BlackBerryTabletPreferencePage.BlackBerryTabletSDKPlatformInfoLegalText")); //$NON-NLS-1$

        // Link hot link text
        Link platformInfoLink = new Link(platformInfoGroup, SWT.WRAP);
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        // SWT.WRAP together with a small width hint lets the text wrap to the group's width
        // instead of widening the dialog.
        data.widthHint = 80;
        platformInfoLink.setLayoutData(data);

        platformInfoLink.addListener(SWT.Selection, new Listener()
        {
            public void handleEvent(Event event)
            {
                // A Link reports the clicked anchor's href (or its text) in event.text. Only the
                // anchor matching the URL message opens the HREF address.
                if (com.alrarix.flashbuilder.multiplatform.qnx.ui.Messages.getString("BlackBerryTabletPreferencePage.BlackBerryTabletSDKPlatformInfoLinkURL").equals(event.text)) //$NON-NLS-1$
                {
                    BlackBerryTabletPreferencePage.this
                            .launchInBrowser(com.alrarix.flashbuilder.multiplatform.qnx.ui.Messages.getString("BlackBerryTabletPreferencePage.BlackBerryTabletSDKPlatformInfoLinkHREF")); //$NON-NLS-1$
                }
            }
        });
        platformInfoLink.setText(com.alrarix.flashbuilder.multiplatform.qnx.ui.Messages.getString("BlackBerryTabletPreferencePage.BlackBerryTabletSDKPlatformInfoLinkLabel")); //$NON-NLS-1$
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
            // Failures go to the page's message area. The next updateUI replaces the message.
            setErrorMessage(e.getMessage());
        }
        catch (MalformedURLException e)
        {
            setErrorMessage(e.getMessage());
        }
    }

    /**
     * Update user interface to reflect current settings.
     */
    private void updateUI()
    {
        String message = configureSDKBlock.getErrorMessage();
        // The setup wizard is offered only while the SDK block reports no error.
        setupLink.setEnabled(message == null);
        setErrorMessage(message);
    }

    /**
     * Initializes the page.
     */
    public void init(IWorkbench workbench)
    {
        // Hide the Restore Defaults and Apply buttons
        noDefaultAndApplyButton();
    }
}
