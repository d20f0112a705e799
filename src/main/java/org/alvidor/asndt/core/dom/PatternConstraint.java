/*
 * Keeps a pattern constraint's string exactly as written, in one simple property and with no child
 * nodes. Visiting calls only visit and endVisit, cloning copies the string and the source range,
 * and the tree size is the node's own size. The descriptor-based accessor and setPattern both go
 * through the value-change hooks.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * PATTERN with the pattern string as written.
 */
public class PatternConstraint extends SubtypeElements {

  public static final SimplePropertyDescriptor PATTERN_PROPERTY = new SimplePropertyDescriptor(
      PatternConstraint.class, "pattern", String.class, false); //$NON-NLS-1$
  private static final List PROPERTY_DESCRIPTORS;
  static {
    List properyList = new ArrayList(2);
    createPropertyList(PatternConstraint.class, properyList);
    addProperty(PATTERN_PROPERTY, properyList);
    PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
  }

  public List propertyDescriptors() {
    return PROPERTY_DESCRIPTORS;
  }

  private String pattern;

  PatternConstraint(AST ast) {
    super(ast);
  }

  void accept0(ASTVisitor visitor) {
    visitor.visit(this);
    visitor.endVisit(this);
  }

  ASTNode clone0(AST target) {
    PatternConstraint result = new PatternConstraint(target);
    result.setSourceRange(getSourceStart(), getSourceEnd());
    result.setPattern(getPattern());
    return result;
  }

  List internalStructuralPropertiesForType() {
    return propertyDescriptors();
  }

  int getNodeType0() {
    return 66;
  }

  /**
   * Matches the descriptor by identity. A set casts the value to String, stores it through
   * setPattern and returns null, while a get returns the stored text.
   */
  Object internalGetSetObjectProperty(SimplePropertyDescriptor property, boolean get, Object value) {
    if (property == PATTERN_PROPERTY) {
      if (get) {
        return getPattern();
      }
      setPattern((String) value);
      return null;
    }
    return super.internalGetSetObjectProperty(property, get, value);
  }

  public String getPattern() {
    return this.pattern;
  }

  /**
   * The string is not parsed or checked here; the hooks bracket the write, so observers see the
   * old text before it and the new text after it.
   */
  public void setPattern(String pattern) {
    preValueChange(PATTERN_PROPERTY);
    this.pattern = pattern;
    postValueChange(PATTERN_PROPERTY);
  }

  boolean subtreeMatch0(ASTMatcher matcher, Object other) {
    return matcher.match(this, other);
  }

  int treeSize() {
    return memSize();
  }
}
