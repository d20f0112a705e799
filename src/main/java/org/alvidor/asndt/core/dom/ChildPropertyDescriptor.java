package org.alvidor.asndt.core.dom;

/**
 * Descriptor of a property holding a single child node.
 */
public final class ChildPropertyDescriptor extends StructuralPropertyDescriptor {

  private final Class childType;
  private final boolean mandatory;
  private final boolean cycleRisk;

  ChildPropertyDescriptor(Class nodeClass, String id, Class childType, boolean mandatory, boolean cycleRisk) {
    super(nodeClass, id);
    this.childType = childType;
    this.mandatory = mandatory;
    this.cycleRisk = cycleRisk;
  }

  public Class getChildType() {
    return this.childType;
  }

  public boolean isMandatory() {
    return this.mandatory;
  }

  /**
   * Whether a child could contain this node, so that linking it needs a cycle check.
   */
  public boolean cycleRisk() {
    return this.cycleRisk;
  }
}
