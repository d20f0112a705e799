/*
 * Represents the built-in INTEGER type as an AST node whose only child property is the live list
 * of named numbers. The list is edited through namedNumbers(), reached generically via
 * NAMED_NUMBERS_PROPERTY, walked in order by accept0 and copied by clone0. name() reports the
 * fixed keyword whatever the list holds.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * The built-in INTEGER type with its optional named numbers.
 */
public class IntegerType extends BuiltinType {

  public static final ChildListPropertyDescriptor NAMED_NUMBERS_PROPERTY = new ChildListPropertyDescriptor(
      IntegerType.class, "namedNumbers", NamedNumber.class, true); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    List propertyList = new ArrayList(2);
    createPropertyList(IntegerType.class, propertyList);
    addProperty(NAMED_NUMBERS_PROPERTY, propertyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  private ASTNode.NodeList namedNumbers = new ASTNode.NodeList(NAMED_NUMBERS_PROPERTY);

  IntegerType(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    if (visitor.visit(this)) {
      acceptChildren(visitor, this.namedNumbers);
    }
    visitor.endVisit(this);
  }

  /**
   * Named numbers are deep-copied for the target AST and appended in their original order; an
   * empty list yields a copy with no named numbers.
   */
  ASTNode clone0(AST target) {
    IntegerType result = new IntegerType(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    result.namedNumbers().addAll(ASTNode.copySubtrees(target, namedNumbers()));
    return result;
  }

  int getNodeType0() {
    return 25;
  }

  /**
   * Any descriptor other than NAMED_NUMBERS_PROPERTY goes to the superclass.
   */
  List internalGetChildListProperty(ChildListPropertyDescriptor property) {
    if (property == NAMED_NUMBERS_PROPERTY) {
      return namedNumbers();
    }
    return super.internalGetChildListProperty(property);
  }

  public List namedNumbers() {
    return this.namedNumbers;
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    return memSize() + namedNumbers.listSize();
  }

  public String name() {
    return "INTEGER";
  }

}
