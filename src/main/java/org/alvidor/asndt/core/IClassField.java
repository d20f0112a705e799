package org.alvidor.asndt.core;

/**
 * A field of an information object class.
 */
public interface IClassField extends IMember {
}
