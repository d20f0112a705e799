/*
 * Holds one field setting as an AST node with two child slots, a primitive field name and a
 * setting, both described by static property descriptors that generic code reads through
 * propertyDescriptors. Children are written only through setName and setSetting, which wrap the
 * field write in the replace-child hooks. The descriptor-driven accessor
 * internalGetSetChildProperty routes to those same getters and setters. Visiting, cloning into
 * another AST and size counting take the children in the order name, then setting.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * A field setting "&name setting" of an object in default syntax.
 */
public class FieldSetting extends ASTNode {

  public static final ChildPropertyDescriptor NAME_PROPERTY = new ChildPropertyDescriptor(
      FieldSetting.class, "name", PrimitiveFieldName.class, true, false); //$NON-NLS-1$
  public static final ChildPropertyDescriptor SETTING_PROPERTY = new ChildPropertyDescriptor(
      FieldSetting.class, "setting", Setting.class, true, true); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    // The capacity of 3 is one more than the two properties added below; ArrayList grows anyway if
    // more entries arrive.
    List properyList = new ArrayList(3);
    createPropertyList(FieldSetting.class, properyList);
    addProperty(NAME_PROPERTY, properyList);
    addProperty(SETTING_PROPERTY, properyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  private PrimitiveFieldName name;
  private Setting setting;

  FieldSetting(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    // The children are visited only when visit returns true, name before setting; endVisit runs in
    // both cases.
    boolean visitChildren = visitor.visit(this);
    if (visitChildren) {
      acceptChild(visitor, this.name);
      acceptChild(visitor, this.setting);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    FieldSetting result = new FieldSetting(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    result.setName((PrimitiveFieldName) ASTNode.copySubtree(target, getName()));
    result.setSetting((Setting) ASTNode.copySubtree(target, getSetting()));
    return result;
  }

  List internalStructuralPropertiesForType() {
    return propertyDescriptors();
  }

  int getNodeType0() {
    return 102;
  }

  /**
   * Descriptors are compared by identity, so only these exact static instances match. A get
   * returns the current child and a set returns null. Any other descriptor goes to the superclass.
   */
  ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
    if (property == NAME_PROPERTY) {
      if (get) {
        return getName();
      }
      setName((PrimitiveFieldName) child);
      return null;
    }
    if (property == SETTING_PROPERTY) {
      if (get) {
        return getSetting();
      }
      setSetting((Setting) child);
      return null;
    }
    return super.internalGetSetChildProperty(property, get, child);
  }

  public PrimitiveFieldName getName() {
    return this.name;
  }

  public void setName(PrimitiveFieldName name) {
    // The assignment sits between preReplaceChild and postReplaceChild, which both receive the old
    // child, the new child and the property; writing the field directly would change it without
    // either hook seeing the edit.
    ASTNode oldChild = this.name;
    preReplaceChild(oldChild, name, NAME_PROPERTY);
    this.name = name;
    postReplaceChild(oldChild, name, NAME_PROPERTY);
  }

  public Setting getSetting() {
    return this.setting;
  }

  public void setSetting(Setting setting) {
    ASTNode oldChild = this.setting;
    preReplaceChild(oldChild, setting, SETTING_PROPERTY);
    this.setting = setting;
    postReplaceChild(oldChild, setting, SETTING_PROPERTY);
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    return memSize()
        + (this.name == null ? 0 : this.name.treeSize())
        + (this.setting == null ? 0 : this.setting.treeSize());
  }
}
