package org.alvidor.asndt.internal.compiler;

import java.util.Map;

import org.alvidor.asndt.core.compiler.CompilerOptions;

/** The compiler options the test fragment contributes to org.alvidor.asndt.core.compilers. */
public class ContributedCompilerOptions extends CompilerOptions {

	public static final String OPTION = "org.alvidor.asndt.core.compiler.contributed"; //$NON-NLS-1$

	@Override
	public Map<String, String> getMap() {
		Map<String, String> map = super.getMap();
		map.put(OPTION, "enabled"); //$NON-NLS-1$
		return map;
	}
}
