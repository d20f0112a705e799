/*
 * Holds a type as a setting node, using one child field registered through the static block. That
 * field is reached through accept0, clone0, the reflective accessor and treeSize. setType is the
 * single writer and brackets each change with the replace hooks, so setting through the descriptor
 * path or directly runs the same steps.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

public class TypeSetting extends Setting {

  public static final ChildPropertyDescriptor TYPE_PROPERTY = new ChildPropertyDescriptor(
      TypeSetting.class, "Type", Type.class, true, false); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    List properyList = new ArrayList(2);
    createPropertyList(TypeSetting.class, properyList);
    addProperty(TYPE_PROPERTY, properyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  private Type type;

  TypeSetting(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    boolean visitChildren = visitor.visit(this);
    if (visitChildren) {
      acceptChild(visitor, this.type);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    TypeSetting result = new TypeSetting(target);
    result.setSourceRange(this.getSourceStart(), getSourceEnd());
    result.setType((Type) ASTNode.copySubtree(target, getType()));
    return result;
  }

  List internalStructuralPropertiesForType() {
    return propertyDescriptors();
  }

  int getNodeType0() {
    return 65;
  }

  ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
    // Identity check on the descriptor. Unmatched descriptors are passed to the superclass, and a
    // set returns null.
    if (property == TYPE_PROPERTY) {
      if (get) {
        return getType();
      }
      else {
        setType((Type) child);
        return null;
      }
    }
    return super.internalGetSetChildProperty(property, get, child);
  }

  public Type getType() {
    return this.type;
  }

  public void setType(Type type) {
    // Capturing the old child first lets both hooks see the old and the new value.
    ASTNode oldChild = this.type;
    preReplaceChild(oldChild, type, TYPE_PROPERTY);
    this.type = type;
    postReplaceChild(oldChild, type, TYPE_PROPERTY);
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int memSize() {
    return 72;
  }

  int treeSize() {
    // With no type set, this gives just 72.
    return memSize() + (type == null ? 0 : this.type.treeSize());
  }

}
