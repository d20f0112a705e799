/*
 * Models a field name as one String identifier that keeps its leading "&", written through
 * setIdentifier so the value-change hooks run. The generic object accessor routes
 * IDENTIFIER_PROPERTY to the same getter and setter, and clone0 copies the string along with the
 * source range. isReference and isIdentifier strip the first character and pass the rest to Name's
 * checks to classify the field.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * A field name such as "&Type" or "&id"; the identifier includes the leading "&".
 */
public class PrimitiveFieldName extends ASTNode implements TokenOrGroupSpec, IName {

  public static final SimplePropertyDescriptor IDENTIFIER_PROPERTY = new SimplePropertyDescriptor(
      PrimitiveFieldName.class, "identifier", String.class, false); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    List properyList = new ArrayList(2);
    createPropertyList(PrimitiveFieldName.class, properyList);
    addProperty(IDENTIFIER_PROPERTY, properyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  private String identifier;

  PrimitiveFieldName(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    visitor.visit(this);
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    PrimitiveFieldName result = new PrimitiveFieldName(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    result.setIdentifier(getIdentifier());
    return result;
  }

  List internalStructuralPropertiesForType() {
    return propertyDescriptors();
  }

  int getNodeType0() {
    return 100;
  }

  /**
   * A get returns the identifier; a set casts the value to String, stores it through setIdentifier
   * and returns null. Any other descriptor goes to the superclass.
   */
  Object internalGetSetObjectProperty(SimplePropertyDescriptor property, boolean get, Object value) {
    if (property == IDENTIFIER_PROPERTY) {
      if (get) {
        return getIdentifier();
      }
      setIdentifier((String) value);
      return null;
    }
    return super.internalGetSetObjectProperty(property, get, value);
  }

  public String getIdentifier() {
    return this.identifier;
  }

  public void setIdentifier(String identifier) {
    // The assignment sits between preValueChange and postValueChange for this descriptor; writing
    // the field directly would skip both calls.
    preValueChange(IDENTIFIER_PROPERTY);
    this.identifier = identifier;
    postValueChange(IDENTIFIER_PROPERTY);
  }

  /**
   * True for a type, value set or object set field: "&" followed by an upper-case letter.
   */
  public boolean isReference() {
    // substring(1) drops the "&", so "&Type" is tested as "Type". A null identifier yields false
    // without calling Name.
    return this.identifier != null && Name.isReference(this.identifier.substring(1));
  }

  /**
   * True for a value or object field: "&" followed by a lower-case letter.
   */
  public boolean isIdentifier() {
    return this.identifier != null && Name.isIdentifier(this.identifier.substring(1));
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    return memSize();
  }
}
