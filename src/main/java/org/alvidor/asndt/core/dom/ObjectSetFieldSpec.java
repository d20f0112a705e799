/*
 * Describes one object set field of a class: a field name, the class of its objects, an optional
 * flag and a default set. The three node properties are children that are visited in the order
 * name, class, default set and are deep-copied on clone, while the optional flag is a plain
 * boolean copied by value. Every setter brackets its write with the change hooks, and the generic
 * accessors dispatch by descriptor identity to those setters, so property-based edits behave like
 * direct calls. Tree size adds each non-null child's subtree to this node's own size.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * An object set field of a defined class, OPTIONAL or with a DEFAULT object set.
 */
public class ObjectSetFieldSpec extends FieldSpec {

  public static final ChildPropertyDescriptor NAME_PROPERTY = new ChildPropertyDescriptor(
      ObjectSetFieldSpec.class, "name", PrimitiveFieldName.class, true, false); //$NON-NLS-1$
  public static final ChildPropertyDescriptor OBJECT_CLASS_PROPERTY = new ChildPropertyDescriptor(
      ObjectSetFieldSpec.class, "objectClass", DefinedObjectClass.class, true, false); //$NON-NLS-1$
  /**
   * This is a plain boolean, not a child, so it is not visited and adds nothing to treeSize.
   */
  public static final SimplePropertyDescriptor OPTIONAL_PROPERTY = new SimplePropertyDescriptor(
      ObjectSetFieldSpec.class, "optional", boolean.class, true); //$NON-NLS-1$
  /**
   * The default object set is held as a ValueSet child; treeSize counts it only when it is
   * present.
   */
  public static final ChildPropertyDescriptor DEFAULT_OBJECT_SET_PROPERTY = new ChildPropertyDescriptor(
      ObjectSetFieldSpec.class, "defaultObjectSet", ValueSet.class, false, true); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    List properyList = new ArrayList(5);
    createPropertyList(ObjectSetFieldSpec.class, properyList);
    addProperty(NAME_PROPERTY, properyList);
    addProperty(OBJECT_CLASS_PROPERTY, properyList);
    addProperty(OPTIONAL_PROPERTY, properyList);
    addProperty(DEFAULT_OBJECT_SET_PROPERTY, properyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  private PrimitiveFieldName name;
  private DefinedObjectClass objectClass;
  private boolean optional;
  private ValueSet defaultObjectSet;

  ObjectSetFieldSpec(AST ast) {
    super(ast);
  }

  /**
   * Children are visited in the order name, object class, default object set. The optional flag is
   * skipped because it is not a node, and endVisit runs even when visit returns false.
   */
  void accept0(ASTVisitor visitor) {
    boolean visitChildren = visitor.visit(this);
    if (visitChildren) {
      acceptChild(visitor, this.name);
      acceptChild(visitor, this.objectClass);
      acceptChild(visitor, this.defaultObjectSet);
    }
    visitor.endVisit(this);
  }

  /**
   * Each child subtree is copied into the target AST, so the clone shares no child nodes with this
   * one; the flag is copied by value.
   */
  ASTNode clone0(AST target) {
    ObjectSetFieldSpec result = new ObjectSetFieldSpec(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    result.setName((PrimitiveFieldName) ASTNode.copySubtree(target, getName()));
    result.setObjectClass((DefinedObjectClass) ASTNode.copySubtree(target, getObjectClass()));
    result.setOptional(isOptional());
    result.setDefaultObjectSet((ValueSet) ASTNode.copySubtree(target, getDefaultObjectSet()));
    return result;
  }

  List internalStructuralPropertiesForType() {
    return propertyDescriptors();
  }

  int getNodeType0() {
    return 92;
  }

  /**
   * Each descriptor is compared by identity. A get returns the field; a set casts the child to the
   * property's type, goes through the matching setter so the replace hooks run, and returns null.
   * An unmatched descriptor is passed to the superclass.
   */
  ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
    if (property == NAME_PROPERTY) {
      if (get) {
        return getName();
      }
      setName((PrimitiveFieldName) child);
      return null;
    }
    if (property == OBJECT_CLASS_PROPERTY) {
      if (get) {
        return getObjectClass();
      }
      setObjectClass((DefinedObjectClass) child);
      return null;
    }
    if (property == DEFAULT_OBJECT_SET_PROPERTY) {
      if (get) {
        return getDefaultObjectSet();
      }
      setDefaultObjectSet((ValueSet) child);
      return null;
    }
    return super.internalGetSetChildProperty(property, get, child);
  }

  /**
   * The set branch returns false, which is not the flag's value; only a get returns the stored
   * flag.
   */
  boolean internalGetSetBooleanProperty(SimplePropertyDescriptor property, boolean get, boolean value) {
    if (property == OPTIONAL_PROPERTY) {
      if (get) {
        return isOptional();
      }
      setOptional(value);
      return false;
    }
    return super.internalGetSetBooleanProperty(property, get, value);
  }

  /**
   * Overrides the inherited accessor and returns the stored primitive field name.
   */
  @Override
  public PrimitiveFieldName getName() {
    return this.name;
  }

  public void setName(PrimitiveFieldName name) {
    ASTNode oldChild = this.name;
    preReplaceChild(oldChild, name, NAME_PROPERTY);
    this.name = name;
    postReplaceChild(oldChild, name, NAME_PROPERTY);
  }

  public DefinedObjectClass getObjectClass() {
    return this.objectClass;
  }

  public void setObjectClass(DefinedObjectClass objectClass) {
    ASTNode oldChild = this.objectClass;
    preReplaceChild(oldChild, objectClass, OBJECT_CLASS_PROPERTY);
    this.objectClass = objectClass;
    postReplaceChild(oldChild, objectClass, OBJECT_CLASS_PROPERTY);
  }

  /**
   * Overrides the inherited query and answers from the flag stored by setOptional or by the
   * boolean property.
   */
  @Override
  public boolean isOptional() {
    return this.optional;
  }

  public void setOptional(boolean optional) {
    preValueChange(OPTIONAL_PROPERTY);
    this.optional = optional;
    postValueChange(OPTIONAL_PROPERTY);
  }

  public ValueSet getDefaultObjectSet() {
    return this.defaultObjectSet;
  }

  /**
   * As in the other setters, the old child is read first so that both hooks see the old and the
   * new default set.
   */
  public void setDefaultObjectSet(ValueSet defaultObjectSet) {
    ASTNode oldChild = this.defaultObjectSet;
    preReplaceChild(oldChild, defaultObjectSet, DEFAULT_OBJECT_SET_PROPERTY);
    this.defaultObjectSet = defaultObjectSet;
    postReplaceChild(oldChild, defaultObjectSet, DEFAULT_OBJECT_SET_PROPERTY);
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  /**
   * A null child contributes zero, so a field without a default set costs only its name and class
   * subtrees on top of memSize.
   */
  int treeSize() {
    return memSize()
        + (this.name == null ? 0 : this.name.treeSize())
        + (this.objectClass == null ? 0 : this.objectClass.treeSize())
        + (this.defaultObjectSet == null ? 0 : this.defaultObjectSet.treeSize());
  }
}
