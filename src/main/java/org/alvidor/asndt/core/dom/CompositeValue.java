/*
 * Represents a braced list of ComponentValue nodes held in one node list. accept0 walks the list,
 * clone0 rebuilds it in the target AST, and treeSize uses the list's listSize. The list itself is
 * reached only through componentValues, directly or via its descriptor.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * A SEQUENCE or SET value: a braced list of named component values.
 */
public class CompositeValue extends BuiltinValue {

  public static final ChildListPropertyDescriptor COMPONENT_VALUES_PROPERTY = new ChildListPropertyDescriptor(
      CompositeValue.class, "componentValues", ComponentValue.class, true); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    List propertyList = new ArrayList(2);
    createPropertyList(CompositeValue.class, propertyList);
    addProperty(COMPONENT_VALUES_PROPERTY, propertyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  /**
   * The list is built with its descriptor at construction and never reassigned, so it is non-null
   * and starts empty. Callers change the children by editing the returned list.
   */
  private ASTNode.NodeList componentValues = new ASTNode.NodeList(COMPONENT_VALUES_PROPERTY);

  CompositeValue(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    if (visitor.visit(this)) {
      acceptChildren(visitor, this.componentValues);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    CompositeValue result = new CompositeValue(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    // copySubtrees produces copies for the target AST, which are then added to the new node's own
    // list.
    result.componentValues().addAll(ASTNode.copySubtrees(target, componentValues()));
    return result;
  }

  int getNodeType0() {
    return 42;
  }

  List internalGetChildListProperty(ChildListPropertyDescriptor property) {
    if (property == COMPONENT_VALUES_PROPERTY) {
      return componentValues();
    }
    return super.internalGetChildListProperty(property);
  }

  public List componentValues() {
    return this.componentValues;
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    // The list field is always set, so unlike the single-child classes no null check is needed.
    return memSize() + componentValues.listSize();
  }

  public String name() {
    // Returns a fixed label, not any text taken from the component values.
    return "CompositeValue";
  }

}
