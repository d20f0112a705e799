/*
 * Represents an object written in the default syntax as an ObjectValue that holds a node list of
 * FieldSetting children. accept0 walks the list, clone0 copies it into a target AST, and treeSize
 * uses the list's listSize. Children are added or removed by editing the list returned from
 * fieldSettings.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * An object defined in the default syntax: a braced list of field settings.
 */
public class DefaultSyntax extends ObjectValue {

  public static final ChildListPropertyDescriptor FIELD_SETTINGS_PROPERTY = new ChildListPropertyDescriptor(
      DefaultSyntax.class, "fieldSettings", FieldSetting.class, true); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    List propertyList = new ArrayList(2);
    createPropertyList(DefaultSyntax.class, propertyList);
    addProperty(FIELD_SETTINGS_PROPERTY, propertyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  /**
   * The list is created with its descriptor when the node is built and never reassigned, so it is
   * non-null and starts empty.
   */
  private ASTNode.NodeList fieldSettings = new ASTNode.NodeList(FIELD_SETTINGS_PROPERTY);

  DefaultSyntax(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    // Field settings are walked only when visit returns true, and endVisit runs in either case.
    if (visitor.visit(this)) {
      acceptChildren(visitor, this.fieldSettings);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    DefaultSyntax result = new DefaultSyntax(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    // copySubtrees builds the copies for the target AST, and addAll puts them into the clone's own
    // list.
    result.fieldSettings().addAll(ASTNode.copySubtrees(target, fieldSettings()));
    return result;
  }

  int getNodeType0() {
    return 107;
  }

  List internalGetChildListProperty(ChildListPropertyDescriptor property) {
    if (property == FIELD_SETTINGS_PROPERTY) {
      return fieldSettings();
    }
    return super.internalGetChildListProperty(property);
  }

  public List fieldSettings() {
    return this.fieldSettings;
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    // The list is always set, so the whole child total comes from listSize() without null checks.
    return memSize() + fieldSettings.listSize();
  }

  public String name() {
    // Returns a fixed label, not any field setting text.
    return "DefaultSyntax";
  }

}
