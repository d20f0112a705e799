/*
 * Represents an actual parameter that is an object class: a node with one mandatory
 * DefinedObjectClass child and no other properties. Its typed accessors and the generic child
 * dispatcher share the one field. Visiting, cloning and size estimation each deal only with that
 * child.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * Actual parameter that is an object class.
 */
public class ClassParameter extends ActualParameter {

  public static final ChildPropertyDescriptor DEFINED_OBJECT_CLASS_PROPERTY = new ChildPropertyDescriptor(
      ClassParameter.class, "definedObjectClass", DefinedObjectClass.class, true, false); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    // Capacity two is one above the single addProperty call.
    List propertyList = new ArrayList(2);
    createPropertyList(ClassParameter.class, propertyList);
    addProperty(DEFINED_OBJECT_CLASS_PROPERTY, propertyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  private DefinedObjectClass definedObjectClass;

  ClassParameter(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    if (visitor.visit(this)) {
      acceptChild(visitor, this.definedObjectClass);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    ClassParameter result = new ClassParameter(target);
    // The source range is copied before the child, so the clone keeps the original's positions
    // while its child comes from copySubtree in the target AST.
    result.setSourceRange(getSourceStart(), getSourceEnd());
    result.setDefinedObjectClass((DefinedObjectClass) ASTNode.copySubtree(target, getDefinedObjectClass()));
    return result;
  }

  /**
   * Hands back the static descriptor list, the same object that propertyDescriptors returns.
   */
  List internalStructuralPropertiesForType() {
    return propertyDescriptors();
  }

  int getNodeType0() {
    return 118;
  }

  ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
    if (property == DEFINED_OBJECT_CLASS_PROPERTY) {
      if (get) {
        return getDefinedObjectClass();
      }
      setDefinedObjectClass((DefinedObjectClass) child);
      // Null is returned on a set only because the method must return a node. The cast above
      // rejects any child that is not a DefinedObjectClass or null.
      return null;
    }
    return super.internalGetSetChildProperty(property, get, child);
  }

  public DefinedObjectClass getDefinedObjectClass() {
    return this.definedObjectClass;
  }

  public void setDefinedObjectClass(DefinedObjectClass definedObjectClass) {
    ASTNode oldChild = this.definedObjectClass;
    // The old child is taken before the field changes, so both hooks see the node being replaced.
    preReplaceChild(oldChild, definedObjectClass, DEFINED_OBJECT_CLASS_PROPERTY);
    this.definedObjectClass = definedObjectClass;
    postReplaceChild(oldChild, definedObjectClass, DEFINED_OBJECT_CLASS_PROPERTY);
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    // Without a child the size is just memSize; with one, that child's treeSize is added.
    return memSize() + (definedObjectClass == null ? 0 : definedObjectClass.treeSize());
  }

}
