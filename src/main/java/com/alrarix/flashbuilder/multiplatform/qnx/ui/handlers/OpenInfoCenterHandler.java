/*
 * Opens the AIR documentation in the workbench help system. It appends "?noframes=true" to the
 * external form of the fixed URL.
 */
package com.alrarix.flashbuilder.multiplatform.qnx.ui.handlers;

import java.net.URL;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.PlatformUI;

/**
 * Handler that brings up the infocenter with the AIR specific documentation.
 */
public class OpenInfoCenterHandler extends AbstractHandler
{
	public final String infoCenterURL = "http://www.sdkdocs.example/go/airsdkdocs"; //$NON-NLS-1$
	
	@Override
	public Object execute( ExecutionEvent event ) throws ExecutionException
	{
		try
		{
			// Constructing the URL checks its syntax. A malformed value raises an exception that
			// the catch below absorbs.
			URL url = new URL(infoCenterURL);
		
			String id = url.toExternalForm() + "?noframes=true"; //$NON-NLS-1$
			PlatformUI.getWorkbench().getHelpSystem().displayHelpResource(id);
		} 
		catch (Exception e)
		{
			// Failures are only printed and never rethrown, so the command always completes
			// normally.
			e.printStackTrace();
		}
		// The handler produces no result.
		return null;
	}
}
