/*
 * Builds small syntax trees by hand with the node factory of one AST and checks the node protocol:
 * deep copies match their source without sharing a node, visitors walk in source order with nested
 * pre and post calls, a node has at most one parent, unset source ranges grow over their children,
 * a replace fires pre and post events, and the matcher compares value children and object sets.
 * The helpers name, component and range fill fresh nodes, sample assembles a ten-node type
 * assignment, and nodesOf flattens a tree in visit order so two trees can be compared node by
 * node.
 */
package org.alvidor.asndt.core.dom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/**
 * Tests of the ASTNode protocol: copying, visiting, parent links, source ranges and events.
 */
public class ASTNodeTest {

  /**
   * JUnit 4 creates a new instance for each test method, so every test starts with its own AST and
   * nodes never cross from one test into another.
   */
  private final AST ast = AST.newAST();

  private Name name(String identifier, int start) {
    Name name = ast.newName();
    name.setIdentifier(identifier);
    // Ends are inclusive: "T" at 0 covers 0..0, and a three-letter identifier at 5 would cover
    // 5..7.
    name.setSourceRange(start, start + identifier.length() - 1);
    return name;
  }

  /**
   * Both setters make the new component the parent, so neither argument may already have a parent
   * elsewhere, as childOfAnotherParentIsRefused shows.
   */
  private SimpleComponentType component(Name name, Type type) {
    SimpleComponentType component = ast.newSimpleComponentType();
    component.setName(name);
    component.setType(type);
    return component;
  }

  /**
   * Generic in the node type, so the caller keeps the concrete class and can assign the result
   * straight to a SequenceType or BooleanLiteral.
   */
  private static <T extends ASTNode> T range(T node, int start, int end) {
    node.setSourceRange(start, end);
    return node;
  }

  /**
   * T ::= SEQUENCE { a INTEGER, b BOOLEAN DEFAULT TRUE }, with the source ranges of that text
   * on the leaves and on the SEQUENCE keyword.
   */
  private TypeAssignment sample() {
    // Offsets follow the text in the comment above: SEQUENCE is 6..13, INTEGER 19..25, BOOLEAN
    // 30..36 and TRUE 46..49; nodes without a call to range get theirs from their children.
    SequenceType sequence = range(ast.newSequenceType(), 6, 13);
    sequence.rootComponentTypeList1().add(component(name("a", 17), range(ast.newIntegerType(), 19, 25)));
    SimpleComponentType b = component(name("b", 28), range(ast.newBooleanType(), 30, 36));
    BooleanLiteral value = range(ast.newBooleanLiteral(), 46, 49);
    value.setBooleanValue(true);
    b.setDefaultValue(value);
    sequence.rootComponentTypeList1().add(b);
    TypeAssignment assignment = ast.newTypeAssignment();
    assignment.setName(name("T", 0));
    assignment.setType(sequence);
    return assignment;
  }

  /**
   * Collects nodes in the order preVisit sees them, so in two matching trees the same index names
   * corresponding nodes.
   */
  private static List<ASTNode> nodesOf(ASTNode root) {
    final List<ASTNode> nodes = new ArrayList<ASTNode>();
    root.accept(new ASTVisitor() {
      public void preVisit(ASTNode node) {
        nodes.add(node);
      }
    });
    return nodes;
  }

  @Test
  public void copySubtreeMatchesAndSharesNoNode() {
    TypeAssignment original = sample();
    AST target = AST.newAST();
    // Copies into a second AST, so the test can check that the copy belongs to the target and has
    // no parent.
    ASTNode copy = ASTNode.copySubtree(target, original);

    assertTrue(original.subtreeMatch(new ASTMatcher(), copy));
    assertNull(copy.getParent());
    assertSame(target, copy.getAST());
    List<ASTNode> originalNodes = nodesOf(original);
    List<ASTNode> copyNodes = nodesOf(copy);
    // The sample has ten nodes: the assignment, its name, the SEQUENCE, two components, their two
    // names and two types, and the default value.
    assertEquals(10, originalNodes.size());
    assertEquals(originalNodes.size(), copyNodes.size());
    // An identity set counts a node as shared only when the very same object is in both lists;
    // after retainAll it holds the nodes both trees have in common.
    Set<ASTNode> shared = Collections.newSetFromMap(new IdentityHashMap<ASTNode, Boolean>());
    shared.addAll(originalNodes);
    shared.retainAll(copyNodes);
    assertTrue(shared.isEmpty());
    // Pairing by index works because both lists come from the same walk over matching trees; each
    // copy keeps its source range.
    for (int i = 0; i < copyNodes.size(); i++) {
      assertEquals(originalNodes.get(i).getSourceStart(), copyNodes.get(i).getSourceStart());
      assertEquals(originalNodes.get(i).getSourceEnd(), copyNodes.get(i).getSourceEnd());
    }
    // a changed copy no longer matches
    ((SimpleComponentType) ((SequenceType) ((TypeAssignment) copy).getType()).rootComponentTypeList1().get(1))
        .setOptional(true);
    // Only component b of the copy became optional, so a match here would mean subtreeMatch
    // ignores the optional flag.
    assertFalse(original.subtreeMatch(new ASTMatcher(), copy));
  }

  @Test
  public void visitorSeesNodesInSourceOrderWithPreAndPostVisit() {
    final List<String> log = new ArrayList<String>();
    // Stack of nodes whose preVisit has run but whose postVisit has not.
    final List<ASTNode> open = new ArrayList<ASTNode>();
    sample().accept(new ASTVisitor() {
      public void preVisit(ASTNode node) {
        open.add(node);
        log.add("<" + node.getClass().getSimpleName() + "@" + node.getSourceStart());
      }

      public void postVisit(ASTNode node) {
        // postVisit must close the most recently opened node, so pre and post calls nest like
        // brackets.
        assertSame(node, open.remove(open.size() - 1));
        log.add(">" + node.getClass().getSimpleName());
      }

      public boolean visit(Name node) {
        log.add("visit " + node.getIdentifier());
        return true;
      }

      public void endVisit(Name node) {
        log.add("endVisit " + node.getIdentifier());
      }
    });
    // Every opened node was closed by the end of the walk.
    assertTrue(open.isEmpty());
    // For a Name, preVisit comes before visit and endVisit before postVisit; other node kinds log
    // only their pre and post entries; children come in source order, the name of a component
    // before its type and b's type before its default value.
    assertEquals(Arrays.asList("<TypeAssignment@0", //
        "<Name@0", "visit T", "endVisit T", ">Name", //
        "<SequenceType@6", //
        "<SimpleComponentType@17", "<Name@17", "visit a", "endVisit a", ">Name", //
        "<IntegerType@19", ">IntegerType", ">SimpleComponentType", //
        "<SimpleComponentType@28", "<Name@28", "visit b", "endVisit b", ">Name", //
        "<BooleanType@30", ">BooleanType", "<BooleanLiteral@46", ">BooleanLiteral", //
        ">SimpleComponentType", ">SequenceType", ">TypeAssignment"), log);
  }

  @Test
  public void childOfAnotherParentIsRefused() {
    TypeAssignment first = ast.newTypeAssignment();
    Name name = ast.newName();
    first.setName(name);
    // Setting a child links it back to its parent and records the property it sits under.
    assertSame(first, name.getParent());
    assertSame(TypeAssignment.NAME_PROPERTY, name.getLocationInParent());
    try {
      // A node that already has a parent must be refused with IllegalArgumentException instead of
      // being moved.
      ast.newTypeAssignment().setName(name);
      fail("setter accepted a child that already has a parent");
    } catch (IllegalArgumentException expected) {
    }
    SimpleComponentType component = component(ast.newName(), ast.newIntegerType());
    SequenceType sequence = ast.newSequenceType();
    sequence.rootComponentTypeList1().add(component);
    assertSame(SequenceType.ROOT_COMPONENT_TYPE_LIST1_PROPERTY, component.getLocationInParent());
    try {
      // A child list refuses such a node in the same way as a single-child setter.
      ast.newSetType().rootComponentTypeList1().add(component);
      fail("list accepted a child that already has a parent");
    } catch (IllegalArgumentException expected) {
    }
    // After both refusals the original links and the list size are unchanged.
    assertSame(first, name.getParent());
    assertSame(sequence, component.getParent());
    assertEquals(1, sequence.rootComponentTypeList1().size());
  }

  @Test
  public void sourceRangeGrowsOverChildrenAndExplicitRangeStays() {
    TypeAssignment assignment = ast.newTypeAssignment();
    // A node with no range reports -1 at both ends.
    assertEquals(-1, assignment.getSourceStart());
    assertEquals(-1, assignment.getSourceEnd());
    assignment.setName(name("T", 10));
    // Adding a child that has a range stretches an unset range over it: "T" at 10 gives 10..10.
    assertEquals(10, assignment.getSourceStart());
    assertEquals(10, assignment.getSourceEnd());
    assignment.setType(ast.newIntegerType()); // an unset child range is ignored
    assertEquals(10, assignment.getSourceEnd());
    // A type at 16..22 moves the end to 22 while the start stays at 10.
    assignment.setType(range(ast.newIntegerType(), 16, 22));
    assertEquals(10, assignment.getSourceStart());
    assertEquals(22, assignment.getSourceEnd());

    SequenceType sequence = ast.newSequenceType();
    sequence.sourceStart = 30; // start only, as the parser leaves it
    // Component a covers 41..49, so the start stays 30 and the end becomes 49.
    sequence.rootComponentTypeList1().add(component(name("a", 41), range(ast.newBooleanType(), 43, 49)));
    assertEquals(30, sequence.getSourceStart());
    assertEquals(49, sequence.getSourceEnd());
    // Component z at 25..33 is inserted first; the start moves to 25 and the end stays 49, because
    // 33 lies inside.
    sequence.rootComponentTypeList1().add(0, component(name("z", 25), range(ast.newBooleanType(), 27, 33)));
    assertEquals(25, sequence.getSourceStart()); // ends only move outward
    assertEquals(49, sequence.getSourceEnd());

    // An explicit 5..60 already covers the children at 7..18, so adding them changes neither end.
    TypeAssignment explicit = range(ast.newTypeAssignment(), 5, 60);
    explicit.setName(name("U", 7));
    explicit.setType(range(ast.newBooleanType(), 12, 18));
    assertEquals(5, explicit.getSourceStart());
    assertEquals(60, explicit.getSourceEnd());
    explicit.setSourceRange(7, 18); // setting explicitly overwrites
    assertEquals(7, explicit.getSourceStart());
    assertEquals(18, explicit.getSourceEnd());
  }

  /** Records the replace events it receives. */
  static class RecordingHandler extends NodeEventHandler {
    /**
     * Each event adds five entries: the phase, then the node, old child, new child and property,
     * so one list shows both the order of events and their arguments.
     */
    final List<Object> events = new ArrayList<Object>();

    void preReplaceChildEvent(ASTNode node, ASTNode child, ASTNode newChild, StructuralPropertyDescriptor property) {
      events.addAll(Arrays.asList("pre", node, child, newChild, property));
    }

    void postReplaceChildEvent(ASTNode node, ASTNode child, ASTNode newChild, StructuralPropertyDescriptor property) {
      events.addAll(Arrays.asList("post", node, child, newChild, property));
    }
  }

  @Test
  public void installedEventHandlerSeesReplaceEvent() {
    RecordingHandler handler = new RecordingHandler();
    ast.setEventHandler(handler);
    TypeAssignment assignment = ast.newTypeAssignment();
    Name oldName = ast.newName();
    Name newName = ast.newName();
    assignment.setName(oldName); // an add, not a replace
    // The handler overrides only the replace events, so setting an empty property leaves its list
    // empty.
    assertTrue(handler.events.isEmpty());
    // Replacing a child fires pre and then post, each with the parent, old child, new child and
    // property.
    assignment.setName(newName);
    assertEquals(Arrays.asList("pre", assignment, oldName, newName, TypeAssignment.NAME_PROPERTY, //
        "post", assignment, oldName, newName, TypeAssignment.NAME_PROPERTY), handler.events);
    // The replaced name is detached and the new one is linked.
    assertNull(oldName.getParent());
    assertSame(assignment, newName.getParent());
  }

  private DefinedValue valueReference(String identifier) {
    DefinedValue value = ast.newDefinedValue();
    // The offset only sets the range of the name; these tests do not depend on it.
    value.setValueName(name(identifier, 0));
    return value;
  }

  @Test
  public void valueChildrenTakeAnyValueThroughSetterPropertyAndCopy() {
    NumberExceptionSpec exception = ast.newNumberExceptionSpec();
    exception.setExceptionIdentification(valueReference("code"));
    // The copy goes into a new AST and must still match, DefinedValue child included.
    ASTNode exceptionCopy = ASTNode.copySubtree(AST.newAST(), exception);
    assertTrue(exception.subtreeMatch(new ASTMatcher(), exceptionCopy));

    ObjectFieldSpec field = ast.newObjectFieldSpec();
    DefinedValue defaultObject = valueReference("defaultObject");
    // Sets the child through the generic property access rather than a typed setter; the typed
    // getter must then answer the very same node.
    field.internalGetSetChildProperty(ObjectFieldSpec.DEFAULT_OBJECT_PROPERTY, false, defaultObject);
    assertSame(defaultObject, field.getDefaultObject());
    ASTNode fieldCopy = ASTNode.copySubtree(AST.newAST(), field);
    assertTrue(field.subtreeMatch(new ASTMatcher(), fieldCopy));
  }

  /**
   * Builds an object set assignment whose element set is empty apart from the extensible flag, so
   * two results differ only inside the object set.
   */
  private ObjectSetAssignment objectSetAssignment(boolean extensible) {
    ObjectSetAssignment assignment = ast.newObjectSetAssignment();
    assignment.setName(name("Operations", 0));
    DefinedObjectClass objectClass = ast.newDefinedObjectClass();
    objectClass.setClassName(name("OPERATION", 11));
    assignment.setObjectClass(objectClass);
    ElementSetSpecs specs = ast.newElementSetSpecs();
    specs.setExtensible(extensible);
    ValueSet objectSet = ast.newValueSet();
    objectSet.setElementSetSpecs(specs);
    assignment.setObjectSet(objectSet);
    return assignment;
  }

  @Test
  public void matcherComparesObjectSetOfObjectSetAssignment() {
    assertTrue(objectSetAssignment(true).subtreeMatch(new ASTMatcher(), objectSetAssignment(true)));
    // Trees that differ only in the extensible flag of the object set must not match, so the
    // matcher has to descend into the object set.
    assertFalse(objectSetAssignment(true).subtreeMatch(new ASTMatcher(), objectSetAssignment(false)));
  }
}
