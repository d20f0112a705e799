/*
 * Represents an IMPORTS clause as an AST node holding a live list of per-module import entries
 * under SYMBOLS_FROM_MODULES_PROPERTY. Callers edit the clause by changing the list returned from
 * symbolsFromModules; visiting, cloning and size counting all walk that same list.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * IMPORTS clause of a module: one entry per FROM module.
 */
public class Imports extends ASTNode {

  public static final ChildListPropertyDescriptor SYMBOLS_FROM_MODULES_PROPERTY = new ChildListPropertyDescriptor(
      Imports.class, "symbolsFromModules", SymbolsFromModule.class, true); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    List propertyList = new ArrayList(2);
    createPropertyList(Imports.class, propertyList);
    addProperty(SYMBOLS_FROM_MODULES_PROPERTY, propertyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  private ASTNode.NodeList symbolsFromModules = new ASTNode.NodeList(SYMBOLS_FROM_MODULES_PROPERTY);

  Imports(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    // Entries are visited in list order, and only when visit returns true.
    if (visitor.visit(this)) {
      acceptChildren(visitor, this.symbolsFromModules);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    Imports result = new Imports(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    // The copies are created for the target AST and appended, in their original order, through the
    // new node's own list.
    result.symbolsFromModules().addAll(ASTNode.copySubtrees(target, symbolsFromModules()));
    return result;
  }

  List internalStructuralPropertiesForType() {
    return propertyDescriptors();
  }

  int getNodeType0() {
    return 7;
  }

  List internalGetChildListProperty(ChildListPropertyDescriptor property) {
    if (property == SYMBOLS_FROM_MODULES_PROPERTY) {
      return symbolsFromModules();
    }
    return super.internalGetChildListProperty(property);
  }

  /**
   * Returns the field itself, not a copy, so additions and removals edit this clause directly.
   */
  public List symbolsFromModules() {
    return this.symbolsFromModules;
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    return memSize() + symbolsFromModules.listSize();
  }

}
