/*
 * Represents a TRUE or FALSE value as a node with one boolean simple property and no children.
 * Reads and writes through the typed accessors and through internalGetSetBooleanProperty land on
 * the same field. Every write is bracketed by the value-change hooks, and name() renders the
 * current value as the keyword.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * The TRUE or FALSE value.
 */
public class BooleanLiteral extends BuiltinValue {

  public static final SimplePropertyDescriptor BOOLEAN_VALUE_PROPERTY = new SimplePropertyDescriptor(
      BooleanLiteral.class, "booleanValue", Boolean.TYPE, false); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    List propertyList = new ArrayList(2);
    createPropertyList(BooleanLiteral.class, propertyList);
    addProperty(BOOLEAN_VALUE_PROPERTY, propertyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  /**
   * Java's default is false, so a freshly built literal reports name() as "FALSE" until
   * setBooleanValue(true) is called.
   */
  private boolean booleanValue;

  BooleanLiteral(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    // The result of visit is ignored because there are no children to skip.
    visitor.visit(this);
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    BooleanLiteral result = new BooleanLiteral(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    result.setBooleanValue(booleanValue());
    return result;
  }

  int getNodeType0() {
    return 39;
  }

  boolean internalGetSetBooleanProperty(SimplePropertyDescriptor property, boolean get, boolean value) {
    if (property == BOOLEAN_VALUE_PROPERTY) {
      if (get) {
        return booleanValue();
      }
      setBooleanValue(value);
      // On a set the returned boolean carries no meaning; false only fills the signature.
      return false;
    }
    return super.internalGetSetBooleanProperty(property, get, value);
  }

  public boolean booleanValue() {
    return this.booleanValue;
  }

  public void setBooleanValue(boolean booleanValue) {
    preValueChange(BOOLEAN_VALUE_PROPERTY);
    this.booleanValue = booleanValue;
    postValueChange(BOOLEAN_VALUE_PROPERTY);
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    return memSize();
  }

  public String name() {
    return this.booleanValue ? "TRUE" : "FALSE";
  }

}
