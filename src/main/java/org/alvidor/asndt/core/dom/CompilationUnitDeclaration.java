package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.text.IDocument;
import org.eclipse.text.edits.TextEdit;

/**
 * Root node of a parsed source: its module definitions, plus the comments the parser found.
 */
public class CompilationUnitDeclaration extends ASTNode {

  public static final ChildListPropertyDescriptor MODULE_DEFINITIONS_PROPERTY = new ChildListPropertyDescriptor(
      CompilationUnitDeclaration.class, "moduleDefinitions", ModuleDefinition.class, true); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    List propertyList = new ArrayList(2);
    createPropertyList(CompilationUnitDeclaration.class, propertyList);
    addProperty(MODULE_DEFINITIONS_PROPERTY, propertyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  /** Comments of the source, set by the parser; not a structural property. */
  public List<Comment> comments;

  private ASTNode.NodeList moduleDefinitions = new ASTNode.NodeList(MODULE_DEFINITIONS_PROPERTY);

  CompilationUnitDeclaration(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    if (visitor.visit(this)) {
      acceptChildren(visitor, this.moduleDefinitions);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    CompilationUnitDeclaration result = new CompilationUnitDeclaration(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    result.moduleDefinitions().addAll(ASTNode.copySubtrees(target, moduleDefinitions()));
    return result;
  }

  List internalStructuralPropertiesForType() {
    return propertyDescriptors();
  }

  int getNodeType0() {
    return 1;
  }

  List internalGetChildListProperty(ChildListPropertyDescriptor property) {
    if (property == MODULE_DEFINITIONS_PROPERTY) {
      return moduleDefinitions();
    }
    return super.internalGetChildListProperty(property);
  }

  /**
   * Starts recording the modifications of this tree; see AST.recordModifications.
   */
  public void recordModifications() {
    getAST().recordModifications(this);
  }

  /**
   * Returns the edit that turns document into the source of the modified tree; options are
   * formatter options.
   */
  public TextEdit rewrite(IDocument document, Map options) {
    return getAST().rewrite(document, options);
  }

  public List moduleDefinitions() {
    return this.moduleDefinitions;
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    return memSize() + moduleDefinitions.listSize();
  }

}
