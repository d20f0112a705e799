/*
 * Holds a constraint's element set specification as two child slots, the root and the additional
 * ElementSetSpec, with a boolean extensible flag between them. The child slots change only through
 * their setters, which bracket the field write with preReplaceChild and postReplaceChild. The flag
 * changes through setExtensible, which brackets it with preValueChange and postValueChange.
 * Descriptor access is split by kind: node-valued properties go through
 * internalGetSetChildProperty and the flag through internalGetSetBooleanProperty. Visiting,
 * cloning and treeSize cover both child slots, and cloning also copies the flag.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * Root element set spec, extension marker and additional element set spec.
 */
public class ElementSetSpecs extends ConstraintSpec {

  /**
   * Both element set spec descriptors set the second boolean flag and leave the first false.
   */
  public static final ChildPropertyDescriptor ROOT_ELEMENT_SET_SPEC_PROPERTY = new ChildPropertyDescriptor(
      ElementSetSpecs.class, "rootElementSetSpec", ElementSetSpec.class, false, true); //$NON-NLS-1$
  /**
   * boolean.class here is the same Class object as the Boolean.TYPE used by the other flag
   * descriptors in this package.
   */
  public static final SimplePropertyDescriptor EXTENSIBLE_PROPERTY = new SimplePropertyDescriptor(
      ElementSetSpecs.class, "extensible", boolean.class, true); //$NON-NLS-1$
  public static final ChildPropertyDescriptor ADDITIONAL_ELEMENT_SET_SPEC_PROPERTY = new ChildPropertyDescriptor(
      ElementSetSpecs.class, "additionalElementSetSpec", ElementSetSpec.class, false, true); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    // The capacity is four: one above the three properties, which are registered in the order
    // root, extensible, additional.
    List properyList = new ArrayList(4);
    createPropertyList(ElementSetSpecs.class, properyList);
    addProperty(ROOT_ELEMENT_SET_SPEC_PROPERTY, properyList);
    addProperty(EXTENSIBLE_PROPERTY, properyList);
    addProperty(ADDITIONAL_ELEMENT_SET_SPEC_PROPERTY, properyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  private ElementSetSpec rootElementSetSpec;
  private boolean extensible;
  private ElementSetSpec additionalElementSetSpec;

  ElementSetSpecs(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    // The extensible flag is a plain value, not a node, so only the two spec children are offered
    // to the visitor, root before additional.
    boolean visitChildren = visitor.visit(this);
    if (visitChildren) {
      acceptChild(visitor, this.rootElementSetSpec);
      acceptChild(visitor, this.additionalElementSetSpec);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    ElementSetSpecs result = new ElementSetSpecs(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    result.setRootElementSetSpec((ElementSetSpec) ASTNode.copySubtree(target, getRootElementSetSpec()));
    // The flag is copied between the two subtree copies, mirroring the order in which the
    // properties are registered.
    result.setExtensible(isExtensible());
    result.setAdditionalElementSetSpec((ElementSetSpec) ASTNode.copySubtree(target, getAdditionalElementSetSpec()));
    return result;
  }

  List internalStructuralPropertiesForType() {
    return propertyDescriptors();
  }

  int getNodeType0() {
    return 87;
  }

  ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
    if (property == ROOT_ELEMENT_SET_SPEC_PROPERTY) {
      if (get) {
        return getRootElementSetSpec();
      }
      setRootElementSetSpec((ElementSetSpec) child);
      return null;
    }
    if (property == ADDITIONAL_ELEMENT_SET_SPEC_PROPERTY) {
      if (get) {
        return getAdditionalElementSetSpec();
      }
      setAdditionalElementSetSpec((ElementSetSpec) child);
      return null;
    }
    return super.internalGetSetChildProperty(property, get, child);
  }

  boolean internalGetSetBooleanProperty(SimplePropertyDescriptor property, boolean get, boolean value) {
    // A set through this path returns false as a placeholder; callers use the result only when get
    // is true.
    if (property == EXTENSIBLE_PROPERTY) {
      if (get) {
        return isExtensible();
      }
      setExtensible(value);
      return false;
    }
    return super.internalGetSetBooleanProperty(property, get, value);
  }

  public ElementSetSpec getRootElementSetSpec() {
    return this.rootElementSetSpec;
  }

  public void setRootElementSetSpec(ElementSetSpec rootElementSetSpec) {
    ASTNode oldChild = this.rootElementSetSpec;
    preReplaceChild(oldChild, rootElementSetSpec, ROOT_ELEMENT_SET_SPEC_PROPERTY);
    this.rootElementSetSpec = rootElementSetSpec;
    postReplaceChild(oldChild, rootElementSetSpec, ROOT_ELEMENT_SET_SPEC_PROPERTY);
  }

  public boolean isExtensible() {
    return this.extensible;
  }

  public void setExtensible(boolean extensible) {
    preValueChange(EXTENSIBLE_PROPERTY);
    this.extensible = extensible;
    postValueChange(EXTENSIBLE_PROPERTY);
  }

  public ElementSetSpec getAdditionalElementSetSpec() {
    return this.additionalElementSetSpec;
  }

  public void setAdditionalElementSetSpec(ElementSetSpec additionalElementSetSpec) {
    ASTNode oldChild = this.additionalElementSetSpec;
    preReplaceChild(oldChild, additionalElementSetSpec, ADDITIONAL_ELEMENT_SET_SPEC_PROPERTY);
    this.additionalElementSetSpec = additionalElementSetSpec;
    postReplaceChild(oldChild, additionalElementSetSpec, ADDITIONAL_ELEMENT_SET_SPEC_PROPERTY);
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    // Each missing spec counts zero, and the flag adds nothing beyond memSize.
    return memSize()
        + (this.rootElementSetSpec == null ? 0 : this.rootElementSetSpec.treeSize())
        + (this.additionalElementSetSpec == null ? 0 : this.additionalElementSetSpec.treeSize());
  }
}
