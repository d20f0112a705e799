/*
 * Represents SET OF as a node with a String name and one Type child. The name is written under
 * value-change hooks through internalGetSetObjectProperty, and the type is written under replace
 * hooks through internalGetSetChildProperty. Because only the type is a node, it alone is visited,
 * deep-copied with copySubtree and included in treeSize; clone0 passes the name over as the same
 * String.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * The SET OF type; name is the optional identifier of the element type.
 */
public class SetOfType extends ListType {

  public static final SimplePropertyDescriptor NAME_PROPERTY = new SimplePropertyDescriptor(
      SetOfType.class, "name", String.class, false); //$NON-NLS-1$
  public static final ChildPropertyDescriptor TYPE_PROPERTY = new ChildPropertyDescriptor(
      SetOfType.class, "type", Type.class, true, false); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    List propertyList = new ArrayList(3);
    createPropertyList(SetOfType.class, propertyList);
    addProperty(NAME_PROPERTY, propertyList);
    addProperty(TYPE_PROPERTY, propertyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  /**
   * Held as a plain String, not a child node, so it never takes part in traversal or size counts.
   */
  private String name;
  private Type type;

  SetOfType(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    // endVisit runs even when visit declines the children.
    if (visitor.visit(this)) {
      acceptChild(visitor, this.type);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    SetOfType result = new SetOfType(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    result.setName(getName());
    result.setType((Type) ASTNode.copySubtree(target, getType()));
    return result;
  }

  int getNodeType0() {
    return 35;
  }

  /**
   * A get returns the element type; a set casts the child to Type, installs it through setType and
   * returns null. Other descriptors go to the superclass.
   */
  ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
    if (property == TYPE_PROPERTY) {
      if (get) {
        return getType();
      }
      setType((Type) child);
      return null;
    }
    return super.internalGetSetChildProperty(property, get, child);
  }

  /**
   * The name is served here, not by the child accessor, because it is a String value rather than a
   * node; a set returns null.
   */
  Object internalGetSetObjectProperty(SimplePropertyDescriptor property, boolean get, Object value) {
    if (property == NAME_PROPERTY) {
      if (get) {
        return getName();
      }
      setName((String) value);
      return null;
    }
    return super.internalGetSetObjectProperty(property, get, value);
  }

  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    preValueChange(NAME_PROPERTY);
    this.name = name;
    postValueChange(NAME_PROPERTY);
  }

  public Type getType() {
    return this.type;
  }

  public void setType(Type type) {
    // Keeping the old child lets both replace hooks see the node that is leaving and the one that
    // arrives.
    ASTNode oldChild = this.type;
    preReplaceChild(oldChild, type, TYPE_PROPERTY);
    this.type = type;
    postReplaceChild(oldChild, type, TYPE_PROPERTY);
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    // With a type subtree of size 15 the result is memSize() + 15; the name adds nothing.
    return memSize() + (type == null ? 0 : type.treeSize());
  }

  public String name() {
    return "SET OF";
  }

}
