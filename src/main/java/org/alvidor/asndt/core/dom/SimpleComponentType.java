/*
 * Models one named component with a Name child, a Type child, a boolean OPTIONAL flag and a
 * default Value child. The three children are installed under replace hooks and reached through
 * internalGetSetChildProperty, while the flag goes through value-change hooks and
 * internalGetSetBooleanProperty. Visiting, cloning and sizing walk name, type and default value in
 * that order; clone0 copies the flag, but it is neither visited nor counted.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * A named component of a SEQUENCE or SET, OPTIONAL or with a DEFAULT value.
 */
public class SimpleComponentType extends ComponentType {

  public static final ChildPropertyDescriptor NAME_PROPERTY = new ChildPropertyDescriptor(
      SimpleComponentType.class, "name", Name.class, true, false); //$NON-NLS-1$
  public static final ChildPropertyDescriptor TYPE_PROPERTY = new ChildPropertyDescriptor(
      SimpleComponentType.class, "type", Type.class, true, false); //$NON-NLS-1$
  public static final SimplePropertyDescriptor OPTIONAL_PROPERTY = new SimplePropertyDescriptor(
      SimpleComponentType.class, "optional", Boolean.TYPE, false); //$NON-NLS-1$
  public static final ChildPropertyDescriptor DEFAULT_VALUE_PROPERTY = new ChildPropertyDescriptor(
      SimpleComponentType.class, "defaultValue", Value.class, false, false); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    // Capacity 5 is one more than the four addProperty calls.
    List propertyList = new ArrayList(5);
    createPropertyList(SimpleComponentType.class, propertyList);
    addProperty(NAME_PROPERTY, propertyList);
    addProperty(TYPE_PROPERTY, propertyList);
    addProperty(OPTIONAL_PROPERTY, propertyList);
    addProperty(DEFAULT_VALUE_PROPERTY, propertyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  private Name name;
  private Type type;
  private boolean optional;
  private Value defaultValue;

  SimpleComponentType(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    // Children are visited only if visit returns true, in the order name, type, default value; the
    // flag has no node to visit.
    if (visitor.visit(this)) {
      acceptChild(visitor, this.name);
      acceptChild(visitor, this.type);
      acceptChild(visitor, this.defaultValue);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    SimpleComponentType result = new SimpleComponentType(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    // Name, type and default value are copied with copySubtree and the flag is set directly, so
    // the clone's four properties match this node's.
    result.setName((Name) ASTNode.copySubtree(target, getName()));
    result.setType((Type) ASTNode.copySubtree(target, getType()));
    result.setOptional(isOptional());
    result.setDefaultValue((Value) ASTNode.copySubtree(target, getDefaultValue()));
    return result;
  }

  /**
   * Reports the same descriptor list as propertyDescriptors(), with the four properties declared
   * here.
   */
  List internalStructuralPropertiesForType() {
    return propertyDescriptors();
  }

  int getNodeType0() {
    return 18;
  }

  /**
   * Three child descriptors are handled here. A get returns the current child; a set casts to
   * Name, Type or Value, calls the matching setter and returns null. Anything else goes to the
   * superclass.
   */
  ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
    if (property == NAME_PROPERTY) {
      if (get) {
        return getName();
      }
      setName((Name) child);
      return null;
    }
    if (property == TYPE_PROPERTY) {
      if (get) {
        return getType();
      }
      setType((Type) child);
      return null;
    }
    if (property == DEFAULT_VALUE_PROPERTY) {
      if (get) {
        return getDefaultValue();
      }
      setDefaultValue((Value) child);
      return null;
    }
    return super.internalGetSetChildProperty(property, get, child);
  }

  /**
   * A set stores the flag and returns false whatever the new value is; a get returns the current
   * flag.
   */
  boolean internalGetSetBooleanProperty(SimplePropertyDescriptor property, boolean get, boolean value) {
    if (property == OPTIONAL_PROPERTY) {
      if (get) {
        return isOptional();
      }
      setOptional(value);
      return false;
    }
    return super.internalGetSetBooleanProperty(property, get, value);
  }

  public Name getName() {
    return this.name;
  }

  public void setName(Name name) {
    // The old name is saved before the field changes so that preReplaceChild and postReplaceChild
    // both receive the outgoing and incoming nodes.
    ASTNode oldChild = this.name;
    preReplaceChild(oldChild, name, NAME_PROPERTY);
    this.name = name;
    postReplaceChild(oldChild, name, NAME_PROPERTY);
  }

  public Type getType() {
    return this.type;
  }

  public void setType(Type type) {
    ASTNode oldChild = this.type;
    preReplaceChild(oldChild, type, TYPE_PROPERTY);
    this.type = type;
    postReplaceChild(oldChild, type, TYPE_PROPERTY);
  }

  public boolean isOptional() {
    return this.optional;
  }

  public void setOptional(boolean optional) {
    // The flag write sits between preValueChange and postValueChange for OPTIONAL_PROPERTY.
    preValueChange(OPTIONAL_PROPERTY);
    this.optional = optional;
    postValueChange(OPTIONAL_PROPERTY);
  }

  public Value getDefaultValue() {
    return this.defaultValue;
  }

  public void setDefaultValue(Value defaultValue) {
    ASTNode oldChild = this.defaultValue;
    preReplaceChild(oldChild, defaultValue, DEFAULT_VALUE_PROPERTY);
    this.defaultValue = defaultValue;
    postReplaceChild(oldChild, defaultValue, DEFAULT_VALUE_PROPERTY);
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    // Sums memSize with the treeSize of each present child. For example, a name of 10, a type of
    // 30 and no default value give memSize() + 40.
    return memSize()
        + (name == null ? 0 : name.treeSize())
        + (type == null ? 0 : type.treeSize())
        + (defaultValue == null ? 0 : defaultValue.treeSize());
  }

}
