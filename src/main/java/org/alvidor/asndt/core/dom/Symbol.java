/*
 * Represents one symbol of an export or import list: a Name child plus a boolean flag. The name is
 * a node property handled by the child accessors. The flag is a simple property handled by the
 * boolean accessors and wrapped in value-change hooks. Visiting and size descend only into the
 * name, because the flag is a plain field.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * An exported or imported reference; parameterized when written as Name{}.
 */
public class Symbol extends ASTNode {

  public static final ChildPropertyDescriptor NAME_PROPERTY = new ChildPropertyDescriptor(
      Symbol.class, "name", Name.class, true, false); //$NON-NLS-1$
  /**
   * Boolean.TYPE marks a primitive boolean value, and the descriptor is built as not mandatory;
   * the field itself starts as false.
   */
  public static final SimplePropertyDescriptor PARAMETERIZED_PROPERTY = new SimplePropertyDescriptor(
      Symbol.class, "parameterized", Boolean.TYPE, false); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    List propertyList = new ArrayList(3);
    createPropertyList(Symbol.class, propertyList);
    addProperty(NAME_PROPERTY, propertyList);
    addProperty(PARAMETERIZED_PROPERTY, propertyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  private Name name;
  private boolean parameterized;

  Symbol(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    // The flag is not a node, so only the name is offered to the visitor.
    if (visitor.visit(this)) {
      acceptChild(visitor, this.name);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    Symbol result = new Symbol(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    result.setName((Name) ASTNode.copySubtree(target, getName()));
    // The flag is copied by value after the name, so a cloned Name{} symbol stays parameterized.
    result.setParameterized(isParameterized());
    return result;
  }

  List internalStructuralPropertiesForType() {
    return propertyDescriptors();
  }

  int getNodeType0() {
    return 114;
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

  /**
   * A get returns the flag. A set goes through setParameterized and answers false only as a
   * placeholder. Any other descriptor is passed to the superclass.
   */
  boolean internalGetSetBooleanProperty(SimplePropertyDescriptor property, boolean get, boolean value) {
    if (property == PARAMETERIZED_PROPERTY) {
      if (get) {
        return isParameterized();
      }
      setParameterized(value);
      return false;
    }
    return super.internalGetSetBooleanProperty(property, get, value);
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

  public boolean isParameterized() {
    return this.parameterized;
  }

  public void setParameterized(boolean parameterized) {
    // The hooks wrap the assignment in this order. Bypassing the setter would change the flag
    // without the calls the other property setters make.
    preValueChange(PARAMETERIZED_PROPERTY);
    this.parameterized = parameterized;
    postValueChange(PARAMETERIZED_PROPERTY);
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    // Only the name subtree adds to the size; a null name adds 0.
    return memSize() + (name == null ? 0 : name.treeSize());
  }

}
