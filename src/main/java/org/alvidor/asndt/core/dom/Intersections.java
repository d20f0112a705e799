/*
 * Represents a chain of intersection elements joined by intersection marks as an AST node whose
 * one structural property is the live list of those elements. The list is edited through
 * intersectionElementses(), reached through INTERSECTION_ELEMENTSES_PROPERTY, walked in order by
 * accept0 and deep-copied by clone0. The marks written between elements are kept apart in the
 * public marks field, and nothing in this class keeps the two lists in step or the same length.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Intersection elements joined by "^" or INTERSECTION; an element of Unions.
 */
public class Intersections extends ASTNode {

  public static final ChildListPropertyDescriptor INTERSECTION_ELEMENTSES_PROPERTY = new ChildListPropertyDescriptor(
      Intersections.class, "intersectionElementses", IntersectionElements.class, true); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    List properyList = new ArrayList(2);
    createPropertyList(Intersections.class, properyList);
    addProperty(INTERSECTION_ELEMENTSES_PROPERTY, properyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  private ASTNode.NodeList intersectionElementses = new ASTNode.NodeList(INTERSECTION_ELEMENTSES_PROPERTY);

  Intersections(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    boolean visitChildren = visitor.visit(this);
    if (visitChildren) {
      acceptChildren(visitor, this.intersectionElementses);
    }
    visitor.endVisit(this);
  }

  /**
   * Elements are deep-copied for the target AST in their original order; the copy's marks start as
   * the fresh empty Vector from the field initializer.
   */
  ASTNode clone0(AST target) {
    Intersections result = new Intersections(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    result.intersectionElementses().addAll(ASTNode.copySubtrees(target, intersectionElementses()));
    return result;
  }

  List internalStructuralPropertiesForType() {
    return propertyDescriptors();
  }

  int getNodeType0() {
    return 59;
  }

  List internalGetChildListProperty(ChildListPropertyDescriptor property) {
    if (property == INTERSECTION_ELEMENTSES_PROPERTY) {
      return intersectionElementses();
    }
    return super.internalGetChildListProperty(property);
  }

  public List intersectionElementses() {
    return this.intersectionElementses;
  }

  /**
   * The marks between the elements as written ("^" or "INTERSECTION"). Not a structural property:
   * it is neither visited, copied nor counted.
   */
  public List<String> marks = new Vector<String>();

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  /**
   * The result is memSize plus the element list; strings in marks add nothing.
   */
  int treeSize() {
    return memSize() + this.intersectionElementses.listSize();
  }
}
