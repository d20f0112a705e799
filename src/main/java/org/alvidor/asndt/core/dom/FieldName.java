/*
 * Models a dotted field name as an ordered NodeList of PrimitiveFieldName nodes, which is the
 * node's only property. The list is edited in place through primitiveFieldNames. isValueSet
 * inspects only the last element, while name joins the identifiers of all elements with dots.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * FieldName ::= PrimitiveFieldName "." ...
 */
public class FieldName extends ASTNode {

  public static final ChildListPropertyDescriptor PRIMITIVE_FIELD_NAMES_PROPERTY = new ChildListPropertyDescriptor(
      FieldName.class, "primitiveFieldNames", PrimitiveFieldName.class, false); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    // The capacity is two: one above the single list property.
    List properyList = new ArrayList(2);
    createPropertyList(FieldName.class, properyList);
    addProperty(PRIMITIVE_FIELD_NAMES_PROPERTY, properyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  /**
   * The list is created with the node, so primitiveFieldNames never returns null, though the list
   * can still be empty.
   */
  private ASTNode.NodeList primitiveFieldNames = new ASTNode.NodeList(PRIMITIVE_FIELD_NAMES_PROPERTY);

  FieldName(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    boolean visitChildren = visitor.visit(this);
    if (visitChildren) {
      acceptChildren(visitor, this.primitiveFieldNames);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    FieldName result = new FieldName(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    result.primitiveFieldNames().addAll(ASTNode.copySubtrees(target, primitiveFieldNames()));
    return result;
  }

  List internalStructuralPropertiesForType() {
    return propertyDescriptors();
  }

  int getNodeType0() {
    return 99;
  }

  List internalGetChildListProperty(ChildListPropertyDescriptor property) {
    if (property == PRIMITIVE_FIELD_NAMES_PROPERTY) {
      return primitiveFieldNames();
    }
    return super.internalGetChildListProperty(property);
  }

  public List primitiveFieldNames() {
    return this.primitiveFieldNames;
  }

  /**
   * True when the last primitive field name is a reference (&Upper), i.e. it names a type, value
   * set or object set field.
   */
  public boolean isValueSet() {
    // The list must hold at least one element, since for an empty list the index size() - 1 is -1.
    return ((PrimitiveFieldName) this.primitiveFieldNames.get(this.primitiveFieldNames.size() - 1)).isReference();
  }

  /**
   * The primitive field names joined with ".", e.g. "&obj.&Type".
   */
  public String name() {
    StringBuilder buffer = new StringBuilder();
    // A dot goes in only when another name follows. A single name "&id" gives "&id" with no dot,
    // and an empty list gives the empty string.
    for (Iterator it = this.primitiveFieldNames.iterator(); it.hasNext();) {
      buffer.append(((PrimitiveFieldName) it.next()).getIdentifier());
      if (it.hasNext()) {
        buffer.append('.');
      }
    }
    return buffer.toString();
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    // Size counts this node and the list elements through listSize.
    return memSize() + this.primitiveFieldNames.listSize();
  }
}
