/*
 * Registers a Recorder with AsnCore before each test, with automatic building turned off, then
 * makes workspace changes to one project and compares the recorded element deltas with expected
 * strings. Recorder keeps only the events that concern the project named NAME, and describe
 * renders each delta tree as name, kind, flags and bracketed children. Every assertion goes
 * through take, which returns and clears the events, so each expected string covers only the
 * changes since the previous take. tearDown removes the listener, deletes the project if a test
 * left it, and restores the saved auto-build setting.
 */
package org.alvidor.asndt.internal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.alvidor.asndt.PlatformRunner;
import org.alvidor.asndt.core.AsnCore;
import org.alvidor.asndt.core.ElementChangedEvent;
import org.alvidor.asndt.core.IAsnElementDelta;
import org.alvidor.asndt.core.IAsnProject;
import org.alvidor.asndt.core.IElementChangedListener;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Element-changed listeners registered through AsnCore and the deltas they receive. */
@RunWith(PlatformRunner.class)
public class DeltaTest {

	/**
	 * Serves both as the project name and as Recorder's filter, so deltas of other projects in the
	 * workspace are dropped.
	 */
	private static final String NAME = "DeltaTest";

	/** Records the events that concern the test project, as "type delta-of-the-project". */
	static class Recorder implements IElementChangedListener {
		private final List<String> events = new ArrayList<>();

		public synchronized void elementChanged(ElementChangedEvent event) {
			IAsnElementDelta delta = event.getDelta();
			IAsnProject project = delta.getElement().getAsnProject();
			// A delta rooted in the project or below it is recorded whole; a model delta, which
			// has no project, is searched for children named NAME, and each one is recorded as its
			// own entry.
			if (project != null && project.getElementName().equals(NAME))
				this.events.add(event.getType() + " " + describe(delta));
			else if (project == null) // the model
				for (IAsnElementDelta child : delta.getAffectedChildren())
					if (child.getElement().getElementName().equals(NAME))
						this.events.add(event.getType() + " " + describe(child));
		}

		/** The events since the last call. */
		synchronized String take() {
			// List.toString gives the compared form, for example [1 DeltaTest+], or [] when
			// nothing arrived.
			String taken = this.events.toString();
			this.events.clear();
			return taken;
		}
	}

	/** name, kind (+ - *), flags but children in hex, then the children in brackets. */
	private static String describe(IAsnElementDelta delta) {
		StringBuilder text = new StringBuilder(delta.getElement().getElementName())
				.append("+-*".charAt(Integer.numberOfTrailingZeros(delta.getKind())));
		// Children appear in brackets, so their flag is dropped and the rest prints in hex, as
		// 40001 in A.asn*40001.
		int flags = delta.getFlags() & ~IAsnElementDelta.F_CHILDREN;
		if (flags != 0)
			text.append(Integer.toHexString(flags));
		IAsnElementDelta[] children = delta.getAffectedChildren();
		for (int i = 0; i < children.length; i++)
			text.append(i == 0 ? "[" : ",").append(describe(children[i])).append(i == children.length - 1 ? "]" : "");
		return text.toString();
	}

	private final IWorkspace workspace = ResourcesPlugin.getWorkspace();

	private final IProject project = this.workspace.getRoot().getProject(NAME);

	private final Recorder recorder = new Recorder();

	private boolean autoBuilding;

	@Before
	public void setUp() throws CoreException {
		IWorkspaceDescription description = this.workspace.getDescription();
		this.autoBuilding = description.isAutoBuilding();
		// With auto-building off, no build runs between a change and the take that checks it;
		// tearDown restores the saved setting.
		description.setAutoBuilding(false);
		this.workspace.setDescription(description);
		AsnCore.addElementChangedListener(this.recorder);
	}

	@After
	public void tearDown() throws CoreException {
		AsnCore.removeElementChangedListener(this.recorder);
		if (this.project.exists())
			this.project.delete(true, null);
		IWorkspaceDescription description = this.workspace.getDescription();
		description.setAutoBuilding(this.autoBuilding);
		this.workspace.setDescription(description);
	}

	/** Creates the ASN.1 project with its source folder in one workspace change. */
	private void createProject() throws CoreException {
		// Running the steps as one workspace operation yields a single delta, which projectChanges
		// sees as [1 DeltaTest+].
		this.workspace.run(monitor -> {
			this.project.create(null);
			this.project.open(null);
			AsnProject.addAsnNature(this.project, null);
			this.project.getFolder("source").create(true, true, null);
		}, null);
	}

	private static ByteArrayInputStream module(String name) {
		return new ByteArrayInputStream((name + " DEFINITIONS ::= BEGIN T ::= INTEGER END").getBytes());
	}

	@Test
	public void unitChanges() throws CoreException {
		createProject();
		// Discards the events of the project's creation.
		this.recorder.take();
		IFile file = this.project.getFile("source/A.asn");
		file.create(module("A"), true, null);
		assertEquals("[1 DeltaTest*[source*[A.asn+]]]", this.recorder.take());
		file.setContents(module("B"), true, false, null);
		assertEquals("[1 DeltaTest*[source*[A.asn*40001]]]", this.recorder.take());
		file.move(new Path("B.asn"), true, null);
		// A move shows as a removal of A.asn and an addition of B.asn, each with its own flags.
		assertEquals("[1 DeltaTest*[source*[A.asn-20,B.asn+10]]]", this.recorder.take());
		this.project.getFile("B.asn").create(module("C"), true, null);
		// B.asn at the project root lies outside the source folder, so no event is recorded.
		assertEquals("[]", this.recorder.take());
		this.project.getFile("source/B.asn").delete(true, null);
		assertEquals("[1 DeltaTest*[source*[B.asn-]]]", this.recorder.take());
	}

	@Test
	public void projectChanges() throws CoreException {
		createProject();
		assertEquals("[1 DeltaTest+]", this.recorder.take());
		this.project.close(null);
		assertEquals("[1 DeltaTest*400]", this.recorder.take());
		this.project.open(null);
		assertEquals("[1 DeltaTest*200]", this.recorder.take());
		this.project.getFolder("src").create(true, true, null);
		this.project.getFile(".buildpath").create(new ByteArrayInputStream(
				"<buildpath><buildpathentry kind=\"src\" path=\"src\"/></buildpath>".getBytes()), true, null);
		// Creating src alone records nothing; once .buildpath names it as a source folder, one
		// delta shows source removed and src added.
		assertEquals("[1 DeltaTest*[source-,src+]]", this.recorder.take());
		this.project.delete(true, null);
		assertEquals("[1 DeltaTest-]", this.recorder.take());
	}

	@Test
	public void reconcile() throws CoreException {
		createProject();
		IFile file = this.project.getFile("source/A.asn");
		file.create(module("A"), true, null);
		CompilationUnit unit = (CompilationUnit) AsnCore.create(file);
		Recorder changes = new Recorder();
		AsnCore.addElementChangedListener(changes, ElementChangedEvent.POST_CHANGE);
		try {
			unit.becomeWorkingCopy(null, null);
			unit.getBuffer().setContents("B DEFINITIONS ::= BEGIN END");
			// Drops the events of becoming a working copy and of the buffer edit, so only the
			// reconcile is checked.
			this.recorder.take();
			changes.take();
			unit.reconcile(false, null, null);
			assertEquals("[4 A.asn*1]", this.recorder.take());
			// The default listener gets an event of type 4 for A.asn, while the listener
			// registered only for POST_CHANGE gets none.
			assertEquals("[]", changes.take());
		} finally {
			AsnCore.removeElementChangedListener(changes);
			unit.discardWorkingCopy();
		}
	}

	@Test
	public void removedListenerAndCaches() throws CoreException {
		createProject();
		this.recorder.take();
		Recorder kept = new Recorder();
		AsnCore.addElementChangedListener(kept);
		try {
			IFile file = this.project.getFile("source/A.asn");
			file.create(module("A"), true, null);
			assertEquals("[1 DeltaTest*[source*[A.asn+]]]", this.recorder.take());
			IAsnProject asnProject = AsnCore.create(this.project);
			// The lookup runs while the file exists, so the null after the deletion shows that the
			// result follows the delete.
			assertNotNull(asnProject.findModuleDefinition("A", null));
			AsnCore.removeElementChangedListener(this.recorder);
			file.delete(true, null);
			// The removed recorder gets nothing, while kept, still registered, sees both the
			// creation and the deletion.
			assertEquals("[]", this.recorder.take());
			assertEquals("[1 DeltaTest*[source*[A.asn+]], 1 DeltaTest*[source*[A.asn-]]]", kept.take());
			assertNull(asnProject.findModuleDefinition("A", null));
		} finally {
			AsnCore.removeElementChangedListener(kept);
		}
	}
}
