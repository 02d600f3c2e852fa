/*
 * Loads localized strings from the preferences messages bundle into this class's public static
 * fields through NLS when the class is first used.
 */
package com.alrarix.flashbuilder.multiplatform.qnx.ui.preferences;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
    private static final String BUNDLE_NAME = "com.alrarix.flashbuilder.multiplatform.qnx.ui.preferences.messages"; //$NON-NLS-1$
    public static String QNXTargetPreferencePage_setupWizardLink;

    static
    {
    	NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages()
    {
    }
}
