/*
 * Pairs a base Type with a Constraint as two child nodes, which is how a type followed by a
 * constraint is represented. Both children go through the replace hooks when set. They are visited
 * type first, passed through copySubtree into the target AST by clone0 and summed by treeSize.
 * Generic property access maps TYPE_PROPERTY and CONSTRAINT_PROPERTY to the typed accessors.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * A type followed by a constraint.
 */
public class ConstrainedType extends Type {

  public static final ChildPropertyDescriptor TYPE_PROPERTY = new ChildPropertyDescriptor(
      ConstrainedType.class, "type", Type.class, true, false); //$NON-NLS-1$
  public static final ChildPropertyDescriptor CONSTRAINT_PROPERTY = new ChildPropertyDescriptor(
      ConstrainedType.class, "constraint", Constraint.class, true, false); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    List propertyList = new ArrayList(3);
    createPropertyList(ConstrainedType.class, propertyList);
    addProperty(TYPE_PROPERTY, propertyList);
    addProperty(CONSTRAINT_PROPERTY, propertyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  private Type type;
  private Constraint constraint;

  ConstrainedType(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    // The base type is visited before its constraint. A false return from visit skips both, and
    // endVisit always runs.
    if (visitor.visit(this)) {
      acceptChild(visitor, this.type);
      acceptChild(visitor, this.constraint);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    ConstrainedType result = new ConstrainedType(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    // The source range is copied as it is. Each child is rebuilt through copySubtree for the
    // target AST, so clones can be made into a different AST.
    result.setType((Type) ASTNode.copySubtree(target, getType()));
    result.setConstraint((Constraint) ASTNode.copySubtree(target, getConstraint()));
    return result;
  }

  int getNodeType0() {
    return 75;
  }

  /**
   * Matches descriptors by identity. On a set it casts the child and returns null, and anything
   * else is handed to the superclass.
   */
  ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
    if (property == TYPE_PROPERTY) {
      if (get) {
        return getType();
      }
      setType((Type) child);
      return null;
    }
    if (property == CONSTRAINT_PROPERTY) {
      if (get) {
        return getConstraint();
      }
      setConstraint((Constraint) child);
      return null;
    }
    return super.internalGetSetChildProperty(property, get, child);
  }

  public Type getType() {
    return this.type;
  }

  public void setType(Type type) {
    ASTNode oldChild = this.type;
    // The field is assigned only after preReplaceChild returns, so if that call throws, the
    // previous type stays.
    preReplaceChild(oldChild, type, TYPE_PROPERTY);
    this.type = type;
    postReplaceChild(oldChild, type, TYPE_PROPERTY);
  }

  public Constraint getConstraint() {
    return this.constraint;
  }

  public void setConstraint(Constraint constraint) {
    ASTNode oldChild = this.constraint;
    // The same ordering applies here: the old constraint remains if preReplaceChild throws.
    preReplaceChild(oldChild, constraint, CONSTRAINT_PROPERTY);
    this.constraint = constraint;
    postReplaceChild(oldChild, constraint, CONSTRAINT_PROPERTY);
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    // For example, a type with no constraint set gives memSize() + type.treeSize().
    return memSize()
        + (type == null ? 0 : type.treeSize())
        + (constraint == null ? 0 : constraint.treeSize());
  }

  /**
   * Returns a fixed label naming the node kind, not the constrained type's own text.
   */
  public String name() {
    return "ConstrainedType";
  }

}
