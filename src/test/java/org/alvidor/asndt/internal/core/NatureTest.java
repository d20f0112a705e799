/*
 * Creates a project whose build spec already holds another builder, then checks through AsnProject
 * that adding the ASN.1 nature twice puts exactly one ASN.1 builder in front of it. It also checks
 * that removing the nature takes out only that builder.
 */
package org.alvidor.asndt.internal.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.alvidor.asndt.PlatformRunner;
import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Adding and removing the ASN.1 nature on a workspace project. */
@RunWith(PlatformRunner.class)
public class NatureTest {

	private static final String BUILDER = "org.alvidor.asndt.core.asnbuilder";

	@Test
	public void addAndRemoveNature() throws CoreException {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("NatureTest");
		project.create(null);
		project.open(null);
		try {
			IProjectDescription description = project.getDescription();
			ICommand other = description.newCommand();
			other.setBuilderName("org.example.other");
			// A foreign builder shows whether the nature keeps existing commands, and where it
			// places its own.
			description.setBuildSpec(new ICommand[] { other });
			project.setDescription(description, null);
			assertFalse(AsnProject.hasAsnNature(project));

			AsnProject.addAsnNature(project, null);
			// The second call must leave the build spec unchanged, because the next assertions
			// expect exactly two builders.
			AsnProject.addAsnNature(project, null);
			assertTrue(AsnProject.hasAsnNature(project));
			assertArrayEquals(new String[] { BUILDER, "org.example.other" }, builders(project));

			AsnProject.removeAsnNature(project, null);
			assertFalse(AsnProject.hasAsnNature(project));
			assertArrayEquals(new String[] { "org.example.other" }, builders(project));
		} finally {
			project.delete(true, null);
		}
	}

	private static String[] builders(IProject project) throws CoreException {
		// Builder names in build spec order.
		return Arrays.stream(project.getDescription().getBuildSpec()).map(ICommand::getBuilderName)
				.toArray(String[]::new);
	}
}
