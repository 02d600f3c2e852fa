/*
 * Stand-in for the host IDE's multi-platform API: a composite whose enabled state reaches all its descendants.
 */
package com.adobe.flexide.editorcore.ui.controls;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class EnablingComposite extends Composite
{
	public EnablingComposite(Composite parent, int style)
	{
		super(parent, style);
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		setEnabled(this, enabled);
	}

	private static void setEnabled(Composite composite, boolean enabled)
	{
		for (Control child : composite.getChildren())
		{
			child.setEnabled(enabled);
			if (child instanceof Composite)
			{
				setEnabled((Composite)child, enabled);
			}
		}
	}
}
