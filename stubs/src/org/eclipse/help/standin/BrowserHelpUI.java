/*
 * Stand-in for Eclipse's help UI (org.eclipse.help.ui), which cannot be had here: it hands every help resource
 * to the workbench's browser support.
 */
package org.eclipse.help.standin;

import java.net.URL;

import org.eclipse.help.IContext;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.AbstractHelpUI;

public class BrowserHelpUI extends AbstractHelpUI
{
	@Override
	public void displayHelp()
	{
	}

	@Override
	public void displayContext(IContext context, int x, int y)
	{
	}

	@Override
	public void displayHelpResource(String href)
	{
		try
		{
			PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser().openURL(new URL(href));
		}
		catch (Exception e)
		{
			MessageDialog.openError(null, "Help", e.getMessage());
		}
	}

	@Override
	public boolean isContextHelpDisplayed()
	{
		return false;
	}
}
