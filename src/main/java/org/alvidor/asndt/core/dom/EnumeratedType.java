/*
 * Models an ENUMERATED type as two ordered lists of NamedNumber nodes, a root list and an
 * additional list. It also holds an extensible flag and an ExceptionSpec child that may be null.
 * The lists are NodeList fields returned directly by rootEnumeration and additionalEnumeration,
 * and having no setters, they are edited in place. Descriptor-based access is split three ways:
 * the lists through internalGetChildListProperty, the exception spec through
 * internalGetSetChildProperty and the flag through internalGetSetBooleanProperty.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * The ENUMERATED type: root enumeration, extension marker, exception and additional enumeration.
 */
public class EnumeratedType extends BuiltinType {

  public static final ChildListPropertyDescriptor ROOT_ENUMERATION_PROPERTY = new ChildListPropertyDescriptor(
      EnumeratedType.class, "rootEnumeration", NamedNumber.class, true); //$NON-NLS-1$
  public static final SimplePropertyDescriptor EXTENSIBLE_PROPERTY = new SimplePropertyDescriptor(
      EnumeratedType.class, "extensible", Boolean.TYPE, false); //$NON-NLS-1$
  public static final ChildPropertyDescriptor EXCEPTION_SPEC_PROPERTY = new ChildPropertyDescriptor(
      EnumeratedType.class, "exceptionSpec", ExceptionSpec.class, false, false); //$NON-NLS-1$
  public static final ChildListPropertyDescriptor ADDITIONAL_ENUMERATION_PROPERTY = new ChildListPropertyDescriptor(
      EnumeratedType.class, "additionalEnumeration", NamedNumber.class, true); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    // The capacity is five: one above the four properties, added as root list, flag, exception
    // spec, additional list.
    List propertyList = new ArrayList(5);
    createPropertyList(EnumeratedType.class, propertyList);
    addProperty(ROOT_ENUMERATION_PROPERTY, propertyList);
    addProperty(EXTENSIBLE_PROPERTY, propertyList);
    addProperty(EXCEPTION_SPEC_PROPERTY, propertyList);
    addProperty(ADDITIONAL_ENUMERATION_PROPERTY, propertyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  /**
   * Each list is built with its own descriptor when the object is created, so neither list getter
   * ever returns null.
   */
  private ASTNode.NodeList rootEnumeration = new ASTNode.NodeList(ROOT_ENUMERATION_PROPERTY);
  private boolean extensible;
  private ExceptionSpec exceptionSpec;
  private ASTNode.NodeList additionalEnumeration = new ASTNode.NodeList(ADDITIONAL_ENUMERATION_PROPERTY);

  EnumeratedType(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    // Traversal order is root enumeration, exception spec, additional enumeration; the flag is not
    // a node and is skipped.
    if (visitor.visit(this)) {
      acceptChildren(visitor, this.rootEnumeration);
      acceptChild(visitor, this.exceptionSpec);
      acceptChildren(visitor, this.additionalEnumeration);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    EnumeratedType result = new EnumeratedType(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    // The lists are filled by adding copied subtrees to the new node's own lists, since no setter
    // replaces a whole list.
    result.rootEnumeration().addAll(ASTNode.copySubtrees(target, rootEnumeration()));
    result.setExtensible(isExtensible());
    result.setExceptionSpec((ExceptionSpec) ASTNode.copySubtree(target, getExceptionSpec()));
    result.additionalEnumeration().addAll(ASTNode.copySubtrees(target, additionalEnumeration()));
    return result;
  }

  int getNodeType0() {
    return 22;
  }

  ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
    // Only the exception spec is a single-child property here; both lists go through
    // internalGetChildListProperty instead.
    if (property == EXCEPTION_SPEC_PROPERTY) {
      if (get) {
        return getExceptionSpec();
      }
      setExceptionSpec((ExceptionSpec) child);
      return null;
    }
    return super.internalGetSetChildProperty(property, get, child);
  }

  boolean internalGetSetBooleanProperty(SimplePropertyDescriptor property, boolean get, boolean value) {
    if (property == EXTENSIBLE_PROPERTY) {
      if (get) {
        return isExtensible();
      }
      setExtensible(value);
      return false;
    }
    return super.internalGetSetBooleanProperty(property, get, value);
  }

  List internalGetChildListProperty(ChildListPropertyDescriptor property) {
    if (property == ROOT_ENUMERATION_PROPERTY) {
      return rootEnumeration();
    }
    if (property == ADDITIONAL_ENUMERATION_PROPERTY) {
      return additionalEnumeration();
    }
    return super.internalGetChildListProperty(property);
  }

  public List rootEnumeration() {
    return this.rootEnumeration;
  }

  public boolean isExtensible() {
    return this.extensible;
  }

  public void setExtensible(boolean extensible) {
    preValueChange(EXTENSIBLE_PROPERTY);
    this.extensible = extensible;
    postValueChange(EXTENSIBLE_PROPERTY);
  }

  public ExceptionSpec getExceptionSpec() {
    return this.exceptionSpec;
  }

  public void setExceptionSpec(ExceptionSpec exceptionSpec) {
    ASTNode oldChild = this.exceptionSpec;
    preReplaceChild(oldChild, exceptionSpec, EXCEPTION_SPEC_PROPERTY);
    this.exceptionSpec = exceptionSpec;
    postReplaceChild(oldChild, exceptionSpec, EXCEPTION_SPEC_PROPERTY);
  }

  public List additionalEnumeration() {
    return this.additionalEnumeration;
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    // The lists contribute through listSize rather than treeSize, and a null exception spec adds
    // zero.
    return memSize()
        + (exceptionSpec == null ? 0 : exceptionSpec.treeSize())
        + rootEnumeration.listSize()
        + additionalEnumeration.listSize();
  }

  public String name() {
    // Returns the keyword regardless of the enumeration contents.
    return "ENUMERATED";
  }

}
