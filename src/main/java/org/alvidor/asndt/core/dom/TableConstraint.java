/*
 * Models a table constraint: an optional reference to an object set plus a list of AtNotation
 * nodes. The object set is a single child behind a setter with replace hooks. The at-notation list
 * is a NodeList created with the node and changed in place through atNotations(). Code that works
 * by descriptor reaches the first through internalGetSetChildProperty and the list through
 * internalGetChildListProperty.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * Table constraint: the defined object set (may be null) and the at-notations of a component
 * relation constraint.
 */
public class TableConstraint extends GeneralConstraint {

  /**
   * The object set is typed as DefinedType, so the set reference must be held as a DefinedType
   * node.
   */
  public static final ChildPropertyDescriptor OBJECT_SET_PROPERTY = new ChildPropertyDescriptor(
      TableConstraint.class, "objectSet", DefinedType.class, false, false); //$NON-NLS-1$
  public static final ChildListPropertyDescriptor AT_NOTATIONS_PROPERTY = new ChildListPropertyDescriptor(
      TableConstraint.class, "atNotations", AtNotation.class, false); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    List properyList = new ArrayList(3);
    createPropertyList(TableConstraint.class, properyList);
    addProperty(OBJECT_SET_PROPERTY, properyList);
    addProperty(AT_NOTATIONS_PROPERTY, properyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  private DefinedType objectSet;
  /**
   * Exists from construction and is bound to AT_NOTATIONS_PROPERTY; it may be empty, but the field
   * itself is never reassigned.
   */
  private ASTNode.NodeList atNotations = new ASTNode.NodeList(AT_NOTATIONS_PROPERTY);

  TableConstraint(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    boolean visitChildren = visitor.visit(this);
    if (visitChildren) {
      // The object set is visited before the at-notations, matching the order of the descriptor
      // list.
      acceptChild(visitor, this.objectSet);
      acceptChildren(visitor, this.atNotations);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    TableConstraint result = new TableConstraint(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    result.setObjectSet((DefinedType) ASTNode.copySubtree(target, getObjectSet()));
    // The at-notations are copied as subtrees into the target AST and appended to the clone's own
    // list.
    result.atNotations().addAll(ASTNode.copySubtrees(target, atNotations()));
    return result;
  }

  List internalStructuralPropertiesForType() {
    return propertyDescriptors();
  }

  int getNodeType0() {
    return 103;
  }

  /**
   * Only the object set is a single child; the at-notation list is answered by
   * internalGetChildListProperty.
   */
  ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
    if (property == OBJECT_SET_PROPERTY) {
      if (get) {
        return getObjectSet();
      }
      setObjectSet((DefinedType) child);
      return null;
    }
    return super.internalGetSetChildProperty(property, get, child);
  }

  List internalGetChildListProperty(ChildListPropertyDescriptor property) {
    if (property == AT_NOTATIONS_PROPERTY) {
      return atNotations();
    }
    return super.internalGetChildListProperty(property);
  }

  public DefinedType getObjectSet() {
    return this.objectSet;
  }

  public void setObjectSet(DefinedType objectSet) {
    // The old child is read before the assignment so both hooks receive old and new values.
    ASTNode oldChild = this.objectSet;
    preReplaceChild(oldChild, objectSet, OBJECT_SET_PROPERTY);
    this.objectSet = objectSet;
    postReplaceChild(oldChild, objectSet, OBJECT_SET_PROPERTY);
  }

  public List atNotations() {
    return this.atNotations;
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    // A null object set adds 0. A node with no object set and an empty list therefore counts
    // memSize plus the list's own size.
    return memSize()
        + (this.objectSet == null ? 0 : this.objectSet.treeSize()) + this.atNotations.listSize();
  }
}
