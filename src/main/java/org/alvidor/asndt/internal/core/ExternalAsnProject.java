package org.alvidor.asndt.internal.core;

import org.alvidor.asndt.core.AsnModelException;
import org.alvidor.asndt.core.IAsnElement;
import org.alvidor.asndt.core.IBuildPathEntry;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;

/**
 * An external ASN Project is an AsnProject that never exists and is never on
 * the build path.
 * 
 */
public class ExternalAsnProject extends AsnProject {

	/**
	 * Name of the underlying workspace project of the external project.
	 */
	public final static String EXTERNAL_PROJECT_NAME = " ";

	/**
	 * Instantiate a new External Asn Project.
	 * 
	 * @param rawBuildPath The build path of contained elements
	 */
	public ExternalAsnProject(IBuildPathEntry[] rawBuildPath) {
		// getProject only returns a handle, so the project named " " need not exist in the
		// workspace.
		super(AsnModelManager.getAsnModelManager().getAsnModel(),
				ResourcesPlugin.getWorkspace().getRoot().getProject(EXTERNAL_PROJECT_NAME));
		try {
			// If the info cannot be reached, the exception is ignored and the build path is left
			// unset.
			this.getPerProjectInfo().buildPath = rawBuildPath;
		}
		catch (AsnModelException e) {
		}
	}

	@Override
	public boolean equals(Object o) {
		// Identity only, so two external projects over the same handle are never equal.
		if (this == o)
			return true;
		return false;
	}

	@Override
	public boolean exists() {
		return false;
	}

	/**
	 * External Asn Project is never on build path
	 */
	@Override
	public boolean isOnBuildPath(IAsnElement element) {
		return false;
	}

	/**
	 * External Asn Project is never on build path
	 */
	@Override
	public boolean isOnBuildPath(IResource resource) {
		return false;
	}

	@Override
	public String getOption(String optionName, boolean inheritAsnCoreOptions) {
		// These two reference problems are always ignored for the external project; every other
		// option uses the inherited lookup.
		if ("org.alvidor.asndt.core.compiler.problem.forbiddenReference".equals(optionName)
				|| "org.alvidor.asndt.core.compiler.problem.discouragedReference".equals(optionName))
			return "ignore";

		return super.getOption(optionName, inheritAsnCoreOptions);
	}
}
