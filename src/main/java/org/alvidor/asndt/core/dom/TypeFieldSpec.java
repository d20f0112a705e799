/*
 * Models a field spec with two child nodes, a field name and a default type, plus a plain boolean
 * optional flag. The flag is a simple property: it is read and written through
 * internalGetSetBooleanProperty and the preValueChange/postValueChange pair. The two children use
 * the child-property path and the replace hooks instead. Visiting, cloning and size counting
 * traverse only the two children, and clone0 copies the flag directly.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

public class TypeFieldSpec extends FieldSpec {

  public static final ChildPropertyDescriptor NAME_PROPERTY = new ChildPropertyDescriptor(
      TypeFieldSpec.class, "name", PrimitiveFieldName.class, true, false); //$NON-NLS-1$
  public static final SimplePropertyDescriptor OPTIONAL_PROPERTY = new SimplePropertyDescriptor(
      TypeFieldSpec.class, "optional", boolean.class, true); //$NON-NLS-1$
  public static final ChildPropertyDescriptor DEFAULT_TYPE_PROPERTY = new ChildPropertyDescriptor(
      TypeFieldSpec.class, "defaultType", Type.class, false, false); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    List properyList = new ArrayList(5);
    createPropertyList(TypeFieldSpec.class, properyList);
    addProperty(NAME_PROPERTY, properyList);
    addProperty(OPTIONAL_PROPERTY, properyList);
    addProperty(DEFAULT_TYPE_PROPERTY, properyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  private PrimitiveFieldName name;
  private boolean optional;
  private Type defaultType;

  TypeFieldSpec(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    boolean visitChildren = visitor.visit(this);
    if (visitChildren) {
      // The optional flag is not a node, so only the name and then the default type are visited.
      acceptChild(visitor, this.name);
      acceptChild(visitor, this.defaultType);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    TypeFieldSpec result = new TypeFieldSpec(target);
    result.setSourceRange(this.getSourceStart(), getSourceEnd());
    result.setName((PrimitiveFieldName) ASTNode.copySubtree(target, getName()));
    // The boolean is copied by value between the two child copies.
    result.setOptional(this.isOptional());
    result.setDefaultType((Type) ASTNode.copySubtree(target, getDefaultType()));
    return result;
  }

  List internalStructuralPropertiesForType() {
    return propertyDescriptors();
  }

  int getNodeType0() {
    return 84;
  }

  boolean internalGetSetBooleanProperty(SimplePropertyDescriptor property, boolean get,
      boolean value) {
    // On a get the current flag is returned. On a set the value is stored and false is returned as
    // a placeholder result.
    if (property == OPTIONAL_PROPERTY) {
      if (get) {
        return isOptional();
      }
      else {
        setOptional(value);
        return false;
      }
    }
    return super.internalGetSetBooleanProperty(property, get, value);
  }

  ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
    if (property == NAME_PROPERTY) {
      if (get) {
        return getName();
      }
      else {
        setName((PrimitiveFieldName) child);
        return null;
      }
    }
    if (property == DEFAULT_TYPE_PROPERTY) {
      if (get) {
        return getDefaultType();
      }
      else {
        setDefaultType((Type) child);
        return null;
      }
    }
    return super.internalGetSetChildProperty(property, get, child);
  }

  public PrimitiveFieldName getName() {
    return this.name;
  }

  public void setName(PrimitiveFieldName name) {
    ASTNode oldChild = this.name;
    preReplaceChild(oldChild, name, NAME_PROPERTY);
    this.name = name;
    postReplaceChild(oldChild, name, NAME_PROPERTY);
  }

  public Type getDefaultType() {
    return this.defaultType;
  }

  public void setDefaultType(Type defaultType) {
    ASTNode oldChild = this.defaultType;
    preReplaceChild(oldChild, defaultType, DEFAULT_TYPE_PROPERTY);
    this.defaultType = defaultType;
    postReplaceChild(oldChild, defaultType, DEFAULT_TYPE_PROPERTY);
  }

  public boolean isOptional() {
    return this.optional;
  }

  public void setOptional(boolean optional) {
    // The value-change pair brackets the write, in place of the child replace hooks, because no
    // node is being swapped.
    preValueChange(OPTIONAL_PROPERTY);
    this.optional = optional;
    postValueChange(OPTIONAL_PROPERTY);
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int memSize() {
    // A fixed per-node figure that treeSize starts from.
    return 72;
  }

  int treeSize() {
    // The optional flag adds nothing beyond memSize. For example, a name of size 30 and no default
    // type give 72 + 30 + 0 = 102.
    return memSize() + (name == null ? 0 : this.name.treeSize())
        + (defaultType == null ? 0 : this.defaultType.treeSize());
  }

}
