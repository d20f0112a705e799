/*
 * Creates one ASN.1 project holding two modules, ModA, which exports a type, a value and an object
 * class, and ModB, which imports and uses them, then checks which declaration
 * CompilationUnit.codeSelect returns for an offset inside a name. setUp builds and opens both
 * units once for all tests, and tearDown deletes the project. Each test hands a context and a name
 * to select, which turns them into an offset and requires exactly one result. assertElement then
 * compares the element type code, the name and the name of its module ancestor. The last two tests
 * call codeSelect directly and expect null where no declared name sits at the offset.
 */
package org.alvidor.asndt.internal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;

import org.alvidor.asndt.core.AsnCore;
import org.alvidor.asndt.core.IAsnElement;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/** CompilationUnit.codeSelect on the names of two modules, one importing from the other. */
@RunWith(org.alvidor.asndt.PlatformRunner.class)
public class CodeSelectTest {

	private static final String A = "ModA DEFINITIONS AUTOMATIC TAGS ::=\nBEGIN\n"
			+ "EXPORTS Color, maxSize, MY-CLASS;\n"
			+ "Color ::= ENUMERATED { red, green }\n"
			+ "maxSize INTEGER ::= 10\n"
			+ "MY-CLASS ::= CLASS { &id INTEGER UNIQUE, &Kind } WITH SYNTAX { ID &id KIND &Kind }\n"
			+ "END\n";

	/**
	 * Each line gives a context that a test finds by its first occurrence: bad misspells the
	 * component as colour, and Unknown is declared nowhere.
	 */
	private static final String B = "ModB DEFINITIONS AUTOMATIC TAGS ::=\nBEGIN\n"
			+ "IMPORTS Color, maxSize, MY-CLASS FROM ModA;\n"
			+ "Rec ::= SEQUENCE { color Color DEFAULT red, size INTEGER DEFAULT maxSize }\n"
			+ "Pair ::= SEQUENCE { first Rec DEFAULT { color green, size 1 } }\n"
			+ "rec Rec ::= { color red, size 5 }\n"
			+ "bad Rec ::= { colour maxSize, size 1 }\n"
			+ "limit INTEGER ::= maxSize\n"
			+ "Shade ::= ModA.Color\n"
			+ "obj MY-CLASS ::= { ID 1 KIND Rec }\n"
			+ "Id ::= MY-CLASS.&id\n"
			+ "ObjKind ::= obj.&Kind\n"
			+ "Lost ::= Unknown\n"
			+ "END\n";

	private static IProject project;
	/**
	 * Static so the units built once in setUp are shared by every test; select tells them apart by
	 * identity.
	 */
	private static CompilationUnit unitA, unitB;

	@BeforeClass
	public static void setUp() throws Exception {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("CodeSelectTest");
		project.create(null);
		project.open(null);
		AsnProject.addAsnNature(project, null);
		IFolder source = project.getFolder("source");
		source.create(true, true, null);
		source.getFile("ModA.asn").create(new ByteArrayInputStream(A.getBytes()), true, null);
		source.getFile("ModB.asn").create(new ByteArrayInputStream(B.getBytes()), true, null);
		unitA = (CompilationUnit) AsnCore.create(source.getFile("ModA.asn"));
		unitB = (CompilationUnit) AsnCore.create(source.getFile("ModB.asn"));
		unitA.open(null);
		unitB.open(null);
	}

	@AfterClass
	public static void tearDown() throws Exception {
		project.delete(true, null);
	}

	/** Selects the name at the first occurrence of context, at the given name within it. */
	private static IAsnElement select(CompilationUnit unit, String context, String name) throws Exception {
		String text = unit == unitA ? A : B;
		// The offset lands one character into the name: for context ModA.Color and name Color it
		// is the index of the context plus 5 plus 1, the o after the C. Only the first occurrence
		// of the context counts, so each context must first appear where the test means it.
		IAsnElement[] result = unit.codeSelect(text.indexOf(context) + context.indexOf(name) + 1);
		// A null result would end here in a NullPointerException, so noName and unknownName call
		// codeSelect without this helper.
		assertEquals(1, result.length);
		return result[0];
	}

	/** Asserts the element's type, name and module. */
	private static void assertElement(int type, String name, String module, IAsnElement element) {
		assertEquals(type, element.getElementType());
		assertEquals(name, element.getElementName());
		// Checking the module ancestor separates a declaration in ModA from a use of the same name
		// in ModB.
		assertEquals(module, ((AsnElement) element).getAncestor(6).getElementName());
	}

	@Test
	public void localType() throws Exception {
		assertElement(10, "Rec", "ModB", select(unitB, "rec Rec", "Rec"));
	}

	@Test
	public void importedType() throws Exception {
		// The reference resolves through ModB's IMPORTS clause to the declaration in ModA, not to
		// the import entry.
		assertElement(10, "Color", "ModA", select(unitB, "color Color", "Color"));
	}

	@Test
	public void qualifiedType() throws Exception {
		assertElement(10, "Color", "ModA", select(unitB, "ModA.Color", "Color"));
	}

	@Test
	public void value() throws Exception {
		assertElement(11, "maxSize", "ModA", select(unitB, "::= maxSize", "maxSize"));
	}

	@Test
	public void valueOfComponentType() throws Exception {
		// The enumeration item red is reached through the component's type Color, which ModA
		// declares.
		assertElement(11, "red", "ModA", select(unitB, "DEFAULT red", "red"));
	}

	@Test
	public void objectClass() throws Exception {
		assertElement(7, "MY-CLASS", "ModA", select(unitB, "obj MY-CLASS", "MY-CLASS"));
	}

	@Test
	public void fieldInClass() throws Exception {
		assertElement(13, "&id", "ModA", select(unitA, "ID &id", "&id"));
	}

	@Test
	public void fieldInObject() throws Exception {
		// The object obj lives in ModB, but &Kind belongs to the class declared in ModA.
		assertElement(13, "&Kind", "ModA", select(unitB, "obj.&Kind", "&Kind"));
	}

	@Test
	public void fieldInClassFieldType() throws Exception {
		assertElement(13, "&id", "ModA", select(unitB, "MY-CLASS.&id", "&id"));
	}

	@Test
	public void valueOfUndeclaredComponent() throws Exception {
		// maxSize still resolves although colour names no component of Rec.
		assertElement(11, "maxSize", "ModA", select(unitB, "colour maxSize", "maxSize"));
	}

	@Test
	public void componentInValue() throws Exception {
		IAsnElement component = select(unitB, "{ color red", "color");
		assertElement(15, "color", "ModB", component);
		// The parent is the type Rec, although the selection sits inside a value of Rec.
		assertEquals("Rec", component.getParent().getElementName());
	}

	@Test
	public void componentInDefault() throws Exception {
		IAsnElement component = select(unitB, "{ color green", "color");
		assertElement(15, "color", "ModB", component);
		assertEquals("Rec", component.getParent().getElementName());
	}

	@Test
	public void exportedSymbol() throws Exception {
		assertElement(10, "Color", "ModA", select(unitA, "EXPORTS Color", "Color"));
	}

	@Test
	public void importedSymbol() throws Exception {
		// The first match of this context in ModB is in its IMPORTS clause; the element found
		// there is the class declared in ModA.
		assertElement(7, "MY-CLASS", "ModA", select(unitB, "maxSize, MY-CLASS", "MY-CLASS"));
	}

	@Test
	public void importedModule() throws Exception {
		IAsnElement module = select(unitB, "FROM ModA", "ModA");
		assertEquals(6, module.getElementType());
		assertEquals(unitA, module.getParent());
	}

	@Test
	public void noName() throws Exception {
		// The first match of "::= {" is in the value rec, and one past it is still inside the ::=
		// token, not on a name.
		assertNull(unitB.codeSelect(B.indexOf("::= {") + 1));
	}

	@Test
	public void unknownName() throws Exception {
		assertNull(unitB.codeSelect(B.indexOf("Unknown") + 1));
	}
}
