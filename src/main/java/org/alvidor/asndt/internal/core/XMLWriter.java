/*
 * Writes XML as text, keeping the nesting depth in tab so each indented line gets one tab per open
 * tag. startTag and an unclosed printTag with parameters raise the depth and endTag lowers it, so
 * each of them needs a matching endTag; the XML declaration, when asked for, is printed at
 * construction before any tag.
 */
package org.alvidor.asndt.internal.core;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.alvidor.asndt.core.IAsnProject;
import org.alvidor.asndt.internal.core.util.Util;

/**
 * Writes the XML of the .buildpath file: tags with sorted, escaped attributes, indented by tabs,
 * lines ended by the project's line separator.
 */
public class XMLWriter extends PrintWriter {

	private int tab;
	private final String lineSeparator;

	public XMLWriter(Writer writer, IAsnProject project, boolean printXmlVersion) {
		super(writer);
		// With null text, the separator comes from the project, workspace or system preference.
		lineSeparator = Util.getLineSeparator(null, project);
		if (printXmlVersion)
			printString("<?xml version=\"1.0\" encoding=\"UTF-8\"?>", false, true); //$NON-NLS-1$
	}

	public void startTag(String name, boolean insertTab) {
		printTag(name, null, insertTab, true, false);
		tab++;
	}

	public void endTag(String name, boolean insertTab, boolean insertNewLine) {
		// Lowered before printing so the closing tag lines up with its start tag.
		tab--;
		printTag('/' + name, null, insertTab, insertNewLine, false);
	}

	/**
	 * An open tag with parameters indents what follows until its endTag.
	 */
	public void printTag(String name, HashMap parameters, boolean insertTab, boolean insertNewLine, boolean closeTag) {
		StringBuilder sb = new StringBuilder("<").append(name); //$NON-NLS-1$
		if (parameters != null) {
			// Copying into a TreeMap sorts the attributes by key, so their output order is stable;
			// the keys must be mutually comparable.
			for (Object o : new TreeMap(parameters).entrySet()) {
				Map.Entry entry = (Map.Entry) o;
				sb.append(' ').append(entry.getKey()).append("=\"") //$NON-NLS-1$
						.append(getEscaped(String.valueOf(entry.getValue()))).append('"');
			}
		}
		sb.append(closeTag ? "/>" : ">"); //$NON-NLS-1$ //$NON-NLS-2$
		printString(sb.toString(), insertTab, insertNewLine);
		if (parameters != null && !closeTag)
			tab++;
	}

	public void printString(String string, boolean insertTab, boolean insertNewLine) {
		if (insertTab)
			for (int i = 0; i < tab; i++)
				print('\t');
		print(string);
		if (insertNewLine)
			print(lineSeparator);
	}

	private static String getEscaped(String s) {
		StringBuilder result = new StringBuilder(s.length() + 10);
		for (char c : s.toCharArray()) {
			switch (c) {
				case '&': result.append("&amp;"); break; //$NON-NLS-1$
				case '<': result.append("&lt;"); break; //$NON-NLS-1$
				case '>': result.append("&gt;"); break; //$NON-NLS-1$
				case '"': result.append("&quot;"); break; //$NON-NLS-1$
				case '\'': result.append("&apos;"); break; //$NON-NLS-1$
				// Line breaks and tabs become character references so that an XML parser does not
				// normalize them to spaces in the attribute value.
				case '\n': result.append("&#x0A;"); break; //$NON-NLS-1$
				case '\r': result.append("&#x0D;"); break; //$NON-NLS-1$
				case '\t': result.append("&#x09;"); break; //$NON-NLS-1$
				default: result.append(c);
			}
		}
		return result.toString();
	}
}
