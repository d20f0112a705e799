/*
 * Turns a compilation unit into a working copy, puts new text in its buffer and reconciles it. It
 * then checks the module names, the problems reported to a Requestor, and what commit, restore and
 * discard do to the buffer and the file. setUp creates a fresh project with source/A.asn holding
 * FILE_TEXT before each test, and tearDown discards any working copy still open before deleting
 * the project. Most tests start with the reconcile helper, which makes the unit a working copy
 * reporting to the shared Requestor. problemIds wraps assignments in module M, reconciles them and
 * reduces the reported problems to their ids.
 */
package org.alvidor.asndt.internal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.alvidor.asndt.PlatformRunner;
import org.alvidor.asndt.core.AsnCore;
import org.alvidor.asndt.core.IModuleDefinition;
import org.alvidor.asndt.core.IProblemRequestor;
import org.alvidor.asndt.core.WorkingCopyOwner;
import org.alvidor.asndt.core.compiler.CategorizedProblem;
import org.alvidor.asndt.core.dom.CompilationUnitDeclaration;
import org.alvidor.asndt.internal.core.util.Util;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Working copies of a compilation unit: reconcile with its problems, commit, restore, discard. */
@RunWith(PlatformRunner.class)
public class WorkingCopyTest {

	private static final String FILE_TEXT = "A DEFINITIONS ::= BEGIN T ::= INTEGER END";

	/**
	 * Declares module B rather than A, so the module names show whether a unit reflects its buffer
	 * or the file.
	 */
	private static final String NEW_TEXT = "B DEFINITIONS ::= BEGIN U ::= BOOLEAN v U ::= TRUE END";

	/** Records the problems of the last reporting pass and the calls around it. */
	static class Requestor implements IProblemRequestor {
		final List<String> log = new ArrayList<>();
		final List<CategorizedProblem> problems = new ArrayList<>();

		public void acceptProblem(CategorizedProblem problem) {
			this.problems.add(problem);
			this.log.add("problem");
		}

		public void beginReporting() {
			this.problems.clear();
			this.log.add("begin");
		}

		public void endReporting() {
			this.log.add("end");
		}

		public boolean isActive() {
			return true;
		}
	}

	private IProject project;

	private IFile file;

	private CompilationUnit unit;

	private final Requestor requestor = new Requestor();

	@Before
	public void setUp() throws CoreException {
		this.project = ResourcesPlugin.getWorkspace().getRoot().getProject("WorkingCopyTest");
		this.project.create(null);
		this.project.open(null);
		AsnProject.addAsnNature(this.project, null);
		this.project.getFolder("source").create(true, true, null);
		this.file = this.project.getFile("source/A.asn");
		this.file.create(new ByteArrayInputStream(FILE_TEXT.getBytes()), true, null);
		this.unit = (CompilationUnit) AsnCore.create(this.file);
	}

	@After
	public void tearDown() throws CoreException {
		// Some tests discard the copy themselves; the check skips a second discard.
		if (this.unit.isWorkingCopy())
			this.unit.discardWorkingCopy();
		this.project.delete(true, null);
	}

	/** Makes the unit a working copy, puts the text in its buffer and reconciles it. */
	private CompilationUnitDeclaration reconcile(String text) throws CoreException {
		this.unit.becomeWorkingCopy(this.requestor, null);
		this.unit.getBuffer().setContents(text);
		// The returned declaration is read only by reconcileCleanContents.
		return this.unit.reconcile(true, null, null);
	}

	private static String names(IModuleDefinition[] modules) {
		StringBuilder names = new StringBuilder();
		for (IModuleDefinition module : modules)
			names.append(module.getElementName());
		return names.toString();
	}

	private String fileText() throws CoreException {
		// Reads the file on disk, not the working copy's buffer.
		return new String(Util.getResourceContentsAsCharArray(this.file));
	}

	@Test
	public void reconcileCleanContents() throws CoreException {
		CompilationUnitDeclaration ast = reconcile(NEW_TEXT);
		assertEquals("B", ((org.alvidor.asndt.core.dom.ModuleDefinition) ast.moduleDefinitions().get(0)).getName()
				.getIdentifier());
		assertEquals("B", names(this.unit.getModuleDefinitions()));
		// With no problem call between begin and end, the text reconciled without problems.
		assertEquals("[begin, end]", this.requestor.log.toString());
	}

	@Test
	public void referencesInEveryContextResolve() throws CoreException {
		// References in choices, defaults, SEQUENCE OF, value notation, object sets and field
		// references must all resolve, since no problem call is expected.
		reconcile("C DEFINITIONS ::= BEGIN Color ::= ENUMERATED { red, green } Ch ::= CHOICE { b Color, n INTEGER }"
				+ " S ::= SEQUENCE { c Color DEFAULT green, l SEQUENCE OF Color }"
				+ " ch Ch ::= b : red s S ::= { c red, l { green, red } }"
				+ " CL ::= CLASS { &Type } O1 CL ::= { { &Type INTEGER } } O2 CL ::= { { &Type BOOLEAN } }"
				+ " Both CL ::= { O1 | O2 } Types ::= Both.&Type"
				+ " K ::= CLASS { &code INTEGER } k K ::= { &code 1 } code INTEGER ::= k.&code VS Color ::= { red } END");
		assertEquals("[begin, end]", this.requestor.log.toString());
	}

	@Test
	public void reconcileReportsSyntaxProblem() throws CoreException {
		reconcile("A DEFINITIONS ::= BEGIN T ::= END");
		assertEquals("begin", this.requestor.log.get(0));
		assertEquals("end", this.requestor.log.get(this.requestor.log.size() - 1));
		assertFalse(this.requestor.problems.isEmpty());
		// Only the first and last calls and the first problem's message prefix are checked, not
		// the number of problems.
		assertTrue(this.requestor.problems.get(0).getMessage().startsWith("Syntax error"));
	}

	@Test
	public void commitWritesBuffer() throws CoreException {
		reconcile(NEW_TEXT);
		assertTrue(this.unit.hasUnsavedChanges());
		this.unit.commitWorkingCopy(true, null);
		assertFalse(this.unit.hasUnsavedChanges());
		// fileText reads the disk, so this shows that the buffer text reached the file.
		assertEquals(NEW_TEXT, fileText());
	}

	@Test
	public void restoreBringsBackFile() throws CoreException {
		reconcile(NEW_TEXT);
		// restore reloads the file's text, so the unit shows module A again.
		this.unit.restore();
		assertEquals(FILE_TEXT, this.unit.getSource());
		assertEquals("A", names(this.unit.getModuleDefinitions()));
	}

	@Test
	public void fileChangedUnderOpenCopy() throws CoreException {
		reconcile(NEW_TEXT);
		assertFalse(this.unit.hasResourceChanged());
		// The file now holds the same text as the buffer, yet hasResourceChanged turns true.
		this.file.setContents(new ByteArrayInputStream(NEW_TEXT.getBytes()), true, false, null);
		assertTrue(this.unit.hasResourceChanged());
	}

	@Test
	public void discardShowsFile() throws CoreException {
		reconcile(NEW_TEXT);
		this.unit.discardWorkingCopy();
		assertFalse(this.unit.isWorkingCopy());
		assertEquals(FILE_TEXT, this.unit.getSource());
		assertEquals("A", names(this.unit.getModuleDefinitions()));
	}

	@Test
	public void separateWorkingCopyLeavesPrimary() throws CoreException {
		// A new owner yields a separate copy and leaves the primary unit untouched.
		CompilationUnit copy = (CompilationUnit) this.unit.getWorkingCopy(new WorkingCopyOwner() {}, this.requestor, null);
		try {
			assertNotSame(this.unit, copy);
			// The copy is not the unit itself, but its primary equals the unit.
			assertEquals(this.unit, copy.getPrimary());
			copy.getBuffer().setContents(NEW_TEXT);
			copy.reconcile(true, null, null);
			assertEquals("B", names(copy.getModuleDefinitions()));
			assertFalse(this.unit.isWorkingCopy());
			assertEquals(FILE_TEXT, this.unit.getSource());
			assertEquals("A", names(this.unit.getModuleDefinitions()));
		} finally {
			copy.discardWorkingCopy();
		}
	}

	/** Reconciles a module with the given assignments and returns the problem ids without category. */
	private String problemIds(String assignments) throws CoreException {
		reconcile("M DEFINITIONS ::= BEGIN " + assignments + " END");
		StringBuilder ids = new StringBuilder();
		for (CategorizedProblem problem : this.requestor.problems)
			ids.append(' ').append(problem.getID() & 0xFFFFFF);
		return ids.toString();
	}

	@Test
	public void duplicateAssignment() throws CoreException {
		assertEquals(" 1 1", problemIds("T ::= INTEGER T ::= BOOLEAN"));
	}

	@Test
	public void duplicateComponent() throws CoreException {
		assertEquals(" 13 13", problemIds("S ::= SEQUENCE { a INTEGER, a BOOLEAN }"));
	}

	@Test
	public void recursiveValue() throws CoreException {
		// The self-reference in s gives a single problem.
		assertEquals(" 3", problemIds("S ::= SEQUENCE { a INTEGER, b S OPTIONAL } s S ::= { a 1, b s }"));
	}

	@Test
	public void objectIncompatibleWithClass() throws CoreException {
		assertEquals(" 15", problemIds("C ::= CLASS { &id INTEGER } o C ::= { &code 1 }"));
	}

	@Test
	public void valueIncompatibleWithType() throws CoreException {
		assertEquals(" 6", problemIds("v INTEGER ::= TRUE"));
	}

	@Test
	public void defaultValueIncompatibleWithType() throws CoreException {
		assertEquals(" 6", problemIds("S ::= SEQUENCE { a INTEGER DEFAULT TRUE }"));
	}

	@Test
	public void importFromItself() throws CoreException {
		// Gives two problems with id 4, the id reported first in unresolvedTypeAndValue.
		assertEquals(" 4 4", problemIds("IMPORTS Xy FROM M; T ::= Xy"));
	}

	@Test
	public void typeReferenceCycle() throws CoreException {
		// A cycle between type references gives no problem at all.
		assertEquals("", problemIds("Ta ::= Tb Tb ::= Ta v Ta ::= 1"));
	}

	@Test
	public void undeclaredComponentHoldingReference() throws CoreException {
		assertEquals(" 7 5", problemIds("S ::= SEQUENCE { a INTEGER } s S ::= { a 1, b x }"));
	}

	@Test
	public void quadrupleWithUnresolvedElement() throws CoreException {
		// Two problems: id 6, which valueIncompatibleWithType also reports, then id 5, as in
		// unresolvedTypeAndValue.
		assertEquals(" 6 5", problemIds("v UTF8String ::= { 0, 0, 0, missing }"));
	}

	@Test
	public void unresolvedTypeAndValue() throws CoreException {
		assertEquals(" 4 5", problemIds("T ::= Missing v INTEGER ::= missing"));
	}
}
