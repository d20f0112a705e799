package org.alvidor.asndt.core;

import org.alvidor.asndt.internal.compiler.util.SuffixConstants;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Naming conventions of ASN.1 resources.
 */
public final class AsnConventions {

	private AsnConventions() {
	}

	/**
	 * OK for a file name with a name part and the suffix .asn or .ASN, an error otherwise.
	 */
	public static IStatus validateCompilationUnitName(String name) {
		if (name != null && name.length() > SuffixConstants.SUFFIX_STRING_asn.length()
				&& (name.endsWith(SuffixConstants.SUFFIX_STRING_asn) || name.endsWith(SuffixConstants.SUFFIX_STRING_ASN)))
			return Status.OK_STATUS;
		return new Status(IStatus.ERROR, AsnCore.PLUGIN_ID, "Not a .asn file name: " + name);
	}
}
