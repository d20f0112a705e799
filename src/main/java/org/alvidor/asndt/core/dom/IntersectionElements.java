/*
 * Represents a set of constraint elements with an optional EXCEPT part as an AST node with two
 * child slots of the same Elements type: the included elements and the exclusions. Both slots
 * change only through their setters, which wrap the write in the replace-child hooks, and generic
 * code reaches them through the two descriptors. Visiting, cloning and size counting handle
 * elements before exclusions.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * Elements with optional EXCEPT exclusions.
 */
public class IntersectionElements extends ASTNode {

  public static final ChildPropertyDescriptor ELEMENTS_PROPERTY = new ChildPropertyDescriptor(
      IntersectionElements.class, "elements", Elements.class, true, true); //$NON-NLS-1$
  /**
   * This descriptor shares the child type Elements with ELEMENTS_PROPERTY, so code that handles
   * both slots must tell them apart by descriptor, not by the child's class.
   */
  public static final ChildPropertyDescriptor EXCLUSIONS_PROPERTY = new ChildPropertyDescriptor(
      IntersectionElements.class, "exclusions", Elements.class, false, true); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    List properyList = new ArrayList(3);
    createPropertyList(IntersectionElements.class, properyList);
    addProperty(ELEMENTS_PROPERTY, properyList);
    addProperty(EXCLUSIONS_PROPERTY, properyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  private Elements elements;
  private Elements exclusions;

  IntersectionElements(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    boolean visitChildren = visitor.visit(this);
    if (visitChildren) {
      acceptChild(visitor, this.elements);
      acceptChild(visitor, this.exclusions);
    }
    visitor.endVisit(this);
  }

  /**
   * The copy gets the original's source range and deep copies of both slots made for the target
   * AST. They are set through the normal setters, so the replace-child hooks run on the copy.
   */
  ASTNode clone0(AST target) {
    IntersectionElements result = new IntersectionElements(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    result.setElements((Elements) ASTNode.copySubtree(target, getElements()));
    result.setExclusions((Elements) ASTNode.copySubtree(target, getExclusions()));
    return result;
  }

  List internalStructuralPropertiesForType() {
    return propertyDescriptors();
  }

  int getNodeType0() {
    return 60;
  }

  /**
   * Descriptors are compared by identity; a set casts the child to Elements and returns null.
   */
  ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
    if (property == ELEMENTS_PROPERTY) {
      if (get) {
        return getElements();
      }
      setElements((Elements) child);
      return null;
    }
    if (property == EXCLUSIONS_PROPERTY) {
      if (get) {
        return getExclusions();
      }
      setExclusions((Elements) child);
      return null;
    }
    return super.internalGetSetChildProperty(property, get, child);
  }

  public Elements getElements() {
    return this.elements;
  }

  public void setElements(Elements elements) {
    ASTNode oldChild = this.elements;
    preReplaceChild(oldChild, elements, ELEMENTS_PROPERTY);
    this.elements = elements;
    postReplaceChild(oldChild, elements, ELEMENTS_PROPERTY);
  }

  public Elements getExclusions() {
    return this.exclusions;
  }

  public void setExclusions(Elements exclusions) {
    ASTNode oldChild = this.exclusions;
    preReplaceChild(oldChild, exclusions, EXCLUSIONS_PROPERTY);
    this.exclusions = exclusions;
    postReplaceChild(oldChild, exclusions, EXCLUSIONS_PROPERTY);
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  /**
   * Each null slot counts 0, so elements of size 20 with no exclusions give memSize() + 20.
   */
  int treeSize() {
    return memSize()
        + (this.elements == null ? 0 : this.elements.treeSize())
        + (this.exclusions == null ? 0 : this.exclusions.treeSize());
  }
}
