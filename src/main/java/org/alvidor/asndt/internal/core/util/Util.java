package org.alvidor.asndt.internal.core.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.Set;
import java.util.function.Supplier;

import org.alvidor.asndt.core.AsnConventions;
import org.alvidor.asndt.core.AsnModelException;
import org.alvidor.asndt.core.IAsnProject;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.URIUtil;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.core.runtime.preferences.InstanceScope;

/**
 * Static helpers of the model: hashing, resource contents, line separators, logging.
 */
public final class Util {

	private Util() {
	}

	public static int combineHashCodes(int hashCode1, int hashCode2) {
		return hashCode1 * 17 + hashCode2;
	}

	/**
	 * Runs the lookup with the key marked as being followed on this thread, or answers null when
	 * it already is, so that a chain of references that comes back to itself ends.
	 */
	public static <K, T> T followOnce(ThreadLocal<Set<K>> followed, K key, Supplier<T> lookup) {
		if (!followed.get().add(key)) {
			return null;
		}
		try {
			return lookup.get();
		} finally {
			followed.get().remove(key);
		}
	}

	public static boolean equalOrNull(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * The first line separator of the text; without one, the line separator preference of the
	 * project, then of the workspace, then of the system.
	 */
	public static String getLineSeparator(String text, IAsnProject project) {
		if (text != null) {
			int cr = text.indexOf('\r'), lf = text.indexOf('\n');
			if (cr >= 0 && (lf < 0 || cr < lf))
				return lf == cr + 1 ? "\r\n" : "\r"; //$NON-NLS-1$ //$NON-NLS-2$
			if (lf >= 0)
				return "\n"; //$NON-NLS-1$
		}
		IScopeContext[] scopes = project == null ? new IScopeContext[] { InstanceScope.INSTANCE }
				: new IScopeContext[] { new ProjectScope(project.getProject()), InstanceScope.INSTANCE };
		return Platform.getPreferencesService().getString(Platform.PI_RUNTIME, Platform.PREF_LINE_SEPARATOR,
				System.getProperty("line.separator"), scopes); //$NON-NLS-1$
	}

	/**
	 * The contents of the file decoded with its charset.
	 */
	public static char[] getResourceContentsAsCharArray(IFile file) throws AsnModelException {
		byte[] bytes = getResourceContentsAsByteArray(file);
		try {
			return new String(bytes, file.getCharset()).toCharArray();
		} catch (CoreException e) {
			throw new AsnModelException(e);
		} catch (UnsupportedEncodingException e) {
			throw new AsnModelException(e, 985);
		}
	}

	public static byte[] getResourceContentsAsByteArray(IFile file) throws AsnModelException {
		try (InputStream stream = file.getContents(true)) {
			return stream.readAllBytes();
		} catch (CoreException e) {
			throw new AsnModelException(e);
		} catch (IOException e) {
			throw new AsnModelException(e, 985);
		}
	}

	/**
	 * The local file of a file-system location, or null for other locations.
	 */
	public static File toLocalFile(URI location, IProgressMonitor monitor) {
		return URIUtil.toFile(location);
	}

	/**
	 * Logs an error to the platform log, or to the error stream when no platform runs.
	 */
	public static void log(Throwable e, String message) {
		if (Platform.isRunning()) {
			ILog.of(Util.class).log(new Status(IStatus.ERROR, "org.alvidor.asndt.core", IStatus.ERROR, message, e)); //$NON-NLS-1$
		} else {
			System.err.println(message);
			e.printStackTrace();
		}
	}

	/**
	 * The "arguments" attribute of a problem marker: the count, a colon, then the arguments
	 * separated by '#'.
	 */
	public static String getProblemArgumentsForMarker(String[] arguments) {
		return arguments.length + ":" + String.join("#", arguments); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static boolean isValidCompilationUnitName(String name) {
		return AsnConventions.validateCompilationUnitName(name).getSeverity() != IStatus.ERROR;
	}
}
