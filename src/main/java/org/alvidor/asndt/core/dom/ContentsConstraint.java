/*
 * Represents a contents constraint as a GeneralConstraint with two child nodes, a containing Type
 * and an encoding Value. Either may be null, as the null checks in treeSize allow. Both children
 * pass through the replace hooks when set. accept0 visits the type before the value, clone0
 * rebuilds both for a target AST, and generic access dispatches on descriptor identity.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * CONTAINING type and/or ENCODED BY value.
 */
public class ContentsConstraint extends GeneralConstraint {

  public static final ChildPropertyDescriptor CONTAINING_TYPE_PROPERTY = new ChildPropertyDescriptor(
      ContentsConstraint.class, "containingType", Type.class, false, true); //$NON-NLS-1$
  public static final ChildPropertyDescriptor ENCODED_BY_PROPERTY = new ChildPropertyDescriptor(
      ContentsConstraint.class, "encodedBy", Value.class, false, true); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    // The descriptors are declared above this block, so they are already initialized when
    // registered here.
    List properyList = new ArrayList(3);
    createPropertyList(ContentsConstraint.class, properyList);
    addProperty(CONTAINING_TYPE_PROPERTY, properyList);
    addProperty(ENCODED_BY_PROPERTY, properyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  private Type containingType;
  private Value encodedBy;

  ContentsConstraint(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    // The containing type is visited before the encoded-by value, and only when visit returns
    // true; endVisit always runs.
    boolean visitChildren = visitor.visit(this);
    if (visitChildren) {
      acceptChild(visitor, this.containingType);
      acceptChild(visitor, this.encodedBy);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    ContentsConstraint result = new ContentsConstraint(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    result.setContainingType((Type) ASTNode.copySubtree(target, getContainingType()));
    // A null child is passed to copySubtree just like a non-null one, and the result is stored
    // through the usual setter.
    result.setEncodedBy((Value) ASTNode.copySubtree(target, getEncodedBy()));
    return result;
  }

  List internalStructuralPropertiesForType() {
    return propertyDescriptors();
  }

  int getNodeType0() {
    return 81;
  }

  /**
   * Matches descriptors by identity. On a set it casts the child to Type or Value and returns
   * null; other descriptors go to the superclass.
   */
  ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
    if (property == CONTAINING_TYPE_PROPERTY) {
      if (get) {
        return getContainingType();
      }
      setContainingType((Type) child);
      return null;
    }
    if (property == ENCODED_BY_PROPERTY) {
      if (get) {
        return getEncodedBy();
      }
      setEncodedBy((Value) child);
      return null;
    }
    return super.internalGetSetChildProperty(property, get, child);
  }

  public Type getContainingType() {
    return this.containingType;
  }

  public void setContainingType(Type containingType) {
    ASTNode oldChild = this.containingType;
    // The field is assigned only after preReplaceChild returns, so if that call throws, the old
    // type is kept.
    preReplaceChild(oldChild, containingType, CONTAINING_TYPE_PROPERTY);
    this.containingType = containingType;
    postReplaceChild(oldChild, containingType, CONTAINING_TYPE_PROPERTY);
  }

  public Value getEncodedBy() {
    return this.encodedBy;
  }

  public void setEncodedBy(Value encodedBy) {
    ASTNode oldChild = this.encodedBy;
    // The same ordering applies here: the old value stays if preReplaceChild throws.
    preReplaceChild(oldChild, encodedBy, ENCODED_BY_PROPERTY);
    this.encodedBy = encodedBy;
    postReplaceChild(oldChild, encodedBy, ENCODED_BY_PROPERTY);
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    // For example, a constraint with only CONTAINING set gives memSize() +
    // containingType.treeSize().
    return memSize()
        + (this.containingType == null ? 0 : this.containingType.treeSize())
        + (this.encodedBy == null ? 0 : this.encodedBy.treeSize());
  }
}
