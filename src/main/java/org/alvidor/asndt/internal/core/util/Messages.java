/*
 * Holds the model's translatable texts as static strings that NLS fills from the properties bundle
 * when the class loads; each public field is set from the key of the same name, so adding a text
 * means adding both a field and a key.
 */
package org.alvidor.asndt.internal.core.util;

import org.eclipse.osgi.util.NLS;

/**
 * The translatable texts of the model, read from messages.properties beside this class.
 */
public final class Messages extends NLS {

	private static final String BUNDLE_NAME = "org.alvidor.asndt.internal.core.util.messages"; //$NON-NLS-1$

	public static String buildpath_buildPath;
	public static String buildpath_cannotReadBuildPathFile;
	public static String buildpath_closedProject;
	public static String buildpath_couldNotWriteBuildPathFile;
	public static String buildpath_duplicateEntryExtraAttribute;
	public static String buildpath_duplicateEntryPath;
	public static String buildpath_illegalEntryInBuildPathFile;
	public static String buildpath_illegalProjectPath;
	public static String buildpath_invalidBuildPathInBuildPathFile;
	public static String buildpath_outputFolderCannotProjectFolder;
	public static String buildpath_sourceFolderCannotProjectFolder;
	public static String buildpath_unboundProject;
	public static String buildpath_unknownKind;
	public static String buildpath_xmlFormatError;
	public static String file_badFormat;

	static {
		// Runs once, on first use of the class, before any field is read.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
