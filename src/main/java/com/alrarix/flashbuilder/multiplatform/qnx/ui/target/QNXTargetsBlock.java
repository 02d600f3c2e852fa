/*
 * Builds an SWT panel that lists QNX targets from an IQNXTargetManager in a two-column table.
 * Beside the table sit Add, Edit, Remove and Set Default buttons, and below it a link to the
 * secure storage preference page. The manager is both the table's input and the store that every
 * action changes: each handler either calls the manager or opens QNXTargetDialog on it, then
 * refreshes the viewer and recomputes which buttons are enabled. The default target is read from
 * the manager on every sort, label and font lookup, so it sorts first, carries a suffix and is
 * drawn in bold. fillComposite must run before setFocus has any effect and before any handler can
 * fire, since it creates the viewer and the buttons.
 */
package com.alrarix.flashbuilder.multiplatform.qnx.ui.target;

import com.alrarix.flexide.multiplatform.qnx.target.IQNXTarget;
import com.alrarix.flexide.multiplatform.qnx.target.IQNXTargetManager;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.dialogs.PreferencesUtil;

/**
 * Keeps the widgets made by fillComposite in fields so the listeners and refreshButtons can reach
 * them after that method returns.
 */
public class QNXTargetsBlock {
	
	private TableViewer viewer;
	private Button addButton;
	private Button editButton;
	private Button removeButton;
	private Button setDefaultButton;
	/**
	 * Supplies the targets shown and receives every add, edit, remove and default change; it is
	 * set once by the constructor.
	 */
	private IQNXTargetManager targetManager;
	
	public QNXTargetsBlock(IQNXTargetManager targetManager) {
		this.targetManager = targetManager;
	}
	
	/**
	 * Lays out a two-column grid with the table and link on the left and a stacked button column
	 * on the right. It then wires the listeners, sets the viewer input and sets the starting
	 * button states.
	 */
	public void fillComposite(Composite parent) {
		Composite contents = new Composite(parent, SWT.NONE);
		GridData gridData = new GridData(GridData.BEGINNING | GridData.FILL_BOTH);
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		contents.setLayoutData(gridData);
		contents.setLayout(new GridLayout(2, false));
		
		Composite comp = new Composite(contents, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.marginWidth= 0;
		gl.marginHeight = 0;
		comp.setLayout(gl);
		gridData = new GridData(GridData.BEGINNING | GridData.FILL_BOTH);
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		comp.setLayoutData(gridData);
		
		// SWT.MULTI allows several rows to be selected, which Remove acts on; Edit and Set Default
		// act only when exactly one row is selected.
		viewer = new TableViewer(comp, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
		viewer.setContentProvider(new QNXTargetContentProvider());
		String[] titles = { Messages.QNXTargetsBlock_deviceName, Messages.QNXTargetsBlock_hostName };
		// Starting widths in pixels for the name and host columns, matched to titles by index;
		// each column's label provider gets the same index to choose its text.
		int[] bounds = { 200, 200 };
		for(int i = 0; i < titles.length; i++) {
		  TableViewerColumn column = new TableViewerColumn(viewer, SWT.NONE);
		  column.setLabelProvider(new QNXTargetLabelProvider(i));
		  column.getColumn().setText(titles[i]);
		  column.getColumn().setWidth(bounds[i]);
		  column.getColumn().setResizable(true);
		}
		
		viewer.getTable().setLinesVisible(true);
		viewer.getTable().setHeaderVisible(true);
		// Puts the default target first and orders the rest by name. For example, with default "b"
		// and others "a" and "c", the rows read b, a, c. The default is fetched on each
		// comparison, so viewer.refresh after Set Default re-sorts the list.
		viewer.setComparator(new ViewerComparator() {
			public int compare(Viewer viewer, Object e1, Object e2) {
				IQNXTarget t1 = (IQNXTarget)e1;
				IQNXTarget t2 = (IQNXTarget)e2;
				IQNXTarget defaultTarget = targetManager.getDefaultTarget();
				
				if(t1.equals(defaultTarget))
					return -1;
				if(t2.equals(defaultTarget))
					return 1;
				
				return t1.getName().compareTo(t2.getName());
			}
		});
		
		gridData = new GridData(GridData.BEGINNING | GridData.FILL_BOTH);
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		// Keeps the table at least 200 pixels tall even when the list is short or empty.
		gridData.heightHint = 200;
		gridData.minimumHeight = 200;
		viewer.getTable().setLayoutData(gridData);
		
		Composite buttonComp = new Composite(contents, SWT.NONE);
		gl = new GridLayout(1, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		buttonComp.setLayout(gl);
		buttonComp.setBackground(contents.getBackground());
		GridData gd = new GridData();
		gd.verticalAlignment = SWT.TOP;
		buttonComp.setLayoutData(gd);
		
		addButton = new Button(buttonComp, SWT.PUSH | SWT.FLAT);
		addButton.setText(Messages.QNXTargetsBlock_add);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.verticalAlignment = SWT.TOP;
		addButton.setLayoutData(gd);
		addButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Passing a null target opens the dialog for a new target; the refresh afterwards
				// runs whether the dialog was confirmed or cancelled.
				QNXTargetDialog dlg = new QNXTargetDialog(viewer.getControl().getShell(), targetManager, null);
				dlg.open();
				viewer.refresh();
				refreshButtons();
			}
		});
		
		editButton = new Button(buttonComp, SWT.PUSH | SWT.FLAT);
		editButton.setText(Messages.QNXTargetsBlock_edit);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.verticalAlignment = SWT.TOP;
		editButton.setLayoutData(gd);
		editButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Edit needs exactly one selected row; with zero or several selected the click
				// does nothing, which matches the enabled state set in refreshButtons.
				List<IQNXTarget> targets = getTableSelection();
				if(targets.size() == 1) {
					QNXTargetDialog dlg = new QNXTargetDialog(viewer.getControl().getShell(), targetManager, targets.get(0));
					dlg.open();
					viewer.refresh();
					refreshButtons();
				}
			}
		});
		
		removeButton = new Button(buttonComp, SWT.PUSH | SWT.FLAT);
		removeButton.setText(Messages.QNXTargetsBlock_remove);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.verticalAlignment = SWT.TOP;
		removeButton.setLayoutData(gd);
		removeButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				List<IQNXTarget> targets = getTableSelection();
				if(!targets.isEmpty()) {
					// Each selected target is removed from the manager before a single refresh
					// redraws the table.
					for(IQNXTarget target : targets)
						targetManager.removeTarget(target);
					
					viewer.refresh();
					refreshButtons();
				}
			}
		});
		
		setDefaultButton = new Button(buttonComp, SWT.PUSH | SWT.FLAT);
		setDefaultButton.setText(Messages.QNXTargetsBlock_setDefault);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.verticalAlignment = SWT.TOP;
		setDefaultButton.setLayoutData(gd);
		setDefaultButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Runs only for a single selection; the refresh is needed because sort order, the
				// name suffix and the bold font all depend on which target is the default.
				List<IQNXTarget> targets = getTableSelection();
				if(targets.size() == 1) {
					targetManager.setDefaultTarget(targets.get(0));
					viewer.refresh();
					refreshButtons();
				}
			}
		});
		
		// A change of table selection only updates which buttons are enabled.
		viewer.getTable().addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				refreshButtons();
			}
		});
		
		// Double-clicking a single selected row opens the same edit dialog as the Edit button.
		viewer.getTable().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDoubleClick(MouseEvent e) {
				List<IQNXTarget> targets = getTableSelection();
				if(targets.size() == 1) {
					QNXTargetDialog dlg = new QNXTargetDialog(viewer.getControl().getShell(), targetManager, targets.get(0));
					dlg.open();
					viewer.refresh();
					refreshButtons();
				}
			}
		});

		// The content provider pulls the target list from the manager given here.
		viewer.setInput(targetManager);
		
		Link link = new Link(comp, SWT.NONE);
		link.setText(Messages.QNXTargetsBlock_secureStorageLink);
		link.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Opens the preferences dialog on the secure storage page and passes that same id
				// as the only page to show, with no data.
				PreferenceDialog dlg = PreferencesUtil.createPreferenceDialogOn(
						link.getShell(), 
						"org.eclipse.equinox.security.ui.storage", 
						new String[]{ "org.eclipse.equinox.security.ui.storage" },
						null);
				dlg.open();
			}
		});
		
		// Sets the starting state of Edit, Remove and Set Default from the current selection
		// before the user clicks anything.
		refreshButtons();
	}
	
	/**
	 * Does nothing if fillComposite has not yet created the viewer.
	 */
	public void setFocus() {
		if(viewer != null)
			viewer.getControl().setFocus();
	}
	
	public class QNXTargetContentProvider implements IStructuredContentProvider {
		
		public Object[] getElements(Object inputElement) {
			if(inputElement instanceof IQNXTargetManager) {
				IQNXTargetManager manager = (IQNXTargetManager) inputElement;
				// Gives the manager's current targets as an array; any other input yields an empty
				// table.
				return manager.getTargets().toArray();
			}
			
			return new Object[0]; 
		}
		
		public void dispose() {
		}
		
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {			
		}

	}
	
	/**
	 * One instance is created per column; index 0 yields the name and index 1 yields the host
	 * name.
	 */
	public class QNXTargetLabelProvider extends ColumnLabelProvider {
		int index;
		/**
		 * Bold version of the default JFace font, created on the first default-target lookup and
		 * kept until dispose.
		 */
		Font boldFont;

		@Override
		public Font getFont(Object element) {
			IQNXTarget target = (IQNXTarget) element;
			if(target.equals(targetManager.getDefaultTarget())) {
				// Builds the font only once per provider, from the default font's data with the
				// style switched to bold.
				if(boldFont == null) {
					Font defaultFont = JFaceResources.getDefaultFont();
					FontData[] data = defaultFont.getFontData();
					for(int i = 0; i < data.length; i++)
						data[i].setStyle(SWT.BOLD);
					boldFont = new Font(viewer.getTable().getDisplay(), data);
				}
				
				return boldFont;
			}
			
			return super.getFont(element);
		}

		public QNXTargetLabelProvider(int index) {
			super();
			
			this.index = index;
		}

		public String getText(Object element) {
			IQNXTarget target = (IQNXTarget) element;
			
			switch(index) {
			case 0:
				// The default target's name gets a localized suffix, so it is marked in text as
				// well as in bold.
				if(target.equals(targetManager.getDefaultTarget()))
					return target.getName() + Messages.QNXTargetsBlock_defaultInBrackets;
				else
					return target.getName();
			case 1:
				return target.getHostname();
			default:
				return ""; //$NON-NLS-1$
			}
		}
		
		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.BaseLabelProvider#dispose()
		 */
		@Override
		public void dispose() {
			// This provider created the bold font, so it releases it here; the field stays null if
			// no default target was ever drawn.
			if(boldFont != null)
				boldFont.dispose();
			
			super.dispose();
		}
	}
	
	/**
	 * Collects the selected elements that are IQNXTarget and skips anything else; the result is
	 * empty when the selection is not a StructuredSelection.
	 */
	private List<IQNXTarget> getTableSelection() {
		List<IQNXTarget> results = new ArrayList<IQNXTarget>();
		
		ISelection selection = viewer.getSelection();
		if(selection instanceof StructuredSelection) {
			StructuredSelection structuredSelection = (StructuredSelection) selection;
			for(Object obj : structuredSelection.toArray()) {
				if(obj instanceof IQNXTarget)
					results.add((IQNXTarget)obj);
			}
			
			return results;
		} else {
			return results;
		}
	}
	
	/**
	 * Enables Edit for exactly one selected row, Remove for one or more, and Set Default for one
	 * row that is not already the default. Add is never changed here. For example, selecting two
	 * rows enables only Remove.
	 */
	private void refreshButtons() {
		List<IQNXTarget> targets = getTableSelection();
		editButton.setEnabled(targets.size() == 1);
		setDefaultButton.setEnabled(targets.size() == 1 && !targetManager.getDefaultTarget().equals(targets.get(0)));
		removeButton.setEnabled(targets.size() > 0);
	}
}
