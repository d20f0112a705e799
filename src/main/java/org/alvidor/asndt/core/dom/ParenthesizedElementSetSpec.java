/*
 * Wraps one element set spec that appears in parentheses, so that it can stand where Elements are
 * expected. The single child is visited, deep-copied on clone and counted in the tree size when
 * present. Setting it runs the replace hooks, whether it is done through setElementSetSpec or
 * through the descriptor-based accessor.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * An element set spec in parentheses.
 */
public class ParenthesizedElementSetSpec extends Elements {

  public static final ChildPropertyDescriptor ELEMENT_SET_SPEC_PROPERTY = new ChildPropertyDescriptor(
      ParenthesizedElementSetSpec.class, "elementSetSpec", ElementSetSpec.class, true, true); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    List properyList = new ArrayList(2);
    createPropertyList(ParenthesizedElementSetSpec.class, properyList);
    addProperty(ELEMENT_SET_SPEC_PROPERTY, properyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  private ElementSetSpec elementSetSpec;

  ParenthesizedElementSetSpec(AST ast) {
    super(ast);
  }

  /**
   * endVisit always follows visit; the inner spec is visited only when visit returns true.
   */
  void accept0(ASTVisitor visitor) {
    boolean visitChildren = visitor.visit(this);
    if (visitChildren) {
      acceptChild(visitor, this.elementSetSpec);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    ParenthesizedElementSetSpec result = new ParenthesizedElementSetSpec(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    // The inner spec is copied into the target AST, so the clone and the original do not share the
    // nested subtree.
    result.setElementSetSpec((ElementSetSpec) ASTNode.copySubtree(target, getElementSetSpec()));
    return result;
  }

  List internalStructuralPropertiesForType() {
    return propertyDescriptors();
  }

  int getNodeType0() {
    return 61;
  }

  /**
   * A set through the descriptor casts the child to ElementSetSpec and reuses the setter so the
   * hooks run, then returns null. Unknown descriptors go to the superclass.
   */
  ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
    if (property == ELEMENT_SET_SPEC_PROPERTY) {
      if (get) {
        return getElementSetSpec();
      }
      setElementSetSpec((ElementSetSpec) child);
      return null;
    }
    return super.internalGetSetChildProperty(property, get, child);
  }

  public ElementSetSpec getElementSetSpec() {
    return this.elementSetSpec;
  }

  /**
   * The old child is read first so that both hooks see the outgoing and the incoming spec.
   */
  public void setElementSetSpec(ElementSetSpec elementSetSpec) {
    ASTNode oldChild = this.elementSetSpec;
    preReplaceChild(oldChild, elementSetSpec, ELEMENT_SET_SPEC_PROPERTY);
    this.elementSetSpec = elementSetSpec;
    postReplaceChild(oldChild, elementSetSpec, ELEMENT_SET_SPEC_PROPERTY);
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  /**
   * A null inner spec adds zero, which leaves only this node's memSize.
   */
  int treeSize() {
    return memSize()
        + (this.elementSetSpec == null ? 0 : this.elementSetSpec.treeSize());
  }
}
