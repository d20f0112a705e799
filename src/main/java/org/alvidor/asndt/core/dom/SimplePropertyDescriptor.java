package org.alvidor.asndt.core.dom;

/**
 * Descriptor of a property holding a plain value (boolean, int, String, ...), not a node.
 */
public final class SimplePropertyDescriptor extends StructuralPropertyDescriptor {

  private final Class valueType;
  private final boolean mandatory;

  SimplePropertyDescriptor(Class nodeClass, String id, Class valueType, boolean mandatory) {
    super(nodeClass, id);
    this.valueType = valueType;
    this.mandatory = mandatory;
  }

  /**
   * May be a primitive class such as Boolean.TYPE.
   */
  public Class getValueType() {
    return this.valueType;
  }

  public boolean isMandatory() {
    return this.mandatory;
  }
}
