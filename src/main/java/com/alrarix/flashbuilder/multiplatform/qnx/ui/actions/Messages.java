/*
 * Holds the localized strings for the action handlers. The static initializer fills each public
 * static String field from the properties bundle named by BUNDLE_NAME, matching each field to the
 * key with the same name.
 */
package com.alrarix.flashbuilder.multiplatform.qnx.ui.actions;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
  private static final String BUNDLE_NAME = "com.alrarix.flashbuilder.multiplatform.qnx.ui.actions.messages"; //$NON-NLS-1$
  public static String DeploymentCommandHandler_configureTestDevice;
  public static String DeploymentCommandHandler_unableToDeploy;
  public static String DeploymentCommandHandler_deploymentError;

  static {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }

  private Messages() {
  }
}
