/*
 * Represents a reference to an object class as three child nodes: an optional module Name, a class
 * Name and an optional ActualParameterList. Each child passes through the replace hooks when set.
 * They are visited and copied in module, class, parameter order, and treeSize sums them. The
 * string helpers read each name's identifier, and name() joins them into the dotted form only when
 * the module name node is present.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * A reference to an object class, optionally module-qualified and with actual parameters.
 */
public class DefinedObjectClass extends ObjectClass {

  public static final ChildPropertyDescriptor MODULE_NAME_PROPERTY = new ChildPropertyDescriptor(
      DefinedObjectClass.class, "moduleName", Name.class, false, false); //$NON-NLS-1$
  public static final ChildPropertyDescriptor CLASS_NAME_PROPERTY = new ChildPropertyDescriptor(
      DefinedObjectClass.class, "className", Name.class, true, false); //$NON-NLS-1$
  public static final ChildPropertyDescriptor ACTUAL_PARAMETER_LIST_PROPERTY = new ChildPropertyDescriptor(
      DefinedObjectClass.class, "actualParameterList", ActualParameterList.class, false, true); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    // All three descriptors are declared above this block, so each is already initialized when
    // added.
    List properyList = new ArrayList(4);
    createPropertyList(DefinedObjectClass.class, properyList);
    addProperty(MODULE_NAME_PROPERTY, properyList);
    addProperty(CLASS_NAME_PROPERTY, properyList);
    addProperty(ACTUAL_PARAMETER_LIST_PROPERTY, properyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  private Name moduleName;
  private Name className;
  private ActualParameterList actualParameterList;

  DefinedObjectClass(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    // Children are visited in declaration order: module name, class name, then parameters. A null
    // module name is still passed to acceptChild.
    boolean visitChildren = visitor.visit(this);
    if (visitChildren) {
      acceptChild(visitor, this.moduleName);
      acceptChild(visitor, this.className);
      acceptChild(visitor, this.actualParameterList);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    DefinedObjectClass result = new DefinedObjectClass(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    // Each child is passed through copySubtree with the target AST, including ones that are null,
    // and stored through its setter.
    result.setModuleName((Name) ASTNode.copySubtree(target, getModuleName()));
    result.setClassName((Name) ASTNode.copySubtree(target, getClassName()));
    result.setActualParameterList((ActualParameterList) ASTNode.copySubtree(target, getActualParameterList()));
    return result;
  }

  int getNodeType0() {
    return 82;
  }

  /**
   * Matches the three descriptors by identity. A set casts the child and returns null, and other
   * descriptors go to the superclass.
   */
  ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
    if (property == MODULE_NAME_PROPERTY) {
      if (get) {
        return getModuleName();
      }
      setModuleName((Name) child);
      return null;
    }
    if (property == CLASS_NAME_PROPERTY) {
      if (get) {
        return getClassName();
      }
      setClassName((Name) child);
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
    ASTNode oldChild = this.moduleName;
    // The field changes only after preReplaceChild returns, so if that call throws, the old module
    // name stays.
    preReplaceChild(oldChild, moduleName, MODULE_NAME_PROPERTY);
    this.moduleName = moduleName;
    postReplaceChild(oldChild, moduleName, MODULE_NAME_PROPERTY);
  }

  public Name getClassName() {
    return this.className;
  }

  public void setClassName(Name className) {
    ASTNode oldChild = this.className;
    // The same ordering applies here: the old class name is kept if preReplaceChild throws.
    preReplaceChild(oldChild, className, CLASS_NAME_PROPERTY);
    this.className = className;
    postReplaceChild(oldChild, className, CLASS_NAME_PROPERTY);
  }

  public ActualParameterList getActualParameterList() {
    return this.actualParameterList;
  }

  public void setActualParameterList(ActualParameterList actualParameterList) {
    ASTNode oldChild = this.actualParameterList;
    // The same ordering applies here: the previous parameter list stays if preReplaceChild throws.
    preReplaceChild(oldChild, actualParameterList, ACTUAL_PARAMETER_LIST_PROPERTY);
    this.actualParameterList = actualParameterList;
    postReplaceChild(oldChild, actualParameterList, ACTUAL_PARAMETER_LIST_PROPERTY);
  }

  /**
   * The module name, or null when the reference is not qualified.
   */
  public String getModuleNameAsString() {
    // Reads the identifier of the Name node and does not include the class name.
    return this.moduleName == null ? null : this.moduleName.getIdentifier();
  }

  public String getClassNameAsString() {
    // Returns null when no class name node is set; otherwise returns that node's identifier.
    return this.className == null ? null : this.className.getIdentifier();
  }

  /**
   * The reference as written, e.g. "M.CLASS" or "CLASS".
   */
  public String name() {
    // The test is on the moduleName field, not its string, so a set module name always gives the
    // dotted form. The actual parameter list never appears in the result.
    return this.moduleName == null ? getClassNameAsString() : getModuleNameAsString() + "." + getClassNameAsString(); //$NON-NLS-1$
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    // For example, an unqualified reference with no parameters yields memSize() +
    // className.treeSize().
    return memSize()
        + (this.moduleName == null ? 0 : this.moduleName.treeSize())
        + (this.className == null ? 0 : this.className.treeSize())
        + (this.actualParameterList == null ? 0 : this.actualParameterList.treeSize());
  }
}
