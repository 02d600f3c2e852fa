/*
 * Holds the localized strings for the target dialogs, the login dialog and the targets block as
 * public static fields. NLS fills these fields from a properties bundle when the class is first
 * loaded. Each field name is also its key in that bundle. A field with no matching key gets NLS's
 * missing-message text instead of null.
 */
package com.alrarix.flashbuilder.multiplatform.qnx.ui.target;

import org.eclipse.osgi.util.NLS;

/**
 * Provides localized Strings.
 */
public class Messages extends NLS {
	/**
	 * Base name of the properties bundle, resolved through the class loader of Messages.
	 */
	private static final String BUNDLE_NAME = "com.alrarix.flashbuilder.multiplatform.qnx.ui.target.messages"; //$NON-NLS-1$

	/**
	 * Private, so the class serves only as a holder for the static message fields.
	 */
	private Messages() {
	}

	/**
	 * These fields are assigned by the static initializer at the end of the class, so renaming a
	 * field also requires renaming its bundle key.
	 */
	public static String QNXTargetDialog_addDevice;
	public static String QNXTargetDialog_createDebugTokenCheckbox;
	public static String QNXTargetDialog_credentials;
	public static String QNXTargetDialog_debugHostInterface;
	public static String QNXTargetDialog_debugToken;
	public static String QNXTargetDialog_debugTokenForTargetDescription;
	public static String QNXTargetDialog_deviceName;
	public static String QNXTargetDialog_editDevice;
	public static String QNXTargetDialog_enterDetails;
	public static String QNXTargetDialog_errDebugHostIP;
	public static String QNXTargetDialog_errDeviceName;
	public static String QNXTargetDialog_errHostname;
	public static String QNXTargetDialog_errPassword;
	public static String QNXTargetDialog_hostName;
	public static String QNXTargetDialog_password;
	public static String QNXTargetDialog_savePassword;
	public static String QNXTargetDialog_useDefaultDebugInterface;
	public static String QNXTargetsBlock_secureStorageLink;
	public static String QNXTargetLoginDialog_login;
	public static String QNXTargetLoginDialog_password;
	public static String QNXTargetLoginDialog_provideCredentials;
	public static String QNXTargetLoginDialog_savePassword;
	public static String QNXTargetsBlock_add;
	public static String QNXTargetsBlock_debugHostInterface;
	public static String QNXTargetsBlock_default;
	public static String QNXTargetsBlock_defaultInBrackets;
	public static String QNXTargetsBlock_deviceName;
	public static String QNXTargetsBlock_edit;
	public static String QNXTargetsBlock_hostName;
	public static String QNXTargetsBlock_remove;
	public static String QNXTargetsBlock_setDefault;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
