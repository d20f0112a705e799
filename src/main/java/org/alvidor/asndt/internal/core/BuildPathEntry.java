/*
 * Reads and writes one build path entry as an XML element, and checks lists of entries for errors.
 * elementDecode turns a buildpathentry DOM element into an entry via AsnCore. It removes the kind
 * and path attributes and the attributes child as it reads them, and keeps whatever is left over
 * as UnknownXmlElements in a caller-supplied map keyed by the entry's resolved path. elementEncode
 * writes the entry back through XMLWriter, looking up that map by the same path so the leftover
 * XML is written out again. The static validate methods return the first problem they find as a
 * status, or VERIFIED_OK.
 */
package org.alvidor.asndt.internal.core;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.alvidor.asndt.core.AsnCore;
import org.alvidor.asndt.core.IAsnModelStatus;
import org.alvidor.asndt.core.IAsnProject;
import org.alvidor.asndt.core.IBuildPathAttribute;
import org.alvidor.asndt.core.IBuildPathEntry;
import org.alvidor.asndt.internal.core.util.Messages;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.AssertionFailedException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * An entry of the build path.
 */
public class BuildPathEntry implements IBuildPathEntry {
	
	/**
	 * Holds the XML that elementDecode did not recognise for one entry, so that elementEncode can
	 * write it back unchanged.
	 */
	static class UnknownXmlElements {
		/**
		 * Flat name/value pairs: even indexes hold attribute names and the odd index after each
		 * holds its value, so two unknown attributes give an array of length 4.
		 */
		String[] attributes;
		ArrayList children; // can be null - contains XML snippets (Strings)
	}
	
	/**
	 * Tag and attribute names shared by elementDecode and elementEncode, so the two sides read and
	 * write the same XML shape.
	 */
	public static final String TAG_BUILDPATH = "buildpath"; //$NON-NLS-1$
	public static final String TAG_BUILDPATHENTRY = "buildpathentry"; //$NON-NLS-1$
	public static final String TAG_KIND = "kind"; //$NON-NLS-1$
	
	
	public static final String TAG_PATH = "path"; //$NON-NLS-1$
	public static final String TAG_ATTRIBUTES = "attributes"; //$NON-NLS-1$
	public static final String TAG_ATTRIBUTE = "attribute"; //$NON-NLS-1$
	public static final String TAG_ATTRIBUTE_NAME = "name"; //$NON-NLS-1$
	public static final String TAG_ATTRIBUTE_VALUE = "value"; //$NON-NLS-1$
	
	/** 
	  * @see IBuildPathEntry#getEntryKind()
	  */
	public int entryKind;

	/** 
	  * @see IBuildPathEntry#getPath()
	  */
	public IPath path;
	
	/**
	 * @see IBuildPathAttribute
	 */
	IBuildPathAttribute[] extraAttributes;
	
	/**
	 * Shared empty array that decodeExtraAttributes returns when an entry has no attributes, so
	 * callers can read length without a null check.
	 */
	public static final IBuildPathAttribute[] NO_EXTRA_ATTRIBUTES = new IBuildPathAttribute[0];
	
	/**
	 * The array is stored as given, not copied; elementEncode and isOptional read its length, so
	 * callers pass NO_EXTRA_ATTRIBUTES rather than null.
	 */
	public BuildPathEntry(int entryKind, IPath path, IBuildPathAttribute[] extraAttributes){
		this.entryKind = entryKind;
		this.path = path;
		this.extraAttributes = extraAttributes;
	}
	/**
	 * @see IBuildPathEntry#getEntryKind()
	 */
	public int getEntryKind(){
		return this.entryKind;
	}
	/**
	 * @see IBuildPathEntry#getPath()
	 */
	public IPath getPath(){
		return this.path;
	}
	
	/**
	 * Returns the extra attributes of this entry.  These attributes
	 * are accessed via {@link IBuildPathAttribute}.
	 */
	public IBuildPathAttribute[] getExtraAttributes() {
		
		return this.extraAttributes;
	}
	
	/**
	 * Works in three steps: it takes out the known attributes and child, resolves the path against
	 * the project, and builds the extra attributes. If unknownElements is non-null, whatever is
	 * left over is saved there before the entry is built.
	 */
	public static IBuildPathEntry elementDecode(Element element, IAsnProject project, Map unknownElements) {
		
		IPath projectPath = project.getProject().getFullPath();
		NamedNodeMap attributes = element.getAttributes();
		NodeList children = element.getChildNodes();
		boolean[] foundChildren = new boolean[children.getLength()];
	
		// The known attributes are removed rather than read so that, after this, the NamedNodeMap
		// holds only unknown attributes for the capture loop below.
		String kindAttr = removeAttribute(TAG_KIND, attributes);
		String pathAttr = removeAttribute(TAG_PATH, attributes);
	
		// relative paths of non variable, non container entries are project relative
		IPath path= new Path(pathAttr);
		int kind= kindFromString(kindAttr);
		// Kinds 4 and 3 are what kindFromString returns for "var" and "con"; their paths are left
		// exactly as written.
		if (kind != 4
				&& kind != 3
				&& !path.isAbsolute()) {
			path= projectPath.append(path); 
		}
		// Marks the attributes child as found so the unknown-children loop does not save it a
		// second time as an XML snippet.
		NodeList attributeList= getChildAttributes(TAG_ATTRIBUTES, children, foundChildren);
		IBuildPathAttribute[] extraAttributes= decodeExtraAttributes(attributeList);

		String[] unknownAttributes = null;
		ArrayList unknownChildren = null;
		// Leftover XML is collected only when the caller passes a map; with null it is dropped.
		if (unknownElements != null) {
			int unknownAttributeLength = attributes.getLength();
			if (unknownAttributeLength != 0) {
				// Attributes are stored as name/value pairs in one array, twice the count of
				// attributes still left in the map.
				unknownAttributes = new String[unknownAttributeLength*2];
				for (int i = 0; i < unknownAttributeLength; i++) {
					Node attribute = attributes.item(i);
					unknownAttributes[i*2] = attribute.getNodeName();
					unknownAttributes[(i*2)+1] = attribute.getNodeValue();
				}
			}
			// keep unknown child elements as XML snippets
			int length = foundChildren.length;
			// Skips children already consumed, and keeps only element nodes, so whitespace text
			// between elements is not saved.
			for (int i = 0; i < length; i++) {
				if (!foundChildren[i]) {
					Node node = children.item(i);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						if (unknownChildren == null) {
							unknownChildren = new ArrayList();
						}
						StringBuffer buf= new StringBuffer();
						decodeUnknownNode(node, buf, project);
						unknownChildren.add(buf.toString());
					}
				}
			}
		}
		IBuildPathEntry entry = null;
		// Only the src and out kinds build an entry. Every other kind, including -1 for
		// unrecognised or missing text, throws with the raw kind string in the message.
		switch(kind){
			case BPE_SOURCE :
				entry = AsnCore.newSourceEntry(path, extraAttributes);
				break;
			case BPE_OUTPUT :
				entry = AsnCore.newOutputEntry(path, extraAttributes);
				break;
			default:
				throw new AssertionFailedException(Messages.bind(Messages.buildpath_unknownKind, kindAttr));
		}
	
		// The key is the resolved path, which elementEncode looks up again through this.path.
		if (unknownAttributes != null || unknownChildren != null) {
			UnknownXmlElements unknownXmlElements = new UnknownXmlElements();
			unknownXmlElements.attributes = unknownAttributes;
			unknownXmlElements.children = unknownChildren;
			unknownElements.put(path, unknownXmlElements);
		}
		return entry;
	}
	/**
	 * Returns the kind of a build path entry from its <code>String</code> form.
	 */
	static int kindFromString(String kindStr){
	
		// Matching ignores case, so "SRC" and "src" both give BPE_SOURCE. Any other text,
		// including the empty string from a missing attribute, gives -1.
		if (kindStr.equalsIgnoreCase("src"))  //$NON-NLS-1$
			return BPE_SOURCE;
		if (kindStr.equalsIgnoreCase("var"))  //$NON-NLS-1$
			return 4;
		if (kindStr.equalsIgnoreCase("con"))  //$NON-NLS-1$
			return 3;
		if (kindStr.equalsIgnoreCase("lib"))  //$NON-NLS-1$
			return 2;
		if (kindStr.equalsIgnoreCase("out"))  //$NON-NLS-1$
			return BPE_OUTPUT;
		return -1;
	}
	/**
	 * Helper function for retrieving an attribute from a NamedNodeMap.
	 * The attribute is removed from the map.
	 * Returns the empty string if it is not found.
	 * 
	 * @exception DOMException
	 */
	private static String removeAttribute(String nodeName, NamedNodeMap nodeMap) {
		// A missing attribute yields "" rather than null, so kindFromString and new Path can take
		// the result directly.
		Node node = removeNode(nodeName, nodeMap);
		if (node == null)
			return ""; //$NON-NLS-1$
		else
			return node.getNodeValue();
	}
	/**
	 * Helper function for retrieving a node from a NamedNodeMap.
	 * The node is removed from the map.
	 * Returns null if it is not found.
	 * 
	 * @exception DOMException
	 */
	private static Node removeNode(String nodeName, NamedNodeMap nodeMap) {
		// removeNamedItem throws NOT_FOUND_ERR for a missing name; that case becomes null, and any
		// other DOM error is rethrown.
		try {
			return nodeMap.removeNamedItem(nodeName);
		} catch (DOMException e) {
			if (e.code == DOMException.NOT_FOUND_ERR)
				return null;
			throw e;
		}
	}
	/**
	 * Helper method returning the child nodes of the first child with the given name,
	 * which is marked as found
	 */
	public static NodeList getChildAttributes(String childName, NodeList children, boolean[] foundChildren) {
		
		// The loop bound is foundChildren.length, which elementDecode sizes to the child count, so
		// both arrays are indexed alike.
		int length = foundChildren.length;
		for (int i = 0; i < length; i++) {
			Node node = children.item(i);
			// Only the first child with the matching name is used and marked; later ones with the
			// same name stay unmarked and end up among the unknown children.
			if (childName.equals(node.getNodeName())) {
				foundChildren[i] = true;
				return node.getChildNodes();
			}
		}
		return null;
	}
	
	/**
	 * Returns a decoded extra attribute contained in a XML element node.  These attributes
	 * are accessed via {@link IBuildPathAttribute}.
	 */
	static IBuildPathAttribute[] decodeExtraAttributes(NodeList attributes){
		// Null means the entry had no attributes child.
		if(attributes == null) 
			return NO_EXTRA_ATTRIBUTES;

		int length= attributes.getLength();
		if(length == 0)
			return NO_EXTRA_ATTRIBUTES;
		
		IBuildPathAttribute[] extraAttributes = new IBuildPathAttribute[length];
		int index = 0;
	
		// Only element nodes are turned into attributes; text nodes such as whitespace are
		// skipped, which is why the array may be shorter than length.
		for(int i = 0; i < length; i++){
			Node node= attributes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element element = (Element) node;
				String name= element.getAttribute(TAG_ATTRIBUTE_NAME);
				if(name != null) {
					String value= element.getAttribute(TAG_ATTRIBUTE_VALUE);
					if(value != null) {
						extraAttributes[index++] = new BuildPathAttribute(name, value);
					}
				}
			}
		}
		// Trims the array to the filled slots. For example, five child nodes with two attribute
		// elements between whitespace text leave index 2, so a new array of length 2 is returned.
		if (index != length) {
			System.arraycopy(extraAttributes, 0, (extraAttributes = new IBuildPathAttribute[index]), 0, index);
		}
	
		return extraAttributes;
	}
	private static void decodeUnknownNode(Node node, StringBuffer buf, IAsnProject project) {
		// The snippet is built in a UTF-8 byte buffer by XMLWriter and then decoded back into the
		// StringBuffer. If the encoding is not supported, nothing is appended.
		ByteArrayOutputStream s = new ByteArrayOutputStream();
		try {
			OutputStreamWriter streamWriter = new OutputStreamWriter(s, "UTF8");//$NON-NLS-1$
			XMLWriter writer = new XMLWriter(streamWriter, project, false);
			// Passing true lets the closing tag of the top element end with a new line; nested
			// elements are written with false.
			decodeUnknownNode(node, writer, true);
			writer.flush();
			writer.close();
			buf.append(s.toString("UTF8"));//$NON-NLS-1$
		} catch (UnsupportedEncodingException e) {
			// ignore
		}
	}
	private static void decodeUnknownNode(Node node, XMLWriter writer, boolean newLine){
		// Walks the node tree recursively: elements become tags and text nodes become strings.
		// Other node types, such as comments, write nothing.
		switch(node.getNodeType()){
			case Node.ELEMENT_NODE :
				NamedNodeMap attributes;
				HashMap parameters = null;
				// parameters stays null when the element has no attributes; otherwise it maps each
				// attribute name to its value.
				if ((attributes = node.getAttributes()) != null){
					int length;
					if ((length = attributes.getLength()) > 0) {
						parameters = new HashMap();
						for (int i = 0; i < length; ++i) {
							Node attribute = attributes.item(i);
							parameters.put(attribute.getNodeName(), attribute.getNodeValue());
						}
					}
				}
				NodeList children = node.getChildNodes();
				int childrenLength = children.getLength();
				String nodeName = node.getNodeName();
				// An element without children is written as a single closed tag, so no endTag call
				// follows it.
				writer.printTag(nodeName, parameters, false, false, childrenLength == 0);
				if (childrenLength > 0) {
					for (int i = 0; i<childrenLength; ++i){
						decodeUnknownNode(children.item(i), writer, false);
					}
					writer.endTag(nodeName, false, newLine);
				}
				break;
			case Node.TEXT_NODE :
				String data = ((Text)node).getData();
				writer.printString(data, false, false);
				break;
		}
	}

	/**
	 * Builds the kind and path attributes, merges in any unknown attributes saved for this path,
	 * and then writes the tag. Nested content follows the tag: extra attributes first, then the
	 * saved unknown child snippets.
	 */
	public void elementEncode(
			XMLWriter writer,
			IPath projectPath,
			boolean indent,
			boolean newLine,
			Map unknownElements) {
		
		HashMap parameters = new HashMap();
		parameters.put(TAG_KIND, kindToString(this.entryKind));
		IPath xmlPath = this.path;

		// paths inside the project are stored project relative
		if (this.entryKind != 4 &&
				this.entryKind != 3 &&
				xmlPath.isAbsolute() &&
				projectPath != null &&
				projectPath.isPrefixOf(xmlPath)) {
			if (xmlPath.segment(0).equals(projectPath.segment(0))) {
				xmlPath = xmlPath.removeFirstSegments(1);
				xmlPath = xmlPath.makeRelative();
			} else {
				xmlPath = xmlPath.makeAbsolute();
			}
		}
		parameters.put(TAG_PATH, String.valueOf(xmlPath));
	
		// unknown
		UnknownXmlElements unknownXmlElements = unknownElements == null ? null : (UnknownXmlElements)unknownElements.get(this.path);
		if (unknownXmlElements != null){
			String[] unknownAttributes = unknownXmlElements.attributes;
			if (unknownAttributes != null){
				// Unknown attributes are added after kind and path, so one with either of those
				// names would replace the value set above.
				for (int i = 0, max = unknownAttributes.length; i < max; i += 2){
					String attributeName = unknownAttributes[i];
					String attributeValue = unknownAttributes[i+1];
					parameters.put(attributeName, attributeValue);
				}
			}
		}
		boolean hasExtraAttributes = this.extraAttributes.length != 0;
		ArrayList unknownChildren = unknownXmlElements == null ? null : unknownXmlElements.children;
		boolean hasUnknownChildren = unknownChildren != null;
		// The tag is self-closed only when nothing will be nested inside it; otherwise the endTag
		// below closes it.
		writer.printTag(TAG_BUILDPATHENTRY, parameters, indent, newLine, !hasExtraAttributes && !hasUnknownChildren);
	
		if (hasExtraAttributes)
			encodeExtraAttributes(writer, indent, newLine);
		if (hasUnknownChildren)
			encodeUnknownChildren(writer, indent, newLine, unknownChildren);
		
		if (hasExtraAttributes || hasUnknownChildren)
			writer.endTag(TAG_BUILDPATHENTRY, indent, true /*insert new line*/);
	}
	
	/**
	 * Returns the <code>String</code> form for a path entry kind.
	 */
	static String kindToString(int kind){
		// Inverse of kindFromString for the five known kinds; any other value is written as
		// "unknown".
		switch(kind){
			case BPE_SOURCE :
				return "src";  //$NON-NLS-1$
			case 2 :
				return "lib";  //$NON-NLS-1$
			case 3 :
				return "con";  //$NON-NLS-1$
			case 4 :
				return "var";  //$NON-NLS-1$
			case BPE_OUTPUT :
				return "out"; //$NON-NLS-1$
		}
		return "unknown"; //$NON-NLS-1$
	}
	
	/*
	 * Writes the XML encoding of the extra attributes of this buildpath entry.
	 */
	void encodeExtraAttributes(XMLWriter writer, boolean indent, boolean newLine) {
		// Wraps one self-closed attribute tag per extra attribute, each carrying its name and
		// value, in an attributes element.
		writer.startTag(TAG_ATTRIBUTES, indent);
		for(int i = 0; i < this.extraAttributes.length; i++){
			IBuildPathAttribute attribute = this.extraAttributes[i];
			HashMap parameters = new HashMap();
			parameters.put(TAG_ATTRIBUTE_NAME, attribute.getName());
			parameters.put(TAG_ATTRIBUTE_VALUE, attribute.getValue());
			writer.printTag(TAG_ATTRIBUTE, parameters, indent, newLine, true);
		}
		writer.endTag(TAG_ATTRIBUTES, indent, true /*insert new line*/);
	}
	private void encodeUnknownChildren(XMLWriter writer, boolean indent, boolean newLine, ArrayList unknownChildren){
		for (int i = 0, length = unknownChildren.size(); i < length; i++){
			String unknownChild = (String)unknownChildren.get(i);
			// Snippets were already serialised by decodeUnknownNode and are written verbatim.
			writer.printString(unknownChild, indent, false);
		}
	}
	
	/**
	 * @see IAsnProject
	 */
	public static IAsnModelStatus validateBuildPath(IAsnProject asnProject, IBuildPathEntry[] buildPath) {
		
		IProject project = asnProject.getProject();
		IPath projectPath = project.getFullPath();
		
		String projectName = asnProject.getElementName();
	
		// A null build path counts as valid.
		if (buildPath == null) return AsnModelStatus.VERIFIED_OK;
	
		int numberOfEntries = buildPath.length;
		
		for (int i = 0; i < numberOfEntries; i++) {
				
			IBuildPathEntry entry = buildPath[i];
			
			if (entry.getEntryKind() == 1) {
			}
		}
	
		// check duplicate entries
		HashSet pathes = new HashSet(numberOfEntries);
		// Null entries are skipped. The first path seen twice, whatever the entry kinds, stops the
		// check with a duplicate-path status.
		for(int i = 0; i < numberOfEntries; i++){
		
			IBuildPathEntry entry = buildPath[i];
			if(entry == null) continue;
	
			IPath entryPath = entry.getPath();
			int kind = entry.getEntryKind();
			// The message shows the path without the project segment when it starts with the
			// project name, for example "src" for /P/src.
			boolean isProjectRelative = projectName.equals(entryPath.segment(0));
			String entryPathMsg = isProjectRelative ? 
										entryPath.removeFirstSegments(1).toString()
										: entryPath.makeRelative().toString();
	
			if(!pathes.add(entryPath)) {
				return new AsnModelStatus(
						977,
						Messages.bind(Messages.buildpath_duplicateEntryPath, new String[] {entryPathMsg, projectName }
							));
			}
			
			// A source or output entry may not be the project folder itself; other kinds with that
			// path pass.
			if (entryPath.equals(projectPath)) {
				if (kind == BPE_SOURCE) {
					return new AsnModelStatus(
						979,
						Messages.bind(Messages.buildpath_sourceFolderCannotProjectFolder, entryPath.makeRelative().toString()));
				}
				if (kind == BPE_OUTPUT) {
					return new AsnModelStatus(
						979,
						Messages.bind(Messages.buildpath_outputFolderCannotProjectFolder, entryPath.makeRelative().toString()));
				}
			}
		}
		return AsnModelStatus.VERIFIED_OK;
	}
	
	/**
	 * Returns a status indicating if the given buildpath entry is valid.
	 * 
	 * @see IAsnProject
	 */
	public static IAsnModelStatus validateBuildPathEntry(IAsnProject project, 
		IBuildPathEntry entry, 
		boolean recurseInContainers) {
		
		// The path must be absolute and non-empty. Its first segment must name an existing, open
		// workspace project with the asn nature. After that, extra attribute names must be unique.
		// The first failure found is returned.
		IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
		
		// retrieve path
		IPath path= entry.getPath();
		String projectName = project.getElementName();
		boolean pathStartsWithProject = projectName.equals(path.segment(0));
		String entryPathMsg = pathStartsWithProject ? 
									path.removeFirstSegments(1).makeRelative().toString()
									: path.toString();
	
		if (path != null && path.isAbsolute() && !path.isEmpty()) {
			IProject prereqProjectRsc = workspaceRoot.getProject(path.segment(0));
			try {
				if (!prereqProjectRsc.exists() || !prereqProjectRsc.hasNature("org.alvidor.asndt.core.asnnature")) { //$NON-NLS-1$
					return new AsnModelStatus(
						964,
						Messages.bind(Messages.buildpath_unboundProject,
							new String[]{path.segment(0), projectName}));
				}
				if (!prereqProjectRsc.isOpen()) {
					return new AsnModelStatus(
						964,
						Messages.bind(Messages.buildpath_closedProject,
							new String[]{path.segment(0)}));
				}
			} catch(CoreException e){
				return new AsnModelStatus(
					964,
					Messages.bind(Messages.buildpath_unboundProject,
						new String[]{path.segment(0), projectName}));
			}
		} else {
			return new AsnModelStatus(
				964,
				Messages.bind(Messages.buildpath_illegalProjectPath,
					new String[]{path.segment(0), projectName}));
		}
		// extra attribute names must be unique
		IBuildPathAttribute[] attributes = entry.getExtraAttributes();
		// Only names are compared, and case matters; two attributes with the same name but
		// different values still fail.
		if (attributes != null) {
			int length =attributes.length;
			HashSet set = new HashSet(length);
			for (int i = 0; i < length; i++) {
				String attName = attributes[i].getName();
				if (!set.add(attName)) {
					return new AsnModelStatus(
							977,
							Messages.bind(
									Messages.buildpath_duplicateEntryExtraAttribute,
									new String[] {
											attName,
											entryPathMsg,
											projectName
								}));
				}
			}
		}
		return AsnModelStatus.VERIFIED_OK;
	}
	
	/**
	 * Returns whether this entry has the optional attribute set to true.
	 */
	public boolean isOptional(){
		// The match is exact and case-sensitive: the name must be "optional" and the value "true",
		// so a value of "TRUE" returns false.
		int length =this.extraAttributes.length;
		for (int i = 0; i < length; i++) {
			IBuildPathAttribute attribute = this.extraAttributes[i];
			if ("optional".equals(attribute.getName()) && "true".equals(attribute.getValue())){ //$NON-NLS-1$ //$NON-NLS-2$
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean equals(Object object) {
		// Two entries are equal when they have the same kind, the same path and the same extra
		// attributes in the same order.
		if (this == object) 
			return true;
		if (object instanceof BuildPathEntry) {
			BuildPathEntry otherEntry = (BuildPathEntry) object;
			if (this.entryKind != otherEntry.getEntryKind()) 
				return false;
			
			if (!this.path.equals(otherEntry.getPath())) 
				return false;
				
			if (!equalAttributes(this.extraAttributes, otherEntry.getExtraAttributes())){
				return false;
			}
	
			return true;
		}
		return false;
	}
	/**
	 * @see Object#hashCode()
	 * @return int
	 */
	@Override
	public int hashCode() {
		// Uses only the path; entries that are equal always share a path, so equal entries get
		// equal hashes.
		return this.path.hashCode();
	}
	
	private static boolean equalAttributes(
		IBuildPathAttribute[] firstAttributes,
		IBuildPathAttribute[] secondAttributes){
	
		// Covers the same array and both null. After this, a null on only one side returns false.
		if (firstAttributes == secondAttributes) return true;
		if (firstAttributes == null) return false;
	
		int length = firstAttributes.length;
		if (secondAttributes == null || secondAttributes.length != length) return false;
	
		// The order matters: the same attributes in a different order are not equal.
		for (int i = 0; i < length; i++)
			if (!firstAttributes[i].equals(secondAttributes[i]))
				return false;
	
		return true;
	}
}
