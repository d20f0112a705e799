/*
 * Models a CHOICE type as a node with two child lists, one optional child and two boolean flags.
 * Their order is root alternatives, first marker, exception spec, extension alternatives, second
 * marker. The static block fixes that order and clone0 repeats it, while accept0 visits only the
 * node-valued parts in the same sequence, since the markers are plain booleans. Each part is
 * reachable through a typed accessor and through the matching generic dispatcher for lists,
 * children or booleans, all backed by the same fields.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * The CHOICE type: root alternatives, extension markers, exception and extension additions.
 */
public class ChoiceType extends BuiltinType {

  /**
   * Both list descriptors are built with cycleRisk true. The exception spec child is declared
   * neither mandatory nor at cycle risk.
   */
  public static final ChildListPropertyDescriptor ROOT_ALTERNATIVE_TYPE_LIST_PROPERTY = new ChildListPropertyDescriptor(
      ChoiceType.class, "rootAlternativeTypeList", NamedType.class, true); //$NON-NLS-1$
  public static final SimplePropertyDescriptor EXTENSION_MARKER1_PROPERTY = new SimplePropertyDescriptor(
      ChoiceType.class, "extensionMarker1", Boolean.TYPE, false); //$NON-NLS-1$
  public static final ChildPropertyDescriptor EXCEPTION_SPEC_PROPERTY = new ChildPropertyDescriptor(
      ChoiceType.class, "exceptionSpec", ExceptionSpec.class, false, false); //$NON-NLS-1$
  public static final ChildListPropertyDescriptor EXTENSIONS_ALTERNATIVES_PROPERTY = new ChildListPropertyDescriptor(
      ChoiceType.class, "extensionsAlternatives", ExtensionAdditionAlternative.class, true); //$NON-NLS-1$
  public static final SimplePropertyDescriptor EXTENSION_MARKER2_PROPERTY = new SimplePropertyDescriptor(
      ChoiceType.class, "extensionMarker2", Boolean.TYPE, false); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    // Capacity six is one more than the five properties added below.
    List propertyList = new ArrayList(6);
    createPropertyList(ChoiceType.class, propertyList);
    addProperty(ROOT_ALTERNATIVE_TYPE_LIST_PROPERTY, propertyList);
    addProperty(EXTENSION_MARKER1_PROPERTY, propertyList);
    addProperty(EXCEPTION_SPEC_PROPERTY, propertyList);
    addProperty(EXTENSIONS_ALTERNATIVES_PROPERTY, propertyList);
    addProperty(EXTENSION_MARKER2_PROPERTY, propertyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(propertyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  private ASTNode.NodeList rootAlternativeTypeList = new ASTNode.NodeList(ROOT_ALTERNATIVE_TYPE_LIST_PROPERTY);
  private boolean extensionMarker1;
  /**
   * Optional: treeSize counts it as zero when it is null.
   */
  private ExceptionSpec exceptionSpec;
  private ASTNode.NodeList extensionsAlternatives = new ASTNode.NodeList(EXTENSIONS_ALTERNATIVES_PROPERTY);
  private boolean extensionMarker2;

  ChoiceType(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    // When visit returns false, all three child groups are skipped, but endVisit still runs.
    if (visitor.visit(this)) {
      acceptChildren(visitor, this.rootAlternativeTypeList);
      acceptChild(visitor, this.exceptionSpec);
      acceptChildren(visitor, this.extensionsAlternatives);
    }
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    ChoiceType result = new ChoiceType(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    result.rootAlternativeTypeList().addAll(ASTNode.copySubtrees(target, rootAlternativeTypeList()));
    // Marker flags are copied by value between the copied subtrees, so the clone keeps the same
    // extension layout.
    result.setExtensionMarker1(isExtensionMarker1());
    result.setExceptionSpec((ExceptionSpec) ASTNode.copySubtree(target, getExceptionSpec()));
    result.extensionsAlternatives().addAll(ASTNode.copySubtrees(target, extensionsAlternatives()));
    result.setExtensionMarker2(isExtensionMarker2());
    return result;
  }

  int getNodeType0() {
    return 16;
  }

  ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
    if (property == EXCEPTION_SPEC_PROPERTY) {
      if (get) {
        return getExceptionSpec();
      }
      // The cast requires an ExceptionSpec or null; any other node kind throws ClassCastException.
      setExceptionSpec((ExceptionSpec) child);
      return null;
    }
    return super.internalGetSetChildProperty(property, get, child);
  }

  boolean internalGetSetBooleanProperty(SimplePropertyDescriptor property, boolean get, boolean value) {
    if (property == EXTENSION_MARKER1_PROPERTY) {
      if (get) {
        return isExtensionMarker1();
      }
      setExtensionMarker1(value);
      // On a set the return value is unused; false only fills the signature, as it does for the
      // second marker.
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

  List internalGetChildListProperty(ChildListPropertyDescriptor property) {
    if (property == ROOT_ALTERNATIVE_TYPE_LIST_PROPERTY) {
      return rootAlternativeTypeList();
    }
    if (property == EXTENSIONS_ALTERNATIVES_PROPERTY) {
      return extensionsAlternatives();
    }
    return super.internalGetChildListProperty(property);
  }

  public List rootAlternativeTypeList() {
    return this.rootAlternativeTypeList;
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
    // The old child is read before the field changes, so postReplaceChild receives the previous
    // spec rather than the new one.
    ASTNode oldChild = this.exceptionSpec;
    preReplaceChild(oldChild, exceptionSpec, EXCEPTION_SPEC_PROPERTY);
    this.exceptionSpec = exceptionSpec;
    postReplaceChild(oldChild, exceptionSpec, EXCEPTION_SPEC_PROPERTY);
  }

  public List extensionsAlternatives() {
    return this.extensionsAlternatives;
  }

  public boolean isExtensionMarker2() {
    return this.extensionMarker2;
  }

  public void setExtensionMarker2(boolean extensionMarker2) {
    preValueChange(EXTENSION_MARKER2_PROPERTY);
    this.extensionMarker2 = extensionMarker2;
    postValueChange(EXTENSION_MARKER2_PROPERTY);
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    // Example: with no exception spec, the size is memSize plus the two lists' listSize values,
    // since the null child adds 0.
    return memSize()
        + (exceptionSpec == null ? 0 : exceptionSpec.treeSize())
        + rootAlternativeTypeList.listSize()
        + extensionsAlternatives.listSize();
  }

  public String name() {
    return "CHOICE";
  }

}
