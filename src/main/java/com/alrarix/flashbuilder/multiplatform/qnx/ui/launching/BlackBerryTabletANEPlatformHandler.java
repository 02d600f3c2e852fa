/*
 * Ties native-extension packaging to the platform id returned below. Everything else is inherited
 * from AbstractANEPackageHandler.
 */
package com.alrarix.flashbuilder.multiplatform.qnx.ui.launching;

import com.adobe.flexbuilder.project.ui.utils.ANE.AbstractANEPackageHandler;

public class BlackBerryTabletANEPlatformHandler extends AbstractANEPackageHandler
{

	@Override
	public String getPlatformId()
	{
		return "com.alrarix.flexide.multiplatform.qnx.platform"; //$NON-NLS-1$
	}

}
