/*
 * Represents a bracketed optional part of a syntax definition as one child list that holds both
 * tokens and nested groups, since both implement TokenOrGroupSpec, so groups can nest inside
 * groups through that list. Visiting walks the list in order, cloning deep-copies every entry into
 * the target AST, and the tree size adds the list's size to this node's.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * An optional group "[ ... ]" of a WITH SYNTAX spec.
 */
public class OptionalGroup extends ASTNode implements TokenOrGroupSpec {

  public static final ChildListPropertyDescriptor OPTIONAL_SYNTAX_LIST_PROPERTY = new ChildListPropertyDescriptor(
      OptionalGroup.class, "optionalSyntaxList", TokenOrGroupSpec.class, true); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    List properyList = new ArrayList(2);
    createPropertyList(OptionalGroup.class, properyList);
    addProperty(OPTIONAL_SYNTAX_LIST_PROPERTY, properyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  /**
   * The list is created with its descriptor, which ties its elements to the optionalSyntaxList
   * property; callers edit it through optionalSyntaxList().
   */
  private ASTNode.NodeList optionalSyntaxList = new ASTNode.NodeList(OPTIONAL_SYNTAX_LIST_PROPERTY);

  OptionalGroup(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    boolean visitChildren = visitor.visit(this);
    if (visitChildren) {
      acceptChildren(visitor, this.optionalSyntaxList);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    OptionalGroup result = new OptionalGroup(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    result.optionalSyntaxList().addAll(ASTNode.copySubtrees(target, optionalSyntaxList()));
    return result;
  }

  List internalStructuralPropertiesForType() {
    return propertyDescriptors();
  }

  int getNodeType0() {
    return 106;
  }

  /**
   * Generic list access by descriptor identity returns the same list object as
   * optionalSyntaxList(), so edits made through either path land in one place.
   */
  List internalGetChildListProperty(ChildListPropertyDescriptor property) {
    if (property == OPTIONAL_SYNTAX_LIST_PROPERTY) {
      return optionalSyntaxList();
    }
    return super.internalGetChildListProperty(property);
  }

  public List optionalSyntaxList() {
    return this.optionalSyntaxList;
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    return memSize() + this.optionalSyntaxList.listSize();
  }
}
