/*
 * Represents the BOOLEAN type as a childless node that registers no property through addProperty.
 * Its clone copies only the source range, and name() is the fixed keyword.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * The built-in BOOLEAN type.
 */
public class BooleanType extends BuiltinType {

  private static final List PROPERTY_DESCRIPTORS;
  static {
    List propertyList = new ArrayList(1);
    createPropertyList(BooleanType.class, propertyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  BooleanType(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    visitor.visit(this);
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    BooleanType result = new BooleanType(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    return result;
  }

  int getNodeType0() {
    return 14;
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    // With no children, the size is just this node's memSize.
    return memSize();
  }

  public String name() {
    return "BOOLEAN";
  }

}
