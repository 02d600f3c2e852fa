/*
 * Specializes the abstract signing preference page by supplying a BarSigner built from the SDK
 * tool path reported by the tablet platform manager.
 */
package com.alrarix.flashbuilder.multiplatform.qnx.ui.preferences;

import com.alrarix.flexide.multiplatform.qnx.BlackBerryTabletPlatformManager;
import com.alrarix.tools.bbt.core.signing.BarSigner;
import com.alrarix.tools.bbt.ui.preferences.AbstractSigningPreferencePage;

public class SigningPreferencePage extends AbstractSigningPreferencePage {
	public static final String PREFERENCE_ID = "com.alrarix.flashbuilder.multiplatform.qnx.ui.preferences.SigningPreferencePage"; //$NON-NLS-1$
	@Override
	protected BarSigner getBarSigner() {
		// A new signer is built on every call, so it uses whatever tool path the manager reports
		// at that moment.
		return new BarSigner(BlackBerryTabletPlatformManager.getManager().getBlackBerryTabletSDKToolPath());
	}

}
