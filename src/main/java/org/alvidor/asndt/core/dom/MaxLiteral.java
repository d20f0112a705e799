/*
 * Represents the keyword MAX as a leaf value with no properties of its own. Visiting calls only
 * visit and endVisit, cloning copies just the source range, and the tree size equals the node
 * size.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * The MAX value.
 */
public class MaxLiteral extends BuiltinValue {

  private static final List PROPERTY_DESCRIPTORS;
  static {
    List propertyList = new ArrayList(1);
    createPropertyList(MaxLiteral.class, propertyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  MaxLiteral(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    visitor.visit(this);
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    MaxLiteral result = new MaxLiteral(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    return result;
  }

  int getNodeType0() {
    return 47;
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  /**
   * A fixed size is returned because the node has no fields or children that vary.
   */
  int memSize() {
    return 40;
  }

  int treeSize() {
    return memSize();
  }

  public String name() {
    return "MAX";
  }

}
