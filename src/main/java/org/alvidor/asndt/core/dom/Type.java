package org.alvidor.asndt.core.dom;

import java.util.List;

/**
 * Base of all types. A type may also stand as a subtype element (contained subtype).
 */
public abstract class Type extends SubtypeElements {

  Type(AST ast) {
    super(ast);
  }

  public abstract List propertyDescriptors();

  public abstract String name();

  List internalStructuralPropertiesForType() {
    return propertyDescriptors();
  }
}
