package com.alrarix.flashbuilder.multiplatform.qnx.ui.examples.wizards;

import com.alrarix.flashbuilder.multiplatform.qnx.ui.Activator;
import com.alrarix.flexide.multiplatform.qnx.BlackBerryTabletPlatformManager;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.zip.ZipFile;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveRegistry;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.IWorkingSetManager;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.dialogs.IOverwriteQuery;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.internal.wizards.datatransfer.ZipLeveledStructureProvider;
import org.eclipse.ui.wizards.datatransfer.ImportOperation;

/**
 * This wizard is used to create new QNX projects. Projects being created are template projects that
 * are bundled as an archive within the plug-in. It first asks the user for a directory path where the
 * new project is to be located. After the user enters a valid directory and name, the wizard imports
 * the archive contents into the new project.
 */
public class QnxExamplesNewWizard extends Wizard implements INewWizard, IExecutableExtension {
  /**
   * Relative to the BlackBerry Tablet SDK root and joined to it in getZipFile. The imported
   * archive itself comes from the wizard configuration.
   */
  public static final String ZIP_FILE_SDK_PATH = "samples/projects/HelloWorld.zip"; //$NON-NLS-1$
  private QnxExamplesNewWizardPage page;
  private IStructuredSelection selection;
  private WizardConfiguration wizardConfiguration;

  /**
   * Constructor for QnxExamplesNewWizard.
   */
  public QnxExamplesNewWizard() {
    // Needed because createProjects runs its operation through the container with a progress
    // monitor.
    setNeedsProgressMonitor(true);
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.core.runtime.IExecutableExtension#setInitializationData( org.eclipse.core.runtime.IConfigurationElement,
   * java.lang.String, java.lang.Object)
   */
  @Override
  public void setInitializationData(final IConfigurationElement config,
      final String propertyName, final Object data) throws CoreException {

    // The extension registry calls this right after construction, before init() and addPages().
    // Both of those read wizardConfiguration.
    wizardConfiguration = new WizardConfiguration(config);
  }

  /**
   * Adding the page to the wizard.
   */
  @Override
  public void addPages() {
    // selection was stored by init(), which runs before addPages().
    page = new QnxExamplesNewWizardPage(selection, wizardConfiguration);
    addPage(page);
  }

  /**
   * This method is called when 'Finish' button is pressed in the wizard. We will create/import a
   * given set of projects selected from example zip.
   */
  @Override
  public boolean performFinish() {
    try {
      String projectName = getProjectName();
      // this will create/import an example project into the workspace
      performProjectImport(projectName);

      // Returning false on interruption keeps the wizard open.
      return true;
    } catch (InterruptedException e) {
      // Supposed to cancel the operation if possible. But it is too late now.
      return false;
    } catch (InvocationTargetException e) {
      // something went wrong, assuming it can be recovered.
      Throwable realException = e.getTargetException();

      // true closes the wizard even after a failure. By then createProject has already deleted a
      // partly created project.
      MessageDialog.openError(getShell(), Messages.QnxExamplesNewWizard_Error, realException.getMessage());
      return true;
    }
  }

  /**
   * projectNames may list several names separated by commas, e.g. "A, B ,C" yields A, B and C. An
   * empty piece becomes an empty name.
   */
  public void performProjectImport(String projectNames) throws InvocationTargetException, InterruptedException {
    // Split the incoming projects names with ',' character. It is possible that user
    // may not care about whitespaces. However, we should make sure individual projects
    // are trimmed.
    String[] projects = projectNames.split(","); //$NON-NLS-1$
    for (int i = 0; i < projects.length; ++i) {
      projects[i] = projects[i].trim();
    }

    // The workbench is updated only if every project was created without an exception.
    createProjects(projects);

    // make the project visible
    updateWorkbench();
  }

  /**
   * @param selected names of the projects to create
   * @return <code>true</code> once the projects have been created
   */
  public boolean createProjects(final String[] selected) throws InterruptedException, InvocationTargetException {
    // WorkspaceModifyOperation runs execute under the workspace lock and batches resource change
    // events.
    WorkspaceModifyOperation op = new WorkspaceModifyOperation() {
      @Override
      protected void execute(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
        try {
          // One unit per project, each handed to createProject as a sub-monitor of one tick.
          monitor.beginTask("", selected.length); //$NON-NLS-1$
          if (monitor.isCanceled()) {
            throw new OperationCanceledException();
          }
          for (int i = 0; i < selected.length; ++i) {
            String projectName = selected[i];
            // WorkspaceModifyOperation.execute() creates the workbench lock.
            createProject(projectName, new SubProgressMonitor(monitor, 1));
          }
        } finally {
          monitor.done();
        }
      }
    };

    try {
      // run(false, true, ...) keeps the work on the UI thread and allows cancelling.
      getRunnableContext().run(false, true, op);
    } catch (InterruptedException e) {
      throw e;
    } catch (InvocationTargetException e) {
      throw e;
    }
    return true;
  }

  protected IRunnableContext getRunnableContext() {
    return getContainer();
  }

  protected String getProjectName() {
    return page.getProjectName();
  }

  /*
  * Creates the project and imports the configured archive into it. The project is deleted again
  * if anything fails.
  */
  protected void createProject(final String projectName, final IProgressMonitor pmon)
      throws InvocationTargetException, InterruptedException {
    // 20 ticks in total: 2 for creating and opening the project, 18 for the archive import.
    final SubMonitor monitor = SubMonitor.convert(pmon, 20);
    final IWorkspace workspace = ResourcesPlugin.getWorkspace();

    final IProject project = workspace.getRoot().getProject(projectName);
    // A project that exists already is the user's: the cleanup below leaves it alone.
    final boolean existed = project.exists();
    boolean success = false;
    ImportOperation operation = null;
    ZipLeveledStructureProvider structureProvider = null;
    try {

      // An existing project of this name aborts creation with a CoreException, which the catch
      // below wraps.
      if (existed) {
        throwCoreException(Messages.QnxExamplesNewWizard_ProjectAlreadyExist + projectName);
      }

      // When the chosen location is the workspace root, the create and open steps are skipped and
      // their 2 ticks are consumed without work.
      if (workspace.getRoot().getLocation().equals(page.getLocationPath())) {
        monitor.worked(2);
      } else {
        IProjectDescription desc = workspace.newProjectDescription(projectName);
        desc.setLocation(page.getLocationPath());
        project.create(desc, monitor.newChild(1));
        project.open(monitor.newChild(1));
      }
      File zipFile = Activator.getDefault().getFileInPlugin(new Path(this.wizardConfiguration.getArchivePath()));
      structureProvider = new ZipLeveledStructureProvider(new ZipFile(zipFile));

      Object entry = structureProvider.getRoot();
      List<?> fileSystemObjects = structureProvider.getChildren(entry);
      // A single top-level entry is treated as a wrapper folder. Its children are imported with
      // one leading segment stripped, e.g. "Proj/src/a.as" lands as "src/a.as".
      if (fileSystemObjects.size() == 1) {
        fileSystemObjects = structureProvider.getChildren(fileSystemObjects.iterator().next());
        structureProvider.setStrip(1);
      }
      else {
        structureProvider.setStrip(0);
      }

      operation = new ImportOperation(project.getFullPath(), structureProvider.getRoot(), structureProvider,
          new IOverwriteQuery() {
            @Override
            public String queryOverwrite(String pathString) {
              IPath path = new Path(pathString);
              // Only project/.project (two segments) may be overwritten, because project.create
              // above already wrote one and the archive's copy replaces it. Any other existing
              // file answers CANCEL.
              if (path.segmentCount() == 2) {
                if (".project".equals(path.lastSegment())) { //$NON-NLS-1$
                  return YES;
                }
              }
              return CANCEL;
            }
          },
          fileSystemObjects);

      // Shell used by the operation for any prompt it raises.
      operation.setContext(getShell());
      operation.run(monitor.newChild(18));

      // Add the project to the working sets that the user specified
      IWorkingSet[] workingSets = page.getSelectedWorkingSets();
      if (workingSets != null && workingSets.length > 0) {
        IWorkingSetManager mgr = PlatformUI.getWorkbench().getWorkingSetManager();
        mgr.addToWorkingSets(project, workingSets);
      }
      // Set last, so any failure above leaves success false and triggers cleanup in finally.
      success = true;
    } catch (InterruptedException e) {
      throw e;
    } catch (InvocationTargetException e) {
      throw e;
    } catch (Exception e) {
      // CoreException, the IOException from opening the archive and any other failure are wrapped,
      // so callers see only InvocationTargetException or InterruptedException.
      throw new InvocationTargetException(e);
    } finally {
      if (structureProvider != null) {
        structureProvider.closeArchive();
      }

      // Removes the partly created project. If the delete fails, its exception replaces the one
      // already in flight.
      if (!success && !existed && project.exists()) {
        try {
          project.delete(true, null);
        } catch (CoreException ce) {
          throw new InvocationTargetException(ce);
        }
      }

    }
  }

  private void switchPerspective() {
    String id = this.wizardConfiguration.getFinalPerspective();
    // A missing attribute comes back as "!finalPerspective", not empty. It finds no perspective
    // and is logged below rather than skipped here.
    if (id == null || id.length() == 0) {
      return;
    }
    IPerspectiveRegistry reg = PlatformUI.getWorkbench().getPerspectiveRegistry();
    IPerspectiveDescriptor persDesc = reg.findPerspectiveWithId(id);
    if (persDesc != null) {
      replaceCurrentPerspective(persDesc);
    } else {
      Activator.error(Messages.QnxExamplesNewWizard_unableToFindPerspective + id);
    }
  }

  private void throwCoreException(String message) throws CoreException {
    IStatus status = new Status(IStatus.ERROR, "com.alrarix.flashbuilder.multiplatform.qnx.ui", 0, message, null); //$NON-NLS-1$
    throw new CoreException(status);
  }

  /**
   * We will initialize file creation page with the selection (if available).
   */
  @Override
  public void init(IWorkbench workbench, IStructuredSelection sel) {
    // setInitializationData has already run, so the configured window title is available.
    this.selection = sel;
    setWindowTitle(this.wizardConfiguration.getWindowTitle());
  }

  /**
   * Does nothing when there is no active window or page.
   */
  private static void replaceCurrentPerspective(IPerspectiveDescriptor persp) {
    IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
    if (window == null) {
      return;
    }
    IWorkbenchPage page = window.getActivePage();
    if (page == null) {
      return;
    }
    page.setPerspective(persp);
  }

  /**
   * Update workbench after a successful import. This involves switching to the configured final
   * perspective and opening the configured file of the new project.
   */
  private void updateWorkbench() {
    // The perspective is switched first, so the editor opens in the new perspective's page.
    switchPerspective();

    // We should open one of the code files from the project principal entry point.
    // We can use the project name here to opening it explicitly
    openEditor();
  }

  private void openEditor() {
    try {
      IWorkspaceRoot root = ResourcesPlugin.getWorkspace()
          .getRoot();
      // The name is read from the page again and split as for the import; the first project's file
      // is opened.
      IProject project = root.getProject(getProjectName().split(",")[0].trim()); //$NON-NLS-1$

      String openFile = this.wizardConfiguration.getOpenFile();
      // openPath is optional. An empty string means there is no file to open.
      if (openFile.length() <= 0) {
        return;
      }
      Path path = new Path(openFile);
      IFile resource = (IFile)project.findMember(path);
      IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
      if (window != null) {
        IDE.openEditor(window.getActivePage(), resource);
      }
    }
    catch (PartInitException e) {
      Activator.error(e);
    }
    catch (Exception e) {
      Activator.error(e);
    }
  }

  private File getZipFile() {
    IPath sdkPath = new Path(BlackBerryTabletPlatformManager.getManager().getBlackBerryTabletSDKPath());
    return sdkPath == null ? null : new File(sdkPath.append(ZIP_FILE_SDK_PATH).toOSString());
  }
}
