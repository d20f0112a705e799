/*
 * Represents a character-string type as a node holding two plain properties: an int code and a
 * String encoding, neither of them a child node. Both are read and written through typed accessors
 * or through the shared internalGetSetObjectProperty dispatcher. That dispatcher boxes the int on
 * reads and unboxes it on writes, and name() returns the encoding text.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * A restricted or unrestricted character string type; code is the universal tag, encoding the
 * keyword.
 */
public class CharacterStringType extends BuiltinType {

  public static final SimplePropertyDescriptor CODE_PROPERTY = new SimplePropertyDescriptor(
      CharacterStringType.class, "code", Integer.TYPE, false); //$NON-NLS-1$
  public static final SimplePropertyDescriptor ENCODING_PROPERTY = new SimplePropertyDescriptor(
      CharacterStringType.class, "encoding", String.class, false); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    // Capacity three is one above the two addProperty calls that follow.
    List propertyList = new ArrayList(3);
    createPropertyList(CharacterStringType.class, propertyList);
    addProperty(CODE_PROPERTY, propertyList);
    addProperty(ENCODING_PROPERTY, propertyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  /**
   * Holds 0 until setCode is called.
   */
  private int code;
  private String encoding;

  CharacterStringType(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    visitor.visit(this);
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    CharacterStringType result = new CharacterStringType(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    result.setCode(getCode());
    result.setEncoding(getEncoding());
    return result;
  }

  int getNodeType0() {
    return 15;
  }

  Object internalGetSetObjectProperty(SimplePropertyDescriptor property, boolean get, Object value) {
    if (property == CODE_PROPERTY) {
      if (get) {
        // The int is autoboxed to Integer so it fits the Object-returning signature.
        return getCode();
      }
      // Writes through this path need a non-null Integer: null throws NullPointerException on
      // unboxing, and any other type throws ClassCastException.
      setCode(((Integer) value).intValue());
      return null;
    }
    if (property == ENCODING_PROPERTY) {
      if (get) {
        return getEncoding();
      }
      setEncoding((String) value);
      return null;
    }
    return super.internalGetSetObjectProperty(property, get, value);
  }

  public int getCode() {
    return this.code;
  }

  public void setCode(int code) {
    preValueChange(CODE_PROPERTY);
    this.code = code;
    postValueChange(CODE_PROPERTY);
  }

  public String getEncoding() {
    return this.encoding;
  }

  public void setEncoding(String encoding) {
    preValueChange(ENCODING_PROPERTY);
    this.encoding = encoding;
    postValueChange(ENCODING_PROPERTY);
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    return memSize();
  }

  public String name() {
    // Returns null until an encoding has been set.
    return this.encoding;
  }

}
