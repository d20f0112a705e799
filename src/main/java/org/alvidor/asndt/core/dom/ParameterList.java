/*
 * Holds the formal parameters of a parameterized assignment as one ordered child list of Parameter
 * nodes. Visiting walks the list in order, cloning deep-copies every parameter into the target
 * AST, and tree size adds the list's size to this node's.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * Formal parameter list of a parameterized assignment.
 */
public class ParameterList extends ASTNode {

  public static final ChildListPropertyDescriptor PARAMETERS_PROPERTY = new ChildListPropertyDescriptor(
      ParameterList.class, "parameters", Parameter.class, true); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    List propertyList = new ArrayList(2);
    createPropertyList(ParameterList.class, propertyList);
    addProperty(PARAMETERS_PROPERTY, propertyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  /**
   * The list is bound to PARAMETERS_PROPERTY when it is created; callers add, remove and reorder
   * parameters through parameters(), which returns this same list.
   */
  private ASTNode.NodeList parameters = new ASTNode.NodeList(PARAMETERS_PROPERTY);

  ParameterList(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    if (visitor.visit(this)) {
      acceptChildren(visitor, this.parameters);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    ParameterList result = new ParameterList(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    result.parameters().addAll(ASTNode.copySubtrees(target, parameters()));
    return result;
  }

  List internalStructuralPropertiesForType() {
    return propertyDescriptors();
  }

  int getNodeType0() {
    return 108;
  }

  /**
   * Generic list access matches the descriptor by identity and returns the same list as
   * parameters(); any other descriptor is left to the superclass.
   */
  List internalGetChildListProperty(ChildListPropertyDescriptor property) {
    if (property == PARAMETERS_PROPERTY) {
      return parameters();
    }
    return super.internalGetChildListProperty(property);
  }

  public List parameters() {
    return this.parameters;
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    return memSize() + parameters.listSize();
  }

}
