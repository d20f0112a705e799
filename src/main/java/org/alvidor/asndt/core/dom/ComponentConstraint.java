/*
 * Models one named entry of a WITH COMPONENTS constraint as a component name node, an optional
 * nested Constraint and a PresenceConstraint value. The name and value constraint are child nodes.
 * They are set through the replace hooks, walked by accept0, passed through copySubtree by clone0
 * and counted by treeSize. The presence constraint is a plain property changed between
 * preValueChange and postValueChange; it is handed to the clone by reference and left out of
 * traversal and size. Generic property access dispatches on descriptor identity to the typed
 * getters and setters.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * A named component constraint of WITH COMPONENTS: value constraint and presence keyword,
 * each optional.
 */
public class ComponentConstraint extends ASTNode {

  public static final ChildPropertyDescriptor NAME_PROPERTY = new ChildPropertyDescriptor(
      ComponentConstraint.class, "name", Name.class, true, false); //$NON-NLS-1$
  public static final ChildPropertyDescriptor VALUE_CONSTRAINT_PROPERTY = new ChildPropertyDescriptor(
      ComponentConstraint.class, "valueConstraint", Constraint.class, false, true); //$NON-NLS-1$
  public static final SimplePropertyDescriptor PRESENCE_CONSTRAINT_PROPERTY = new SimplePropertyDescriptor(
      ComponentConstraint.class, "presenceConstraint", PresenceConstraint.class, false); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    // The descriptor constants are declared above this block in the class text, so Java has
    // already initialized them when they are added here; moving the block above them would
    // register null entries.
    List properyList = new ArrayList(4);
    createPropertyList(ComponentConstraint.class, properyList);
    addProperty(NAME_PROPERTY, properyList);
    addProperty(VALUE_CONSTRAINT_PROPERTY, properyList);
    addProperty(PRESENCE_CONSTRAINT_PROPERTY, properyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
  }

  public List propertyDescriptors() {
    // Returns the single static list, so every instance hands out the same descriptor list object.
    return PROPERTY_DESCRIPTORS;
  }

  private Name name;
  private Constraint valueConstraint;
  private PresenceConstraint presenceConstraint;

  ComponentConstraint(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    // endVisit runs whether or not visit returned true; a false result only skips the children.
    // The presence constraint is not a node and is never visited.
    boolean visitChildren = visitor.visit(this);
    if (visitChildren) {
      acceptChild(visitor, this.name);
      acceptChild(visitor, this.valueConstraint);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    ComponentConstraint result = new ComponentConstraint(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    result.setName((Name) ASTNode.copySubtree(target, getName()));
    result.setValueConstraint((Constraint) ASTNode.copySubtree(target, getValueConstraint()));
    // The presence constraint is passed to the clone by reference rather than through copySubtree,
    // because it is a simple value, not a child subtree.
    result.setPresenceConstraint(getPresenceConstraint());
    return result;
  }

  List internalStructuralPropertiesForType() {
    return propertyDescriptors();
  }

  int getNodeType0() {
    return 141;
  }

  /**
   * Compares descriptors by identity, not equals. On a set it casts the child to the property's
   * node class and returns null. Any other descriptor falls through to the superclass.
   */
  ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
    if (property == NAME_PROPERTY) {
      if (get) {
        return getName();
      }
      setName((Name) child);
      return null;
    }
    if (property == VALUE_CONSTRAINT_PROPERTY) {
      if (get) {
        return getValueConstraint();
      }
      setValueConstraint((Constraint) child);
      return null;
    }
    return super.internalGetSetChildProperty(property, get, child);
  }

  Object internalGetSetObjectProperty(SimplePropertyDescriptor property, boolean get, Object value) {
    if (property == PRESENCE_CONSTRAINT_PROPERTY) {
      if (get) {
        return getPresenceConstraint();
      }
      // A value that is not a PresenceConstraint fails this cast with a ClassCastException before
      // the field changes.
      setPresenceConstraint((PresenceConstraint) value);
      return null;
    }
    return super.internalGetSetObjectProperty(property, get, value);
  }

  public Name getName() {
    return this.name;
  }

  public void setName(Name name) {
    ASTNode oldChild = this.name;
    // The field is assigned only after preReplaceChild returns, so if that call throws, the node
    // keeps its old name.
    preReplaceChild(oldChild, name, NAME_PROPERTY);
    this.name = name;
    postReplaceChild(oldChild, name, NAME_PROPERTY);
  }

  public Constraint getValueConstraint() {
    return this.valueConstraint;
  }

  public void setValueConstraint(Constraint valueConstraint) {
    ASTNode oldChild = this.valueConstraint;
    preReplaceChild(oldChild, valueConstraint, VALUE_CONSTRAINT_PROPERTY);
    this.valueConstraint = valueConstraint;
    postReplaceChild(oldChild, valueConstraint, VALUE_CONSTRAINT_PROPERTY);
  }

  public PresenceConstraint getPresenceConstraint() {
    return this.presenceConstraint;
  }

  public void setPresenceConstraint(PresenceConstraint presenceConstraint) {
    // The assignment sits between preValueChange and postValueChange; it is a simple value, so no
    // old child is handed to these hooks.
    preValueChange(PRESENCE_CONSTRAINT_PROPERTY);
    this.presenceConstraint = presenceConstraint;
    postValueChange(PRESENCE_CONSTRAINT_PROPERTY);
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    // Adds the sizes of the non-null children to this node's own memSize. For example, with a name
    // and no value constraint the result is memSize() + name.treeSize(); the presence constraint
    // adds nothing.
    return memSize()
        + (this.name == null ? 0 : this.name.treeSize())
        + (this.valueConstraint == null ? 0 : this.valueConstraint.treeSize());
  }
}
