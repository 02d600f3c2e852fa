package com.alrarix.flexide.multiplatform.qnx;

/**
 * The kind of SDK the BlackBerry Tablet OS platform asks the SDK registry for.
 */
public class BBTAIRSDK
{
	public static final String KIND = "com.alrarix.flexide.multiplatform.qnx.BBTAIRSDK"; //$NON-NLS-1$

	private BBTAIRSDK()
	{
	}
}
