package org.alvidor.asndt.internal.compiler.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Line and column lookup in a line-end table, and file reading.
 */
public final class Util {

	private Util() {
	}

	/**
	 * Returns the 1-based line of the position: one more than the number of line ends before it.
	 * A <code>null</code> table gives 1.
	 */
	public static int searchLineNumber(int[] lineEnds, int position) {
		if (lineEnds == null) {
			return 1;
		}
		int index = Arrays.binarySearch(lineEnds, position);
		return (index < 0 ? -index - 1 : index) + 1;
	}

	/**
	 * Returns the 1-based column of the position on the given line.
	 */
	public static int searchColumnNumber(int[] lineEnds, int lineNumber, int position) {
		if (lineNumber <= 1 || lineEnds == null || lineEnds.length == 0) {
			return position + 1;
		}
		return position - lineEnds[Math.min(lineNumber - 2, lineEnds.length - 1)];
	}

	public static byte[] getFileByteContent(File file) throws IOException {
		return Files.readAllBytes(file.toPath());
	}
}
