/*
 * Holds a real number literal as its source token string, which name() returns unchanged. The
 * token is the only property: the generic accessor, clone0 and setToken all go through
 * TOKEN_PROPERTY, and treeSize counts just this node because the token is a String, not a child
 * node.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * A real number literal; the token is the source text.
 */
public class RealLiteral extends BuiltinValue {

  public static final SimplePropertyDescriptor TOKEN_PROPERTY = new SimplePropertyDescriptor(
      RealLiteral.class, "token", String.class, false); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    List propertyList = new ArrayList(2);
    createPropertyList(RealLiteral.class, propertyList);
    addProperty(TOKEN_PROPERTY, propertyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  private String token;

  RealLiteral(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    visitor.visit(this);
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    RealLiteral result = new RealLiteral(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    result.setToken(getToken());
    return result;
  }

  int getNodeType0() {
    return 73;
  }

  /**
   * A get returns the token; a set casts to String, stores it through setToken and returns null.
   * Other descriptors go to the superclass.
   */
  Object internalGetSetObjectProperty(SimplePropertyDescriptor property, boolean get, Object value) {
    if (property == TOKEN_PROPERTY) {
      if (get) {
        return getToken();
      }
      setToken((String) value);
      return null;
    }
    return super.internalGetSetObjectProperty(property, get, value);
  }

  public String getToken() {
    return this.token;
  }

  public void setToken(String token) {
    preValueChange(TOKEN_PROPERTY);
    this.token = token;
    postValueChange(TOKEN_PROPERTY);
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    return memSize();
  }

  /**
   * Returns the token itself, so a literal written as 3.14 is named "3.14", and a node with no
   * token set returns null.
   */
  public String name() {
    return this.token;
  }

}
