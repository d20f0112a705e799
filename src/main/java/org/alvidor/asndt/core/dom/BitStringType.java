/*
 * Models a BIT STRING type as a node whose only structural content is a live list of named-bit
 * children, each a NamedNumber. The static block registers that list descriptor once for the
 * class. Traversal, cloning, generic list lookup and the size estimate all reach the same
 * namedBits list.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * The built-in BIT STRING type with its optional named bits.
 */
public class BitStringType extends BuiltinType {

  public static final ChildListPropertyDescriptor NAMED_BITS_PROPERTY = new ChildListPropertyDescriptor(
      BitStringType.class, "namedBits", NamedNumber.class, true); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    // Capacity two is one above the single addProperty call that follows.
    List propertyList = new ArrayList(2);
    createPropertyList(BitStringType.class, propertyList);
    addProperty(NAMED_BITS_PROPERTY, propertyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  /**
   * Built with its descriptor, so list edits are tied to NAMED_BITS_PROPERTY. It starts empty and
   * is not reassigned in this class.
   */
  private ASTNode.NodeList namedBits = new ASTNode.NodeList(NAMED_BITS_PROPERTY);

  BitStringType(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    if (visitor.visit(this)) {
      acceptChildren(visitor, this.namedBits);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    BitStringType result = new BitStringType(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    // The new node's list is filled from copySubtrees over this list, with target as the owning
    // AST.
    result.namedBits().addAll(ASTNode.copySubtrees(target, namedBits()));
    return result;
  }

  int getNodeType0() {
    return 12;
  }

  List internalGetChildListProperty(ChildListPropertyDescriptor property) {
    if (property == NAMED_BITS_PROPERTY) {
      return namedBits();
    }
    return super.internalGetChildListProperty(property);
  }

  public List namedBits() {
    return this.namedBits;
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    // Size is this node's memSize plus the named-bit list's listSize. This method does no
    // per-element treeSize walk.
    return memSize() + namedBits.listSize();
  }

  public String name() {
    return "BIT STRING";
  }

}
