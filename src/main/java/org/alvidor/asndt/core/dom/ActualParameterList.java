/*
 * Node holding one child list of ActualParameter nodes, described by a single list property
 * descriptor so generic code can reach it through internalGetChildListProperty. Visiting walks the
 * list only when visit returns true, cloning deep-copies it into the target AST, and matching is
 * delegated to ASTMatcher.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * Actual parameters of a parameterized reference.
 */
public class ActualParameterList extends ASTNode {

  public static final ChildListPropertyDescriptor ACTUAL_PARAMETERS_PROPERTY = new ChildListPropertyDescriptor(
      ActualParameterList.class, "actualParameters", ActualParameter.class, true); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    List propertyList = new ArrayList(2);
    createPropertyList(ActualParameterList.class, propertyList);
    addProperty(ACTUAL_PARAMETERS_PROPERTY, propertyList);
    // The descriptor list is built once per class in this static block; propertyDescriptors hands
    // the same shared list to every instance.
    PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  private ASTNode.NodeList actualParameters = new ASTNode.NodeList(ACTUAL_PARAMETERS_PROPERTY);

  ActualParameterList(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    if (visitor.visit(this)) {
      acceptChildren(visitor, this.actualParameters);
    }
    visitor.endVisit(this);
  }

  /**
   * The clone keeps the source range and receives deep copies of the parameters, so it never
   * shares child nodes with this tree.
   */
  ASTNode clone0(AST target) {
    ActualParameterList result = new ActualParameterList(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    result.actualParameters().addAll(ASTNode.copySubtrees(target, actualParameters()));
    return result;
  }

  List internalStructuralPropertiesForType() {
    return propertyDescriptors();
  }

  int getNodeType0() {
    return 117;
  }

  List internalGetChildListProperty(ChildListPropertyDescriptor property) {
    if (property == ACTUAL_PARAMETERS_PROPERTY) {
      return actualParameters();
    }
    return super.internalGetChildListProperty(property);
  }

  public List actualParameters() {
    return this.actualParameters;
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  /**
   * Size is this node's own memSize plus what listSize reports for the parameter list.
   */
  int treeSize() {
    return memSize() + actualParameters.listSize();
  }

}
