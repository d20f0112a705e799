/*
 * Represents a type drawn from a field of the objects in an object set, using two children: the
 * referenced object set and the field name. Visiting goes to the set first, then the field;
 * cloning deep-copies both into the target AST; tree size sums them with this node's own size and
 * skips nulls. Setters bracket each assignment with the replace hooks, and generic child access by
 * descriptor routes through those setters.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * Type taken from a field of the objects of an object set.
 */
public class ObjectSetFieldType extends ReferencedType {

  public static final ChildPropertyDescriptor DEFINED_OBJECT_SET_PROPERTY = new ChildPropertyDescriptor(
      ObjectSetFieldType.class, "definedObjectSet", DefinedType.class, true, false); //$NON-NLS-1$
  public static final ChildPropertyDescriptor FIELD_NAME_PROPERTY = new ChildPropertyDescriptor(
      ObjectSetFieldType.class, "fieldName", FieldName.class, true, false); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    List propertyList = new ArrayList(3);
    createPropertyList(ObjectSetFieldType.class, propertyList);
    addProperty(DEFINED_OBJECT_SET_PROPERTY, propertyList);
    addProperty(FIELD_NAME_PROPERTY, propertyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  /**
   * The object set is held through the DefinedType node type.
   */
  private DefinedType definedObjectSet;
  private FieldName fieldName;

  ObjectSetFieldType(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    if (visitor.visit(this)) {
      acceptChild(visitor, this.definedObjectSet);
      acceptChild(visitor, this.fieldName);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    ObjectSetFieldType result = new ObjectSetFieldType(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    result.setDefinedObjectSet((DefinedType) ASTNode.copySubtree(target, getDefinedObjectSet()));
    result.setFieldName((FieldName) ASTNode.copySubtree(target, getFieldName()));
    return result;
  }

  int getNodeType0() {
    return 120;
  }

  /**
   * Descriptors are matched by reference. A set casts the child, stores it through the setter so
   * the hooks run, and returns null, while unknown descriptors go to the superclass.
   */
  ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
    if (property == DEFINED_OBJECT_SET_PROPERTY) {
      if (get) {
        return getDefinedObjectSet();
      }
      setDefinedObjectSet((DefinedType) child);
      return null;
    }
    if (property == FIELD_NAME_PROPERTY) {
      if (get) {
        return getFieldName();
      }
      setFieldName((FieldName) child);
      return null;
    }
    return super.internalGetSetChildProperty(property, get, child);
  }

  public DefinedType getDefinedObjectSet() {
    return this.definedObjectSet;
  }

  /**
   * The old child is read before the pre hook so that both hooks receive the outgoing and the
   * incoming node.
   */
  public void setDefinedObjectSet(DefinedType definedObjectSet) {
    ASTNode oldChild = this.definedObjectSet;
    preReplaceChild(oldChild, definedObjectSet, DEFINED_OBJECT_SET_PROPERTY);
    this.definedObjectSet = definedObjectSet;
    postReplaceChild(oldChild, definedObjectSet, DEFINED_OBJECT_SET_PROPERTY);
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

  /**
   * With both children present the result is memSize plus each child's treeSize; a missing field
   * name adds zero.
   */
  int treeSize() {
    return memSize()
        + (definedObjectSet == null ? 0 : definedObjectSet.treeSize())
        + (fieldName == null ? 0 : fieldName.treeSize());
  }

  public String name() {
    return "ObjectSetFieldType";
  }

}
