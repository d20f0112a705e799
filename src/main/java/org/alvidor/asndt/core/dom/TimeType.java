/*
 * Stands for the built-in TIME type, a leaf that registers no properties of its own. With no
 * children, visiting, cloning and size all involve only the node itself, and name() gives the
 * keyword text.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * The built-in TIME type.
 */
public class TimeType extends BuiltinType {

  private static final List PROPERTY_DESCRIPTORS;
  static {
    List propertyList = new ArrayList(1);
    createPropertyList(TimeType.class, propertyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  TimeType(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    // No children exist, so the answer of visit is discarded and endVisit is always called.
    visitor.visit(this);
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    TimeType result = new TimeType(target);
    // Copying the source range is the whole clone; there are no fields to carry over.
    result.setSourceRange(getSourceStart(), getSourceEnd());
    return result;
  }

  int getNodeType0() {
    return 146;
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    return memSize();
  }

  public String name() {
    return "TIME";
  }

}
