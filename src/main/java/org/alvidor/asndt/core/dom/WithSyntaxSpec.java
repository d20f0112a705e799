/*
 * Holds the WITH SYNTAX body as one ordered list whose elements are typed by the TokenOrGroupSpec
 * interface. The list is the node's only property. Code that works by descriptor reaches it
 * through internalGetChildListProperty, and other code edits it in place through syntaxList().
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * WITH SYNTAX { ... } of an object class definition.
 */
public class WithSyntaxSpec extends ASTNode {

  /**
   * The element type is an interface, not an ASTNode subclass, so literal tokens that are also
   * SyntaxTokens fit in the same list as groups.
   */
  public static final ChildListPropertyDescriptor SYNTAX_LIST_PROPERTY = new ChildListPropertyDescriptor(
      WithSyntaxSpec.class, "syntaxList", TokenOrGroupSpec.class, false); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    List properyList = new ArrayList(2);
    createPropertyList(WithSyntaxSpec.class, properyList);
    addProperty(SYNTAX_LIST_PROPERTY, properyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  /**
   * Created with the node and never reassigned; its contents are the only state to visit, copy or
   * size.
   */
  private ASTNode.NodeList syntaxList = new ASTNode.NodeList(SYNTAX_LIST_PROPERTY);

  WithSyntaxSpec(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    boolean visitChildren = visitor.visit(this);
    if (visitChildren) {
      acceptChildren(visitor, this.syntaxList);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    WithSyntaxSpec result = new WithSyntaxSpec(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    // Each element is copied as a subtree into the target AST and appended to the clone's own
    // list.
    result.syntaxList().addAll(ASTNode.copySubtrees(target, syntaxList()));
    return result;
  }

  List internalStructuralPropertiesForType() {
    return propertyDescriptors();
  }

  int getNodeType0() {
    return 105;
  }

  List internalGetChildListProperty(ChildListPropertyDescriptor property) {
    if (property == SYNTAX_LIST_PROPERTY) {
      return syntaxList();
    }
    return super.internalGetChildListProperty(property);
  }

  public List syntaxList() {
    return this.syntaxList;
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    // An empty syntax list still counts the node itself through memSize.
    return memSize() + this.syntaxList.listSize();
  }
}
