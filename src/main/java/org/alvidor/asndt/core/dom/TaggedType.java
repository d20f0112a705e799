/*
 * Holds a tagged type: two int settings stored as plain fields, plus the tag number literal and
 * the inner type as child nodes. The int settings travel through internalGetSetObjectProperty as
 * boxed Integers, and the children travel through internalGetSetChildProperty. Each setter wraps
 * its assignment in value-change or replace hooks. This class declares no
 * internalStructuralPropertiesForType, so the one inherited from Type answers
 * propertyDescriptors().
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * A tagged type. Tag class: 0 UNIVERSAL, 64 APPLICATION, 128 context, 192 PRIVATE; tagging mode:
 * -1 none, 0 EXPLICIT, 1 IMPLICIT.
 */
public class TaggedType extends BuiltinType {

  /**
   * Integer.TYPE marks a primitive int value. The field defaults to Java's 0, so a new node reads
   * as UNIVERSAL until it is set.
   */
  public static final SimplePropertyDescriptor TAG_CLASS_PROPERTY = new SimplePropertyDescriptor(
      TaggedType.class, "tagClass", Integer.TYPE, false); //$NON-NLS-1$
  public static final ChildPropertyDescriptor TAG_NUMBER_PROPERTY = new ChildPropertyDescriptor(
      TaggedType.class, "tagNumber", IntegerLiteral.class, true, false); //$NON-NLS-1$
  public static final SimplePropertyDescriptor TAGGING_MODE_PROPERTY = new SimplePropertyDescriptor(
      TaggedType.class, "taggingMode", Integer.TYPE, false); //$NON-NLS-1$
  public static final ChildPropertyDescriptor TYPE_PROPERTY = new ChildPropertyDescriptor(
      TaggedType.class, "type", Type.class, true, false); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    // Capacity only; four descriptors are added after createPropertyList.
    List propertyList = new ArrayList(5);
    createPropertyList(TaggedType.class, propertyList);
    addProperty(TAG_CLASS_PROPERTY, propertyList);
    addProperty(TAG_NUMBER_PROPERTY, propertyList);
    addProperty(TAGGING_MODE_PROPERTY, propertyList);
    addProperty(TYPE_PROPERTY, propertyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  private int tagClass;
  private IntegerLiteral tagNumber;
  /**
   * Starts at -1 instead of Java's default 0, because 0 would read as EXPLICIT. A new node
   * therefore reports no tagging mode.
   */
  private int taggingMode = -1;
  private Type type;

  TaggedType(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    if (visitor.visit(this)) {
      // Only the tag number and the inner type are nodes, so the two int settings are never handed
      // to the visitor.
      acceptChild(visitor, this.tagNumber);
      acceptChild(visitor, this.type);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    TaggedType result = new TaggedType(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    // Both ints are copied by value, and the two children are copied as subtrees. For example, a
    // context-specific IMPLICIT tag keeps tagClass 128 and taggingMode 1 in the copy.
    result.setTagClass(getTagClass());
    result.setTagNumber((IntegerLiteral) ASTNode.copySubtree(target, getTagNumber()));
    result.setTaggingMode(getTaggingMode());
    result.setType((Type) ASTNode.copySubtree(target, getType()));
    return result;
  }

  int getNodeType0() {
    return 74;
  }

  ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
    if (property == TAG_NUMBER_PROPERTY) {
      if (get) {
        return getTagNumber();
      }
      setTagNumber((IntegerLiteral) child);
      return null;
    }
    if (property == TYPE_PROPERTY) {
      if (get) {
        return getType();
      }
      setType((Type) child);
      return null;
    }
    return super.internalGetSetChildProperty(property, get, child);
  }

  /**
   * A get autoboxes the int into an Integer. A set unboxes the value, so a null value throws
   * NullPointerException and a non-Integer throws ClassCastException; a successful set answers
   * null.
   */
  Object internalGetSetObjectProperty(SimplePropertyDescriptor property, boolean get, Object value) {
    if (property == TAG_CLASS_PROPERTY) {
      if (get) {
        return getTagClass();
      }
      setTagClass(((Integer) value).intValue());
      return null;
    }
    if (property == TAGGING_MODE_PROPERTY) {
      if (get) {
        return getTaggingMode();
      }
      setTaggingMode(((Integer) value).intValue());
      return null;
    }
    // Any other simple descriptor is left to the superclass.
    return super.internalGetSetObjectProperty(property, get, value);
  }

  public int getTagClass() {
    return this.tagClass;
  }

  public void setTagClass(int tagClass) {
    preValueChange(TAG_CLASS_PROPERTY);
    this.tagClass = tagClass;
    postValueChange(TAG_CLASS_PROPERTY);
  }

  public IntegerLiteral getTagNumber() {
    return this.tagNumber;
  }

  public void setTagNumber(IntegerLiteral tagNumber) {
    // The old child is captured first so the replace hooks see both old and new literal.
    ASTNode oldChild = this.tagNumber;
    preReplaceChild(oldChild, tagNumber, TAG_NUMBER_PROPERTY);
    this.tagNumber = tagNumber;
    postReplaceChild(oldChild, tagNumber, TAG_NUMBER_PROPERTY);
  }

  public int getTaggingMode() {
    return this.taggingMode;
  }

  public void setTaggingMode(int taggingMode) {
    preValueChange(TAGGING_MODE_PROPERTY);
    this.taggingMode = taggingMode;
    postValueChange(TAGGING_MODE_PROPERTY);
  }

  public Type getType() {
    return this.type;
  }

  public void setType(Type type) {
    ASTNode oldChild = this.type;
    preReplaceChild(oldChild, type, TYPE_PROPERTY);
    this.type = type;
    postReplaceChild(oldChild, type, TYPE_PROPERTY);
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    // Adds the tag number and inner type subtrees, with 0 for each that is null; the int fields
    // add nothing beyond memSize.
    return memSize()
        + (tagNumber == null ? 0 : tagNumber.treeSize())
        + (type == null ? 0 : type.treeSize());
  }

  /**
   * Returns a fixed class label. Unlike the time types, this value is not an ASN.1 keyword.
   */
  public String name() {
    return "TaggedType";
  }

}
