/*
 * Parses ASN.1 text, mostly three sample modules read from the class path, and checks the trees,
 * comments, source ranges and problems that come out. Every parse goes through parse(text, diet,
 * policy), which stores the text and a new CompilationResult in fields; text and texts cut node
 * ranges out of that stored string, and the assertions read problems from that result. So every
 * check refers to the latest parse, and helpers that parse (unit, module) replace both fields.
 * Lookup helpers find assignments by name and unwrap constraints down to their elements.
 */
package org.alvidor.asndt.core.dom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.alvidor.asndt.core.compiler.CategorizedProblem;
import org.alvidor.asndt.core.compiler.CompilerOptions;
import org.alvidor.asndt.internal.compiler.CompilationResult;
import org.alvidor.asndt.internal.compiler.DefaultErrorHandlingPolicies;
import org.alvidor.asndt.internal.compiler.IErrorHandlingPolicy;
import org.alvidor.asndt.internal.compiler.problem.ProblemReporter;
import org.alvidor.asndt.internal.core.CancelableProblemFactory;
import org.junit.Test;

/**
 * Parses the sample modules of src/test/resources/modules and checks the trees, the comments, the
 * source ranges, the problem of a syntax error or a truncated input, diet parses and parses that go
 * on after errors.
 */
public class ASTParserTest {

	/**
	 * Text of the latest parse; text and texts only fit nodes from that parse.
	 */
	private String source;

	/**
	 * Replaced on every parse, so problem counts never carry over from an earlier parse.
	 */
	private CompilationResult result;

	/**
	 * Parses with a syntax problem reporter set up as CompilationUnit does it, but without a unit.
	 */
	private CompilationUnitDeclaration parse(String text) {
		// A full parse that stops at the first error.
		return parse(text, false, DefaultErrorHandlingPolicies.exitOnFirstError());
	}

	/**
	 * Parses, as a diet parse or not, with a reporter that stops at the first error or goes on.
	 */
	private CompilationUnitDeclaration parse(String text, boolean diet, IErrorHandlingPolicy policy) {
		this.source = text;
		this.result = new CompilationResult(null);
		// Compiler options are built from an empty map, so every option keeps the default that
		// getCompilerOptions gives it.
		ProblemReporter reporter = new ProblemReporter(CompilerOptions.getCompilerOptions(Collections.emptyMap()),
				policy, new CancelableProblemFactory(null), this.result);
		ASTParser parser = ASTParser.newParser(null, reporter);
		parser.setSource(text.toCharArray());
		parser.setDiet(diet);
		// With exitOnFirstError a syntax error makes this null, as syntaxError and truncatedInput
		// expect; with exitAfterAllProblems a unit still comes back, as goingOnAfterErrors
		// expects.
		return (CompilationUnitDeclaration) parser.parse(null);
	}

	private static String read(String file) throws IOException {
		// The path is absolute under /modules; a missing resource gives a null stream, and
		// readAllBytes then throws NullPointerException.
		try (InputStream in = ASTParserTest.class.getResourceAsStream("/modules/" + file)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private CompilationUnitDeclaration unit(String file) throws IOException {
		// Fails unless the sample parses with no problem at all into exactly one module.
		CompilationUnitDeclaration unit = parse(read(file));
		assertEquals(0, this.result.getProblems().length);
		assertEquals(1, unit.moduleDefinitions().size());
		return unit;
	}

	private ModuleDefinition module(String file) throws IOException {
		return (ModuleDefinition) unit(file).moduleDefinitions().get(0);
	}

	/**
	 * Linear search by identifier, first match wins; an unknown name throws an AssertionError
	 * carrying that name.
	 */
	private static Assignment assignment(ModuleDefinition module, String name) {
		for (Object assignment : module.assignments()) {
			if (((Assignment) assignment).getName().getIdentifier().equals(name)) {
				return (Assignment) assignment;
			}
		}
		throw new AssertionError(name);
	}

	private static Type type(ModuleDefinition module, String name) {
		return ((TypeAssignment) assignment(module, name)).getType();
	}

	private static Value value(ModuleDefinition module, String name) {
		return ((ValueAssignment) assignment(module, name)).getValue();
	}

	/**
	 * The element set of the constraint of a constrained type assignment.
	 */
	private static ElementSetSpecs constraint(ModuleDefinition module, String name) {
		// The casts require a constrained type whose constraint spec is an element set; a table or
		// contents constraint would throw ClassCastException.
		return (ElementSetSpecs) ((ConstrainedType) type(module, name)).getConstraint().getConstraintSpec();
	}

	/**
	 * The first element of the root of an element set, with an EXCEPT in its IntersectionElements.
	 */
	private static IntersectionElements first(ElementSetSpecs specs) {
		// Takes the first Intersections of the root Unions and its first IntersectionElements; for
		// a single value such as 42 in Answer that element is the whole root.
		Intersections intersections = (Intersections) ((Unions) specs.getRootElementSetSpec()).intersectionses().get(0);
		return (IntersectionElements) intersections.intersectionElementses().get(0);
	}

	private String text(ASTNode node) {
		// Ranges are inclusive, hence sourceEnd + 1: a node at 6..13 yields the eight characters
		// from 6 through 13.
		return this.source.substring(node.sourceStart, node.sourceEnd + 1);
	}

	private String texts(List<?> nodes) {
		List<String> texts = new ArrayList<String>();
		for (Object node : nodes) {
			texts.add(text((ASTNode) node));
		}
		return String.join(", ", texts);
	}

	private static String kinds(List<?> nodes) {
		List<String> kinds = new ArrayList<String>();
		for (Object node : nodes) {
			kinds.add(node.getClass().getSimpleName());
		}
		return String.join(" ", kinds);
	}

	@Test
	public void moduleHeaderExportsAndImports() throws IOException {
		ModuleDefinition types = module("ExampleTypes.asn");
		assertEquals("Example-Types", types.getName().getIdentifier());
		List<?> arcs = types.getDefinitiveIdentifier().objIdComponents();
		// The definitive identifier has nine arcs; arc 0 is named iso and arc 6 carries the number
		// 32473.
		assertEquals(9, arcs.size());
		assertEquals("iso", ((ObjIdComponent) arcs.get(0)).getName().getIdentifier());
		assertEquals(Integer.valueOf(32473), ((ObjIdComponent) arcs.get(6)).getNumber().asInteger());
		assertEquals(ModuleDefinition.AUTOMATIC_TAGS, types.getTagging());
		assertTrue(types.isExtensibilityImplied());
		// A symbol list rather than EXPORTS ALL, and no imports clause at all, so getImports is
		// null.
		assertFalse(types.getExports().isExportAll());
		assertEquals(13, types.getExports().symbols().size());
		assertNull(types.getImports());

		ModuleDefinition constraints = module("ExampleConstraints.asn");
		assertEquals(ModuleDefinition.IMPLICIT_TAGS, constraints.getTagging());
		assertFalse(constraints.isExtensibilityImplied());
		assertTrue(constraints.getExports().isExportAll());
		SymbolsFromModule from = (SymbolsFromModule) constraints.getImports().symbolsFromModules().get(0);
		// Imported symbols appear in source order; the module they come from carries its own
		// nine-arc identifier.
		assertEquals("Counter, Color, Payload, Text, Record, maxCount", texts(from.symbols()));
		assertEquals("Example-Types", from.getName().getIdentifier());
		assertEquals(9, from.getAssignedIdentifier().objIdComponents().size());

		ModuleDefinition operations = module("RemoteOperations.asn");
		assertEquals(ModuleDefinition.EXPLICIT_TAGS, operations.getTagging());
		// The third export is Invoke{}; the range of the symbol takes in the braces that make it
		// parameterized.
		Symbol invoke = (Symbol) operations.getExports().symbols().get(2);
		assertTrue(invoke.isParameterized());
		assertEquals("Invoke{}", text(invoke));
	}

	@Test
	public void builtinTypes() throws IOException {
		ModuleDefinition m = module("ExampleTypes.asn");
		List<String> kinds = new ArrayList<String>();
		for (Object assignment : m.assignments()) {
			// Keeps only TypeAssignment instances, in file order, and records the class of each
			// type.
			if (assignment instanceof TypeAssignment) {
				kinds.add(((TypeAssignment) assignment).getType().getClass().getSimpleName());
			}
		}
		// The fourteen CharacterStringType entries come from repeat, one for each of fourteen
		// successive assignments.
		assertEquals("BooleanType IntegerType EnumeratedType BitStringType OctetStringType NullType ObjectIdentifierType"
				+ " RelativeOIDType RealType" + " CharacterStringType".repeat(14) + " ObjectDescriptorType UTCTimeType"
				+ " GeneralizedTimeType DateType TimeOfDayType DateTimeType DurationType TimeType SequenceType SequenceType SequenceType"
				+ " SetType ChoiceType SequenceOfType SetOfType ConstrainedType TaggedType TaggedType SelectionType",
				String.join(" ", kinds));

		IntegerType counter = (IntegerType) type(m, "Counter");
		assertEquals("zero(0), one(1), limit(255)", texts(counter.namedNumbers()));
		assertEquals(Integer.valueOf(255), ((NamedNumber) counter.namedNumbers().get(2)).getNumber().asInteger());
		EnumeratedType color = (EnumeratedType) type(m, "Color");
		assertEquals("red, green(5), blue", texts(color.rootEnumeration()));
		assertTrue(color.isExtensible());
		assertEquals("yellow", texts(color.additionalEnumeration()));
		assertEquals("read(0), write(1), execute(2)", texts(((BitStringType) type(m, "Permissions")).namedBits()));
		CharacterStringType text = (CharacterStringType) type(m, "Text");
		// Text and AnyCharacters are told apart by getCode, compared here as plain numbers, and
		// Text also reports its keyword through getEncoding.
		assertEquals(12, text.getCode());
		assertEquals("UTF8String", text.getEncoding());
		assertEquals(29, ((CharacterStringType) type(m, "AnyCharacters")).getCode());

		SequenceType record = (SequenceType) type(m, "Record");
		// The texts keep the spacing inside each component exactly as in the source, since they
		// are cut straight from it.
		assertEquals("name     Text, color    Color DEFAULT red, flags    Permissions OPTIONAL", texts(record.rootComponentTypeList1()));
		assertEquals("red", text(((SimpleComponentType) record.rootComponentTypeList1().get(1)).getDefaultValue()));
		assertTrue(((SimpleComponentType) record.rootComponentTypeList1().get(2)).isOptional());
		// With both extension markers, Record has a root list, extension additions and a second
		// root list; its first addition is a group of two components and its second a single
		// component.
		assertTrue(record.isExtensionMarker1() && record.isExtensionMarker2());
		ExtensionAdditionComponent group = (ExtensionAdditionComponent) record.extensionsAdditions().get(0);
		assertTrue(group.isGroup());
		assertEquals("created Moment, updated Moment OPTIONAL", texts(group.componentTypeList()));
		assertFalse(((ExtensionAdditionComponent) record.extensionsAdditions().get(1)).isGroup());
		assertEquals("checksum OCTET STRING", texts(record.rootComponentTypeList2()));
		List<?> entry = ((SequenceType) type(m, "Entry")).rootComponentTypeList1();
		// COMPONENTS OF Header becomes a ComponentsOfType whose import type covers just Header.
		assertEquals("Header", text(((ComponentsOfType) entry.get(0)).getImportType()));

		SetType settings = (SetType) type(m, "Settings");
		assertTrue(settings.isExtensionMarker1());
		TaggedType level = (TaggedType) ((SimpleComponentType) settings.rootComponentTypeList1().get(0)).getType();
		// Tag class and tagging mode come back as ints; the first two Settings components differ
		// in tagging mode, -1 against 1, and Tagged reports 0.
		assertEquals(128, level.getTagClass());
		assertEquals(-1, level.getTaggingMode());
		assertEquals(1, ((TaggedType) ((SimpleComponentType) settings.rootComponentTypeList1().get(1)).getType()).getTaggingMode());
		TaggedType tagged = (TaggedType) type(m, "Tagged");
		assertEquals(64, tagged.getTagClass());
		// The tag number keeps its token text rather than an int value.
		assertEquals("5", tagged.getTagNumber().getToken());
		assertEquals(0, tagged.getTaggingMode());
		assertEquals(192, ((TaggedType) type(m, "Hidden")).getTagClass());

		ChoiceType message = (ChoiceType) type(m, "Message");
		assertEquals(2, message.rootAlternativeTypeList().size());
		assertTrue(message.isExtensionMarker1());
		assertTrue(((ExtensionAdditionAlternative) message.extensionsAlternatives().get(0)).isGroup());
		assertEquals("nothing NULL", texts(((ExtensionAdditionAlternative) message.extensionsAlternatives().get(1)).alternativeTypeList()));

		// A SET OF with a named element gives that name through getName.
		assertEquals("label", ((SetOfType) type(m, "Labels")).getName());
		// The SIZE constraint of Batch wraps its SequenceOfType in a ConstrainedType.
		assertTrue(((ConstrainedType) type(m, "Batch")).getType() instanceof SequenceOfType);
		SelectionType selection = (SelectionType) type(m, "FirstText");
		// A selection type keeps the chosen identifier and the type it selects from.
		assertEquals("text", selection.getIdentifierAsString());
		assertEquals("Message", ((DefinedType) selection.getType()).getTypeNameAsString());
	}

	@Test
	public void values() throws IOException {
		ModuleDefinition m = module("ExampleTypes.asn");
		List<String> kinds = new ArrayList<String>();
		for (Object assignment : m.assignments()) {
			if (assignment instanceof ValueAssignment) {
				kinds.add(((ValueAssignment) assignment).getValue().getClass().getSimpleName());
			}
		}
		// Classes of the values in file order; the two ObjectIdentifierValue entries show that an
		// object identifier value gets its own node class.
		assertEquals("IntegerLiteral IntegerLiteral RealLiteral RealLiteral PlusInfinityLiteral CharacterStringLiteral"
				+ " BinStringLiteral HexStringLiteral BooleanLiteral NullLiteral ObjectIdentifierValue ObjectIdentifierValue"
				+ " ListValue CompositeValue ChoiceValue CharacterStringLiteral", String.join(" ", kinds));
		// asInteger includes the sign, so minTemperature gives -40.
		assertEquals(Integer.valueOf(-40), ((IntegerLiteral) value(m, "minTemperature")).asInteger());
		assertEquals("-1.5e-3", ((RealLiteral) value(m, "epsilon")).getToken());
		// The token keeps the enclosing quotes and the doubled quotes exactly as written, without
		// unescaping.
		assertEquals("\"Hello, \"\"world\"\"\"", ((CharacterStringLiteral) value(m, "greeting")).getToken());
		// Binary and hexadecimal string tokens keep their quotes and their B or H suffix.
		assertEquals("'101'B", ((BinStringLiteral) value(m, "defaultFlags")).getToken());
		assertEquals("'CAFE'H", ((HexStringLiteral) value(m, "magic")).getToken());
		assertTrue(((BooleanLiteral) value(m, "enabled")).booleanValue());
		ObjectIdentifierValue oid = (ObjectIdentifierValue) value(m, "exampleOid");
		// Object identifier components may be a name, a name with a number, or a bare number, each
		// cut from the source.
		assertEquals("iso, identified-organization(3), dod(6), internet(1), private(4), 1, 32473", texts(oid.objIdComponents()));
		assertEquals("2, 3, 5, 7", texts(((ListValue) value(m, "primes")).values()));
		CompositeValue sample = (CompositeValue) value(m, "sample");
		// Component values of sample, each text including its identifier.
		assertEquals("name \"sample\", color green, flags { read, write }, created \"20240101120000Z\", checksum '00FF'H", texts(sample.componentValues()));
		// The flags component holds a ListValue of two entries, read and write.
		assertEquals(2, ((ListValue) ((ComponentValue) sample.componentValues().get(2)).getValue()).values().size());
		ChoiceValue hello = (ChoiceValue) value(m, "hello");
		assertEquals("text", hello.getName().getIdentifier());
		// The choice value keeps the chosen value as a child whose text is "hi" alone.
		assertEquals("\"hi\"", text(hello.getValue()));
	}

	@Test
	public void valueSets() throws IOException {
		ModuleDefinition m = module("ExampleTypes.asn");
		ValueSetTypeAssignment small = (ValueSetTypeAssignment) assignment(m, "SmallCounter");
		assertEquals("Counter", ((DefinedType) small.getType()).getTypeNameAsString());
		// The root holds one Intersections per union operand, 1, 2 and 3, and marks keeps the two
		// separators between them.
		Unions unions = (Unions) small.getValueSet().getElementSetSpecs().getRootElementSetSpec();
		assertEquals("1, 2, 3", texts(unions.intersectionses()));
		assertEquals(Arrays.asList("|", "|"), unions.marks);
		ValueSetTypeAssignment trueOnly = (ValueSetTypeAssignment) assignment(m, "TrueOnly");
		assertTrue(trueOnly.getType() instanceof BooleanType);
		// A value set of a BOOLEAN type yields BooleanLiteral elements.
		assertTrue(first(trueOnly.getValueSet().getElementSetSpecs()).getElements() instanceof BooleanLiteral);
	}

	@Test
	public void constraints() throws IOException {
		ModuleDefinition m = module("ExampleConstraints.asn");
		// first reaches the single value 42 of Answer.
		assertEquals("42", text(first(constraint(m, "Answer")).getElements()));
		assertTrue(constraint(m, "Port").isExtensible());
		ValueRange positive = (ValueRange) first(constraint(m, "Positive")).getElements();
		// Positive excludes its lower end and runs up to MAX; Negative starts at MIN and excludes
		// its upper end; MAX and MIN get their own literal classes.
		assertTrue(positive.getLowerEndPoint().isExcludingPoint());
		assertTrue(positive.getUpperEndPoint().getUpperEndValue() instanceof MaxLiteral);
		ValueRange negative = (ValueRange) first(constraint(m, "Negative")).getElements();
		assertTrue(negative.getLowerEndPoint().getLowerEndValue() instanceof MinLiteral);
		assertTrue(negative.getUpperEndPoint().isExcludingPoint());
		assertTrue(((ValueRange) first(constraint(m, "Digit")).getElements()).getLowerEndPoint().isExcludingPoint());
		// The exception spec of Version keeps its identifying value as a child whose text is 1.
		NumberExceptionSpec exception = (NumberExceptionSpec) ((ConstrainedType) type(m, "Version")).getConstraint().getExceptionSpec();
		assertEquals("1", text(exception.getExceptionIdentification()));

		SizeConstraint size = (SizeConstraint) first(constraint(m, "Name")).getElements();
		// The size constraint text includes its parentheses.
		assertEquals("(1..64)", text(size.getConstraint()));
		Intersections code = (Intersections) ((Unions) constraint(m, "Code").getRootElementSetSpec()).intersectionses().get(0);
		// Code intersects a SIZE and a FROM element, and marks keeps the single ^ between them.
		assertEquals("SIZE (3), FROM (\"A\"..\"Z\")", texts(code.intersectionElementses()));
		assertEquals(Arrays.asList("^"), code.marks);
		// The pattern keeps its quotes.
		assertEquals("\"[a-z]+@[a-z]+\"", ((PatternConstraint) first(constraint(m, "Email")).getElements()).getPattern());

		assertEquals(Arrays.asList("|", "|"), ((Unions) constraint(m, "Mixed").getRootElementSetSpec()).marks);
		IntersectionElements odd = first(constraint(m, "Odd"));
		// The EXCEPT part of Odd is a parenthesized set kept whole, parentheses included.
		assertEquals("(2 | 4 | 6 | 8)", text(odd.getExclusions()));
		assertTrue(odd.getExclusions() instanceof ParenthesizedElementSetSpec);
		// NotRed has ALL EXCEPT as its root, an AllExclusions instead of a Unions.
		assertEquals("red", text(((AllExclusions) constraint(m, "NotRed").getRootElementSetSpec()).getExclusions()));
		Intersections middle = (Intersections) ((Unions) constraint(m, "Middle").getRootElementSetSpec()).intersectionses().get(0);
		// Operators written as words are kept as written: INTERSECTION and UNION appear in marks
		// as words, not as ^ and |.
		assertEquals(Arrays.asList("INTERSECTION"), middle.marks);
		assertEquals(Arrays.asList("UNION"), ((Unions) constraint(m, "OneOrTwo").getRootElementSetSpec()).marks);

		MultipleTypeConstraints firstOnly = (MultipleTypeConstraints) first(constraint(m, "FirstOnly")).getElements();
		// FirstOnly is a full multiple type constraint and WithSecond a partial one; component
		// constraints carry a value constraint or a shared PresenceConstraint constant compared by
		// identity.
		assertFalse(firstOnly.isPartialSpecification());
		ComponentConstraint a = (ComponentConstraint) firstOnly.componentConstraints().get(0);
		assertEquals("(0..9)", text(a.getValueConstraint()));
		assertSame(PresenceConstraint.ABSENT, ((ComponentConstraint) firstOnly.componentConstraints().get(1)).getPresenceConstraint());
		MultipleTypeConstraints withSecond = (MultipleTypeConstraints) first(constraint(m, "WithSecond")).getElements();
		assertTrue(withSecond.isPartialSpecification());
		assertSame(PresenceConstraint.PRESENT, ((ComponentConstraint) withSecond.componentConstraints().get(0)).getPresenceConstraint());
		// The inner constraint of a single type constraint includes its outer parentheses.
		assertEquals("(SIZE (1..8))", text(((SingleTypeConstraint) first(constraint(m, "ShortNames")).getElements()).getConstraint()));

		// Wrapped is CONTAINING Record with ENCODED BY an object identifier; Opaque has no ENCODED
		// BY, so getEncodedBy is null.
		ContentsConstraint wrapped = (ContentsConstraint) ((ConstrainedType) type(m, "Wrapped")).getConstraint().getConstraintSpec();
		assertEquals("Record", text(wrapped.getContainingType()));
		assertTrue(wrapped.getEncodedBy() instanceof ObjectIdentifierValue);
		assertNull(((ContentsConstraint) ((ConstrainedType) type(m, "Opaque")).getConstraint().getConstraintSpec()).getEncodedBy());
	}

	@Test
	public void informationObjectClasses() throws IOException {
		ModuleDefinition m = module("RemoteOperations.asn");
		ObjectClassDefn operation = (ObjectClassDefn) ((ObjectClassAssignment) assignment(m, "OPERATION")).getObjectClass();
		// The class of each field spec, in declaration order within OPERATION.
		assertEquals("TypeFieldSpec TypeFieldSpec ObjectSetFieldSpec FixedTypeValueSetFieldSpec TypeFieldSpec"
				+ " VariableTypeValueFieldSpec VariableTypeValueSetFieldSpec ObjectFieldSpec FixedTypeValueFieldSpec"
				+ " FixedTypeValueFieldSpec", kinds(operation.fieldSpecs()));
		List<?> fields = operation.fieldSpecs();
		// Field names keep their & prefix.
		assertEquals("&ArgumentType", ((FieldSpec) fields.get(0)).getName().getIdentifier());
		assertTrue(((FieldSpec) fields.get(0)).isOptional());
		assertTrue(((TypeFieldSpec) fields.get(1)).getDefaultType() instanceof NullType);
		assertEquals("ERROR", ((ObjectSetFieldSpec) fields.get(2)).getObjectClass().getClassNameAsString());
		assertEquals("&ValueType", text(((VariableTypeValueFieldSpec) fields.get(5)).getTypeFieldName()));
		assertEquals("OPERATION", ((ObjectFieldSpec) fields.get(7)).getObjectClass().getClassNameAsString());
		assertTrue(((FixedTypeValueFieldSpec) fields.get(8)).isUnique());
		assertEquals("0", text(((FixedTypeValueFieldSpec) fields.get(9)).getDefaultValue()));

		// The WITH SYNTAX list of OPERATION: six optional groups, then the literal CODE and its
		// field name, then one more group.
		List<?> syntax = operation.getWithSyntaxSpec().syntaxList();
		assertEquals("OptionalGroup OptionalGroup OptionalGroup OptionalGroup OptionalGroup OptionalGroup LiteralToken"
				+ " PrimitiveFieldName OptionalGroup", kinds(syntax));
		assertEquals("CODE", ((LiteralToken) syntax.get(6)).getToken());
		// Groups nest: group 4 holds a word, a field name and two more groups, and the text of a
		// group includes its brackets.
		OptionalGroup value = (OptionalGroup) syntax.get(4);
		assertEquals("LiteralToken PrimitiveFieldName OptionalGroup OptionalGroup", kinds(value.optionalSyntaxList()));
		assertEquals("[INITIAL &defaultValue]", text((ASTNode) value.optionalSyntaxList().get(2)));
	}

	@Test
	public void objectsAndObjectSets() throws IOException {
		ModuleDefinition m = module("RemoteOperations.asn");
		ObjectAssignment getRecord = (ObjectAssignment) assignment(m, "getRecord");
		assertEquals("OPERATION", getRecord.getObjectClass().getClassNameAsString());
		// getRecord is written in the defined syntax, so its object is a VariableSyntax of literal
		// words alternating with settings: types, a value set and values.
		List<?> tokens = ((VariableSyntax) getRecord.getObject()).syntaxTokens();
		assertEquals("LiteralToken TypeSetting LiteralToken TypeSetting LiteralToken ValueSetSetting LiteralToken"
				+ " ValueSetting LiteralToken ValueSetting", kinds(tokens));
		assertEquals("ARGUMENT, Text, RESULT, Record, ERRORS, { notFound | accessDenied }, CODE, 1, PRIORITY, 2", texts(tokens));

		// deleteRecord uses the default syntax, so its settings are FieldSettings named by their &
		// fields.
		DefaultSyntax deleteRecord = (DefaultSyntax) ((ObjectAssignment) assignment(m, "deleteRecord")).getObject();
		assertEquals("&ArgumentType Text, &Errors { accessDenied }, &operationCode 2", texts(deleteRecord.fieldSettings()));
		FieldSetting code = (FieldSetting) deleteRecord.fieldSettings().get(2);
		assertEquals("&operationCode", code.getName().getIdentifier());
		assertTrue(((ValueSetting) code.getSetting()).getValue() instanceof IntegerLiteral);

		ObjectSetAssignment operations = (ObjectSetAssignment) assignment(m, "Operations");
		assertEquals("OPERATION", operations.getObjectClass().getClassNameAsString());
		ElementSetSpecs objects = operations.getObjectSet().getElementSetSpecs();
		assertTrue(objects.isExtensible());
		// The object set names its members in order and is extensible.
		assertEquals("getRecord, deleteRecord", texts(((Unions) objects.getRootElementSetSpec()).intersectionses()));

		// GetRecordCode is constrained by a field of a defined object, getRecord.&operationCode.
		ObjectFieldValue fromObject = (ObjectFieldValue) first(constraint(m, "GetRecordCode")).getElements();
		assertEquals("getRecord", fromObject.getDefinedObject().getValueNameAsString());
		assertEquals("&operationCode", text(fromObject.getFieldName()));

		// A TYPE-IDENTIFIER object parses in variable syntax with no class defined in the module:
		// the type, the two words IDENTIFIED and BY, then the value.
		CompilationUnitDeclaration unit = parse("M DEFINITIONS ::= BEGIN\no TYPE-IDENTIFIER ::= { INTEGER IDENTIFIED BY id }\nEND\n");
		ObjectAssignment typed = (ObjectAssignment) ((ModuleDefinition) unit.moduleDefinitions().get(0)).assignments().get(0);
		assertEquals("TypeSetting LiteralToken LiteralToken ValueSetting", kinds(((VariableSyntax) typed.getObject()).syntaxTokens()));
	}

	@Test
	public void tableConstraints() throws IOException {
		ModuleDefinition m = module("RemoteOperations.asn");
		SequenceType invoke = (SequenceType) type(m, "Invoke");
		// Component 1 of Invoke is a class field type under a constraint; component 2 is a type
		// under a table constraint that uses the object set Supported and @opcode.
		ConstrainedType opcode = (ConstrainedType) ((SimpleComponentType) invoke.rootComponentTypeList1().get(1)).getType();
		ClassFieldType field = (ClassFieldType) opcode.getType();
		assertEquals("OPERATION", field.getDefinedObjectClass().getClassNameAsString());
		assertEquals("&operationCode", text(field.getFieldName()));
		ConstrainedType argument = (ConstrainedType) ((SimpleComponentType) invoke.rootComponentTypeList1().get(2)).getType();
		TableConstraint table = (TableConstraint) argument.getConstraint().getConstraintSpec();
		assertEquals("Supported", table.getObjectSet().getTypeNameAsString());
		AtNotation at = (AtNotation) table.atNotations().get(0);
		// The at notation is a plain @opcode path, not an innermost one.
		assertFalse(at.isInnermost());
		assertEquals("opcode", texts(at.identifiers()));
	}

	@Test
	public void parameterizedAssignmentsAndReferences() throws IOException {
		ModuleDefinition m = module("RemoteOperations.asn");
		// The dummy parameter Supported of Invoke is governed by the class OPERATION, and upper of
		// Bounded by the type INTEGER.
		Parameter supported = (Parameter) assignment(m, "Invoke").getParameterList().parameters().get(0);
		assertEquals("OPERATION", ((ClassGovernor) supported.getParamGovernor()).getDefinedObjectClass().getClassNameAsString());
		assertEquals("Supported", supported.getDummyReference().getName().getIdentifier());
		Parameter upper = (Parameter) assignment(m, "Bounded").getParameterList().parameters().get(0);
		assertTrue(((TypeGovernor) upper.getParamGovernor()).getType() instanceof IntegerType);
		assertEquals("upper", upper.getDummyReference().getName().getIdentifier());

		DefinedType request = (DefinedType) type(m, "Request");
		assertEquals("Invoke", request.getTypeNameAsString());
		// The actual parameter of Request is a value set whose range includes its braces.
		ValueSetParameter objects = (ValueSetParameter) request.getActualParameterList().actualParameters().get(0);
		assertEquals("{Operations}", text(objects.getValueSet()));
		ValueParameter hundred = (ValueParameter) ((DefinedType) type(m, "Percentage")).getActualParameterList().actualParameters().get(0);
		assertEquals("100", text(hundred.getValue()));
	}

	@Test
	public void comments() throws IOException {
		CompilationUnitDeclaration unit = unit("ExampleTypes.asn");
		List<String> comments = new ArrayList<String>();
		// Each comment token must equal its source slice, so comment ranges are exact and
		// inclusive.
		for (Comment comment : unit.comments) {
			assertEquals(comment.token, this.source.substring(comment.sourceStart, comment.sourceEnd + 1));
			comments.add(comment.getClass().getSimpleName());
		}
		// The comment kinds in source order; the InlineComment is the form closed by a second --
		// on the same line, as comment 5 shows.
		assertEquals("LinendComment BlockComment BlockComment BlockComment BlockComment InlineComment BlockComment BlockComment",
				String.join(" ", comments));
		// The first comment starts the file at offset 0.
		assertEquals(0, unit.comments.get(0).sourceStart);
		assertTrue(unit.comments.get(0).token.startsWith("-- Example-Types:"));
		assertTrue(unit.comments.get(0).isLinendComment() && unit.comments.get(1).isBlockComment());
		assertEquals("/* Simple built-in types */", unit.comments.get(1).token);
		assertEquals("-- the usual colour --", unit.comments.get(5).token);
	}

	/**
	 * Every node lies within its parent with no surrounding white space, and between two
	 * assignments there is nothing but white space and comments.
	 */
	@Test
	public void ranges() throws IOException {
		for (String file : new String[] { "ExampleTypes.asn", "ExampleConstraints.asn", "RemoteOperations.asn" }) {
			CompilationUnitDeclaration unit = unit(file);
			unit.accept(new ASTVisitor() {
				@Override
				public void preVisit(ASTNode node) {
					ASTNode parent = node.getParent();
					String text = text(node);
					// A node's text must have no white space at either end and must lie inside its
					// parent's range; the root has no parent and is exempt.
					assertTrue(text, parent == null || text.trim().equals(text) && parent.sourceStart <= node.sourceStart && node.sourceEnd <= parent.sourceEnd);
				}
			});
			// Comments are blanked with spaces, so the gap checks below see only white space.
			char[] code = this.source.toCharArray();
			for (Comment comment : unit.comments) {
				Arrays.fill(code, comment.sourceStart, comment.sourceEnd + 1, ' ');
			}
			ModuleDefinition module = (ModuleDefinition) unit.moduleDefinitions().get(0);
			List<?> assignments = module.assignments();
			for (int i = 0; i < assignments.size(); i++) {
				Assignment assignment = (Assignment) assignments.get(i);
				assertTrue(text(assignment).startsWith(assignment.getName().getIdentifier()));
				// The gap after the last assignment runs up to module.sourceEnd - 2, where the E
				// of the closing END sits, since the module text ends with END.
				int next = i + 1 < assignments.size() ? ((Assignment) assignments.get(i + 1)).sourceStart : module.sourceEnd - 2;
				// The count next - sourceEnd - 1 takes exactly the characters between the two
				// ranges; the assignment's text is the failure message.
				assertEquals(text(assignment), "", new String(code, assignment.sourceEnd + 1, next - assignment.sourceEnd - 1).trim());
			}
			assertTrue(text(module).endsWith("END"));
		}
		ModuleDefinition m = module("ExampleTypes.asn");
		SequenceType record = (SequenceType) type(m, "Record");
		// The range of a type starts at its keyword and ends at its closing brace.
		assertTrue(text(record).startsWith("SEQUENCE {") && text(record).endsWith("}"));
		assertEquals("color    Color DEFAULT red", text((ASTNode) record.rootComponentTypeList1().get(1)));
		// A tagged type's text includes the tag and the tagging keyword.
		assertEquals("[1] IMPLICIT Color", text(((SimpleComponentType) ((SetType) type(m, "Settings")).rootComponentTypeList1().get(1)).getType()));
		assertEquals("SEQUENCE SIZE (1..10) OF Record", text(type(m, "Batch")));
		assertEquals("text < Message", text(type(m, "FirstText")));
		assertEquals("text : \"hi\"", text(value(m, "hello")));
		m = module("RemoteOperations.asn");
		// A parameterized reference's range covers its actual parameters.
		assertEquals("Invoke { {Operations} }", text(type(m, "Request")));
		assertEquals("INTEGER (getRecord.&operationCode)", text(type(m, "GetRecordCode")));
	}

	@Test
	public void syntaxError() {
		String text = "Bad DEFINITIONS ::= BEGIN\nT ::= INTEGER { a(1) b(2) }\nEND\n";
		// The missing comma between a(1) and b(2) makes the parse fail at b, and exitOnFirstError
		// makes parse answer null.
		assertNull(parse(text));
		assertTrue(this.result.hasSyntaxError);
		CategorizedProblem[] problems = this.result.getProblems();
		assertEquals(1, problems.length);
		// The problem ID, arguments and message are checked exactly as reported: the offending
		// token b and the expected }.
		assertEquals(50331852, problems[0].getID());
		assertArrayEquals(new String[] { "b", "}" }, problems[0].getArguments());
		assertEquals("Syntax error on token \"b\", } expected", problems[0].getMessage());
		// The problem covers just b, start and end both at its offset.
		assertEquals(text.indexOf("b("), problems[0].getSourceStart());
		assertEquals(text.indexOf("b("), problems[0].getSourceEnd());
	}

	/**
	 * Any cut of a module before its END ends the parse with one problem.
	 */
	@Test(timeout = 120000)
	public void truncatedInput() throws IOException {
		String text = read("ExampleTypes.asn");
		String record = "Record ::= SEQUENCE {";
		// The cut falls just after the opening brace of Record, so the parse meets the end of
		// input there; the offending token is empty and the problem starts at the cut itself.
		int cut = text.indexOf(record) + record.length();
		assertNull(parse(text.substring(0, cut)));
		CategorizedProblem problem = this.result.getProblems()[0];
		assertArrayEquals(new String[] { "", "}" }, problem.getArguments());
		assertEquals(cut, problem.getSourceStart());
		for (String file : new String[] { "ExampleTypes.asn", "ExampleConstraints.asn", "RemoteOperations.asn" }) {
			text = read(file);
			// Cuts run from two characters past the first line break to just before the last END,
			// in steps of 7; each prefix must give a null unit and exactly one problem, and the
			// timeout caps the whole loop.
			for (int end = text.indexOf('\n') + 2; end < text.lastIndexOf("END"); end += 7) {
				assertNull(parse(text.substring(0, end)));
				assertTrue(this.result.hasSyntaxError);
				assertEquals(1, this.result.getProblems().length);
			}
		}
	}

	/**
	 * A diet parse skips the braced bodies of values, of settings in objects and of classes, WITH
	 * SYNTAX included, and keeps every assignment.
	 */
	@Test
	public void dietParse() throws IOException {
		for (String text : new String[] { read("ExampleTypes.asn"), read("RemoteOperations.asn"),
				"M DEFINITIONS ::= BEGIN\nOps OPERATION ::= { { CODE 1 ERRORS { notFound } } }\nEND\n" }) {
			// A symbol list after EXPORTS is replaced with EXPORTS ALL; the pattern stops at the
			// first semicolon, and the change feeds both parses below.
			text = text.replaceFirst("EXPORTS [^;]*;", "EXPORTS ALL;");
			// A full parse gives the reference count of assignments.
			int assignments = ((ModuleDefinition) parse(text).moduleDefinitions().get(0)).assignments().size();
			// The diet parse of the same text must report no problem and keep the same number of
			// assignments.
			CompilationUnitDeclaration diet = parse(text, true, DefaultErrorHandlingPolicies.exitOnFirstError());
			assertEquals(0, this.result.getProblems().length);
			assertEquals(assignments, ((ModuleDefinition) diet.moduleDefinitions().get(0)).assignments().size());
		}
	}

	/**
	 * A parse that goes on after errors ends at the end of input in a WITH SYNTAX block, an
	 * optional group, an object in variable syntax or, in a diet parse, a braced body.
	 */
	@Test(timeout = 5000)
	public void unclosedAtEndOfInput() {
		String head = "M DEFINITIONS ::= BEGIN\n";
		String syntax = head + "C ::= CLASS { &id INTEGER } WITH SYNTAX { ";
		// The four inputs end inside a WITH SYNTAX body, inside an optional group in one, and
		// inside an object in variable syntax with the value after or before the word.
		for (String text : new String[] { syntax + "ID &id", syntax + "[ID &id", head + "o C ::= { ID 1", head + "o C ::= { 1 ID" }) {
			// When going on after errors, the parse must still come back with a unit and a syntax
			// error; the timeout guards against a parse that never reaches the end.
			assertNotNull(parse(text, false, DefaultErrorHandlingPolicies.exitAfterAllProblems()));
			assertTrue(this.result.hasSyntaxError);
		}
		// A diet parse that ends inside an unclosed SEQUENCE body must also come back with a unit.
		assertNotNull(parse(head + "T ::= SEQUENCE { a INTEGER", true, DefaultErrorHandlingPolicies.exitAfterAllProblems()));
		assertTrue(this.result.hasSyntaxError);
	}

	/**
	 * A parse that goes on after errors returns a unit with the problems of an object identifier
	 * value with a wrong token or cut at the end of input, and of a dotted reference followed by a
	 * wrong token as a type, a constraint or the governor of a value.
	 */
	@Test
	public void goingOnAfterErrors() {
		String head = "M DEFINITIONS ::= BEGIN\n";
		// The inputs: an object identifier value with a stray semicolon, one cut off after a 1,
		// and a dotted reference followed by a number used as a type, inside a constraint, and as
		// the governor of a value.
		for (String text : new String[] { head + "o OBJECT IDENTIFIER ::= { 1 2 ; }\nEND\n", head + "o OBJECT IDENTIFIER ::= { a 1",
				head + "T ::= M.1\nEND\n", head + "T ::= INTEGER (M.1)\nEND\n", head + "x C.y ::= 1\nEND\n" }) {
			// The input text is the failure message, so a failing case names itself.
			assertNotNull(text, parse(text, false, DefaultErrorHandlingPolicies.exitAfterAllProblems()));
			assertTrue(this.result.hasSyntaxError);
		}
	}
}
