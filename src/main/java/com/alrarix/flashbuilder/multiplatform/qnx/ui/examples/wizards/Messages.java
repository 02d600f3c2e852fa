/*
 * Holds the localized strings for the example-project wizard and its page. NLS.initializeMessages
 * fills each public static String field from the bundle named by BUNDLE_NAME, matching each field
 * name to a key.
 */
package com.alrarix.flashbuilder.multiplatform.qnx.ui.examples.wizards;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
  private static final String BUNDLE_NAME = "com.alrarix.flashbuilder.multiplatform.qnx.ui.examples.wizards.messages"; //$NON-NLS-1$
  public static String QnxExamplesNewWizard_CannotLocateProject;
  public static String QnxExamplesNewWizard_Error;
  public static String QnxExamplesNewWizard_ProjectAlreadyExist;
  public static String QnxExamplesNewWizard_unableToFindPerspective;
  public static String QnxExamplesNewWizardPage_mustSpecifyProjectName;
  public static String QnxExamplesNewWizardPage_notAValidProjectName;
  public static String QnxExamplesNewWizardPage_projectWithNameAlreadyExists;

  static {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }

  /**
   * The private constructor keeps the class from being instantiated, since its fields are only
   * ever used statically.
   */
  private Messages() {
  }
}
