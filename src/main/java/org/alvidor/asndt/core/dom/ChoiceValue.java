/*
 * Represents a CHOICE value as a node with two mandatory child properties: the chosen
 * alternative's name and its value. Both live in fields reached by typed setters, which route
 * through the replace-child hooks, and by the internalGetSetChildProperty dispatcher. accept0,
 * clone0 and treeSize each handle name before value.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * A CHOICE value: identifier : Value.
 */
public class ChoiceValue extends BuiltinValue {

  /**
   * Both descriptors mark the child mandatory and free of cycle risk, yet the fields start as null
   * until set.
   */
  public static final ChildPropertyDescriptor NAME_PROPERTY = new ChildPropertyDescriptor(
      ChoiceValue.class, "name", Name.class, true, false); //$NON-NLS-1$
  public static final ChildPropertyDescriptor VALUE_PROPERTY = new ChildPropertyDescriptor(
      ChoiceValue.class, "value", Value.class, true, false); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    List propertyList = new ArrayList(3);
    createPropertyList(ChoiceValue.class, propertyList);
    addProperty(NAME_PROPERTY, propertyList);
    addProperty(VALUE_PROPERTY, propertyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  private Name name;
  private Value value;

  ChoiceValue(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    // Name is visited before value, matching the written identifier : Value order; a false visit
    // skips both.
    if (visitor.visit(this)) {
      acceptChild(visitor, this.name);
      acceptChild(visitor, this.value);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    ChoiceValue result = new ChoiceValue(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    result.setName((Name) ASTNode.copySubtree(target, getName()));
    result.setValue((Value) ASTNode.copySubtree(target, getValue()));
    return result;
  }

  int getNodeType0() {
    return 41;
  }

  ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
    if (property == NAME_PROPERTY) {
      if (get) {
        return getName();
      }
      // The casts require the right node class or null; a mismatched node throws
      // ClassCastException.
      setName((Name) child);
      return null;
    }
    if (property == VALUE_PROPERTY) {
      if (get) {
        return getValue();
      }
      setValue((Value) child);
      return null;
    }
    return super.internalGetSetChildProperty(property, get, child);
  }

  public Name getName() {
    return this.name;
  }

  public void setName(Name name) {
    // Capturing the old child before assignment lets postReplaceChild see the name being replaced.
    ASTNode oldChild = this.name;
    preReplaceChild(oldChild, name, NAME_PROPERTY);
    this.name = name;
    postReplaceChild(oldChild, name, NAME_PROPERTY);
  }

  public Value getValue() {
    return this.value;
  }

  public void setValue(Value value) {
    ASTNode oldChild = this.value;
    preReplaceChild(oldChild, value, VALUE_PROPERTY);
    this.value = value;
    postReplaceChild(oldChild, value, VALUE_PROPERTY);
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    // A missing name or value adds 0. So a node with only a value set measures memSize plus that
    // value's treeSize.
    return memSize()
        + (name == null ? 0 : name.treeSize())
        + (value == null ? 0 : value.treeSize());
  }

  public String name() {
    // Returns a fixed label rather than the chosen alternative's name.
    return "ChoiceValue";
  }

}
