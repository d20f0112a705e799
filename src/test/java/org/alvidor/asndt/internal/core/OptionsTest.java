/*
 * Checks the options of the core plug-in in three parts: the complete map of defaults AsnCore
 * reports, and options set on one project that override the defaults for that project alone. It
 * also checks the import of preferences, which keeps a build path container key only when the
 * project it names exists. Projects come from createProject and are deleted in finally blocks.
 */
package org.alvidor.asndt.internal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.util.Map;

import org.alvidor.asndt.PlatformRunner;
import org.alvidor.asndt.core.AsnCore;
import org.alvidor.asndt.core.formatter.CodeFormatterConstants;
import org.alvidor.asndt.internal.compiler.ContributedCompilerOptions;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The options of the plug-in: core defaults, project values over them, and preference import. */
@RunWith(PlatformRunner.class)
public class OptionsTest {

	private static final String PREFIX = "org.alvidor.asndt.core.";

	private static final String TASK_TAGS = PREFIX + "compiler.taskTags";

	@Test
	@SuppressWarnings("unchecked")
	public void coreDefaults() {
		// The formatter defaults form the base; the entries added next complete the expected map
		// and replace any entry with the same key.
		Map<String, String> expected = CodeFormatterConstants.getDefaultSettings();
		expected.putAll(Map.of(PREFIX + "compiler.debug.localVariable", "generate",
				PREFIX + "compiler.codegen.unusedLocal", "preserve", TASK_TAGS, "TODO,FIXME,XXX",
				PREFIX + "compiler.taskPriorities", "NORMAL,HIGH,NORMAL", PREFIX + "compiler.taskCaseSensitive", "enabled",
				PREFIX + "compiler.doc.comment.support", "enabled", PREFIX + "compiler.problem.forbiddenReference", "error",
				PREFIX + "computeAsnBuildOrder", "ignore",
				ContributedCompilerOptions.OPTION, "enabled")); // from the compiler the test fragment contributes
		assertEquals(expected, AsnCore.getOptions());
		assertEquals("TODO,FIXME,XXX", AsnCore.getOption(TASK_TAGS));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void projectOptions() throws CoreException {
		IProject project = createProject("OptionsTestOwn"), other = createProject("OptionsTestOther");
		try {
			AsnProject asnProject = (AsnProject) AsnCore.create(project);
			asnProject.setOption(TASK_TAGS, "NOTE");
			// An unknown key: the assertions below expect it in neither getOption nor
			// getOptions(false).
			asnProject.setOption(PREFIX + "compiler.noSuchOption", "x");
			assertEquals("NOTE", asnProject.getOption(TASK_TAGS, true));
			// A second project still sees the core default, so the option is stored per project.
			assertEquals("TODO,FIXME,XXX", ((AsnProject) AsnCore.create(other)).getOption(TASK_TAGS, true));
			// The returned map is changed below, so getOptions must hand out a map that can be
			// modified.
			Map<String, String> expected = AsnCore.getOptions();
			expected.put(TASK_TAGS, "NOTE");
			assertEquals(expected, asnProject.getOptions(true));
			// With false, only the project's own values come back, here just the task tags.
			assertEquals(Map.of(TASK_TAGS, "NOTE"), asnProject.getOptions(false));
			assertNull(asnProject.getOption(PREFIX + "compiler.noSuchOption", true));
		} finally {
			project.delete(true, null);
			other.delete(true, null);
		}
	}

	@Test
	public void importDropsContainersOfInaccessibleProjects() throws Exception {
		IProject project = createProject("OptionsTestOpen");
		// open names an existing project, missing names a project that is never created, and
		// malformed has no project part and no | at all.
		String open = PREFIX + "buildpathContainer.OptionsTestOpen|c", missing = PREFIX
				+ "buildpathContainer.OptionsTestMissing|c", malformed = PREFIX + "buildpathContainer.malformed";
		IEclipsePreferences node = InstanceScope.INSTANCE.getNode("org.alvidor.asndt.core");
		try {
			// Preference export text: a version line, then one /instance/<node>/<key>=<value> line
			// per key.
			String text = "file_export_version=3.0\n/instance/org.alvidor.asndt.core/" + open + "=1\n"
					+ "/instance/org.alvidor.asndt.core/" + missing + "=2\n/instance/org.alvidor.asndt.core/" + malformed
					+ "=3\n";
			Platform.getPreferencesService().importPreferences(new ByteArrayInputStream(text.getBytes()));
			assertEquals("1", node.get(open, null));
			assertNull(node.get(missing, null));
			assertNull(node.get(malformed, null));
		} finally {
			// Only open survived the import, so only it needs removing.
			node.remove(open);
			project.delete(true, null);
		}
	}

	private static IProject createProject(String name) throws CoreException {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		project.create(null);
		project.open(null);
		AsnProject.addAsnNature(project, null);
		return project;
	}
}
