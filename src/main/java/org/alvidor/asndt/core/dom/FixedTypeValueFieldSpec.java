/*
 * Represents a fixed-type value field of an object class as an AST node. The field name, type and
 * optional default value are held as child nodes, and the unique and optional flags are plain
 * booleans. Child slots change through setters that wrap the write in the replace-child hooks,
 * while the flags change through setters that wrap it in the value-change hooks. Descriptor-based
 * access splits the same way: internalGetSetChildProperty serves the three node properties and
 * internalGetSetBooleanProperty the two flags. Visiting and size counting cover only the node
 * children, since the flags are not nodes.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * A value field of a fixed type, optionally UNIQUE, OPTIONAL or with a DEFAULT value.
 */
public class FixedTypeValueFieldSpec extends FieldSpec {

  public static final ChildPropertyDescriptor NAME_PROPERTY = new ChildPropertyDescriptor(
      FixedTypeValueFieldSpec.class, "name", PrimitiveFieldName.class, true, false); //$NON-NLS-1$
  public static final ChildPropertyDescriptor TYPE_PROPERTY = new ChildPropertyDescriptor(
      FixedTypeValueFieldSpec.class, "type", Type.class, true, true); //$NON-NLS-1$
  public static final SimplePropertyDescriptor UNIQUE_PROPERTY = new SimplePropertyDescriptor(
      FixedTypeValueFieldSpec.class, "unique", boolean.class, true); //$NON-NLS-1$
  public static final SimplePropertyDescriptor OPTIONAL_PROPERTY = new SimplePropertyDescriptor(
      FixedTypeValueFieldSpec.class, "optional", boolean.class, true); //$NON-NLS-1$
  public static final ChildPropertyDescriptor DEFAULT_VALUE_PROPERTY = new ChildPropertyDescriptor(
      FixedTypeValueFieldSpec.class, "defaultValue", Value.class, false, true); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    // Capacity 6 leaves room for one entry beyond the five properties added below.
    List properyList = new ArrayList(6);
    createPropertyList(FixedTypeValueFieldSpec.class, properyList);
    addProperty(NAME_PROPERTY, properyList);
    addProperty(TYPE_PROPERTY, properyList);
    addProperty(UNIQUE_PROPERTY, properyList);
    addProperty(OPTIONAL_PROPERTY, properyList);
    addProperty(DEFAULT_VALUE_PROPERTY, properyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  private PrimitiveFieldName name;
  private Type type;
  private boolean unique;
  private boolean optional;
  private Value defaultValue;

  FixedTypeValueFieldSpec(AST ast) {
    super(ast);
  }

  /**
   * Only name, type and defaultValue are passed to the visitor, in that order; a visitor reads
   * unique and optional through their getters instead.
   */
  void accept0(ASTVisitor visitor) {
    boolean visitChildren = visitor.visit(this);
    if (visitChildren) {
      acceptChild(visitor, this.name);
      acceptChild(visitor, this.type);
      acceptChild(visitor, this.defaultValue);
    }
    visitor.endVisit(this);
  }

  /**
   * The copy takes the original's source range, deep copies of the three children made for the
   * target AST, and the two flags by value. Because it is filled through the public setters, the
   * same hooks run on the copy as on an ordinary edit.
   */
  ASTNode clone0(AST target) {
    FixedTypeValueFieldSpec result = new FixedTypeValueFieldSpec(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    result.setName((PrimitiveFieldName) ASTNode.copySubtree(target, getName()));
    result.setType((Type) ASTNode.copySubtree(target, getType()));
    result.setUnique(isUnique());
    result.setOptional(isOptional());
    result.setDefaultValue((Value) ASTNode.copySubtree(target, getDefaultValue()));
    return result;
  }

  List internalStructuralPropertiesForType() {
    return propertyDescriptors();
  }

  int getNodeType0() {
    return 85;
  }

  ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
    if (property == NAME_PROPERTY) {
      if (get) {
        return getName();
      }
      setName((PrimitiveFieldName) child);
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
   * Handles the two flag descriptors by identity. A get returns the flag, while a set returns
   * false rather than the stored value. Any other descriptor, including the child ones, goes to
   * the superclass.
   */
  boolean internalGetSetBooleanProperty(SimplePropertyDescriptor property, boolean get, boolean value) {
    if (property == UNIQUE_PROPERTY) {
      if (get) {
        return isUnique();
      }
      setUnique(value);
      return false;
    }
    if (property == OPTIONAL_PROPERTY) {
      if (get) {
        return isOptional();
      }
      setOptional(value);
      return false;
    }
    return super.internalGetSetBooleanProperty(property, get, value);
  }

  @Override
  public PrimitiveFieldName getName() {
    return this.name;
  }

  public void setName(PrimitiveFieldName name) {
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

  public boolean isUnique() {
    return this.unique;
  }

  public void setUnique(boolean unique) {
    // The flag changes only between preValueChange and postValueChange, so both hooks see the
    // UNIQUE_PROPERTY edit; setOptional follows the same pattern for OPTIONAL_PROPERTY.
    preValueChange(UNIQUE_PROPERTY);
    this.unique = unique;
    postValueChange(UNIQUE_PROPERTY);
  }

  @Override
  public boolean isOptional() {
    return this.optional;
  }

  public void setOptional(boolean optional) {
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

  /**
   * The flags add nothing beyond memSize and each null child counts 0, so a field with a name of
   * size 12, a type of size 30 and no default gives memSize() + 42.
   */
  int treeSize() {
    return memSize()
        + (this.name == null ? 0 : this.name.treeSize())
        + (this.type == null ? 0 : this.type.treeSize())
        + (this.defaultValue == null ? 0 : this.defaultValue.treeSize());
  }
}
