/*
 * Node for an @-path in a component relation: a boolean innermost flag plus an ordered list of
 * Name children. The flag goes through the boolean get/set hook and the list through the
 * child-list hook, so generic code reaches both by descriptor. Visiting walks only the names;
 * cloning copies the flag and deep-copies the names.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * AtNotation ::= "@" ComponentIdList | "@." ComponentIdList
 */
public class AtNotation extends ASTNode {

  public static final SimplePropertyDescriptor INNERMOST_PROPERTY = new SimplePropertyDescriptor(
      AtNotation.class, "innermost", boolean.class, true); //$NON-NLS-1$
  public static final ChildListPropertyDescriptor IDENTIFIERS_PROPERTY = new ChildListPropertyDescriptor(
      AtNotation.class, "identifiers", Name.class, false); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    List properyList = new ArrayList(3);
    createPropertyList(AtNotation.class, properyList);
    addProperty(INNERMOST_PROPERTY, properyList);
    addProperty(IDENTIFIERS_PROPERTY, properyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  /**
   * Plain value, not a child node: it changes through preValueChange and postValueChange and is
   * never passed to the visitor.
   */
  private boolean innermost;
  private ASTNode.NodeList identifiers = new ASTNode.NodeList(IDENTIFIERS_PROPERTY);

  AtNotation(AST ast) {
    super(ast);
  }

  /**
   * The walk covers only the identifiers list; the innermost flag must be read from the node
   * inside visit(AtNotation).
   */
  void accept0(ASTVisitor visitor) {
    boolean visitChildren = visitor.visit(this);
    if (visitChildren) {
      acceptChildren(visitor, this.identifiers);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    AtNotation result = new AtNotation(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    // The flag goes through the setter so the clone's change hooks fire, then the names are
    // deep-copied so the clone owns its own Name nodes.
    result.setInnermost(isInnermost());
    result.identifiers().addAll(ASTNode.copySubtrees(target, identifiers()));
    return result;
  }

  List internalStructuralPropertiesForType() {
    return propertyDescriptors();
  }

  int getNodeType0() {
    return 104;
  }

  /**
   * On get it returns the flag; on set it stores value and returns false, which callers should
   * ignore. Other descriptors fall through to the superclass.
   */
  boolean internalGetSetBooleanProperty(SimplePropertyDescriptor property, boolean get, boolean value) {
    if (property == INNERMOST_PROPERTY) {
      if (get) {
        return isInnermost();
      }
      setInnermost(value);
      return false;
    }
    return super.internalGetSetBooleanProperty(property, get, value);
  }

  List internalGetChildListProperty(ChildListPropertyDescriptor property) {
    if (property == IDENTIFIERS_PROPERTY) {
      return identifiers();
    }
    return super.internalGetChildListProperty(property);
  }

  public boolean isInnermost() {
    return this.innermost;
  }

  public void setInnermost(boolean innermost) {
    preValueChange(INNERMOST_PROPERTY);
    this.innermost = innermost;
    postValueChange(INNERMOST_PROPERTY);
  }

  public List identifiers() {
    return this.identifiers;
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  /**
   * Counts this node's memSize plus the identifiers list, with the flag adding nothing beyond
   * memSize.
   */
  int treeSize() {
    return memSize() + this.identifiers.listSize();
  }
}
