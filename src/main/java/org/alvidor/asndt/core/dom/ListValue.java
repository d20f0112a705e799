/*
 * Represents a braced list of values as a node whose only structural property is one child list.
 * Visiting walks the elements in list order, cloning deep-copies each element into the target AST,
 * and treeSize adds the list's own size estimate to this node's.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * A SEQUENCE OF or SET OF value: a braced, possibly empty, list of values.
 */
public class ListValue extends BuiltinValue {

  public static final ChildListPropertyDescriptor VALUES_PROPERTY = new ChildListPropertyDescriptor(
      ListValue.class, "values", Value.class, true); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    List propertyList = new ArrayList(2);
    createPropertyList(ListValue.class, propertyList);
    addProperty(VALUES_PROPERTY, propertyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  /**
   * The list is built with VALUES_PROPERTY, which ties its elements to that property; callers add,
   * remove and reorder values through values(), which returns this same list.
   */
  private ASTNode.NodeList values = new ASTNode.NodeList(VALUES_PROPERTY);

  ListValue(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    if (visitor.visit(this)) {
      acceptChildren(visitor, this.values);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    ListValue result = new ListValue(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    result.values().addAll(ASTNode.copySubtrees(target, values()));
    return result;
  }

  int getNodeType0() {
    return 46;
  }

  /**
   * Matches the descriptor by identity and returns the same list as values(); any other descriptor
   * is left to the superclass.
   */
  List internalGetChildListProperty(ChildListPropertyDescriptor property) {
    if (property == VALUES_PROPERTY) {
      return values();
    }
    return super.internalGetChildListProperty(property);
  }

  public List values() {
    return this.values;
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    return memSize() + values.listSize();
  }

  public String name() {
    return "ListValue";
  }

}
