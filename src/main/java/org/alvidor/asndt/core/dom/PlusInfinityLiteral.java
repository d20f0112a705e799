/*
 * Represents the PLUS-INFINITY value as a leaf node with no properties of its own. Visiting,
 * cloning and matching therefore involve only the node itself, and name() always returns the
 * keyword text.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * The PLUS-INFINITY value.
 */
public class PlusInfinityLiteral extends BuiltinValue {

  private static final List PROPERTY_DESCRIPTORS;
  static {
    // Capacity 1 matches the lone createPropertyList call; no addProperty call follows, so no
    // properties are declared here.
    List propertyList = new ArrayList(1);
    createPropertyList(PlusInfinityLiteral.class, propertyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  PlusInfinityLiteral(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    visitor.visit(this);
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    PlusInfinityLiteral result = new PlusInfinityLiteral(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    return result;
  }

  int getNodeType0() {
    return 53;
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int memSize() {
    return 40;
  }

  int treeSize() {
    return memSize();
  }

  public String name() {
    return "PLUS-INFINITY";
  }

}
