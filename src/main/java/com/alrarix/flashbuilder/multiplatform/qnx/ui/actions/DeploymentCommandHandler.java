/*
 * Installs or uninstalls the selected package file on a QNX target device. execute reads the
 * action and target ids from command parameters and resolves the target, using the default target
 * when no id is given. It then takes the first selected IFile and asks the credentials registry
 * for a password. Finally it builds a QnxDevice from the target's name, hostname and that
 * password, and runs the deployer inside a progress dialog. Failures are shown in asynchronous
 * error dialogs or written to the global log, and every path returns null.
 */
package com.alrarix.flashbuilder.multiplatform.qnx.ui.actions;

import com.adobe.flexbuilder.util.logging.GlobalLog;
import com.alrarix.flexide.multiplatform.qnx.devices.QnxDevice;
import com.alrarix.flexide.multiplatform.qnx.launching.BlackBerryTabletDeviceDeployer;
import com.alrarix.flexide.multiplatform.qnx.target.IQNXTarget;
import com.alrarix.flexide.multiplatform.qnx.target.IQNXTargetCredentials;
import com.alrarix.flexide.multiplatform.qnx.target.IQNXTargetCredentialsProviderRegistry;
import com.alrarix.flexide.multiplatform.qnx.target.IQNXTargetManager;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler for commands for installing/uninstalling packages.
 */
public class DeploymentCommandHandler extends AbstractHandler {
  /**
   * Values of the action parameter compared in the progress runnable; an action id matching
   * neither constant makes the runnable do nothing.
   */
  public static final String INSTALL_ACTION_ID = "com.alrarix.flashbuilder.multiplatform.qnx.ui.actions.Install"; //$NON-NLS-1$
  public static final String UNINSTALL_ACTION_ID = "com.alrarix.flashbuilder.multiplatform.qnx.ui.actions.Uninstall"; //$NON-NLS-1$
  /**
   * Names of the command parameters that execute reads from the ExecutionEvent.
   */
  public static String PARAM_ACTION = "com.alrarix.flashbuilder.multiplatform.qnx.ui.actions.DeploymentCommand.actionParam"; //$NON-NLS-1$
  public static String PARAM_TARGET = "com.alrarix.flashbuilder.multiplatform.qnx.ui.actions.DeploymentCommand.targetParam"; //$NON-NLS-1$

  /*****************************************************************************************************************************************************
   *
   * AbstractHandler
   ****************************************************************************************************************************************************/

  @Override
  public Object execute(ExecutionEvent event) throws ExecutionException {
    // Either parameter may be absent and come back null; a null action matches neither action id
    // constant below.
    final String actionId = event.getParameter(PARAM_ACTION);
    final String targetId = event.getParameter(PARAM_TARGET);

    // Determine target to install onto
    final IQNXTarget target;
    // With no target parameter the manager's default target is used; with one, the target is
    // looked up by that id.
    if (targetId == null) {
      target = IQNXTargetManager.INSTANCE.getDefaultTarget();
    } else {
      target = IQNXTargetManager.INSTANCE.getTarget(targetId);
    }

    // No target could be resolved, either because no default is set or because the id is unknown.
    if (target == null) {
      // Couldn't find a target. Bail
      Display.getDefault().asyncExec(new Runnable() {
        @Override
        public void run() {
          // Queued with asyncExec so the error dialog opens on the UI thread after execute has
          // returned.
          MessageDialog.openError(PlatformUI.getWorkbench()
              .getActiveWorkbenchWindow()
              .getShell(), Messages.DeploymentCommandHandler_unableToDeploy, Messages.DeploymentCommandHandler_configureTestDevice);
        }
      });
      return null;
    }

    // Get the current selection
    final IFile barFile;
    // Only the first element of a structured selection is used, and only when it is an IFile; any
    // other selection leaves barFile null.
    ISelection currentSelection = HandlerUtil.getCurrentSelection(event);
    if (currentSelection instanceof StructuredSelection) {
      Object firstElement = ((StructuredSelection)currentSelection).getFirstElement();
      if (firstElement instanceof IFile) {
        barFile = (IFile)firstElement;
      } else {
        barFile = null;
      }
    } else {
      barFile = null;
    }

    // Continue checking for needed parameters
    if (target == null || barFile == null) {
      // Nothing was selected to deploy, so the command ends silently without showing a message.
      return null;
    }

    // The device carries only the target's name and hostname here; its password is set from the
    // credentials further down.
    final QnxDevice qnxDevice = new QnxDevice(target.getName(), target.getHostname());
    final IPath barLocation = barFile.getLocation();

    // Perform the installation or uninstallation
    if ((qnxDevice != null) && (barFile != null)) {
      final BlackBerryTabletDeviceDeployer deployer = new BlackBerryTabletDeviceDeployer();

      // We should request a session with appropriate type of credentials
      IQNXTargetCredentials credentials =
          IQNXTargetCredentialsProviderRegistry.INSTANCE.getCredentials(target, 1);

      // Return immediately if nothing is returned by credentials providers
      if (credentials == null) {
        // No credentials provider supplied credentials, so the command ends without deploying.
        return null;
      }

      // store password entered by user
      qnxDevice.setDevicePassword(credentials.getPassword());

      // The progress dialog is parented on the active workbench window's shell.
      ProgressMonitorDialog dlg = new ProgressMonitorDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
      try {
        // fork=true runs the runnable off the UI thread, and cancelable=false shows no cancel
        // button.
        dlg.run(true, false, new IRunnableWithProgress() {
          @Override
          public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
            try {
              // The two actions are checked independently, and at most one of them can match the
              // id.
              if (INSTALL_ACTION_ID.equals(actionId)) {
                deployer.install(barLocation, qnxDevice, monitor);
              }

              if (UNINSTALL_ACTION_ID.equals(actionId)) {
                deployer.uninstall(barLocation, qnxDevice, monitor);
              }
            } catch (CoreException e) {
              // The runnable runs on a worker thread and SWT widgets must be created on the UI
              // thread, so the error dialog is posted to the display.
              Display.getDefault().asyncExec(new Runnable() {
                @Override
                public void run() {
                  MessageDialog.openError(Display.getDefault().getActiveShell(), Messages.DeploymentCommandHandler_unableToDeploy, e.getLocalizedMessage());
                }
              });
            }
          }
        });
      } catch (InvocationTargetException e) {
        // A failure that escapes the runnable is logged rather than shown; CoreException never
        // reaches here because the runnable catches it.
        GlobalLog.log(Messages.DeploymentCommandHandler_deploymentError, e);
      } catch (InterruptedException e) {
        GlobalLog.log(Messages.DeploymentCommandHandler_deploymentError, e);
      }
    }

    return null;
  }
}
