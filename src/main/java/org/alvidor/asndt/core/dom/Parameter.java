/*
 * Represents a formal parameter as two children: an optional governor and the dummy reference it
 * introduces. Visiting goes to the governor first, then the reference; cloning deep-copies both
 * into the target AST; tree size adds each present child to this node's size. Both setters wrap
 * the assignment in the replace hooks, and the generic descriptor-based accessor routes to those
 * setters, so edits made by property behave the same as direct calls.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * Formal parameter: an optional governor and the dummy reference.
 */
public class Parameter extends ASTNode {

  public static final ChildPropertyDescriptor PARAM_GOVERNOR_PROPERTY = new ChildPropertyDescriptor(
      Parameter.class, "paramGovernor", ParamGovernor.class, false, false); //$NON-NLS-1$
  public static final ChildPropertyDescriptor DUMMY_REFERENCE_PROPERTY = new ChildPropertyDescriptor(
      Parameter.class, "dummyReference", DummyReference.class, true, false); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    List propertyList = new ArrayList(3);
    createPropertyList(Parameter.class, propertyList);
    addProperty(PARAM_GOVERNOR_PROPERTY, propertyList);
    addProperty(DUMMY_REFERENCE_PROPERTY, propertyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  /**
   * The governor starts as null until it is set, and treeSize counts a null governor as zero.
   */
  private ParamGovernor paramGovernor;
  private DummyReference dummyReference;

  Parameter(AST ast) {
    super(ast);
  }

  /**
   * endVisit is reached even when visit declines the children; when they are accepted, the
   * governor is visited before the reference.
   */
  void accept0(ASTVisitor visitor) {
    if (visitor.visit(this)) {
      acceptChild(visitor, this.paramGovernor);
      acceptChild(visitor, this.dummyReference);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    Parameter result = new Parameter(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    // Cloning copies subtrees rather than sharing them: a parameter with a governor and a
    // reference yields a clone that holds two new child nodes belonging to the target AST.
    result.setParamGovernor((ParamGovernor) ASTNode.copySubtree(target, getParamGovernor()));
    result.setDummyReference((DummyReference) ASTNode.copySubtree(target, getDummyReference()));
    return result;
  }

  List internalStructuralPropertiesForType() {
    return propertyDescriptors();
  }

  int getNodeType0() {
    return 109;
  }

  /**
   * Descriptors are compared by identity. A get returns the field; a set casts the child, stores
   * it through the setter and returns null; anything unmatched goes to the superclass.
   */
  ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
    if (property == PARAM_GOVERNOR_PROPERTY) {
      if (get) {
        return getParamGovernor();
      }
      setParamGovernor((ParamGovernor) child);
      return null;
    }
    if (property == DUMMY_REFERENCE_PROPERTY) {
      if (get) {
        return getDummyReference();
      }
      setDummyReference((DummyReference) child);
      return null;
    }
    return super.internalGetSetChildProperty(property, get, child);
  }

  public ParamGovernor getParamGovernor() {
    return this.paramGovernor;
  }

  /**
   * The outgoing governor is captured before the pre hook so that both hooks receive the old and
   * the new child.
   */
  public void setParamGovernor(ParamGovernor paramGovernor) {
    ASTNode oldChild = this.paramGovernor;
    preReplaceChild(oldChild, paramGovernor, PARAM_GOVERNOR_PROPERTY);
    this.paramGovernor = paramGovernor;
    postReplaceChild(oldChild, paramGovernor, PARAM_GOVERNOR_PROPERTY);
  }

  public DummyReference getDummyReference() {
    return this.dummyReference;
  }

  public void setDummyReference(DummyReference dummyReference) {
    ASTNode oldChild = this.dummyReference;
    preReplaceChild(oldChild, dummyReference, DUMMY_REFERENCE_PROPERTY);
    this.dummyReference = dummyReference;
    postReplaceChild(oldChild, dummyReference, DUMMY_REFERENCE_PROPERTY);
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    return memSize()
        + (paramGovernor == null ? 0 : paramGovernor.treeSize())
        + (dummyReference == null ? 0 : dummyReference.treeSize());
  }

}
