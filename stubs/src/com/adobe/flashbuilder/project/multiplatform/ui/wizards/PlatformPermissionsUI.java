/*
 * Stand-in for the host IDE's multi-platform API: the permissions screen: a checkbox list of a
 * platform's permissions.
 */
package com.adobe.flashbuilder.project.multiplatform.ui.wizards;

import com.adobe.flexide.project.multiplatform.IPlatformPermissions;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class PlatformPermissionsUI
{
	private List<IPlatformPermissions> permissions = new ArrayList<IPlatformPermissions>();
	private Composite control;
	private CheckboxTableViewer viewer;

	public Composite createControl(Composite parent)
	{
		control = new Composite(parent, SWT.NONE);
		control.setLayoutData(new GridData(GridData.FILL_BOTH));
		control.setLayout(new GridLayout(1, false));
		viewer = CheckboxTableViewer.newCheckList(control, SWT.BORDER);
		viewer.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new LabelProvider()
		{
			@Override
			public String getText(Object element)
			{
				return ((IPlatformPermissions)element).getName();
			}
		});
		viewer.setCheckStateProvider(new org.eclipse.jface.viewers.ICheckStateProvider()
		{
			public boolean isChecked(Object element)
			{
				return ((IPlatformPermissions)element).isEnabled();
			}

			public boolean isGrayed(Object element)
			{
				return false;
			}
		});
		viewer.addCheckStateListener(event -> ((IPlatformPermissions)event.getElement()).setEnabled(event.getChecked()));
		viewer.setInput(permissions);
		return control;
	}

	public Composite getControl()
	{
		return control;
	}

	public List<IPlatformPermissions> getPermissions()
	{
		return permissions;
	}

	public void setPermissions(List<IPlatformPermissions> list)
	{
		permissions = list;
		if (viewer != null)
		{
			viewer.setInput(permissions);
		}
	}
}
