/*
 * Holds one extension addition of a SEQUENCE or SET as a boolean group flag and a NodeList of
 * ComponentType children. The flag changes only through setGroup, which brackets the write with
 * preValueChange and postValueChange. The component list is returned as the field itself by
 * componentTypeList and edited there. Generic access routes the flag through
 * internalGetSetBooleanProperty and the list through internalGetChildListProperty.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * Extension addition of a SEQUENCE or SET: one component, or a [[ ]] group.
 */
public class ExtensionAdditionComponent extends ASTNode {

  public static final SimplePropertyDescriptor GROUP_PROPERTY = new SimplePropertyDescriptor(
      ExtensionAdditionComponent.class, "group", Boolean.TYPE, false); //$NON-NLS-1$
  public static final ChildListPropertyDescriptor COMPONENT_TYPE_LIST_PROPERTY = new ChildListPropertyDescriptor(
      ExtensionAdditionComponent.class, "componentTypeList", ComponentType.class, true); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    // The capacity is one slot above the two properties added.
    List propertyList = new ArrayList(3);
    createPropertyList(ExtensionAdditionComponent.class, propertyList);
    addProperty(GROUP_PROPERTY, propertyList);
    addProperty(COMPONENT_TYPE_LIST_PROPERTY, propertyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  private boolean group;
  /**
   * The list is bound to COMPONENT_TYPE_LIST_PROPERTY and initialised here, so it exists from
   * construction.
   */
  private ASTNode.NodeList componentTypeList = new ASTNode.NodeList(COMPONENT_TYPE_LIST_PROPERTY);

  ExtensionAdditionComponent(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    // Only the component types are offered to the visitor; endVisit runs even when visit returns
    // false.
    if (visitor.visit(this)) {
      acceptChildren(visitor, this.componentTypeList);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    ExtensionAdditionComponent result = new ExtensionAdditionComponent(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    // The clone is freshly built, so addAll gives its list the copied components.
    result.setGroup(isGroup());
    result.componentTypeList().addAll(ASTNode.copySubtrees(target, componentTypeList()));
    return result;
  }

  List internalStructuralPropertiesForType() {
    return propertyDescriptors();
  }

  int getNodeType0() {
    return 79;
  }

  boolean internalGetSetBooleanProperty(SimplePropertyDescriptor property, boolean get, boolean value) {
    if (property == GROUP_PROPERTY) {
      if (get) {
        return isGroup();
      }
      setGroup(value);
      // A set through this path returns false.
      return false;
    }
    return super.internalGetSetBooleanProperty(property, get, value);
  }

  List internalGetChildListProperty(ChildListPropertyDescriptor property) {
    if (property == COMPONENT_TYPE_LIST_PROPERTY) {
      return componentTypeList();
    }
    return super.internalGetChildListProperty(property);
  }

  public boolean isGroup() {
    return this.group;
  }

  public void setGroup(boolean group) {
    preValueChange(GROUP_PROPERTY);
    this.group = group;
    postValueChange(GROUP_PROPERTY);
  }

  public List componentTypeList() {
    return this.componentTypeList;
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    // Size is memSize plus listSize; the flag adds none.
    return memSize() + componentTypeList.listSize();
  }

}
