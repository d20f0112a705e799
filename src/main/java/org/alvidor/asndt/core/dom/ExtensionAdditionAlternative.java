/*
 * Represents one extension addition of a CHOICE as a group flag plus a NodeList of NamedType
 * nodes. The flag is written through setGroup, between preValueChange and postValueChange. The
 * list is returned directly by alternativeTypeList and edited in place. No code here ties the list
 * length to the flag, so callers must keep the two consistent.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * Extension addition of a CHOICE: one alternative, or a [[ ]] group.
 */
public class ExtensionAdditionAlternative extends ASTNode {

  public static final SimplePropertyDescriptor GROUP_PROPERTY = new SimplePropertyDescriptor(
      ExtensionAdditionAlternative.class, "group", Boolean.TYPE, false); //$NON-NLS-1$
  public static final ChildListPropertyDescriptor ALTERNATIVE_TYPE_LIST_PROPERTY = new ChildListPropertyDescriptor(
      ExtensionAdditionAlternative.class, "alternativeTypeList", NamedType.class, true); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    // The capacity is three: one more than the flag and list registered.
    List propertyList = new ArrayList(3);
    createPropertyList(ExtensionAdditionAlternative.class, propertyList);
    addProperty(GROUP_PROPERTY, propertyList);
    addProperty(ALTERNATIVE_TYPE_LIST_PROPERTY, propertyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  private boolean group;
  /**
   * The list is created with the object, so alternativeTypeList never returns null.
   */
  private ASTNode.NodeList alternativeTypeList = new ASTNode.NodeList(ALTERNATIVE_TYPE_LIST_PROPERTY);

  ExtensionAdditionAlternative(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    // Visitors descend only into the named types, because the group flag is not a node.
    if (visitor.visit(this)) {
      acceptChildren(visitor, this.alternativeTypeList);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    ExtensionAdditionAlternative result = new ExtensionAdditionAlternative(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    // The flag is copied first, then the copied named types are appended to the clone's list.
    result.setGroup(isGroup());
    result.alternativeTypeList().addAll(ASTNode.copySubtrees(target, alternativeTypeList()));
    return result;
  }

  List internalStructuralPropertiesForType() {
    return propertyDescriptors();
  }

  int getNodeType0() {
    return 80;
  }

  boolean internalGetSetBooleanProperty(SimplePropertyDescriptor property, boolean get, boolean value) {
    // The descriptor is tested by identity. Gets return the flag, sets return false, and other
    // descriptors go to the superclass.
    if (property == GROUP_PROPERTY) {
      if (get) {
        return isGroup();
      }
      setGroup(value);
      return false;
    }
    return super.internalGetSetBooleanProperty(property, get, value);
  }

  List internalGetChildListProperty(ChildListPropertyDescriptor property) {
    if (property == ALTERNATIVE_TYPE_LIST_PROPERTY) {
      return alternativeTypeList();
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

  public List alternativeTypeList() {
    return this.alternativeTypeList;
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    // The flag contributes nothing; the total is memSize plus the listSize of the alternatives.
    return memSize() + alternativeTypeList.listSize();
  }

}
