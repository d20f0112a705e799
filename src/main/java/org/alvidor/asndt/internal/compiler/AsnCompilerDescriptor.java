package org.alvidor.asndt.internal.compiler;

import org.alvidor.asndt.core.compiler.CompilerOptions;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * A compiler contributed to the extension point org.alvidor.asndt.core.compilers; its element
 * names in the attribute class the CompilerOptions subclass holding the compiler's defaults.
 */
public class AsnCompilerDescriptor {

	private final IConfigurationElement element;

	public AsnCompilerDescriptor(IConfigurationElement element) {
		this.element = element;
	}

	public CompilerOptions createCompilerOptions() throws CoreException {
		return (CompilerOptions) this.element.createExecutableExtension("class"); //$NON-NLS-1$
	}
}
