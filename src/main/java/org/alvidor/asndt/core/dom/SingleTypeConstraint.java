/*
 * Models the constraint applied to the one inner component, held as a single Constraint child. The
 * static block builds the descriptor list once for the class. accept0, clone0 and the reflective
 * accessor all go through getConstraint and setConstraint, so a change to how the child is stored
 * touches only that pair.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * WITH COMPONENT constraint.
 */
public class SingleTypeConstraint extends InnerTypeConstraints {

  public static final ChildPropertyDescriptor CONSTRAINT_PROPERTY = new ChildPropertyDescriptor(
      SingleTypeConstraint.class, "constraint", Constraint.class, true, true); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    // The capacity is only a starting size. createPropertyList and addProperty fill the list, and
    // the result of reapPropertyList is what every instance shares.
    List properyList = new ArrayList(2);
    createPropertyList(SingleTypeConstraint.class, properyList);
    addProperty(CONSTRAINT_PROPERTY, properyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  private Constraint constraint;

  SingleTypeConstraint(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    // endVisit still runs when visit answers false; only the descent into the child is skipped.
    boolean visitChildren = visitor.visit(this);
    if (visitChildren) {
      acceptChild(visitor, this.constraint);
    }
    visitor.endVisit(this);
  }

  /**
   * Builds the copy in the target AST. The source range is copied, and the child goes through
   * copySubtree and the setter instead of being assigned directly.
   */
  ASTNode clone0(AST target) {
    SingleTypeConstraint result = new SingleTypeConstraint(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    result.setConstraint((Constraint) ASTNode.copySubtree(target, getConstraint()));
    return result;
  }

  List internalStructuralPropertiesForType() {
    return propertyDescriptors();
  }

  int getNodeType0() {
    return 139;
  }

  /**
   * On a get this returns the child. A set goes through setConstraint, so the replace hooks still
   * run, and it answers null. Any other descriptor is passed to the superclass.
   */
  ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
    if (property == CONSTRAINT_PROPERTY) {
      if (get) {
        return getConstraint();
      }
      setConstraint((Constraint) child);
      return null;
    }
    return super.internalGetSetChildProperty(property, get, child);
  }

  public Constraint getConstraint() {
    return this.constraint;
  }

  public void setConstraint(Constraint constraint) {
    // The old child is captured before the assignment, so both hooks receive the old and the new
    // child.
    ASTNode oldChild = this.constraint;
    preReplaceChild(oldChild, constraint, CONSTRAINT_PROPERTY);
    this.constraint = constraint;
    postReplaceChild(oldChild, constraint, CONSTRAINT_PROPERTY);
  }

  /**
   * Because of the static type of this, the matcher overload for this class is chosen.
   */
  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    // A null constraint adds 0, so a partly built node still reports its own size.
    return memSize()
        + (this.constraint == null ? 0 : this.constraint.treeSize());
  }
}
