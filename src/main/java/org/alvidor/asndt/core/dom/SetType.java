/*
 * Describes a SET body as six parts in source order: root component list 1, extension marker 1, an
 * exception spec, the extension additions, extension marker 2 and root component list 2. The lists
 * are NodeList fields tied to their descriptors and are edited in place through their accessors.
 * The exception spec is a replaceable single child, and the markers are plain booleans set under
 * value-change hooks. Visiting and treeSize cover only the node-bearing parts, while clone0
 * reproduces all six parts in the same order.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * The SET type: root components, extension markers, exception and extension additions.
 */
public class SetType extends CompositeType {

  public static final ChildListPropertyDescriptor ROOT_COMPONENT_TYPE_LIST1_PROPERTY = new ChildListPropertyDescriptor(
      SetType.class, "rootComponentTypeList1", ComponentType.class, true); //$NON-NLS-1$
  public static final SimplePropertyDescriptor EXTENSION_MARKER1_PROPERTY = new SimplePropertyDescriptor(
      SetType.class, "extensionMarker1", Boolean.TYPE, false); //$NON-NLS-1$
  public static final ChildPropertyDescriptor EXCEPTION_SPEC_PROPERTY = new ChildPropertyDescriptor(
      SetType.class, "exceptionSpec", ExceptionSpec.class, false, false); //$NON-NLS-1$
  public static final ChildListPropertyDescriptor EXTENSIONS_ADDITIONS_PROPERTY = new ChildListPropertyDescriptor(
      SetType.class, "extensionsAdditions", ExtensionAdditionComponent.class, true); //$NON-NLS-1$
  public static final SimplePropertyDescriptor EXTENSION_MARKER2_PROPERTY = new SimplePropertyDescriptor(
      SetType.class, "extensionMarker2", Boolean.TYPE, false); //$NON-NLS-1$
  public static final ChildListPropertyDescriptor ROOT_COMPONENT_TYPE_LIST2_PROPERTY = new ChildListPropertyDescriptor(
      SetType.class, "rootComponentTypeList2", ComponentType.class, true); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    // Seven slots: one more than the six addProperty calls, which follow the source order of the
    // parts.
    List propertyList = new ArrayList(7);
    createPropertyList(SetType.class, propertyList);
    addProperty(ROOT_COMPONENT_TYPE_LIST1_PROPERTY, propertyList);
    addProperty(EXTENSION_MARKER1_PROPERTY, propertyList);
    addProperty(EXCEPTION_SPEC_PROPERTY, propertyList);
    addProperty(EXTENSIONS_ADDITIONS_PROPERTY, propertyList);
    addProperty(EXTENSION_MARKER2_PROPERTY, propertyList);
    addProperty(ROOT_COMPONENT_TYPE_LIST2_PROPERTY, propertyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  /**
   * Each list is bound to its descriptor at construction and has no setter, so the same NodeList
   * instance lasts as long as this node.
   */
  private ASTNode.NodeList rootComponentTypeList1 = new ASTNode.NodeList(ROOT_COMPONENT_TYPE_LIST1_PROPERTY);
  private boolean extensionMarker1;
  private ExceptionSpec exceptionSpec;
  private ASTNode.NodeList extensionsAdditions = new ASTNode.NodeList(EXTENSIONS_ADDITIONS_PROPERTY);
  private boolean extensionMarker2;
  private ASTNode.NodeList rootComponentTypeList2 = new ASTNode.NodeList(ROOT_COMPONENT_TYPE_LIST2_PROPERTY);

  SetType(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    // Descent happens only when visit returns true. The order is root list 1, exception spec,
    // extension additions, then root list 2, and endVisit always follows.
    if (visitor.visit(this)) {
      acceptChildren(visitor, this.rootComponentTypeList1);
      acceptChild(visitor, this.exceptionSpec);
      acceptChildren(visitor, this.extensionsAdditions);
      acceptChildren(visitor, this.rootComponentTypeList2);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    SetType result = new SetType(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    // Because the lists cannot be swapped, clone0 fills the new node's own lists with addAll over
    // copySubtrees, which keeps element order. The exception spec goes through copySubtree, and
    // the flags are copied as values.
    result.rootComponentTypeList1().addAll(ASTNode.copySubtrees(target, rootComponentTypeList1()));
    result.setExtensionMarker1(isExtensionMarker1());
    result.setExceptionSpec((ExceptionSpec) ASTNode.copySubtree(target, getExceptionSpec()));
    result.extensionsAdditions().addAll(ASTNode.copySubtrees(target, extensionsAdditions()));
    result.setExtensionMarker2(isExtensionMarker2());
    result.rootComponentTypeList2().addAll(ASTNode.copySubtrees(target, rootComponentTypeList2()));
    return result;
  }

  int getNodeType0() {
    return 21;
  }

  /**
   * The exception spec is the only single-child property; the list descriptors are served by
   * internalGetChildListProperty instead.
   */
  ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
    if (property == EXCEPTION_SPEC_PROPERTY) {
      if (get) {
        return getExceptionSpec();
      }
      setExceptionSpec((ExceptionSpec) child);
      return null;
    }
    return super.internalGetSetChildProperty(property, get, child);
  }

  /**
   * On a set call the stored flag changes and the method returns false no matter what was written.
   * For example, (EXTENSION_MARKER1_PROPERTY, false, true) turns marker 1 on and returns false.
   */
  boolean internalGetSetBooleanProperty(SimplePropertyDescriptor property, boolean get, boolean value) {
    if (property == EXTENSION_MARKER1_PROPERTY) {
      if (get) {
        return isExtensionMarker1();
      }
      setExtensionMarker1(value);
      return false;
    }
    if (property == EXTENSION_MARKER2_PROPERTY) {
      if (get) {
        return isExtensionMarker2();
      }
      setExtensionMarker2(value);
      return false;
    }
    return super.internalGetSetBooleanProperty(property, get, value);
  }

  /**
   * Returns the NodeList field itself for each of the three list descriptors, so edits through the
   * returned List act on this node.
   */
  List internalGetChildListProperty(ChildListPropertyDescriptor property) {
    if (property == ROOT_COMPONENT_TYPE_LIST1_PROPERTY) {
      return rootComponentTypeList1();
    }
    if (property == EXTENSIONS_ADDITIONS_PROPERTY) {
      return extensionsAdditions();
    }
    if (property == ROOT_COMPONENT_TYPE_LIST2_PROPERTY) {
      return rootComponentTypeList2();
    }
    return super.internalGetChildListProperty(property);
  }

  public List rootComponentTypeList1() {
    return this.rootComponentTypeList1;
  }

  public boolean isExtensionMarker1() {
    return this.extensionMarker1;
  }

  public void setExtensionMarker1(boolean extensionMarker1) {
    preValueChange(EXTENSION_MARKER1_PROPERTY);
    this.extensionMarker1 = extensionMarker1;
    postValueChange(EXTENSION_MARKER1_PROPERTY);
  }

  public ExceptionSpec getExceptionSpec() {
    return this.exceptionSpec;
  }

  public void setExceptionSpec(ExceptionSpec exceptionSpec) {
    // Reading the old child before the assignment gives preReplaceChild and postReplaceChild both
    // the outgoing spec and the incoming one.
    ASTNode oldChild = this.exceptionSpec;
    preReplaceChild(oldChild, exceptionSpec, EXCEPTION_SPEC_PROPERTY);
    this.exceptionSpec = exceptionSpec;
    postReplaceChild(oldChild, exceptionSpec, EXCEPTION_SPEC_PROPERTY);
  }

  public List extensionsAdditions() {
    return this.extensionsAdditions;
  }

  public boolean isExtensionMarker2() {
    return this.extensionMarker2;
  }

  public void setExtensionMarker2(boolean extensionMarker2) {
    // Marker 2 is written between preValueChange and postValueChange for its descriptor, the same
    // way as marker 1.
    preValueChange(EXTENSION_MARKER2_PROPERTY);
    this.extensionMarker2 = extensionMarker2;
    postValueChange(EXTENSION_MARKER2_PROPERTY);
  }

  public List rootComponentTypeList2() {
    return this.rootComponentTypeList2;
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    // Each list adds its listSize, and a present exception spec adds its treeSize. For lists of
    // sizes 12, 4 and 0 and no spec, the total is memSize() + 16.
    return memSize()
        + (exceptionSpec == null ? 0 : exceptionSpec.treeSize())
        + rootComponentTypeList1.listSize()
        + extensionsAdditions.listSize()
        + rootComponentTypeList2.listSize();
  }

  public String name() {
    return "SET";
  }

}
