/*
 * Models a type assignment as a tree node holding three child nodes: a name, a parameter list and
 * a type. A static block registers the three child descriptors once for the class. The visitor,
 * clone, reflective get/set and size methods all work through the same three fields. Each setter
 * wraps its field write between preReplaceChild and postReplaceChild with the matching descriptor.
 * internalGetSetChildProperty sends descriptor-based access to those same setters, so both paths
 * run the same hooks.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

public class TypeAssignment extends Assignment {
  public static final ChildPropertyDescriptor NAME_PROPERTY = new ChildPropertyDescriptor(
      TypeAssignment.class, "name", Name.class, true, false); //$NON-NLS-1$

  public static final ChildPropertyDescriptor PARAMETER_LIST_PROPERTY = new ChildPropertyDescriptor(
      TypeAssignment.class, "ParameterList", ParameterList.class, false, false); //$NON-NLS-1$

  public static final ChildPropertyDescriptor TYPE_PROPERTY = new ChildPropertyDescriptor(
      TypeAssignment.class, "type", Type.class, true, false); //$NON-NLS-1$

  private static final List PROPERTY_DESCRIPTORS;

  static {
    // Descriptors are added in name, parameter list, type order. reapPropertyList turns the
    // working list into the stored PROPERTY_DESCRIPTORS, which propertyDescriptors and
    // internalStructuralPropertiesForType hand out.
    List properyList = new ArrayList(4);
    createPropertyList(TypeAssignment.class, properyList);
    addProperty(NAME_PROPERTY, properyList);
    addProperty(PARAMETER_LIST_PROPERTY, properyList);
    addProperty(TYPE_PROPERTY, properyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
  }

  /**
   * This method is static here, unlike the instance versions in the other node classes below, so
   * it can be called without a node.
   */
  public static List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  private Name name;

  private ParameterList parameterList;

  private Type type;

  public TypeAssignment(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    // The visitor's answer decides only whether the children are walked; endVisit runs either way.
    boolean visitChildren = visitor.visit(this);
    if (visitChildren) {
      // visit children in normal left to right reading order
      acceptChild(visitor, this.name);
      acceptChild(visitor, this.parameterList);
      acceptChild(visitor, this.type);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    TypeAssignment result = new TypeAssignment(target);
    // The source range is copied first. Each child is then deep-copied into the target AST with
    // copySubtree and attached through its setter, so the clone passes through the same replace
    // hooks.
    result.setSourceRange(this.getSourceStart(), getSourceEnd());
    result.setName((Name) ASTNode.copySubtree(target, getName()));
    result.setParameterList((ParameterList) ASTNode.copySubtree(target, getParameterList()));
    result.setType((Type) ASTNode.copySubtree(target, getType()));
    return result;
  }

  int getNodeType0() {
    return 10;
  }

  List internalStructuralPropertiesForType() {
    return propertyDescriptors();
  }

  ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
    // Descriptors are compared by identity, and a descriptor this class does not own falls through
    // to the superclass. On a set, the cast child is stored and null is returned.
    if (property == NAME_PROPERTY) {
      if (get) {
        return getName();
      }
      else {
        setName((Name) child);
        return null;
      }
    }
    if (property == PARAMETER_LIST_PROPERTY) {
      if (get) {
        return getParameterList();
      }
      else {
        setParameterList((ParameterList) child);
        return null;
      }
    }
    if (property == TYPE_PROPERTY) {
      if (get) {
        return getType();
      }
      else {
        setType((Type) child);
        return null;
      }
    }
    return super.internalGetSetChildProperty(property, get, child);
  }

  public Name getName() {
    return this.name;
  }

  public void setName(Name name) {
    // The previous child is captured before the hooks run so that both calls receive the old and
    // the new node.
    ASTNode oldChild = this.name;
    preReplaceChild(oldChild, name, NAME_PROPERTY);
    this.name = name;
    postReplaceChild(oldChild, name, NAME_PROPERTY);
  }

  public ParameterList getParameterList() {
    return this.parameterList;
  }

  public void setParameterList(ParameterList parameterList) {
    ASTNode oldChild = this.parameterList;
    preReplaceChild(oldChild, parameterList, PARAMETER_LIST_PROPERTY);
    this.parameterList = parameterList;
    postReplaceChild(oldChild, parameterList, PARAMETER_LIST_PROPERTY);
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

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    // memSize comes from the superclass. Each missing child adds 0, so a node with no children
    // reports only its own size.
    return memSize() + (name == null ? 0 : this.name.treeSize())
        + (parameterList == null ? 0 : this.parameterList.treeSize())
        + (type == null ? 0 : this.type.treeSize());
  }

}
