/*
 * Models a type taken from an object class field, as a node with two mandatory children: the
 * defined object class and the field name within it. The static block registers both descriptors.
 * Each child is reached through its typed accessor or through internalGetSetChildProperty, and
 * both routes share the same fields. Visiting, cloning and size estimation handle the class before
 * the field name, and name() returns a fixed label.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * Object class field type: DefinedObjectClass.FieldName.
 */
public class ClassFieldType extends BuiltinType {

  /**
   * Both children are declared mandatory with no cycle risk, though the fields themselves start as
   * null.
   */
  public static final ChildPropertyDescriptor DEFINED_OBJECT_CLASS_PROPERTY = new ChildPropertyDescriptor(
      ClassFieldType.class, "definedObjectClass", DefinedObjectClass.class, true, false); //$NON-NLS-1$
  public static final ChildPropertyDescriptor FIELD_NAME_PROPERTY = new ChildPropertyDescriptor(
      ClassFieldType.class, "fieldName", FieldName.class, true, false); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    List propertyList = new ArrayList(3);
    createPropertyList(ClassFieldType.class, propertyList);
    addProperty(DEFINED_OBJECT_CLASS_PROPERTY, propertyList);
    addProperty(FIELD_NAME_PROPERTY, propertyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  private DefinedObjectClass definedObjectClass;
  private FieldName fieldName;

  ClassFieldType(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    // The class is visited before the field name, matching the DefinedObjectClass.FieldName
    // notation; a false visit skips both.
    if (visitor.visit(this)) {
      acceptChild(visitor, this.definedObjectClass);
      acceptChild(visitor, this.fieldName);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    ClassFieldType result = new ClassFieldType(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    // Each child is copied into the target AST with copySubtree and cast back to its declared type
    // before being set.
    result.setDefinedObjectClass((DefinedObjectClass) ASTNode.copySubtree(target, getDefinedObjectClass()));
    result.setFieldName((FieldName) ASTNode.copySubtree(target, getFieldName()));
    return result;
  }

  int getNodeType0() {
    // Node-type code for this class; it differs from the codes returned by the other node classes
    // shown alongside it.
    return 119;
  }

  ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
    if (property == DEFINED_OBJECT_CLASS_PROPERTY) {
      if (get) {
        return getDefinedObjectClass();
      }
      setDefinedObjectClass((DefinedObjectClass) child);
      return null;
    }
    if (property == FIELD_NAME_PROPERTY) {
      if (get) {
        return getFieldName();
      }
      // A set through this path casts the child, so only a FieldName or null is accepted without a
      // ClassCastException.
      setFieldName((FieldName) child);
      return null;
    }
    return super.internalGetSetChildProperty(property, get, child);
  }

  public DefinedObjectClass getDefinedObjectClass() {
    return this.definedObjectClass;
  }

  public void setDefinedObjectClass(DefinedObjectClass definedObjectClass) {
    // The previous child is saved first, so both replace hooks get the same old node even after
    // the field is overwritten.
    ASTNode oldChild = this.definedObjectClass;
    preReplaceChild(oldChild, definedObjectClass, DEFINED_OBJECT_CLASS_PROPERTY);
    this.definedObjectClass = definedObjectClass;
    postReplaceChild(oldChild, definedObjectClass, DEFINED_OBJECT_CLASS_PROPERTY);
  }

  public FieldName getFieldName() {
    return this.fieldName;
  }

  public void setFieldName(FieldName fieldName) {
    ASTNode oldChild = this.fieldName;
    preReplaceChild(oldChild, fieldName, FIELD_NAME_PROPERTY);
    this.fieldName = fieldName;
    postReplaceChild(oldChild, fieldName, FIELD_NAME_PROPERTY);
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    // Either child counts as 0 while unset, so a node with neither child measures exactly memSize.
    return memSize()
        + (definedObjectClass == null ? 0 : definedObjectClass.treeSize())
        + (fieldName == null ? 0 : fieldName.treeSize());
  }

  public String name() {
    return "ClassFieldType";
  }

}
