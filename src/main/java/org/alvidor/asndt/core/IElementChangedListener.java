package org.alvidor.asndt.core;

/**
 * Listens to the changes of the ASN.1 model; see AsnCore.addElementChangedListener.
 */
public interface IElementChangedListener {

	void elementChanged(ElementChangedEvent event);
}
