/*
 * Reads the compilers extension point on the first request and wraps each contributed element in a
 * descriptor; every later call returns that same array.
 */
package org.alvidor.asndt.internal.compiler;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * The compilers contributed to the extension point org.alvidor.asndt.core.compilers, read once.
 */
public class AsnCompilerRegistry {

	private AsnCompilerDescriptor[] compilerDescriptors;

	public synchronized AsnCompilerDescriptor[] getCompilerDescriptors() {
		// Because the method is synchronized, concurrent first callers share one array; with no
		// contributions the array is empty, not null, so the registry is not read again.
		if (this.compilerDescriptors == null) {
			IConfigurationElement[] elements = Platform.getExtensionRegistry()
					.getConfigurationElementsFor("org.alvidor.asndt.core", "compilers"); //$NON-NLS-1$ //$NON-NLS-2$
			this.compilerDescriptors = new AsnCompilerDescriptor[elements.length];
			for (int i = 0; i < elements.length; i++)
				this.compilerDescriptors[i] = new AsnCompilerDescriptor(elements[i]);
		}
		return this.compilerDescriptors;
	}
}
