package com.alrarix.flashbuilder.multiplatform.qnx.ui.examples.wizards;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.WizardNewProjectCreationPage;

public class QnxExamplesNewWizardPage extends WizardNewProjectCreationPage {
  private WizardConfiguration conf;
  private IStructuredSelection initialSelection;

  public QnxExamplesNewWizardPage(IStructuredSelection selection, WizardConfiguration conf) {
    super("wizardPage");
    this.conf = conf;
    this.initialSelection = selection;
    setTitle(conf.getPageTitle());
    setDescription(conf.getPageDescription());
  }

  protected IStructuredSelection getInitialSelection() {
    return this.initialSelection;
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.ui.dialogs.WizardNewProjectCreationPage#createControl(org.eclipse.swt.widgets.Composite)
   */
  @Override
  @SuppressWarnings("deprecation")
  public void createControl(Composite parent) {
    // Call super, then disable the project name field and append the working set group
    // to the page's control.
    setInitialProjectName(getDefaultProjectName());
    // The initial name must be set before super.createControl, so the name field is created
    // holding it. findProjectNameField locates the field by that text.
    super.createControl(parent);
    Composite composite = (Composite)getControl();
    Text projectNameField = findProjectNameField(composite);
    if (projectNameField != null) {
      // Disabled so the project name stays the configured default.
      projectNameField.setEnabled(false);
    }

    // Create the working set group with only the Resource working set type.
    String[] workingSetTypes = { "org.eclipse.ui.resourceWorkingSetPage" }; //$NON-NLS-1$
    createWorkingSetGroup(composite, getInitialSelection(), workingSetTypes);
    // Validates the fixed default name once, e.g. it reports a project that already exists under
    // that name.
    dialogChanged();
  }

  /**
   * Find and return the <code>Text</code> widget that contains the project name. This widget is
   * found by looking for the text field that contains the default project name text.
   *
   * @param parent The <code>Composite</code> to search.
   * @return The <code>Text</code> widget or <code>null</code> if it cannot be found.
   */
  private Text findProjectNameField(Composite parent) {
    Text result = null;

    for (Control next : parent.getChildren()) {
      // Depth-first search. The first Text whose content equals the default name wins.
      if (next instanceof Text && getDefaultProjectName().equals(((Text)next).getText())) {
        result = (Text)next;
      } else if (next instanceof Composite) {
        result = findProjectNameField((Composite)next);
      }

      if (result != null) {
        break;
      }
    }

    return result;
  }

  /**
   * Validates the project name and updates the page status.
   */

  void dialogChanged() {
    String name = getProjectName();

    // The checks run in order and stop at the first error. A null message clears the error and
    // marks the page complete.
    if (name.length() == 0) {
      updateStatus(Messages.QnxExamplesNewWizardPage_mustSpecifyProjectName);
      return;
    }
    // Rejects names that are not a single path segment, e.g. ones containing '/'.
    if (!new Path("/").isValidSegment(name)) { //$NON-NLS-1$
      updateStatus(Messages.QnxExamplesNewWizardPage_notAValidProjectName);
      return;
    }
    IWorkspaceRoot root = ResourcesPlugin.getWorkspace()
        .getRoot();
    IProject project = root.getProject(name);
    if (project.exists()) {
      updateStatus(Messages.QnxExamplesNewWizardPage_projectWithNameAlreadyExists);
      return;
    }
    updateStatus(null);
  }

  private void updateStatus(String message) {
    setErrorMessage(message);
    setPageComplete(message == null);
  }

  public String getDefaultProjectName() {
    return conf.getDefaultProjectName();
  }
}
