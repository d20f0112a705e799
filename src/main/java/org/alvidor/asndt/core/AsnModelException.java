package org.alvidor.asndt.core;

import org.alvidor.asndt.internal.core.AsnModelStatus;
import org.eclipse.core.runtime.CoreException;

/**
 * The checked exception of the ASN.1 model; its status is always an IAsnModelStatus.
 */
public class AsnModelException extends CoreException {

	private static final long serialVersionUID = 1L;

	public AsnModelException(IAsnModelStatus status) {
		super(status);
	}

	/** Wraps a core exception, keeping its code; the status's exception is the core exception. */
	public AsnModelException(CoreException exception) {
		this(exception, exception.getStatus().getCode());
	}

	public AsnModelException(Throwable exception, int code) {
		this(new AsnModelStatus(code, exception));
	}

	public IAsnModelStatus getAsnModelStatus() {
		return (IAsnModelStatus) getStatus();
	}
}
