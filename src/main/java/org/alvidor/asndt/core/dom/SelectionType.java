/*
 * Models "identifier < Type" as a node that owns two child nodes, a Name and a Type. The setters
 * replace each child between preReplaceChild and postReplaceChild, and the generic child accessor
 * maps both descriptors onto those setters. Visiting, cloning and sizing all handle the identifier
 * first and then the type.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * Selection type: identifier < Type.
 */
public class SelectionType extends ReferencedType {

  public static final ChildPropertyDescriptor IDENTIFIER_PROPERTY = new ChildPropertyDescriptor(
      SelectionType.class, "identifier", Name.class, true, false); //$NON-NLS-1$
  public static final ChildPropertyDescriptor TYPE_PROPERTY = new ChildPropertyDescriptor(
      SelectionType.class, "type", Type.class, true, false); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    List propertyList = new ArrayList(3);
    createPropertyList(SelectionType.class, propertyList);
    addProperty(IDENTIFIER_PROPERTY, propertyList);
    addProperty(TYPE_PROPERTY, propertyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  private Name identifier;
  private Type type;

  SelectionType(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    // Children are visited only when visit returns true, identifier before type; endVisit runs
    // either way.
    if (visitor.visit(this)) {
      acceptChild(visitor, this.identifier);
      acceptChild(visitor, this.type);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    SelectionType result = new SelectionType(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    // Each child is passed through copySubtree for the target AST rather than being reused,
    // identifier first.
    result.setIdentifier((Name) ASTNode.copySubtree(target, getIdentifier()));
    result.setType((Type) ASTNode.copySubtree(target, getType()));
    return result;
  }

  int getNodeType0() {
    return 76;
  }

  /**
   * A get returns the current child for either descriptor; a set casts to Name or Type, installs
   * it through the matching setter and returns null. Unknown descriptors fall through to the
   * superclass.
   */
  ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
    if (property == IDENTIFIER_PROPERTY) {
      if (get) {
        return getIdentifier();
      }
      setIdentifier((Name) child);
      return null;
    }
    if (property == TYPE_PROPERTY) {
      if (get) {
        return getType();
      }
      setType((Type) child);
      return null;
    }
    return super.internalGetSetChildProperty(property, get, child);
  }

  public Name getIdentifier() {
    return this.identifier;
  }

  public void setIdentifier(Name identifier) {
    // The old child is captured before the assignment so that both replace hooks receive the
    // outgoing node and the incoming one.
    ASTNode oldChild = this.identifier;
    preReplaceChild(oldChild, identifier, IDENTIFIER_PROPERTY);
    this.identifier = identifier;
    postReplaceChild(oldChild, identifier, IDENTIFIER_PROPERTY);
  }

  public Type getType() {
    return this.type;
  }

  public void setType(Type type) {
    ASTNode oldChild = this.type;
    preReplaceChild(oldChild, type, TYPE_PROPERTY);
    this.type = type;
    postReplaceChild(oldChild, type, TYPE_PROPERTY);
  }

  public String getIdentifierAsString() {
    // Returns null when no identifier child is set; otherwise returns the string held by the Name
    // node.
    return this.identifier == null ? null : this.identifier.getIdentifier();
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    // Adds each present child's treeSize to memSize. For example, a null type and an identifier of
    // size 12 give memSize() + 12.
    return memSize()
        + (identifier == null ? 0 : identifier.treeSize())
        + (type == null ? 0 : type.treeSize());
  }

  public String name() {
    return "SelectionType";
  }

}
