/*
 * Represents a parenthesized constraint as two child nodes, a ConstraintSpec and an ExceptionSpec.
 * Either may be null, which treeSize allows for. Both children pass through the replace hooks when
 * set. They are visited spec first, rebuilt for a target AST by clone0 and dispatched by
 * descriptor identity for generic access. ConstrainedType and ComponentConstraint hold nodes of
 * this class as their constraint child.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * A parenthesized constraint: a constraint spec (null for CONSTRAINED BY) and an optional
 * exception spec.
 */
public class Constraint extends ASTNode {

  public static final ChildPropertyDescriptor CONSTRAINT_SPEC_PROPERTY = new ChildPropertyDescriptor(
      Constraint.class, "constraintSpec", ConstraintSpec.class, false, true); //$NON-NLS-1$
  public static final ChildPropertyDescriptor EXCEPTION_SPEC_PROPERTY = new ChildPropertyDescriptor(
      Constraint.class, "exceptionSpec", ExceptionSpec.class, false, true); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    // Both descriptors are initialized above this block, so they are non-null when added; the
    // block must stay below them.
    List properyList = new ArrayList(3);
    createPropertyList(Constraint.class, properyList);
    addProperty(CONSTRAINT_SPEC_PROPERTY, properyList);
    addProperty(EXCEPTION_SPEC_PROPERTY, properyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  private ConstraintSpec constraintSpec;
  private ExceptionSpec exceptionSpec;

  Constraint(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    // The constraint spec is visited before the exception spec. When visit returns false neither
    // is walked, but endVisit is still called.
    boolean visitChildren = visitor.visit(this);
    if (visitChildren) {
      acceptChild(visitor, this.constraintSpec);
      acceptChild(visitor, this.exceptionSpec);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    Constraint result = new Constraint(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    result.setConstraintSpec((ConstraintSpec) ASTNode.copySubtree(target, getConstraintSpec()));
    // Each child goes through copySubtree with the target AST, and the source range is copied as
    // two ints.
    result.setExceptionSpec((ExceptionSpec) ASTNode.copySubtree(target, getExceptionSpec()));
    return result;
  }

  List internalStructuralPropertiesForType() {
    return propertyDescriptors();
  }

  int getNodeType0() {
    return 55;
  }

  /**
   * Descriptors are compared with ==; a set returns null after casting the child, and unknown
   * descriptors reach the superclass.
   */
  ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
    if (property == CONSTRAINT_SPEC_PROPERTY) {
      if (get) {
        return getConstraintSpec();
      }
      setConstraintSpec((ConstraintSpec) child);
      return null;
    }
    if (property == EXCEPTION_SPEC_PROPERTY) {
      if (get) {
        return getExceptionSpec();
      }
      setExceptionSpec((ExceptionSpec) child);
      return null;
    }
    return super.internalGetSetChildProperty(property, get, child);
  }

  public ConstraintSpec getConstraintSpec() {
    return this.constraintSpec;
  }

  public void setConstraintSpec(ConstraintSpec constraintSpec) {
    ASTNode oldChild = this.constraintSpec;
    // The field is assigned only after preReplaceChild returns, so if that call throws, the old
    // spec stays.
    preReplaceChild(oldChild, constraintSpec, CONSTRAINT_SPEC_PROPERTY);
    this.constraintSpec = constraintSpec;
    postReplaceChild(oldChild, constraintSpec, CONSTRAINT_SPEC_PROPERTY);
  }

  public ExceptionSpec getExceptionSpec() {
    return this.exceptionSpec;
  }

  public void setExceptionSpec(ExceptionSpec exceptionSpec) {
    ASTNode oldChild = this.exceptionSpec;
    // The same ordering applies here: the previous exception spec is kept if preReplaceChild
    // throws.
    preReplaceChild(oldChild, exceptionSpec, EXCEPTION_SPEC_PROPERTY);
    this.exceptionSpec = exceptionSpec;
    postReplaceChild(oldChild, exceptionSpec, EXCEPTION_SPEC_PROPERTY);
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    // A missing spec counts 0. For example, a constraint with only an exception spec yields
    // memSize() + exceptionSpec.treeSize().
    return memSize()
        + (this.constraintSpec == null ? 0 : this.constraintSpec.treeSize())
        + (this.exceptionSpec == null ? 0 : this.exceptionSpec.treeSize());
  }
}
