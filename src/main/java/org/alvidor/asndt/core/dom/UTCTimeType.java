/*
 * Represents a built-in time type with no children. Its property list is registered with no added
 * descriptors, so its visitor, clone and size methods have nothing to descend into.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

public class UTCTimeType extends BuiltinType {

  private static final List PROPERTY_DESCRIPTORS;
  static {
    List propertyList = new ArrayList(4);
    ASTNode.createPropertyList(UTCTimeType.class, propertyList);
    PROPERTY_DESCRIPTORS = ASTNode.reapPropertyList(propertyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  UTCTimeType(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    // The visit result is ignored because there are no children to skip.
    visitor.visit(this);
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    UTCTimeType result = new UTCTimeType(target);
    result.setSourceRange(this.getSourceStart(), getSourceEnd());
    // Only the source range is carried over to the clone.
    return result;
  }

  final int getNodeType0() {
    return 36;
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    // memSize is inherited, and with no children the tree size equals it.
    return memSize();
  }

  public String name() {
    return "UTCTime"; //$NON-NLS-1$
  }

}
