/*
 * Stand-in for the host IDE's multi-platform API: the handler that picks the native extensions
 * (.ane files) packaged for a platform: those holding the platform's part, META-INF/ANE/<platform id>/.
 */
package com.adobe.flexbuilder.project.ui.utils.ANE;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

public abstract class AbstractANEPackageHandler
{
	public abstract String getPlatformId();

	public List<IFile> getPackagedANEs(IProject project) throws CoreException
	{
		List<IFile> anes = new ArrayList<IFile>();
		project.accept(resource -> {
			if (resource.getType() == IResource.FILE && "ane".equals(resource.getFileExtension()) && isPackaged((IFile)resource))
			{
				anes.add((IFile)resource);
			}
			return true;
		});
		return anes;
	}

	private boolean isPackaged(IFile ane)
	{
		try (ZipFile zip = new ZipFile(ane.getLocation().toFile()))
		{
			return zip.stream().anyMatch(entry -> entry.getName().startsWith("META-INF/ANE/" + getPlatformId() + "/"));
		}
		catch (IOException e)
		{
			return false;
		}
	}
}
