package com.alrarix.flashbuilder.multiplatform.qnx.ui.preferences;

/**
 * Holds only the page id of the QNX target preference page.
 */
public class QNXTargetPreferenceConstants
{

    /**
     * ID used by WorkbenchDialogs to open this page.
     */
    public static final String PREFERENCE_ID = "com.alrarix.flashbuilder.multiplatform.qnx.ui.preferences.QNXTargetPreferencePage"; //$NON-NLS-1$
}
