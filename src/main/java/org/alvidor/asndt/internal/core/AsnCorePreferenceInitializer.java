/*
 * Collects default values for every core option, writes them into the plug-in's default preference
 * scope and records each key in the model manager's shared optionNames set. Defaults start from a
 * fresh CompilerOptions map. Then each registered compiler descriptor's options are merged in,
 * then a fixed set of values, then the formatter defaults. Later puts win on equal keys, so the
 * order of these steps decides which value survives.
 */
package org.alvidor.asndt.internal.core;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.alvidor.asndt.core.AsnCore;
import org.alvidor.asndt.core.compiler.CompilerOptions;
import org.alvidor.asndt.core.formatter.CodeFormatterConstants;
import org.alvidor.asndt.internal.compiler.AsnCompilerDescriptor;
import org.alvidor.asndt.internal.compiler.AsnCompilerRegistry;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;

/**
 * Initializes ASN core preferences with default defaults
 */
public class AsnCorePreferenceInitializer extends AbstractPreferenceInitializer {

	public AsnCorePreferenceInitializer() {
	}

	@SuppressWarnings("unchecked")
	public void initializeDefaultPreferences() {

		// grab all option names
		HashSet<String> optionNames = AsnModelManager.getAsnModelManager().optionNames;
		Map defaultOptionsMap = new CompilerOptions().getMap();

		// Compiler options
		AsnCompilerRegistry compilerRegistry = AsnCore.getAsnCore().getCompilerRegistry();
		AsnCompilerDescriptor[] compilerDescriptors = compilerRegistry.getCompilerDescriptors();
		// Descriptors are merged in registry order, so on a shared key the last one wins.
		for (AsnCompilerDescriptor compilerDescriptor : compilerDescriptors) {
			try {
				CompilerOptions options = compilerDescriptor.createCompilerOptions();
				defaultOptionsMap.putAll(options.getMap());
			}
			catch (CoreException e) {
				// A descriptor whose options cannot be created is skipped, and the other
				// descriptors still contribute.
				continue;
			}
		}
		// These fixed values are put after the descriptor maps, so they override any descriptor
		// value for the same keys.
		defaultOptionsMap.put("org.alvidor.asndt.core.compiler.debug.localVariable", "generate");
		defaultOptionsMap.put("org.alvidor.asndt.core.compiler.codegen.unusedLocal", "preserve");
		defaultOptionsMap.put("org.alvidor.asndt.core.compiler.taskTags", "TODO,FIXME,XXX");
		defaultOptionsMap.put("org.alvidor.asndt.core.compiler.taskPriorities", "NORMAL,HIGH,NORMAL");
		defaultOptionsMap.put("org.alvidor.asndt.core.compiler.taskCaseSensitive", "enabled");
		defaultOptionsMap.put("org.alvidor.asndt.core.compiler.doc.comment.support", "enabled");
		defaultOptionsMap.put("org.alvidor.asndt.core.compiler.problem.forbiddenReference", "error");
		defaultOptionsMap.put("org.alvidor.asndt.core.computeAsnBuildOrder", "ignore");
		// The encoding key is recorded as an option name but given no default value here.
		optionNames.add("org.alvidor.asndt.core.encoding");

		// Formatter options
		Map codeFormatterOptionsMap = CodeFormatterConstants.getDefaultSettings();
		for (Iterator iter = codeFormatterOptionsMap.entrySet().iterator(); iter.hasNext(); ) {
			Map.Entry entry = (Map.Entry) iter.next();
			String optionName = (String) entry.getKey();
			// Formatter defaults are put last, so they override any earlier entry with the same
			// key.
			defaultOptionsMap.put(optionName, entry.getValue());
			optionNames.add(optionName);
		}

		IEclipsePreferences defaultPreferences = new DefaultScope().getNode("org.alvidor.asndt.core");
		for (Iterator iter = defaultOptionsMap.entrySet().iterator(); iter.hasNext(); ) {
			Map.Entry entry = (Map.Entry) iter.next();
			String optionName = (String) entry.getKey();
			// Every value must be a String, or this cast throws a ClassCastException and stops the
			// loop.
			defaultPreferences.put(optionName, (String) entry.getValue());
			optionNames.add(optionName);
		}
	}
	
}
