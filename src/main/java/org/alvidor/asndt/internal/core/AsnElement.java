/*
 * Base class for the nodes of a model tree. Each element holds a parent link, a children array, a
 * parameters array, the AST node it came from, and a flag saying whether its structure has been
 * built. Lookups for the model, the project or an ancestor climb the parent chain. exists() and
 * openWhenClosed open the openable parent first and then call the subclass's buildStructure.
 * close() reverses this by calling closing(), closing children recursively and clearing the flag.
 * Equality and hashing use the element name plus the parent, so identity is decided by position in
 * the tree.
 */
package org.alvidor.asndt.internal.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.alvidor.asndt.core.AsnModelException;
import org.alvidor.asndt.core.IAsnElement;
import org.alvidor.asndt.core.IAsnModel;
import org.alvidor.asndt.core.IAsnModelStatus;
import org.alvidor.asndt.core.IAsnProject;
import org.alvidor.asndt.core.IClassField;
import org.alvidor.asndt.core.ICompilationUnit;
import org.alvidor.asndt.core.IComponentType;
import org.alvidor.asndt.core.IComponentValue;
import org.alvidor.asndt.core.IMember;
import org.alvidor.asndt.core.IOpenable;
import org.alvidor.asndt.core.IParent;
import org.alvidor.asndt.core.ISourceRange;
import org.alvidor.asndt.core.ISourceReference;
import org.alvidor.asndt.core.IType;
import org.alvidor.asndt.core.dom.ASTNode;
import org.alvidor.asndt.core.dom.ClassGovernor;
import org.alvidor.asndt.core.dom.CompilationUnitDeclaration;
import org.alvidor.asndt.core.dom.DefinedObjectClass;
import org.alvidor.asndt.core.dom.DummyGovernor;
import org.alvidor.asndt.core.dom.DummyReference;
import org.alvidor.asndt.core.dom.Name;
import org.alvidor.asndt.core.dom.ParamGovernor;
import org.alvidor.asndt.core.dom.Parameter;
import org.alvidor.asndt.core.dom.ParameterList;
import org.alvidor.asndt.core.dom.TypeGovernor;
import org.alvidor.asndt.internal.core.util.Util;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.core.runtime.jobs.ISchedulingRule;

/**
 * Subclasses supply closing() and buildStructure(); everything else here works on the shared
 * children, parameters and flag.
 */
public abstract class AsnElement extends PlatformObject implements IAsnElement {

	protected IAsnElement parent;
	/**
	 * addChild and removeChild replace this array with a new copy instead of changing it in place,
	 * so an array returned earlier by getChildren keeps its old contents.
	 */
	protected IAsnElement[] children = NO_ELEMENTS;
	protected IAsnElement[] parameters = NO_ELEMENTS;

	/**
	 * Cleared by close(); exists() and hasChildren() read it to decide whether the structure still
	 * has to be built.
	 */
	protected boolean isStructureKnown;
	/**
	 * getAncestorOfAstType matches elements by the class of this node.
	 */
	protected ASTNode ast;

	/**
	 * Constructor for the AsnElement.
	 */
	protected AsnElement(IAsnElement parent) throws IllegalArgumentException {
		this.parent = parent;
	}

	/**
	 * equals and hashCode use this name, so elements that keep the default are told apart only by
	 * their parent.
	 */
	public String getElementName() {
		return "";
	}

	public boolean isStructureKnown() {
		return this.isStructureKnown;
	}

	public IAsnElement getParent() {
		return parent;
	}

	/**
	 * The do-while tests this element before the first getParent call, so a model asking for its
	 * own model gets itself; reaching the root without a match gives null.
	 */
	public IAsnModel getAsnModel() {
		IAsnElement current = this;
		do {
			if (current instanceof IAsnModel)
				return (IAsnModel) current;
		} while ((current = current.getParent()) != null);
		return null;
	}

	public IAsnProject getAsnProject() {
		IAsnElement current = this;
		do {
			if (current instanceof IAsnProject)
				return (IAsnProject) current;
		} while ((current = current.getParent()) != null);
		return null;
	}

	/**
	 * This element is being closed. Do any cleanup in this method.<br>
	 * Subclasses wishing to clear their properties just override the method.
	 * <p>
	 * 
	 * @exception AsnModelException
	 */
	protected abstract void closing() throws AsnModelException;

	/**
	 * @see org.alvidor.asndt.core.IAsnElement#close()
	 */
	public void close() throws AsnModelException {
		// closing() runs before the children are closed, so subclass cleanup still sees them
		// attached.
		closing();
		// When children is null, neither children nor isStructureKnown is reset.
		if (children != null) {
			for (IAsnElement anIElement : children) {
				// The cast requires every child to be an AsnElement; any other IAsnElement in the
				// array throws ClassCastException.
				AsnElement child = (AsnElement) anIElement;
				child.close();
			}
			// Leaving children empty and the flag false makes the next exists() call build the
			// structure again.
			children = NO_ELEMENTS;
			isStructureKnown = false;
		}
	}

	public ASTNode findNode(CompilationUnitDeclaration ast) {
		return null;
	}

	/**
	 * Returns an element of the given type in this element's ancestor chain, or
	 * <code>null</code> if no such element.
	 */
	public IAsnElement getAncestor(int ancestorType) {
		// The walk starts at this element, so an element whose own type matches returns itself.
		IAsnElement element = this;
		while (element != null) {
			if (element.getElementType() == ancestorType)
				return element;
			element = element.getParent();
		}
		return null;
	}

	public IAsnElement getAncestorOfAstType(Class ancestorAstType) {
		IAsnElement element = this;
		while (element != null) {
			// isInstance is false for a null AST, so elements without a node are passed over.
			if (ancestorAstType.isInstance(element.getAst()))
				return element;
			element = element.getParent();
		}
		return null;
	}

	public IOpenable getOpenable() {

		return this.getOpenableParent();
	}

	/**
	 * Returns the <code>IOpenable</code> that is the openable parent of this
	 * element, or null if this element does not have an openable parent.
	 * 
	 * @see IOpenable
	 */
	public IOpenable getOpenableParent() {
		// The direct parent is taken as the openable one; a root element yields null.
		return (IOpenable) this.parent;
	}

	/**
	 * @see org.alvidor.asndt.core.IAsnElement#isReadOnly()
	 */
	public boolean isReadOnly() {
		return false;
	}

	/**
	 * @see org.alvidor.asndt.core.IAsnElement#exists()
	 */
	public boolean exists() {
		// On a closed element this check builds the structure as a side effect. Any
		// AsnModelException during opening is reported as false.
		if (this.isStructureKnown)
			return true;
		try {
			openWhenClosed(null);
			return true;
		} catch (AsnModelException e) {
			return false;
		}
	}

	/**
	 * Opens the parent if needed, then builds this element's structure.
	 */
	protected void openWhenClosed(IProgressMonitor monitor) throws AsnModelException {
		// The parent is opened first so this element is built against an open parent. A cancelled
		// monitor then stops the build with an unchecked exception that exists() does not catch.
		openParent(monitor);
		if (monitor != null && monitor.isCanceled()) {
			throw new OperationCanceledException();
		}
		buildStructure(monitor);
		// If buildStructure left the flag false, the open openable's buffer is closed.
		if (!isStructureKnown) {
			Openable openable = (Openable) getOpenable();
			if (openable.isOpen()) {
				openable.closeBuffer();
			}
		}
	}

	/**
	 * @see org.alvidor.asndt.core.IAsnElement#hasChildren()
	 */
	public boolean hasChildren() throws AsnModelException {
		// With no structure yet this answers true without building anything; only after a build
		// does it reflect the real child count.
		if (!this.isStructureKnown)
			return true; // might have children
		return getChildren().length > 0;
	}

	/**
	 * Returns an <code>ArrayList</code> with all the children of this element,
	 * of the given type.
	 */
	public ArrayList<IAsnElement> getChildrenOfType(int type) throws AsnModelException {
		// Keeps the children's order; the list gets an initial capacity for all children even when
		// few match.
		IAsnElement[] children = getChildren();
		int size = children.length;
		ArrayList<IAsnElement> list = new ArrayList<IAsnElement>(size);
		for (int i = 0; i < size; ++i) {
			IAsnElement elt = children[i];
			if (elt.getElementType() == type) {
				list.add(elt);
			}
		}
		return list;
	}

	/**
	 * @see org.alvidor.asndt.core.IAsnElement#getChildren()
	 */
	public IAsnElement[] getChildren() throws AsnModelException {
		return this.children;
	}

	/**
	 * @see org.alvidor.asndt.core.IAsnElement#getSchedulingRule()
	 */
	public ISchedulingRule getSchedulingRule() {
		// With a resource, the resource itself is the rule. Without one, a rule keyed by the
		// element path is built: it contains rules for paths it prefixes and conflicts when either
		// path prefixes the other. For example, /p conflicts with /p/a but not with /q, and these
		// rules never conflict with rules of any other kind.
		final IResource resource = getResource();
		if (resource == null) {
			class NoResourceSchedulingRule implements ISchedulingRule {

				public IPath path;

				public NoResourceSchedulingRule(IPath path) {
					this.path = path;
				}

				public boolean contains(ISchedulingRule rule) {
					if (rule instanceof NoResourceSchedulingRule) {
						return this.path.isPrefixOf(((NoResourceSchedulingRule) rule).path);
					}
					return false;
				}

				public boolean isConflicting(ISchedulingRule rule) {
					if (rule instanceof NoResourceSchedulingRule) {
						IPath otherPath = ((NoResourceSchedulingRule) rule).path;
						return this.path.isPrefixOf(otherPath) || otherPath.isPrefixOf(this.path);
					}
					return false;
				}
			}
			return new NoResourceSchedulingRule(getPath());
		}
		return resource;
	}

	/**
	 * Duplicates are detected with equals (name plus parent), so adding a second element named a
	 * under the same parent leaves [a, b] unchanged. A new child c turns [a, b] into [a, b, c].
	 */
	public void addChild(IAsnElement child) {
		int length = children.length;
		IAsnElement[] newChildren;
		if (length == 0)
			newChildren = new IAsnElement[] { child };
		else {
			for (IAsnElement e : children) {
				if (e.equals(child)) {
					return;
				}
			}
			newChildren = new IAsnElement[length + 1];
			System.arraycopy(children, 0, newChildren, 0, length);
			newChildren[length] = child;
		}
		children = newChildren;
	}

	/**
	 * Only the first equal entry is removed, and a missing child leaves the array as is. Example:
	 * removing index 1 of three copies index 0, then copies index 2 into slot 1. Removing the last
	 * index skips the second copy, and removing a sole child yields the shared empty array.
	 */
	public void removeChild(IAsnElement child) {
		int length = children.length;
		for (int i = 0; i < length; ++i) {
			IAsnElement element = children[i];
			if (element.equals(child)) {
				IAsnElement[] newChildren;
				if (length == 1) {
					newChildren = NO_ELEMENTS;
				}
				else {
					newChildren = new IAsnElement[length - 1];
					System.arraycopy(children, 0, newChildren, 0, i);
					if (i < length - 1)
						System.arraycopy(children, i + 1, newChildren, i, length - 1 - i);
				}
				children = newChildren;
				break;
			}
		}
	}

	/**
	 * Stores the given array as is, with no copy and no duplicate check.
	 */
	public void setChildren(IAsnElement[] children) {
		this.children = children;
	}

	/**
	 * Find the specified parameter element from a parent.
	 */
	public IAsnElement findParameter(String parameterName) {
		// The first parameter whose name matches exactly wins; null when none matches or there are
		// no parameters.
		for (IAsnElement parameter : getParameters()) {
			if (parameter.getElementName().equals(parameterName)) {
				return parameter;
			}
		}
		return null;
	}

	/**
	 * Returns the parameter elements for this element. If there are no
	 * parameters, returns an empty collection.
	 * 
	 */
	public IAsnElement[] getParameters() {
		return parameters;
	}

	public void setParameters(IAsnElement[] parameters) {
		this.parameters = parameters;
	}

	/**
	 * Builds one model element per AST parameter, each with this element as parent. The kind of
	 * governor and the form of the dummy name choose its class. A parameter that fits no branch is
	 * dropped, so the result can be shorter than the AST list. The previous parameters are
	 * replaced.
	 */
	protected void computeParameters(ParameterList parameterList) {
		ArrayList<IAsnElement> list = new ArrayList<IAsnElement>();
		List astParameters = parameterList.parameters();
		for (Iterator it = astParameters.iterator(); it.hasNext();) {
			Parameter parameter = (Parameter) it.next();
			ParamGovernor paramGovernor = parameter.getParamGovernor();
			DummyReference dummyReference = parameter.getDummyReference();
			Name dummyName = dummyReference.getName();

			// Without a governor, a word dummy name gives an object class and a reference gives a
			// type.
			if (paramGovernor == null) {
				if (dummyName.isWord()) {
					list.add(new ObjectClass(this, dummyName));
				}
				else if (dummyName.isReference()) {
					list.add(new Type(this, dummyName));
				}
			}
			else if (paramGovernor instanceof ClassGovernor) {
				// A class governor gives an object set for a reference name or an information
				// object for an identifier, both tied to the governing class.
				ClassGovernor classGovernor = (ClassGovernor) paramGovernor;
				DefinedObjectClass astClass = classGovernor.getDefinedObjectClass();
				if (dummyName.isReference()) {
					list.add(new ObjectSet(this, astClass, dummyName));
				}
				else if (dummyName.isIdentifier()) {
					list.add(new InformationObject(this, astClass, dummyName));
				}
			}
			else if (paramGovernor instanceof TypeGovernor) {
				// A type governor gives a value set for a reference name or a value for an
				// identifier, both tied to the governing type.
				TypeGovernor typeGovernor = (TypeGovernor) paramGovernor;
				org.alvidor.asndt.core.dom.Type astType = typeGovernor.getType();
				if (dummyName.isReference()) {
					list.add(new ValueSet(this, astType, dummyName));
				}
				else if (dummyName.isIdentifier()) {
					list.add(new Value(this, astType, dummyName));
				}
			}
			else if (paramGovernor instanceof DummyGovernor) {
				DummyGovernor dummyGovernor = (DummyGovernor) paramGovernor;
				// Here the governor's own name decides the kind, while the new element still takes
				// the dummy name.
				Name governorName = dummyGovernor.getName();
				if (governorName.isWord()) {
					list.add(new ObjectClass(this, dummyName));
				}
				else if (governorName.isReference()) {
					list.add(new Type(this, dummyName));
				}
			}
		}
		this.setParameters(list.toArray(new IAsnElement[list.size()]));
	}

	/**
	 * Called by openWhenClosed after the parent is open; afterwards openWhenClosed reads
	 * isStructureKnown to see whether the build succeeded.
	 */
	protected abstract void buildStructure(IProgressMonitor pm) throws AsnModelException;

	public ASTNode getAst() {
		return ast;
	}

	public ICompilationUnit getCompilationUnit() {
		return null;
	}

	/**
	 * Because openWhenClosed also calls openParent, opening climbs to the topmost closed ancestor
	 * and then builds back down.
	 */
	protected void openParent(IProgressMonitor pm) throws AsnModelException {
		Openable openableParent = (Openable) getOpenableParent();
		if (openableParent != null && !openableParent.isOpen()) {
			openableParent.openWhenClosed(pm);
		}
	}

	/*
	 * Returns the innermost source element enclosing the given position.
	 */
	protected IAsnElement getSourceElementAt(int position) throws AsnModelException {
		// An element with no built structure reports no match at all.
		if (!isStructureKnown) {
			return null;
		}
		if (this instanceof ISourceReference) {
			// Each arraycopy passes the old array as source before the assignment creates the new
			// one, so only the local copy grows and the field stays unchanged. An owned type goes
			// to index 0, while a default value goes to the end.
			IAsnElement[] children = getChildren();
			if (this instanceof Value) {
				Value value = (Value) this;
				IType type = value.type;
				if (type != null && type.getParent() == this) {
					int n = children.length;
					System.arraycopy(children, 0, children = new IAsnElement[n + 1], 1, n);
					children[0] = type;
				}
			}
			else if (this instanceof ValueSet) {
				ValueSet valueSet = (ValueSet) this;
				IType type = valueSet.type;
				if (type != null && type.getParent() == this) {
					int n = children.length;
					System.arraycopy(children, 0, children = new IAsnElement[n + 1], 1, n);
					children[0] = type;
				}
			}
			else if (this instanceof ComponentType && ((ComponentType) this).defaultValue != null) {
				// the default value is no child, but holds component values to find
				int n = children.length;
				System.arraycopy(children, 0, children = new IAsnElement[n + 1], 0, n);
				children[n] = ((ComponentType) this).defaultValue;
			}
			// Scanning backwards lets later children win. The default value is checked first and
			// an owned type last. The end is inclusive: offset 10 with length 5 matches positions
			// 10 to 15.
			for (int i = children.length - 1; i >= 0; --i) {
				if (children[i] instanceof SourceRefElement) {
					SourceRefElement child = (SourceRefElement) children[i];
					ISourceRange range = child.getSourceRange();
					int start = range.getOffset();
					int end = start + range.getLength();
					if (start <= position && position <= end) {
						// if child has siblings, return the last matching
						// sibling
						if (child instanceof IComponentType || child instanceof IComponentValue
								|| child instanceof IClassField) {
							SourceRefElement matchingChild = null;
							int declarationStart = start;
							do {
								ISourceRange nameRange = ((IMember) child).getNameRange();
								if (nameRange.getOffset() + nameRange.getLength() < position)
									break;
								matchingChild = child;
								if (--i >= 0) {
									child = (SourceRefElement) children[i];
								}
								else {
									child = null;
								}
							} while (child != null && child.getSourceRange().getOffset() == declarationStart);
							if (matchingChild == null) {
								return child.getSourceElementAt(position);
							}
							else {
								return matchingChild.getSourceElementAt(position);
							}
						}
						// Parents are searched further down; leaf children are returned as found.
						if (child instanceof IParent) {
							return child.getSourceElementAt(position);
						}
						else {
							return child;
						}

					}
				}
			}
			// No child covers the position, so this element is the innermost match.
			return this;
		}
		else {
			Assert.isTrue(false); // should not happen
			return this;
		}
	}

	/**
	 * Returns whether the given element is an ancestor of this element.
	 * 
	 * @return <code>true</code> if the given element is an ancestor of this
	 *         element, <code>false</code> otherwise.
	 */
	public boolean isAncestorOf(IAsnElement e) {
		// Starting from e's parent means no element counts as its own ancestor; ancestors are
		// matched with equals, not identity.
		IAsnElement parentElement = e.getParent();
		while (parentElement != null && !parentElement.equals(this))
			parentElement = parentElement.getParent();
		return parentElement != null;
	}

	public AsnModelException newNotPresentException() {
		return new AsnModelException(new AsnModelStatus(969, this));
	}

	/**
	 * A status that is not a model status is rebuilt from its severity, code and message only.
	 */
	public AsnModelException newAsnModelException(IStatus status) {
		if (status instanceof IAsnModelStatus) {
			return new AsnModelException((IAsnModelStatus) status);
		}
		return new AsnModelException(new AsnModelStatus(status.getSeverity(), status.getCode(), status.getMessage()));
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;

		// A root falls back to the inherited equals. Other elements are compared by name and by a
		// parent equals that recurses up the chain; the concrete class is not compared.
		if (parent == null)
			return super.equals(o);

		if (!(o instanceof AsnElement))
			return false;

		AsnElement other = (AsnElement) o;
		return getElementName().equals(other.getElementName()) && parent.equals(other.parent);
	}

	@Override
	public int hashCode() {
		// Mirrors equals: a root uses the inherited hash, and others combine the name hash with
		// the parent hash, recursing to the root.
		if (parent == null)
			return super.hashCode();

		return Util.combineHashCodes(getElementName().hashCode(), parent.hashCode());
	}
}
