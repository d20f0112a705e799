/*
 * Provides empty hooks, in before/after pairs, for child removal, replacement and addition, for
 * simple value changes and for cloning. A subclass overrides only the events it needs and inherits
 * the empty rest.
 */
package org.alvidor.asndt.core.dom;

/**
 * Receives the structural events of an AST (see AST.setEventHandler); every method does nothing
 * here.
 */
class NodeEventHandler {

  /**
   * Pre hooks carry the node, the child and the affected property. Replace hooks also carry the
   * new child, and the clone pair hands over the copy in the post call.
   */
  void preRemoveChildEvent(ASTNode node, ASTNode child, StructuralPropertyDescriptor property) {
  }

  void postRemoveChildEvent(ASTNode node, ASTNode child, StructuralPropertyDescriptor property) {
  }

  void preReplaceChildEvent(ASTNode node, ASTNode child, ASTNode newChild, StructuralPropertyDescriptor property) {
  }

  void postReplaceChildEvent(ASTNode node, ASTNode child, ASTNode newChild, StructuralPropertyDescriptor property) {
  }

  void preAddChildEvent(ASTNode node, ASTNode child, StructuralPropertyDescriptor property) {
  }

  void postAddChildEvent(ASTNode node, ASTNode child, StructuralPropertyDescriptor property) {
  }

  void preValueChangeEvent(ASTNode node, SimplePropertyDescriptor property) {
  }

  void postValueChangeEvent(ASTNode node, SimplePropertyDescriptor property) {
  }

  void preCloneNodeEvent(ASTNode node) {
  }

  void postCloneNodeEvent(ASTNode node, ASTNode clone) {
  }
}
