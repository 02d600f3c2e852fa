/*
 * Opens the workbench Preferences dialog on the QNX target preference page. The same page id is
 * passed as the only displayed id, so the dialog lists just that page, parented on the active
 * workbench window's shell.
 */
package com.alrarix.flashbuilder.multiplatform.qnx.ui.actions;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;

/**
 * Opens the QNX Targets preferences page.
 */
public class ConfigureTargetsCommandHandler extends AbstractHandler {

  /***********************************************************************************************************************************************
   * 
   * AbstractHandler
   ***********************************************************************************************************************************************/

  @Override
  public Object execute(ExecutionEvent event) throws ExecutionException {
    // Show the QNX devices configuration page
    PreferenceDialog dlg =
        PreferencesUtil.createPreferenceDialogOn(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
            "com.alrarix.flashbuilder.multiplatform.qnx.ui.preferences.QNXTargetPreferencePage",
            new String[] { "com.alrarix.flashbuilder.multiplatform.qnx.ui.preferences.QNXTargetPreferencePage" }, null);
    // Dialogs block on open by default, so this call returns only after the user closes the
    // preferences dialog.
    dlg.open();
    // The command produces no result value, so the handler returns null.
    return null;
  }
}
