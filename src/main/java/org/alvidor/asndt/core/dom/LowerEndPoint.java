/*
 * Models the lower bound of a range as a child value plus a flag recording whether the bound
 * itself is excluded (the trailing "<"). Only the value is a child node, so visiting, cloning and
 * tree size follow it, while the flag is copied and read as a plain boolean property. Both setters
 * route through the change hooks, and the generic accessors dispatch on descriptor identity to
 * these same setters.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * LowerEndPoint ::= LowerEndValue ["<"]
 */
public class LowerEndPoint extends ASTNode {

  public static final ChildPropertyDescriptor LOWER_END_VALUE_PROPERTY = new ChildPropertyDescriptor(
      LowerEndPoint.class, "lowerEndValue", Value.class, true, true); //$NON-NLS-1$
  /**
   * This is a simple boolean property, not a child, so it plays no part in visiting or in
   * treeSize.
   */
  public static final SimplePropertyDescriptor EXCLUDING_POINT_PROPERTY = new SimplePropertyDescriptor(
      LowerEndPoint.class, "excludingPoint", boolean.class, true); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    List properyList = new ArrayList(3);
    createPropertyList(LowerEndPoint.class, properyList);
    addProperty(LOWER_END_VALUE_PROPERTY, properyList);
    addProperty(EXCLUDING_POINT_PROPERTY, properyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  private Value lowerEndValue;
  private boolean excludingPoint;

  LowerEndPoint(AST ast) {
    super(ast);
  }

  /**
   * endVisit runs whether or not visit asked for the children; when it did, the lower end value is
   * handed to acceptChild.
   */
  void accept0(ASTVisitor visitor) {
    boolean visitChildren = visitor.visit(this);
    if (visitChildren) {
      acceptChild(visitor, this.lowerEndValue);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    LowerEndPoint result = new LowerEndPoint(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    // The value subtree is copied into the target AST rather than shared, while the flag is copied
    // directly. For example, a bound written 5< yields a clone with its own value node and
    // excludingPoint true.
    result.setLowerEndValue((Value) ASTNode.copySubtree(target, getLowerEndValue()));
    result.setExcludingPoint(isExcludingPoint());
    return result;
  }

  List internalStructuralPropertiesForType() {
    return propertyDescriptors();
  }

  int getNodeType0() {
    return 71;
  }

  ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
    if (property == LOWER_END_VALUE_PROPERTY) {
      if (get) {
        return getLowerEndValue();
      }
      setLowerEndValue((Value) child);
      return null;
    }
    return super.internalGetSetChildProperty(property, get, child);
  }

  /**
   * A set returns false, which carries no information; the flag is read only through a get.
   */
  boolean internalGetSetBooleanProperty(SimplePropertyDescriptor property, boolean get, boolean value) {
    if (property == EXCLUDING_POINT_PROPERTY) {
      if (get) {
        return isExcludingPoint();
      }
      setExcludingPoint(value);
      return false;
    }
    return super.internalGetSetBooleanProperty(property, get, value);
  }

  public Value getLowerEndValue() {
    return this.lowerEndValue;
  }

  /**
   * The old child is captured before the hooks so that both the pre and the post replace calls
   * receive the old and the new value.
   */
  public void setLowerEndValue(Value lowerEndValue) {
    ASTNode oldChild = this.lowerEndValue;
    preReplaceChild(oldChild, lowerEndValue, LOWER_END_VALUE_PROPERTY);
    this.lowerEndValue = lowerEndValue;
    postReplaceChild(oldChild, lowerEndValue, LOWER_END_VALUE_PROPERTY);
  }

  public boolean isExcludingPoint() {
    return this.excludingPoint;
  }

  public void setExcludingPoint(boolean excludingPoint) {
    preValueChange(EXCLUDING_POINT_PROPERTY);
    this.excludingPoint = excludingPoint;
    postValueChange(EXCLUDING_POINT_PROPERTY);
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    return memSize()
        + (this.lowerEndValue == null ? 0 : this.lowerEndValue.treeSize());
  }
}
