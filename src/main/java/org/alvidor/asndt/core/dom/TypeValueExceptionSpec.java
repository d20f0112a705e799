/*
 * Models an exception spec made of a type and a value, each a child node. The static block
 * registers both descriptors in type-then-value order. That order matches the visiting order in
 * accept0 and the copy order in clone0. Each setter is the single write path for its field and
 * wraps the write in the replace hooks, and internalGetSetChildProperty routes descriptor-based
 * access to them.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

public class TypeValueExceptionSpec extends ExceptionSpec {

  public static final ChildPropertyDescriptor TYPE_PROPERTY = new ChildPropertyDescriptor(
      TypeValueExceptionSpec.class, "type", Type.class, true, false); //$NON-NLS-1$
  public static final ChildPropertyDescriptor VALUE_PROPERTY = new ChildPropertyDescriptor(
      TypeValueExceptionSpec.class, "value", Value.class, true, false); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    List properyList = new ArrayList(5);
    createPropertyList(TypeValueExceptionSpec.class, properyList);
    addProperty(TYPE_PROPERTY, properyList);
    addProperty(VALUE_PROPERTY, properyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  private Type type;
  private Value value;

  TypeValueExceptionSpec(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    boolean visitChildren = visitor.visit(this);
    if (visitChildren) {
      // The type is visited before the value, and both are skipped when visit returns false.
      acceptChild(visitor, this.type);
      acceptChild(visitor, this.value);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    TypeValueExceptionSpec result = new TypeValueExceptionSpec(target);
    result.setSourceRange(this.getSourceStart(), getSourceEnd());
    result.setType((Type) ASTNode.copySubtree(target, getType()));
    // Both children are deep-copied into the target AST independently of each other.
    result.setValue((Value) ASTNode.copySubtree(target, getValue()));
    return result;
  }

  List internalStructuralPropertiesForType() {
    return propertyDescriptors();
  }

  int getNodeType0() {
    return 78;
  }

  ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
    if (property == TYPE_PROPERTY) {
      if (get) {
        return getType();
      }
      else {
        setType((Type) child);
        return null;
      }
    }
    // Reached only when the descriptor is not TYPE_PROPERTY. A set returns null, and other
    // descriptors fall through to the superclass.
    if (property == VALUE_PROPERTY) {
      if (get) {
        return getValue();
      }
      else {
        setValue((Value) child);
        return null;
      }
    }
    return super.internalGetSetChildProperty(property, get, child);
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

  public Value getValue() {
    return this.value;
  }

  public void setValue(Value value) {
    ASTNode oldChild = this.value;
    preReplaceChild(oldChild, value, VALUE_PROPERTY);
    this.value = value;
    postReplaceChild(oldChild, value, VALUE_PROPERTY);
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int memSize() {
    return 72;
  }

  int treeSize() {
    // Each missing child adds 0. For example, a type of size 40 and a value of size 30 give 72 +
    // 40 + 30 = 142.
    return memSize() + (type == null ? 0 : this.type.treeSize())
        + (value == null ? 0 : this.value.treeSize());
  }

}
