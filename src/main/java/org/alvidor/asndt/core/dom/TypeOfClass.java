/*
 * Models a type node that refers to a defined object class, its single child. The static block
 * registers that child's descriptor. The visitor, clone, reflective access and treeSize all read
 * or write the same field. setDefinedObjectClass is the only writer and wraps each change in the
 * replace hooks, while name() returns a fixed label.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

public class TypeOfClass extends Type {
  public static final ChildPropertyDescriptor DEFINED_OBJECT_CLASS_PROPERTY = new ChildPropertyDescriptor(
      TypeOfClass.class, "DefinedObjectClass", DefinedObjectClass.class, true, false); //$NON-NLS-1$

  private static final List PROPERTY_DESCRIPTORS;

  static {
    List propertyList = new ArrayList(2);
    createPropertyList(TypeOfClass.class, propertyList);
    addProperty(DEFINED_OBJECT_CLASS_PROPERTY, propertyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
  }

  public List propertyDescriptors() {
    return TypeOfClass.PROPERTY_DESCRIPTORS;
  }

  private DefinedObjectClass definedObjectClass;

  public TypeOfClass(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    boolean visitChildren = visitor.visit(this);
    if (visitChildren) {
      acceptChild(visitor, this.definedObjectClass);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    TypeOfClass result = new TypeOfClass(target);
    result.setSourceRange(this.getSourceStart(), getSourceEnd());
    result.setDefinedObjectClass((DefinedObjectClass) ASTNode.copySubtree(target,
        getDefinedObjectClass()));
    return result;
  }

  List internalStructuralPropertiesForType() {
    return propertyDescriptors();
  }

  int getNodeType0() {
    return 142;
  }

  /**
   * Declared final, so subclasses cannot reroute access to this child; unknown descriptors still
   * fall through to the superclass.
   */
  final ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get,
      ASTNode child) {
    if (property == DEFINED_OBJECT_CLASS_PROPERTY) {
      if (get) {
        return getDefinedObjectClass();
      }
      else {
        setDefinedObjectClass((DefinedObjectClass) child);
        return null;
      }
    }
    return super.internalGetSetChildProperty(property, get, child);
  }

  public DefinedObjectClass getDefinedObjectClass() {
    return this.definedObjectClass;
  }

  public void setDefinedObjectClass(DefinedObjectClass definedObjectClass) {
    // The old child is captured before the hooks so that both preReplaceChild and postReplaceChild
    // see the old and the new node.
    ASTNode oldChild = this.definedObjectClass;
    preReplaceChild(oldChild, definedObjectClass, DEFINED_OBJECT_CLASS_PROPERTY);
    this.definedObjectClass = definedObjectClass;
    postReplaceChild(oldChild, definedObjectClass, DEFINED_OBJECT_CLASS_PROPERTY);
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int memSize() {
    return 72;
  }

  int treeSize() {
    // Starts from the fixed 72 and adds the child's size only when one is set, so a node without a
    // child reports 72.
    int size = memSize();
    if (this.definedObjectClass != null) {
      size += this.definedObjectClass.treeSize();
    }
    return size;
  }

  /**
   * Returns a constant label that does not depend on the node's child.
   */
  public String name() {
    return "TypeOfClass"; //$NON-NLS-1$
  }

}
