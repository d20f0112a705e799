package org.alvidor.asndt.core;

/**
 * An ASN.1 information object set.
 */
public interface IObjectSet extends IMember {

	IObjectClass getObjectClass();

	IObjectSet resolve();
}
