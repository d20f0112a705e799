package org.alvidor.asndt.core;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * An element that is opened before its children are known.
 */
public interface IOpenable {

	boolean isOpen();

	void open(IProgressMonitor monitor) throws AsnModelException;

	void close() throws AsnModelException;
}
