/*
 * Represents a module's export clause as an exportAll flag and a list of Symbol nodes. The flag
 * changes through setExportAll, bracketed by preValueChange and postValueChange. The list is the
 * NodeList returned by symbols and is edited in place. The two are stored independently and
 * neither accessor consults the other, so a node can carry the flag and symbols at once.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * EXPORTS clause of a module: ALL, or the list of exported symbols.
 */
public class Exports extends ASTNode {

  public static final SimplePropertyDescriptor EXPORT_ALL_PROPERTY = new SimplePropertyDescriptor(
      Exports.class, "exportAll", Boolean.TYPE, false); //$NON-NLS-1$
  public static final ChildListPropertyDescriptor SYMBOLS_PROPERTY = new ChildListPropertyDescriptor(
      Exports.class, "symbols", Symbol.class, true); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    // The capacity is three: one above the flag and the symbol list.
    List propertyList = new ArrayList(3);
    createPropertyList(Exports.class, propertyList);
    addProperty(EXPORT_ALL_PROPERTY, propertyList);
    addProperty(SYMBOLS_PROPERTY, propertyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  private boolean exportAll;
  private ASTNode.NodeList symbols = new ASTNode.NodeList(SYMBOLS_PROPERTY);

  Exports(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    // Only the symbols are visited, because the flag is not a node.
    if (visitor.visit(this)) {
      acceptChildren(visitor, this.symbols);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    Exports result = new Exports(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    // Copying sets the flag first and then appends copies of every symbol to the new node's list.
    result.setExportAll(isExportAll());
    result.symbols().addAll(ASTNode.copySubtrees(target, symbols()));
    return result;
  }

  List internalStructuralPropertiesForType() {
    return propertyDescriptors();
  }

  int getNodeType0() {
    return 5;
  }

  boolean internalGetSetBooleanProperty(SimplePropertyDescriptor property, boolean get, boolean value) {
    if (property == EXPORT_ALL_PROPERTY) {
      if (get) {
        return isExportAll();
      }
      setExportAll(value);
      // Set requests return false; the return value matters only for gets.
      return false;
    }
    return super.internalGetSetBooleanProperty(property, get, value);
  }

  List internalGetChildListProperty(ChildListPropertyDescriptor property) {
    if (property == SYMBOLS_PROPERTY) {
      return symbols();
    }
    return super.internalGetChildListProperty(property);
  }

  public boolean isExportAll() {
    return this.exportAll;
  }

  public void setExportAll(boolean exportAll) {
    preValueChange(EXPORT_ALL_PROPERTY);
    this.exportAll = exportAll;
    postValueChange(EXPORT_ALL_PROPERTY);
  }

  public List symbols() {
    return this.symbols;
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    // Size counts this node plus the symbol list; the flag adds nothing.
    return memSize() + symbols.listSize();
  }

}
