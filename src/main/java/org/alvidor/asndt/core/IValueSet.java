package org.alvidor.asndt.core;

/**
 * An ASN.1 value set assignment or value set parameter.
 */
public interface IValueSet extends IMember {
}
