/*
 * Models a value reference as a tree node with three children: a module name that may be null, a
 * value name, and an actual parameter list. Each child lives in a field that changes only through
 * its setter, which brackets the write with preReplaceChild and postReplaceChild.
 * internalGetSetChildProperty routes descriptor-based access through those same getters and
 * setters. Visiting, cloning and size counting all walk the children in the order module name,
 * value name, parameter list.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * Reference to a value, optionally qualified by its module and given actual parameters.
 */
public class DefinedValue extends ReferencedValue {

  /**
   * The value name descriptor differs from the other two only in its first boolean flag being
   * true.
   */
  public static final ChildPropertyDescriptor MODULE_NAME_PROPERTY = new ChildPropertyDescriptor(
      DefinedValue.class, "moduleName", Name.class, false, false); //$NON-NLS-1$
  public static final ChildPropertyDescriptor VALUE_NAME_PROPERTY = new ChildPropertyDescriptor(
      DefinedValue.class, "valueName", Name.class, true, false); //$NON-NLS-1$
  public static final ChildPropertyDescriptor ACTUAL_PARAMETER_LIST_PROPERTY = new ChildPropertyDescriptor(
      DefinedValue.class, "actualParameterList", ActualParameterList.class, false, false); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    // The capacity is one above the three properties added. The descriptors are registered in the
    // order module name, value name, parameter list, and reapPropertyList turns the working list
    // into the shared constant.
    List propertyList = new ArrayList(4);
    createPropertyList(DefinedValue.class, propertyList);
    addProperty(MODULE_NAME_PROPERTY, propertyList);
    addProperty(VALUE_NAME_PROPERTY, propertyList);
    addProperty(ACTUAL_PARAMETER_LIST_PROPERTY, propertyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  private Name moduleName;
  private Name valueName;
  private ActualParameterList actualParameterList;

  DefinedValue(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    // Children are visited only when visit returns true, but endVisit runs either way, so a
    // pruning visitor still gets a matching visit/endVisit pair.
    if (visitor.visit(this)) {
      acceptChild(visitor, this.moduleName);
      acceptChild(visitor, this.valueName);
      acceptChild(visitor, this.actualParameterList);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    DefinedValue result = new DefinedValue(target);
    // The copy keeps this node's source positions. Each child is copied into the target AST
    // through copySubtree and attached with the same public setters a caller would use.
    result.setSourceRange(getSourceStart(), getSourceEnd());
    result.setModuleName((Name) ASTNode.copySubtree(target, getModuleName()));
    result.setValueName((Name) ASTNode.copySubtree(target, getValueName()));
    result.setActualParameterList((ActualParameterList) ASTNode.copySubtree(target, getActualParameterList()));
    return result;
  }

  int getNodeType0() {
    // This is the fixed type code for this node class, returned for every instance.
    return 54;
  }

  ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
    // Descriptors are compared by identity, so only the static constants above match. A set
    // returns null, and any other descriptor goes to the superclass.
    if (property == MODULE_NAME_PROPERTY) {
      if (get) {
        return getModuleName();
      }
      setModuleName((Name) child);
      return null;
    }
    if (property == VALUE_NAME_PROPERTY) {
      if (get) {
        return getValueName();
      }
      setValueName((Name) child);
      return null;
    }
    if (property == ACTUAL_PARAMETER_LIST_PROPERTY) {
      if (get) {
        return getActualParameterList();
      }
      setActualParameterList((ActualParameterList) child);
      return null;
    }
    return super.internalGetSetChildProperty(property, get, child);
  }

  public Name getModuleName() {
    return this.moduleName;
  }

  public void setModuleName(Name moduleName) {
    // The old child is captured before the field changes, so both hooks receive the old and the
    // new node. The other two setters follow the same pattern.
    ASTNode oldChild = this.moduleName;
    preReplaceChild(oldChild, moduleName, MODULE_NAME_PROPERTY);
    this.moduleName = moduleName;
    postReplaceChild(oldChild, moduleName, MODULE_NAME_PROPERTY);
  }

  public Name getValueName() {
    return this.valueName;
  }

  public void setValueName(Name valueName) {
    ASTNode oldChild = this.valueName;
    preReplaceChild(oldChild, valueName, VALUE_NAME_PROPERTY);
    this.valueName = valueName;
    postReplaceChild(oldChild, valueName, VALUE_NAME_PROPERTY);
  }

  public ActualParameterList getActualParameterList() {
    return this.actualParameterList;
  }

  public void setActualParameterList(ActualParameterList actualParameterList) {
    ASTNode oldChild = this.actualParameterList;
    preReplaceChild(oldChild, actualParameterList, ACTUAL_PARAMETER_LIST_PROPERTY);
    this.actualParameterList = actualParameterList;
    postReplaceChild(oldChild, actualParameterList, ACTUAL_PARAMETER_LIST_PROPERTY);
  }

  public String getModuleNameAsString() {
    // Returns null when no module name is set; otherwise returns the identifier of the Name child.
    return this.moduleName == null ? null : this.moduleName.getIdentifier();
  }

  public String getValueNameAsString() {
    return this.valueName == null ? null : this.valueName.getIdentifier();
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    // Absent children add nothing. The total is this node's own memSize plus the full subtree size
    // of each present child.
    return memSize()
        + (moduleName == null ? 0 : moduleName.treeSize())
        + (valueName == null ? 0 : valueName.treeSize())
        + (actualParameterList == null ? 0 : actualParameterList.treeSize());
  }

  public String name() {
    // With module "M" and value "v" this yields "M.v"; with no module name it is just "v".
    return this.moduleName == null ? getValueNameAsString() : getModuleNameAsString() + "." + getValueNameAsString();
  }

}
