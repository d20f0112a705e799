/*
 * Represents a COMPONENTS OF entry in a component list as a ComponentType that holds one child
 * Type. That child is set through the replace hooks, visited by accept0, passed through
 * copySubtree by clone0 and counted by treeSize. Generic access through IMPORT_TYPE_PROPERTY
 * resolves to getImportType and setImportType.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * COMPONENTS OF Type inside a SEQUENCE or SET.
 */
public class ComponentsOfType extends ComponentType {

  public static final ChildPropertyDescriptor IMPORT_TYPE_PROPERTY = new ChildPropertyDescriptor(
      ComponentsOfType.class, "importType", Type.class, true, false); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    List propertyList = new ArrayList(2);
    createPropertyList(ComponentsOfType.class, propertyList);
    addProperty(IMPORT_TYPE_PROPERTY, propertyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  private Type importType;

  ComponentsOfType(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    if (visitor.visit(this)) {
      // The type child is skipped when visit returns false; endVisit still runs.
      acceptChild(visitor, this.importType);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    ComponentsOfType result = new ComponentsOfType(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    result.setImportType((Type) ASTNode.copySubtree(target, getImportType()));
    return result;
  }

  List internalStructuralPropertiesForType() {
    return propertyDescriptors();
  }

  int getNodeType0() {
    return 19;
  }

  /**
   * Only IMPORT_TYPE_PROPERTY is handled here, matched by identity; every other descriptor goes to
   * the superclass.
   */
  ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
    if (property == IMPORT_TYPE_PROPERTY) {
      if (get) {
        return getImportType();
      }
      setImportType((Type) child);
      return null;
    }
    return super.internalGetSetChildProperty(property, get, child);
  }

  public Type getImportType() {
    return this.importType;
  }

  public void setImportType(Type importType) {
    ASTNode oldChild = this.importType;
    // The field changes only after preReplaceChild returns, so if that call throws, the old type
    // is kept.
    preReplaceChild(oldChild, importType, IMPORT_TYPE_PROPERTY);
    this.importType = importType;
    postReplaceChild(oldChild, importType, IMPORT_TYPE_PROPERTY);
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    // With no type set, this is just memSize().
    return memSize() + (importType == null ? 0 : importType.treeSize());
  }

}
