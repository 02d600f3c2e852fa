/*
 * Reads the wizard's settings from the attributes of its extension configuration element. Required
 * getters go through getWizardAttribute, which logs a missing attribute and returns a marker
 * string. Optional getters go through getWizardAttributeOptional, which returns an empty string
 * instead.
 */
package com.alrarix.flashbuilder.multiplatform.qnx.ui.examples.wizards;

import com.alrarix.flashbuilder.multiplatform.qnx.ui.Activator;

import org.eclipse.core.runtime.IConfigurationElement;

public class WizardConfiguration {
  /**
   * The extension element handed over from the wizard's setInitializationData; every attribute
   * read goes through it.
   */
  private final IConfigurationElement wizard;

  public WizardConfiguration(IConfigurationElement wizard) {
    this.wizard = wizard;
  }

  /**
   * An absent or empty attribute is logged and replaced by "!" plus its name; for example, a
   * missing pageTitle yields the title "!pageTitle".
   */
  public String getWizardAttribute(String att) {
    if (att == null) throw new NullPointerException();
    String value = wizard.getAttribute(att);
    if (value != null && value.length() != 0) { return value; }
    Activator.error("Missing attribute for wizard: " + att); //$NON-NLS-1$
    return "!" + att; //$NON-NLS-1$
  }

  /**
   * Returns "" for an absent or empty attribute, so callers can test length() instead of checking
   * for null.
   */
  public String getWizardAttributeOptional(String att) {
    if (att == null) throw new NullPointerException();
    String value = wizard.getAttribute(att);
    if (value != null && value.length() != 0) { return value; }
    return ""; //$NON-NLS-1$
  }

  public String getName() {
    return getWizardAttribute("name"); //$NON-NLS-1$
  }

  public String getPageTitle() {
    return getWizardAttribute("pageTitle"); //$NON-NLS-1$
  }

  public String getPageDescription() {
    return getWizardAttribute("pageDescription"); //$NON-NLS-1$
  }

  public String getDefaultProjectName() {
    return getWizardAttribute("defaultName"); //$NON-NLS-1$
  }

  public String getArchivePath() {
    return getWizardAttribute("archive"); //$NON-NLS-1$
  }

  public String getWindowTitle() {
    return getWizardAttribute("windowTitle"); //$NON-NLS-1$
  }

  public String getFinalPerspective() {
    return getWizardAttribute("finalPerspective"); //$NON-NLS-1$
  }

  public String getOpenFile() {
    return getWizardAttributeOptional("openPath"); //$NON-NLS-1$
  }

  public String getCheatSheetId() {
    return getWizardAttributeOptional("openCheatSheet"); //$NON-NLS-1$
  }
}
