package org.alvidor.asndt.internal.core;

import org.alvidor.asndt.core.IAsnElement;
import org.alvidor.asndt.core.IAsnModelStatus;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * A status of the ASN model: a code (see the codes in AsnProject, BuildPathEntry and AsnElement),
 * a message and, for element problems, the element concerned. Errors unless a severity is given.
 */
public class AsnModelStatus extends Status implements IAsnModelStatus {

	public static final IAsnModelStatus VERIFIED_OK = new AsnModelStatus(IStatus.OK, 0, "OK"); //$NON-NLS-1$

	private IAsnElement element;

	public AsnModelStatus(int code) {
		this(IStatus.ERROR, code, null);
	}

	/**
	 * 969: the element does not exist; 976: the element is read-only.
	 */
	public AsnModelStatus(int code, IAsnElement element) {
		this(code, element.getElementName()
				+ (code == 969 ? " does not exist" : code == 976 ? " is read-only" : "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		this.element = element;
	}

	public AsnModelStatus(int code, String message) {
		this(IStatus.ERROR, code, message);
	}

	public AsnModelStatus(int severity, int code, String message) {
		super(severity, "org.alvidor.asndt.core", code, message, null); //$NON-NLS-1$
	}

	public AsnModelStatus(int code, Throwable exception) {
		super(IStatus.ERROR, "org.alvidor.asndt.core", code, exception.getMessage(), exception); //$NON-NLS-1$
	}

	public IPath getPath() {
		return element == null ? null : element.getPath();
	}
}
