/*
 * Represents a formal parameter name as a node with a single Name child and no other state.
 * setName captures the old child and calls preReplaceChild and postReplaceChild around the field
 * write. internalGetSetChildProperty funnels descriptor-based reads and writes into getName and
 * setName, so both paths behave alike.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * The name of a formal parameter.
 */
public class DummyReference extends ASTNode {

  public static final ChildPropertyDescriptor NAME_PROPERTY = new ChildPropertyDescriptor(
      DummyReference.class, "name", Name.class, true, false); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    // The capacity is two: the single name property plus one.
    List propertyList = new ArrayList(2);
    createPropertyList(DummyReference.class, propertyList);
    addProperty(NAME_PROPERTY, propertyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  private Name name;

  DummyReference(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    // visit decides whether the name child is traversed; endVisit follows in both cases.
    if (visitor.visit(this)) {
      acceptChild(visitor, this.name);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    DummyReference result = new DummyReference(target);
    // The clone keeps the original source range and receives a copy of the name made in the target
    // AST.
    result.setSourceRange(getSourceStart(), getSourceEnd());
    result.setName((Name) ASTNode.copySubtree(target, getName()));
    return result;
  }

  List internalStructuralPropertiesForType() {
    return propertyDescriptors();
  }

  int getNodeType0() {
    return 112;
  }

  ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
    if (property == NAME_PROPERTY) {
      if (get) {
        return getName();
      }
      setName((Name) child);
      return null;
    }
    return super.internalGetSetChildProperty(property, get, child);
  }

  public Name getName() {
    return this.name;
  }

  public void setName(Name name) {
    ASTNode oldChild = this.name;
    preReplaceChild(oldChild, name, NAME_PROPERTY);
    this.name = name;
    postReplaceChild(oldChild, name, NAME_PROPERTY);
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    // A missing name adds zero, so the size is then just memSize.
    return memSize() + (name == null ? 0 : name.treeSize());
  }

}
