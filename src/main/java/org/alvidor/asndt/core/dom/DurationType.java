/*
 * Leaf node for the built-in DURATION type. It has no children or fields of its own, so its
 * descriptor list holds no added properties and its size is just memSize.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * The built-in DURATION type.
 */
public class DurationType extends BuiltinType {

  private static final List PROPERTY_DESCRIPTORS;
  static {
    List propertyList = new ArrayList(1);
    createPropertyList(DurationType.class, propertyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  DurationType(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    // The result of visit is ignored because there are no children to descend into; endVisit still
    // follows.
    visitor.visit(this);
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    DurationType result = new DurationType(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    return result;
  }

  int getNodeType0() {
    return 145;
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    return memSize();
  }

  public String name() {
    return "DURATION";
  }

}
