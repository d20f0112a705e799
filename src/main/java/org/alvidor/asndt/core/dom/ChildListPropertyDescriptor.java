package org.alvidor.asndt.core.dom;

/**
 * Descriptor of a property holding a live list of child nodes.
 */
public final class ChildListPropertyDescriptor extends StructuralPropertyDescriptor {

  private final Class elementType;
  private final boolean cycleRisk;

  ChildListPropertyDescriptor(Class nodeClass, String id, Class elementType, boolean cycleRisk) {
    super(nodeClass, id);
    this.elementType = elementType;
    this.cycleRisk = cycleRisk;
  }

  /**
   * Class or interface every element must be an instance of.
   */
  public Class getElementType() {
    return this.elementType;
  }

  public boolean cycleRisk() {
    return this.cycleRisk;
  }
}
