/*
 * Node for an ALL EXCEPT element set, holding at most one Elements child under
 * EXCLUSIONS_PROPERTY. Generic code reads and replaces that child through
 * internalGetSetChildProperty, which routes to the typed getter and setter; the setter's replace
 * hooks keep parent links in order. Visiting, cloning and sizing each treat a null child as
 * absent.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * ALL EXCEPT exclusions.
 */
public class AllExclusions extends ElementSetSpec {

  public static final ChildPropertyDescriptor EXCLUSIONS_PROPERTY = new ChildPropertyDescriptor(
      AllExclusions.class, "exclusions", Elements.class, true, true); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    List properyList = new ArrayList(2);
    createPropertyList(AllExclusions.class, properyList);
    addProperty(EXCLUSIONS_PROPERTY, properyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  /**
   * May be null: treeSize counts nothing for it then, and the clone copies whatever getExclusions
   * returns.
   */
  private Elements exclusions;

  AllExclusions(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    boolean visitChildren = visitor.visit(this);
    if (visitChildren) {
      acceptChild(visitor, this.exclusions);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    AllExclusions result = new AllExclusions(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    result.setExclusions((Elements) ASTNode.copySubtree(target, getExclusions()));
    return result;
  }

  List internalStructuralPropertiesForType() {
    return propertyDescriptors();
  }

  int getNodeType0() {
    return 56;
  }

  /**
   * One entry point serves both directions: with get true it returns the child, otherwise it casts
   * the value to Elements, stores it through setExclusions and returns null; any other descriptor
   * goes to the superclass.
   */
  ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
    if (property == EXCLUSIONS_PROPERTY) {
      if (get) {
        return getExclusions();
      }
      setExclusions((Elements) child);
      return null;
    }
    return super.internalGetSetChildProperty(property, get, child);
  }

  public Elements getExclusions() {
    return this.exclusions;
  }

  /**
   * The old child is captured before the hooks so preReplaceChild and postReplaceChild both see
   * the old and new values around the field write.
   */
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
   * Adds the child's whole subtree size to this node's memSize, or 0 when there is no child.
   */
  int treeSize() {
    return memSize()
        + (this.exclusions == null ? 0 : this.exclusions.treeSize());
  }
}
