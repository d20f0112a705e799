package org.alvidor.asndt.core.dom;

/**
 * A node that names something by an identifier (Name, PrimitiveFieldName).
 */
public interface IName {

  String getIdentifier();
}
