package org.alvidor.asndt.core.dom;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Base class of all ASN.1 DOM nodes: owning AST, parent link, flags, an inclusive source range
 * and the protocol that keeps parent links, events and ranges right when children change.
 */
public abstract class ASTNode {

  /**
   * Inclusive source range; -1 means unset. Setting or adding a child widens the range to cover
   * the child's range, while direct assignment (as the parser does) just overwrites it.
   */
  public int sourceStart = -1;
  public int sourceEnd = -1;

  final AST ast;
  private ASTNode parent;
  private StructuralPropertyDescriptor location;
  private int flags;

  /**
   * Node classes by node type number (the value of getNodeType0); null marks an unused number.
   */
  private static final Class[] NODE_CLASSES = { null, CompilationUnitDeclaration.class,
      ModuleDefinition.class, null, null, Exports.class, Name.class, Imports.class,
      SymbolsFromModule.class, null, TypeAssignment.class, null, BitStringType.class,
      NamedNumber.class, BooleanType.class, CharacterStringType.class, ChoiceType.class,
      NamedType.class, SimpleComponentType.class, ComponentsOfType.class, SequenceType.class,
      SetType.class, EnumeratedType.class, null, GeneralizedTimeType.class, IntegerType.class,
      null, NullType.class, ObjectDescriptorType.class, ObjectIdentifierType.class,
      OctetStringType.class, RealType.class, DefinedType.class, RelativeOIDType.class,
      SequenceOfType.class, SetOfType.class, UTCTimeType.class, ValueAssignment.class,
      BinStringLiteral.class, BooleanLiteral.class, CharacterStringLiteral.class,
      ChoiceValue.class, CompositeValue.class, ComponentValue.class, HexStringLiteral.class,
      IntegerLiteral.class, ListValue.class, MaxLiteral.class, MinLiteral.class,
      MinusInfinityLiteral.class, NullLiteral.class, ObjectIdentifierValue.class,
      ObjIdComponent.class, PlusInfinityLiteral.class, DefinedValue.class, Constraint.class,
      AllExclusions.class, null, Unions.class, Intersections.class, IntersectionElements.class,
      ParenthesizedElementSetSpec.class, null, null, null, TypeSetting.class,
      PatternConstraint.class, PermittedAlphabet.class, ValueSetting.class, SizeConstraint.class,
      ValueRange.class, LowerEndPoint.class, UpperEndPoint.class, RealLiteral.class,
      TaggedType.class, ConstrainedType.class, SelectionType.class, NumberExceptionSpec.class,
      TypeValueExceptionSpec.class, ExtensionAdditionComponent.class,
      ExtensionAdditionAlternative.class, ContentsConstraint.class, DefinedObjectClass.class,
      ObjectClassDefn.class, TypeFieldSpec.class, FixedTypeValueFieldSpec.class,
      VariableTypeValueFieldSpec.class, ElementSetSpecs.class, ValueSet.class,
      FixedTypeValueSetFieldSpec.class, VariableTypeValueSetFieldSpec.class,
      ObjectFieldSpec.class, ObjectSetFieldSpec.class, null, null, null, null, null, null,
      FieldName.class, PrimitiveFieldName.class, LiteralToken.class, FieldSetting.class,
      TableConstraint.class, AtNotation.class, WithSyntaxSpec.class, OptionalGroup.class,
      DefaultSyntax.class, ParameterList.class, Parameter.class, ClassGovernor.class,
      DummyGovernor.class, DummyReference.class, VariableSyntax.class, Symbol.class,
      ObjectFieldType.class, ObjectFieldValue.class, ActualParameterList.class,
      ClassParameter.class, ClassFieldType.class, ObjectSetFieldType.class,
      ValueSetTypeAssignment.class, ObjectClassAssignment.class, ObjectAssignment.class,
      ObjectSetAssignment.class, ValueSetSetting.class, null, null, null, null, null, null,
      TypeGovernor.class, null, null, null, TypeParameter.class, ValueParameter.class,
      ValueSetParameter.class, SingleTypeConstraint.class, MultipleTypeConstraints.class,
      ComponentConstraint.class, TypeOfClass.class, DateType.class, DateTimeType.class,
      DurationType.class, TimeType.class, TimeOfDayType.class };

  ASTNode(AST ast) {
    this.ast = ast;
    this.flags = ast.getDefaultNodeFlag();
  }

  static Class nodeClassForType(int nodeType) {
    Class c = nodeType >= 0 && nodeType < NODE_CLASSES.length ? NODE_CLASSES[nodeType] : null;
    if (c == null) {
      throw new IllegalArgumentException();
    }
    return c;
  }

  /**
   * The three calls below build a descriptor list: the node class goes first so that addProperty
   * can check each descriptor belongs to it, and reapPropertyList drops it again.
   */
  static void createPropertyList(Class nodeClass, List propertyList) {
    propertyList.add(nodeClass);
  }

  static void addProperty(StructuralPropertyDescriptor property, List propertyList) {
    if (property.getNodeClass() != propertyList.get(0)) {
      throw new RuntimeException("Structural property descriptor has wrong node class"); //$NON-NLS-1$
    }
    propertyList.add(property);
  }

  static List reapPropertyList(List propertyList) {
    propertyList.remove(0);
    return Collections.unmodifiableList(new ArrayList(propertyList));
  }

  /**
   * Returns a deep copy of node owned by target, or null for a null node.
   */
  public static ASTNode copySubtree(AST target, ASTNode node) {
    if (node == null) {
      return null;
    }
    node.ast.preCloneNodeEvent(node);
    ASTNode copy = node.clone0(target);
    node.ast.postCloneNodeEvent(node, copy);
    return copy;
  }

  public static List copySubtrees(AST target, List nodes) {
    List result = new ArrayList(nodes.size());
    for (Iterator it = nodes.iterator(); it.hasNext();) {
      result.add(copySubtree(target, (ASTNode) it.next()));
    }
    return result;
  }

  /**
   * Calls preVisit, then the node's own visit/children/endVisit, then postVisit.
   */
  public final void accept(ASTVisitor visitor) {
    visitor.preVisit(this);
    accept0(visitor);
    visitor.postVisit(this);
  }

  final void acceptChild(ASTVisitor visitor, ASTNode child) {
    if (child != null) {
      child.accept(visitor);
    }
  }

  final void acceptChildren(ASTVisitor visitor, ASTNode.NodeList children) {
    for (Iterator it = children.iterator(); it.hasNext();) {
      ((ASTNode) it.next()).accept(visitor);
    }
  }

  public final boolean subtreeMatch(ASTMatcher matcher, Object other) {
    return subtreeMatch0(matcher, other);
  }

  public final int getNodeType() {
    return getNodeType0();
  }

  public final ASTNode getParent() {
    return this.parent;
  }

  /**
   * The descriptor under which the parent holds this node; a list descriptor for list elements.
   */
  public final StructuralPropertyDescriptor getLocationInParent() {
    return this.location;
  }

  public final AST getAST() {
    return this.ast;
  }

  /**
   * 2 marks a node made by the parser, 4 a protected node (see AST.recordModifications).
   */
  public final int getFlags() {
    return this.flags;
  }

  public int getSourceStart() {
    return this.sourceStart;
  }

  public int getSourceEnd() {
    return this.sourceEnd;
  }

  /**
   * Sets both ends; end is inclusive.
   */
  public void setSourceRange(int start, int end) {
    this.sourceStart = start;
    this.sourceEnd = end;
  }

  abstract void accept0(ASTVisitor visitor);

  abstract ASTNode clone0(AST target);

  abstract int getNodeType0();

  abstract boolean subtreeMatch0(ASTMatcher matcher, Object other);

  abstract int treeSize();

  int memSize() {
    return 72;
  }

  List internalStructuralPropertiesForType() {
    throw new UnsupportedOperationException();
  }

  /**
   * The four internalGet* hooks are overridden by each node for its own properties; reaching
   * this class means the node has no such property.
   */
  ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
    throw new RuntimeException("Node does not have this property"); //$NON-NLS-1$
  }

  List internalGetChildListProperty(ChildListPropertyDescriptor property) {
    throw new RuntimeException("Node does not have this property"); //$NON-NLS-1$
  }

  boolean internalGetSetBooleanProperty(SimplePropertyDescriptor property, boolean get, boolean value) {
    throw new RuntimeException("Node does not have this property"); //$NON-NLS-1$
  }

  Object internalGetSetObjectProperty(SimplePropertyDescriptor property, boolean get, Object value) {
    throw new RuntimeException("Node does not have this property"); //$NON-NLS-1$
  }

  /**
   * Checks the new child, fires the pre event, unlinks the old child and links the new one.
   * 
   * @throws IllegalArgumentException if newChild belongs to another AST, already has a parent,
   *           or is this node or one of its ancestors
   */
  final void preReplaceChild(ASTNode oldChild, ASTNode newChild, ChildPropertyDescriptor property) {
    if (newChild != null) {
      checkNewChild(newChild, property.cycleRisk());
    }
    if (oldChild != null) {
      if (newChild != null) {
        this.ast.preReplaceChildEvent(this, oldChild, newChild, property);
      } else {
        this.ast.preRemoveChildEvent(this, oldChild, property);
      }
      oldChild.setParent(null, null);
    } else if (newChild != null) {
      this.ast.preAddChildEvent(this, newChild, property);
    }
    if (newChild != null) {
      newChild.setParent(this, property);
    }
  }

  /**
   * Widens this node's range over the new child and fires the post event.
   */
  final void postReplaceChild(ASTNode oldChild, ASTNode newChild, ChildPropertyDescriptor property) {
    if (newChild != null) {
      widenTo(newChild);
      if (oldChild != null) {
        this.ast.postReplaceChildEvent(this, oldChild, newChild, property);
      } else {
        this.ast.postAddChildEvent(this, newChild, property);
      }
    } else if (oldChild != null) {
      this.ast.postRemoveChildEvent(this, oldChild, property);
    }
  }

  final void preValueChange(SimplePropertyDescriptor property) {
    this.ast.preValueChangeEvent(this, property);
    this.ast.modifying();
  }

  final void postValueChange(SimplePropertyDescriptor property) {
    this.ast.postValueChangeEvent(this, property);
  }

  private void checkNewChild(ASTNode newChild, boolean cycleRisk) {
    if (newChild.ast != this.ast || newChild.parent != null) {
      throw new IllegalArgumentException();
    }
    for (ASTNode n = this; cycleRisk && n != null; n = n.parent) {
      if (n == newChild) {
        throw new IllegalArgumentException();
      }
    }
  }

  private void setParent(ASTNode parent, StructuralPropertyDescriptor property) {
    this.ast.modifying();
    this.parent = parent;
    this.location = property;
  }

  /**
   * Moves an unset or inner end of this node's range outward to cover the child's range; unset
   * (-1) ends of the child are ignored.
   */
  private void widenTo(ASTNode child) {
    if (child.sourceStart != -1 && (this.sourceStart == -1 || child.sourceStart < this.sourceStart)) {
      this.sourceStart = child.sourceStart;
    }
    if (child.sourceEnd != -1 && (this.sourceEnd == -1 || child.sourceEnd > this.sourceEnd)) {
      this.sourceEnd = child.sourceEnd;
    }
  }

  /**
   * Live list of children held under one list property. Adding links the child to the owning node
   * (refusing it as preReplaceChild does, and ClassCastException for a wrong element type) and
   * widens the owner's range; removing unlinks it. Both fire the add or remove events.
   */
  class NodeList extends AbstractList {

    private final ArrayList store = new ArrayList(0);
    private final ChildListPropertyDescriptor property;

    NodeList(ChildListPropertyDescriptor property) {
      this.property = property;
    }

    public int size() {
      return this.store.size();
    }

    public Object get(int index) {
      return this.store.get(index);
    }

    public void add(int index, Object element) {
      ASTNode child = (ASTNode) element;
      if (!this.property.getElementType().isAssignableFrom(child.getClass())) {
        throw new ClassCastException();
      }
      checkNewChild(child, this.property.cycleRisk());
      ASTNode.this.ast.preAddChildEvent(ASTNode.this, child, this.property);
      this.store.add(index, child);
      child.setParent(ASTNode.this, this.property);
      widenTo(child);
      ASTNode.this.ast.postAddChildEvent(ASTNode.this, child, this.property);
    }

    public Object remove(int index) {
      ASTNode child = (ASTNode) this.store.get(index);
      ASTNode.this.ast.preRemoveChildEvent(ASTNode.this, child, this.property);
      child.setParent(null, null);
      this.store.remove(index);
      ASTNode.this.ast.postRemoveChildEvent(ASTNode.this, child, this.property);
      return child;
    }

    /**
     * Sum of the tree sizes of the elements.
     */
    int listSize() {
      int size = 0;
      for (Iterator it = this.store.iterator(); it.hasNext();) {
        size += ((ASTNode) it.next()).treeSize();
      }
      return size;
    }
  }
}
