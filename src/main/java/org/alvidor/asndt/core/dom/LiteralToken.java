/*
 * Holds one literal word of a syntax definition as a plain string property with no child nodes.
 * Visiting calls only visit and endVisit, and treeSize is just this node's own size. Generic
 * property access by descriptor reaches the same field as getToken and setToken.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * A literal word (or ",") of a WITH SYNTAX spec or of a variable-syntax object.
 */
public class LiteralToken extends SyntaxToken implements TokenOrGroupSpec {

  public static final SimplePropertyDescriptor TOKEN_PROPERTY = new SimplePropertyDescriptor(
      LiteralToken.class, "token", String.class, false); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    List properyList = new ArrayList(2);
    createPropertyList(LiteralToken.class, properyList);
    addProperty(TOKEN_PROPERTY, properyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  private String token;

  LiteralToken(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    visitor.visit(this);
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    LiteralToken result = new LiteralToken(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    result.setToken(getToken());
    return result;
  }

  List internalStructuralPropertiesForType() {
    return propertyDescriptors();
  }

  int getNodeType0() {
    return 101;
  }

  /**
   * Reflective get/set keyed on descriptor identity. A get returns the token; a set casts the
   * value to String, stores it through setToken so the change hooks run, and returns null. Any
   * other descriptor goes to the superclass.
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

  /**
   * The value-change calls bracket the write, so anything they trigger sees the old token first
   * and the new one afterwards. The string is stored as given.
   */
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
}
