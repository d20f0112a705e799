package org.alvidor.asndt.core.dom;

/**
 * Base of the property descriptors: names one structural property of one node class.
 * Descriptors are singletons and are compared by identity.
 */
public abstract class StructuralPropertyDescriptor {

  private final Class nodeClass;
  private final String id;

  StructuralPropertyDescriptor(Class nodeClass, String id) {
    this.nodeClass = nodeClass;
    this.id = id;
  }

  public final Class getNodeClass() {
    return this.nodeClass;
  }

  public final String getId() {
    return this.id;
  }
}
