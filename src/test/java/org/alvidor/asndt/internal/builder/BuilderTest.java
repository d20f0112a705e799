/*
 * Runs the project builder on ASN.1 sources in a fresh workspace project and compares the problem
 * markers it leaves. Auto-building is switched off in setUp, so builds happen only when a test
 * calls build, and tearDown restores the saved flag. Each test starts with Lib, which exports Num,
 * and Main, which imports it, both under the source folder. Expected markers are built as strings
 * from the offending text and compared with the markers found, sorted by start offset.
 */
package org.alvidor.asndt.internal.builder;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import org.alvidor.asndt.PlatformRunner;
import org.alvidor.asndt.internal.core.AsnProject;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceDescription;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Problem markers of the ASN.1 builder, auto-building off and builds run explicitly. */
@RunWith(PlatformRunner.class)
public class BuilderTest {

	/**
	 * Lib exports Num and Main uses it in a component, so this pair alone builds without markers.
	 */
	private static final String LIB = "Lib DEFINITIONS ::=\nBEGIN\nEXPORTS Num;\nNum ::= INTEGER\nEND\n";

	private static final String MAIN = "Main DEFINITIONS ::=\nBEGIN\nIMPORTS Num FROM Lib;\nU ::= SEQUENCE { n Num }\nEND\n";

	private IProject project;

	/**
	 * The workspace's auto-build flag from before the test, restored in tearDown.
	 */
	private boolean autoBuilding;

	@Before
	public void setUp() throws CoreException {
		IWorkspaceDescription description = ResourcesPlugin.getWorkspace().getDescription();
		// getDescription returns a copy, so the changed flag only takes effect through
		// setDescription.
		autoBuilding = description.isAutoBuilding();
		description.setAutoBuilding(false);
		ResourcesPlugin.getWorkspace().setDescription(description);
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("BuilderTest");
		project.create(null);
		project.open(null);
		AsnProject.addAsnNature(project, null);
		write("Lib.asn", LIB);
		write("Main.asn", MAIN);
	}

	@After
	public void tearDown() throws CoreException {
		// Deleting the project removes it and its markers, so the next test can create a project
		// of the same name.
		project.delete(true, null);
		IWorkspaceDescription description = ResourcesPlugin.getWorkspace().getDescription();
		description.setAutoBuilding(autoBuilding);
		ResourcesPlugin.getWorkspace().setDescription(description);
	}

	@Test
	public void cleanProject() throws CoreException {
		build(IncrementalProjectBuilder.FULL_BUILD);
		// Checking the project with infinite depth covers both files.
		assertMarkers(project);
	}

	@Test
	public void faultsAndFix() throws CoreException {
		String dup = "Dup DEFINITIONS ::=\nBEGIN\nX ::= INTEGER\nX ::= BOOLEAN\nEND\n";
		String unresolved = "Unres DEFINITIONS ::=\nBEGIN\n\nV ::= SEQUENCE { t Missing }\nEND\n";
		String syntax = "Syn DEFINITIONS ::=\nBEGIN\nX ::= INTEGER\n\n\nY ::= ::=\nEND\n";
		IFile dupFile = write("Dup.asn", dup), unresolvedFile = write("Unres.asn", unresolved),
				syntaxFile = write("Syn.asn", syntax);
		build(IncrementalProjectBuilder.INCREMENTAL_BUILD);
		// Both assignments of X get a marker, each of length 1 covering the name.
		assertMarkers(dupFile, marker(dup, "X ::= INTEGER", 1, "Duplicate assignment X", 3, 1006632961, 40),
				marker(dup, "X ::= BOOLEAN", 1, "Duplicate assignment X", 4, 1006632961, 40));
		assertMarkers(unresolvedFile, marker(unresolved, "Missing", 7, "Missing cannot be resolved to a type", 4, 268435460, 40));
		// "::=\nEND" matches only the second "::=" on the Y line, since the header's "::=" is
		// followed by BEGIN.
		assertMarkers(syntaxFile, marker(syntax, "::=\nEND", 3, "Syntax error on token \"::=\", type expected", 6, 50331852, 20));
		// Main is unaffected by the new faulty files.
		assertMarkers(project.getFile("source/Main.asn"));

		write("Dup.asn", dup.replace("X ::= BOOLEAN", "Z ::= BOOLEAN"));
		write("Unres.asn", unresolved.replace("Missing", "INTEGER"));
		write("Syn.asn", syntax.replace("Y ::= ::=", "Y ::= BOOLEAN"));
		// After each fault is fixed, an incremental build must clear every marker in the project.
		build(IncrementalProjectBuilder.INCREMENTAL_BUILD);
		assertMarkers(project);
	}

	@Test
	public void importedModuleChanges() throws CoreException {
		build(IncrementalProjectBuilder.FULL_BUILD);
		// Replaces every Num in Lib, so Count is exported and Num no longer exists.
		write("Lib.asn", LIB.replace("Num", "Count"));
		build(IncrementalProjectBuilder.INCREMENTAL_BUILD);
		IFile main = project.getFile("source/Main.asn");
		assertMarkers(main, marker(MAIN, "Num FROM", 3, "Num cannot be resolved to a type", 3, 268435460, 40),
				marker(MAIN, "Num }", 3, "Num cannot be resolved to a type", 4, 268435460, 40));
		// A clean build leaves no markers at all.
		build(IncrementalProjectBuilder.CLEAN_BUILD);
		assertMarkers(project);
	}

	private void build(int kind) throws CoreException {
		project.build(kind, null);
	}

	private IFile write(String name, String text) throws CoreException {
		IFile file = project.getFile("source/" + name);
		ByteArrayInputStream contents = new ByteArrayInputStream(text.getBytes());
		// Replaces the contents of an existing file with force set and no local history kept.
		if (file.exists())
			file.setContents(contents, true, false, null);
		else {
			// The source folder is created on the first write; the cast holds because a file's
			// parent in a project path is a folder.
			if (!file.getParent().exists())
				((IFolder) file.getParent()).create(true, true, null);
			file.create(contents, true, null);
		}
		return file;
	}

	/** The expected marker on the given length from the first occurrence of at. */
	private static String marker(String text, String at, int length, String message, int line, int id, int category) {
		// The range starts at the first occurrence of at, with an exclusive end: "Missing" in
		// Unres gives start and start + 7.
		int start = text.indexOf(at);
		// The values go in the same order assertMarkers reads them, so both sides print to equal
		// strings; severity is always error here.
		return describe(message, IMarker.SEVERITY_ERROR, start, start + length, line, id, category);
	}

	private static String describe(Object... attributes) {
		return Arrays.toString(attributes);
	}

	/** Compares the problem markers on the resource and below, in order of their start. */
	private static void assertMarkers(IResource resource, String... expected) throws CoreException {
		// Searches without subtypes, down to every file below the resource.
		IMarker[] markers = resource.findMarkers(AsnBuilder.PROBLEM_MARKER, false, IResource.DEPTH_INFINITE);
		// Markers are sorted by start offset, a missing start counting as 0, so expected markers
		// are given in text order.
		String[] found = Arrays.stream(markers).sorted((a, b) -> a.getAttribute(IMarker.CHAR_START, 0)
				- b.getAttribute(IMarker.CHAR_START, 0)).map(m -> {
					try {
						return describe(m.getAttributes(new String[] { IMarker.MESSAGE, IMarker.SEVERITY,
								IMarker.CHAR_START, IMarker.CHAR_END, IMarker.LINE_NUMBER, "id", "categoryId" }));
					} catch (CoreException e) {
						// The lambda cannot throw the checked exception, so it is wrapped.
						throw new IllegalStateException(e);
					}
				}).toArray(String[]::new);
		assertArrayEquals(resource.getName(), expected, found);
	}
}
