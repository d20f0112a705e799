/*
 * Checks the ASN.1 model built for a workspace project. It covers the default and written build
 * path and the problem markers a build puts on invalid .buildpath files, the element tree and
 * source ranges of one module, and name lookup between two files. Each test makes its own project
 * through createProject and deletes it in a finally block. write creates or replaces a file,
 * making its folder when needed. assertRange and assertMarkers turn text positions and marker
 * messages into values that can be compared.
 */
package org.alvidor.asndt.internal.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.stream.Stream;

import org.alvidor.asndt.PlatformRunner;
import org.alvidor.asndt.core.AsnCore;
import org.alvidor.asndt.core.IAsnElement;
import org.alvidor.asndt.core.IAsnProject;
import org.alvidor.asndt.core.IBuildPathEntry;
import org.alvidor.asndt.core.ICompilationUnit;
import org.alvidor.asndt.core.IModuleDefinition;
import org.alvidor.asndt.core.ISourceFolder;
import org.alvidor.asndt.core.ISourceRange;
import org.alvidor.asndt.core.ISourceReference;
import org.alvidor.asndt.internal.core.util.Messages;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceDescription;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The ASN.1 model of a project: build path, navigation and lookup across files. */
@RunWith(PlatformRunner.class)
public class ModelTest {

	/**
	 * The marker type that assertMarkers queries for build path problems.
	 */
	private static final String MARKER = "org.alvidor.asndt.core.buildpath_problem";

	@Test
	public void buildPath() throws Exception {
		IProject project = createProject("ModelTestBuildPath");
		IWorkspaceDescription description = ResourcesPlugin.getWorkspace().getDescription();
		boolean autoBuilding = description.isAutoBuilding();
		// With auto-building off, markers appear only after the explicit build in assertMarkers.
		description.setAutoBuilding(false);
		ResourcesPlugin.getWorkspace().setDescription(description);
		try {
			IAsnProject asnProject = AsnCore.create(project);
			// A fresh ASN.1 project has a source folder named source and an output folder named
			// output by default.
			assertArrayEquals(new IBuildPathEntry[] { AsnCore.newSourceEntry(new Path("/ModelTestBuildPath/source")),
					AsnCore.newOutputEntry(new Path("/ModelTestBuildPath/output")) }, asnProject.getBuildPath());

			IBuildPathEntry[] entries = { AsnCore.newSourceEntry(new Path("/ModelTestBuildPath/src")),
					AsnCore.newOutputEntry(new Path("/ModelTestBuildPath/bin")) };
			asnProject.setBuildPath(entries, null);
			// readBuildPathFile reads back the entries setBuildPath wrote, in the same order.
			assertArrayEquals(entries, asnProject.readBuildPathFile());

			// Expected messages are built from the Messages templates, so the test does not depend
			// on their wording.
			String illegalEntry = Messages.bind(Messages.buildpath_illegalEntryInBuildPathFile, new String[] {
					"ModelTestBuildPath", Messages.bind(Messages.buildpath_unknownKind, "lib") });
			assertMarkers(project, "<buildpathentry kind=\"lib\" path=\"lib\"/>", illegalEntry);
			assertMarkers(project, "<buildpathentry kind=\"src\" path=\"src\"/><buildpathentry kind=\"src\" path=\"src\"/>",
					Messages.bind(Messages.buildpath_duplicateEntryPath, new String[] { "src", "ModelTestBuildPath" }));
			assertMarkers(project, "<buildpathentry kind=\"src\" path=\"\"/>",
					Messages.bind(Messages.buildpath_sourceFolderCannotProjectFolder, "ModelTestBuildPath"));
			// A valid file expects no messages, so the markers left by the previous build must be
			// gone.
			assertMarkers(project, "<buildpathentry kind=\"src\" path=\"src\"/>");
		} finally {
			description.setAutoBuilding(autoBuilding);
			ResourcesPlugin.getWorkspace().setDescription(description);
			project.delete(true, null);
		}
	}

	/** Writes the entries as the .buildpath file, builds, and compares the messages of the markers. */
	private static void assertMarkers(IProject project, String entries, String... messages) throws CoreException {
		write(project.getFile(".buildpath"), "<?xml version=\"1.0\"?><buildpath>" + entries + "</buildpath>");
		ResourcesPlugin.getWorkspace().build(IncrementalProjectBuilder.INCREMENTAL_BUILD, null);
		// Depth 0 with no subtypes: only markers of exactly this type on the project itself.
		IMarker[] markers = project.findMarkers(MARKER, false, 0);
		String[] found = new String[markers.length];
		for (int i = 0; i < markers.length; i++)
			found[i] = (String) markers[i].getAttribute(IMarker.MESSAGE);
		// The entries text serves as the failure message, and the markers must come in the same
		// order as the messages.
		assertArrayEquals(entries, messages, found);
	}

	@Test
	public void navigation() throws Exception {
		IProject project = createProject("ModelTestNavigation");
		try {
			String text = "Nav DEFINITIONS ::=\nBEGIN\nEXPORTS Rec, limit;\nIMPORTS Base FROM Other;\n"
					+ "Rec ::= SEQUENCE { id INTEGER, name IA5String }\nlimit INTEGER ::= 10\n"
					+ "Small INTEGER ::= { 1 | 2 | 3 }\nOP ::= CLASS { &code INTEGER UNIQUE } WITH SYNTAX { CODE &code }\n"
					+ "op1 OP ::= { CODE 1 }\nOps OP ::= { op1 }\nEND\n";
			write(project.getFile("source/Nav.asn"), text);
			write(project.getFile("source/Empty.asn"), "Empty DEFINITIONS ::= BEGIN END");
			// Holds the same text as Nav.asn, but without the .asn extension it must not become a
			// compilation unit.
			write(project.getFile("source/notes.txt"), text);

			IAsnProject asnProject = AsnCore.create(project);
			ISourceFolder[] folders = asnProject.getSourceFolders();
			assertEquals(1, folders.length);
			assertEquals(List.of("Empty.asn", "Nav.asn"),
					Stream.of(folders[0].getChildren()).map(IAsnElement::getElementName).sorted().toList());
			ICompilationUnit unit = folders[0].getCompilationUnit("Nav.asn");
			IModuleDefinition module = unit.getModuleDefinitions()[0];
			assertEquals("Nav", module.getElementName());
			assertRange(text, "Nav DEFINITIONS ::=", "END", module);
			assertRange(text, "EXPORTS", ";", module.getExportContainer());
			assertRange(text, "IMPORTS", "Other;", module.getImportContainer());
			assertRange(text, "Rec ::=", "IA5String }", module.getTypes()[0]);
			assertRange(text, "limit INTEGER", "10", module.getValues()[0]);
			assertRange(text, "Small", "3 }", module.getValueSets()[0]);
			// The class ends at the first "&code }" after OP, which is in its WITH SYNTAX clause,
			// so the range includes that clause.
			assertRange(text, "OP ::=", "&code }", module.getObjectClasses()[0]);
			assertRange(text, "op1 OP", "CODE 1 }", module.getObjects()[0]);
			assertRange(text, "Ops", "op1 }", module.getObjectSets()[0]);
			// Children follow source order, with the export and import containers, named exports
			// and imports, first.
			assertEquals(List.of("exports", "imports", "Rec", "limit", "Small", "OP", "op1", "Ops"),
					Stream.of(module.getChildren()).map(IAsnElement::getElementName).toList());
			ISourceRange name = module.getTypes()[0].getNameRange();
			// Offset and length are compared as one string, so a failure shows both; Rec's name
			// range is three characters at the start of its assignment.
			assertEquals(text.indexOf("Rec ::=") + "+3", name.getOffset() + "+" + name.getLength());

			IAsnElement component = unit.getElementAt(text.indexOf("name IA5String"));
			assertEquals("name", component.getElementName());
			assertSame(module.getTypes()[0], component.getParent());
			// An offset two characters into limit gives the value element itself.
			assertSame(module.getValues()[0], unit.getElementAt(text.indexOf("limit INTEGER") + 2));
		} finally {
			project.delete(true, null);
		}
	}

	/** The element's source runs from the first occurrence of first to the end of the next last. */
	private static void assertRange(String text, String first, String last, IAsnElement element) throws Exception {
		int start = text.indexOf(first);
		ISourceRange range = ((ISourceReference) element).getSourceRange();
		// Example: for "limit INTEGER ::= 10", the 18 characters before 10 plus its length of 2
		// give an expected length of 20.
		assertEquals(first, start + "+" + (text.indexOf(last, start) + last.length() - start),
				range.getOffset() + "+" + range.getLength());
	}

	@Test
	public void lookupAcrossFiles() throws Exception {
		IProject project = createProject("ModelTestLookup");
		try {
			write(project.getFile("source/Lib.asn"),
					"Lib DEFINITIONS ::=\nBEGIN\nEXPORTS T, v;\nT ::= INTEGER\nv T ::= 5\nHidden ::= BOOLEAN\nEND\n");
			IFile main = project.getFile("source/Main.asn");
			write(main, "Main DEFINITIONS ::=\nBEGIN\nIMPORTS T, v FROM Lib;\nU ::= SEQUENCE { t T }\nEND\n");

			ICompilationUnit unit = (ICompilationUnit) AsnCore.create(main);
			IModuleDefinition lib = unit.getAsnProject().findModuleDefinition("Lib", null);
			assertEquals("Lib.asn", lib.getParent().getElementName());
			IModuleDefinition module = unit.getModuleDefinitions()[0];
			// findType with no module name resolves T through Main's IMPORTS to the very element
			// declared in Lib.asn.
			assertSame(lib.getTypes()[0], module.findType(null, "T"));
			assertSame(lib.getValues()[0], module.findValue(null, "v"));
			// Hidden exists in Lib but is not exported, so even a lookup qualified with Lib finds
			// nothing.
			assertNull(module.findType("Lib", "Hidden"));
		} finally {
			project.delete(true, null);
		}
	}

	private static IProject createProject(String name) throws CoreException {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		project.create(null);
		project.open(null);
		// No source folder is made here; write creates source when the first file in it is
		// written.
		AsnProject.addAsnNature(project, null);
		return project;
	}

	/** Creates or replaces the file, and its folder. */
	private static void write(IFile file, String text) throws CoreException {
		ByteArrayInputStream contents = new ByteArrayInputStream(text.getBytes());
		// An existing file is overwritten with force set and no local history kept.
		if (file.exists())
			file.setContents(contents, true, false, null);
		else {
			// Only one missing folder level is created; for a file at the project root, the parent
			// is the open project, so the cast is never reached.
			if (!file.getParent().exists())
				((IFolder) file.getParent()).create(true, true, null);
			file.create(contents, true, null);
		}
	}
}
