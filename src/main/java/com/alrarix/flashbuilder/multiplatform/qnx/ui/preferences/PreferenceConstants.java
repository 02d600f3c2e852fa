/*
 * Holds the identifier of the signing preference page as a shared constant; the private
 * constructor prevents instances.
 */
package com.alrarix.flashbuilder.multiplatform.qnx.ui.preferences;

/**
 * Preference page constants
 */
public class PreferenceConstants
{
    public static final String SIGNING_PREFERENCE_PAGE_ID = "com.alrarix.flashbuilder.multiplatform.qnx.ui.preferences.SigningPreferencePage"; //$NON-NLS-1$

    private PreferenceConstants()
    {
    }
}
