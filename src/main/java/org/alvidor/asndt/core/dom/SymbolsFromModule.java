/*
 * Groups the symbols imported from one module: a list of Symbol nodes, the module Name and an
 * optional ObjectIdentifierValue. The list is a NodeList created along with the node and edited in
 * place. The two single children go through setters with replace hooks. Reflective access splits
 * by descriptor kind: the list descriptor goes to internalGetChildListProperty, and the
 * single-child descriptors go to internalGetSetChildProperty. Visiting follows the order of the
 * notation: symbols, then the module name after FROM, then the assigned identifier.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * Symbols imported FROM one module, with the optional assigned identifier of that module.
 */
public class SymbolsFromModule extends ASTNode {

  public static final ChildListPropertyDescriptor SYMBOLS_PROPERTY = new ChildListPropertyDescriptor(
      SymbolsFromModule.class, "symbols", Symbol.class, true); //$NON-NLS-1$
  public static final ChildPropertyDescriptor NAME_PROPERTY = new ChildPropertyDescriptor(
      SymbolsFromModule.class, "name", Name.class, true, false); //$NON-NLS-1$
  /**
   * Typed to ObjectIdentifierValue. A module reference written without an assigned identifier
   * leaves this child null.
   */
  public static final ChildPropertyDescriptor ASSIGNED_IDENTIFIER_PROPERTY = new ChildPropertyDescriptor(
      SymbolsFromModule.class, "assignedIdentifier", ObjectIdentifierValue.class, false, false); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    List propertyList = new ArrayList(4);
    createPropertyList(SymbolsFromModule.class, propertyList);
    addProperty(SYMBOLS_PROPERTY, propertyList);
    addProperty(NAME_PROPERTY, propertyList);
    addProperty(ASSIGNED_IDENTIFIER_PROPERTY, propertyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  /**
   * Created eagerly and bound to SYMBOLS_PROPERTY. There is no setter, so callers change the
   * symbols only through the list that symbols() returns.
   */
  private ASTNode.NodeList symbols = new ASTNode.NodeList(SYMBOLS_PROPERTY);
  private Name name;
  private ObjectIdentifierValue assignedIdentifier;

  SymbolsFromModule(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    if (visitor.visit(this)) {
      acceptChildren(visitor, this.symbols);
      acceptChild(visitor, this.name);
      acceptChild(visitor, this.assignedIdentifier);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    SymbolsFromModule result = new SymbolsFromModule(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    // Each symbol is copied into the target AST and appended to the new node's own list. The list
    // is not replaced.
    result.symbols().addAll(ASTNode.copySubtrees(target, symbols()));
    result.setName((Name) ASTNode.copySubtree(target, getName()));
    result.setAssignedIdentifier((ObjectIdentifierValue) ASTNode.copySubtree(target, getAssignedIdentifier()));
    return result;
  }

  List internalStructuralPropertiesForType() {
    return propertyDescriptors();
  }

  int getNodeType0() {
    return 8;
  }

  /**
   * Only the two single children are served here. The symbol list has its own descriptor type and
   * is answered by internalGetChildListProperty below.
   */
  ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
    if (property == NAME_PROPERTY) {
      if (get) {
        return getName();
      }
      setName((Name) child);
      return null;
    }
    if (property == ASSIGNED_IDENTIFIER_PROPERTY) {
      if (get) {
        return getAssignedIdentifier();
      }
      setAssignedIdentifier((ObjectIdentifierValue) child);
      return null;
    }
    return super.internalGetSetChildProperty(property, get, child);
  }

  List internalGetChildListProperty(ChildListPropertyDescriptor property) {
    if (property == SYMBOLS_PROPERTY) {
      return symbols();
    }
    return super.internalGetChildListProperty(property);
  }

  public List symbols() {
    // Returns the field itself, not a copy, so additions and removals act on this node directly.
    return this.symbols;
  }

  public Name getName() {
    return this.name;
  }

  public void setName(Name name) {
    ASTNode oldChild = this.name;
    preReplaceChild(oldChild, name, NAME_PROPERTY);
    this.name = name;
    postReplaceChild(oldChild, name, NAME_PROPERTY);
  }

  public ObjectIdentifierValue getAssignedIdentifier() {
    return this.assignedIdentifier;
  }

  public void setAssignedIdentifier(ObjectIdentifierValue assignedIdentifier) {
    ASTNode oldChild = this.assignedIdentifier;
    preReplaceChild(oldChild, assignedIdentifier, ASSIGNED_IDENTIFIER_PROPERTY);
    this.assignedIdentifier = assignedIdentifier;
    postReplaceChild(oldChild, assignedIdentifier, ASSIGNED_IDENTIFIER_PROPERTY);
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    // Sums the node, each non-null single child and the size the symbol list reports. With no
    // identifier, only the node, the name and the list count.
    return memSize()
        + (name == null ? 0 : name.treeSize())
        + (assignedIdentifier == null ? 0 : assignedIdentifier.treeSize())
        + symbols.listSize();
  }

}
