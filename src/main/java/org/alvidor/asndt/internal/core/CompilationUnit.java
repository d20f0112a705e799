/*
 * Represents one ASN source file in the model: it parses the file or working-copy buffer into an
 * AST, turns each parsed module into a child handle, and caches those children in the project when
 * the file is on the build path. Parsing and the optional semantic check both write into the
 * shared compilationResult, which is reset before each parse; the AST and modification stamp are
 * also kept as shared state. Working-copy state is held by the model manager per handle and drives
 * buffer creation, existence, caching and reconciling. codeSelect needs an AST from a prior open;
 * it maps an offset to the declaration named there by dispatching on the enclosing AST node and
 * querying modules, types and object classes.
 */
package org.alvidor.asndt.internal.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.alvidor.asndt.core.AsnConventions;
import org.alvidor.asndt.core.AsnCore;
import org.alvidor.asndt.core.AsnModelException;
import org.alvidor.asndt.core.IAsnElement;
import org.alvidor.asndt.core.IAsnProject;
import org.alvidor.asndt.core.IBuffer;
import org.alvidor.asndt.core.ICompilationUnit;
import org.alvidor.asndt.core.IComponentType;
import org.alvidor.asndt.core.IComponentValue;
import org.alvidor.asndt.core.IInformationObject;
import org.alvidor.asndt.core.IModuleDefinition;
import org.alvidor.asndt.core.IObjectClass;
import org.alvidor.asndt.core.IObjectSet;
import org.alvidor.asndt.core.IProblemRequestor;
import org.alvidor.asndt.core.ISourceRange;
import org.alvidor.asndt.core.ISymbol;
import org.alvidor.asndt.core.ISymbolsFromModule;
import org.alvidor.asndt.core.IType;
import org.alvidor.asndt.core.IValue;
import org.alvidor.asndt.core.ObjectIdComponent;
import org.alvidor.asndt.core.WorkingCopyOwner;
import org.alvidor.asndt.core.compiler.CharOperation;
import org.alvidor.asndt.core.compiler.CompilerOptions;
import org.alvidor.asndt.core.dom.ASTNodeFinder;
import org.alvidor.asndt.core.dom.ASTParser;
import org.alvidor.asndt.core.dom.CompilationUnitDeclaration;
import org.alvidor.asndt.core.dom.DefinedObjectClass;
import org.alvidor.asndt.core.dom.DefinedValue;
import org.alvidor.asndt.core.dom.FieldName;
import org.alvidor.asndt.core.dom.PrimitiveFieldName;
import org.alvidor.asndt.core.dom.StructuralPropertyDescriptor;
import org.alvidor.asndt.internal.compiler.CompilationResult;
import org.alvidor.asndt.internal.compiler.DefaultErrorHandlingPolicies;
import org.alvidor.asndt.internal.compiler.problem.ProblemReporter;
import org.alvidor.asndt.internal.compiler.util.SuffixConstants;
import org.alvidor.asndt.internal.core.util.Util;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.PerformanceStats;

/**
 * @see ICompilationUnit
 */
public class CompilationUnit extends Openable implements ICompilationUnit, SuffixConstants {

	/**
	 * The name of the ASN file.
	 */
	protected String name;
	
	/**
	 * Working copy owner; DefaultWorkingCopyOwner.PRIMARY for the primary unit.
	 */
	public WorkingCopyOwner owner;
	
	/**
	 * The result of compiling this unit, including its error flags.
	 */
	public CompilationResult compilationResult;

	/**
	 * The length of the current file's contents
	 */
	protected int sourceLength;
	
	/**
	 * Modification stamp of the underlying file.
	 */
	public long timestamp;

	/**
	 * Each handle gets its own CompilationResult, so a primary unit and a working copy of the same
	 * file keep separate error flags.
	 */
	public CompilationUnit(SourceFolder parent, String name, WorkingCopyOwner owner) {
		super(parent);
		this.name = name;
		this.owner = owner;
		this.compilationResult = new CompilationResult(this);
	}

	@Override
	public void close() throws AsnModelException {
		// Every module definition currently returned as a child is uncached from the project
		// before the inherited close runs, whether or not computeChildren cached it.
		IAsnProject project = getAsnProject();
		
		IModuleDefinition[] moduleDefs = getModuleDefinitions();
		for (IModuleDefinition m : moduleDefs) {
			project.uncacheModuleDefinition(m);
		}
		super.close();
	}
	
	@Override
	public String getElementName() {
		return this.name;
	}

	/**
	 * findElements stops its upward walk at the first ancestor reporting this type.
	 */
	public int getElementType() {
		return 5; // compilation unit
	}

	@Override
	public IResource getUnderlyingResource() throws AsnModelException {
		// A non-primary working copy has no file of its own, so it reports no underlying resource;
		// a primary unit, even in working-copy mode, still reports its file.
		if (isWorkingCopy() && !isPrimary()) {
			return null;
		}
		return super.getUnderlyingResource();
	}
	
	public IPath getPath() {
		// For example, a parent path "/p/src" and element name "A.asn" give "/p/src/A.asn".
		return this.parent.getPath().append(this.getElementName());
	}
	
	public IResource getResource() {
		// The parent's resource is assumed to be a container; getFile returns a handle whether or
		// not the file exists.
		IContainer parentResource = (IContainer) this.parent.getResource();
		return parentResource.getFile(new Path(getElementName()));
	}
	
	/**
	 * @see IAsnElement#exists()
	 */
	@Override
	public boolean exists() {
		// Any unit with working-copy info exists, even without a file; otherwise only a primary
		// unit whose file is accessible and whose name validates exists, so a non-primary handle
		// without info never does.
		if (getPerWorkingCopyInfo() != null) return true;
		if (isPrimary() && validateCompilationUnit(getResource()).isOK())
			return true;
		return false;
	}
	
	protected IStatus validateCompilationUnit(IResource resource) {
		// A null resource skips the accessibility check and only the file name is validated.
		if (resource != null && !resource.isAccessible()) {
			return new AsnModelStatus(969, this);
		}
		return AsnConventions.validateCompilationUnitName(getElementName());
	}
	
	@Override
	protected void openParent(IProgressMonitor pm) throws AsnModelException {
		if (!isWorkingCopy()) { // a working copy does not open its parent
			super.openParent(pm);
		}
	}
	
	/**
	 * @see Openable#computeChildren
	 */
	@Override
	protected boolean computeChildren(IProgressMonitor monitor) throws AsnModelException {
		// Fetched for working copies too, because the modification stamp is read from it after
		// parsing.
		IResource underlyingResource = getResource();
        
		// validate the resource unless this is a working copy
		if (!isWorkingCopy()) {
			// Working copies skip validation so that an edited buffer can be parsed even when its
			// file is missing or inaccessible.
			IStatus status = validateCompilationUnit(underlyingResource);
			if (!status.isOK()) {
				throw newAsnModelException(status);
			}
		}
				
		// a non-primary unit must have working copy info
		if (!isPrimary() && getPerWorkingCopyInfo() == null) throw newNotPresentException();
		
		// get buffer contents
		IBuffer buffer = getBufferManager().getBuffer(this);
		// Only when the buffer manager has no cached buffer is a new one created and filled by
		// openBuffer.
		if (buffer == null) {
			buffer = openBuffer(monitor);
		}
		// A null buffer leaves the parser with null contents rather than failing here.
		char[] contents =  buffer == null ? null : buffer.getCharacters();
		
		// get info
		AsnModelManager.PerWorkingCopyInfo perWorkingCopyInfo = getPerWorkingCopyInfo();
		IAsnProject project = getAsnProject();
		
		// This reporter stops at the first syntax error and records problems into this unit's
		// compilationResult.
		ProblemReporter problemReporter = getSyntaxProblemReporter(monitor);
		ASTParser parser = ASTParser.newParser(this, problemReporter);
		parser.setSource(contents);
		
		// Reset before parsing so hasSyntaxError reflects only this parse; the semantic step below
		// and hasError both read these flags.
		this.compilationResult.reset();
		this.ast = parser.parse(monitor);
		
		// With a syntax error no children are set by this method.
		if (!this.compilationResult.hasSyntaxError) {
			List<org.alvidor.asndt.core.dom.ModuleDefinition> astModules = ((CompilationUnitDeclaration) this.ast).moduleDefinitions();
			// One child handle is created per AST module, in the order the AST lists them.
			IModuleDefinition[] children = new IModuleDefinition[astModules.size()];
			int i = 0;
			for (org.alvidor.asndt.core.dom.ModuleDefinition astModule : astModules) {
				IModuleDefinition child = new ModuleDefinition(this, astModule);
				children[i++] = child;
				
				// Only units on the build path are placed in the project's module cache, which
				// project-wide module lookups such as the one in codeSelect go through.
				if (project.isOnBuildPath(this)){
					project.cacheModuleDefinition(child);
				}
			}
			
			setChildren(children);
		}
		
		if (underlyingResource != null) {
			// Recorded here so hasResourceChanged can later detect edits to the file made outside
			// this buffer.
			this.timestamp = ((IFile)underlyingResource).getModificationStamp();
		}
		
		
		// The structure is marked known even when a syntax error blocked the children, so the
		// return value is true here.
		this.isStructureKnown = true;
		
		// Semantic checking needs all of these: working-copy info that is active, a project, the
		// project's ASN nature, and a clean parse; the semantic reporter collects every problem
		// instead of stopping at the first.
		boolean computeProblems = perWorkingCopyInfo != null && perWorkingCopyInfo.isActive() && project != null && AsnProject.hasAsnNature(project.getProject());
		if (computeProblems && !this.compilationResult.hasSyntaxError) {
			problemReporter = getSemanticProblemReporter(monitor);
			//executes the semantic checking
			SemanticChecker checker = SemanticChecker.newSemanticChecker(this, problemReporter);
			checker.check(monitor);
		}
		
		
		return this.isStructureKnown();
	}
	
	
	/**
	 * Returns a problem reporter for syntax errors that stops at the first error.
	 * @param monitor a cancel indicator
	 */
	public ProblemReporter getSyntaxProblemReporter(IProgressMonitor monitor) {
		// Options come from the project when there is one, otherwise from the global defaults; the
		// problem factory takes the monitor so reporting can be cancelled.
		IAsnProject project = getAsnProject();
		Map settings = project == null ? AsnCore.getOptions() : project.getOptions(true);
		ProblemReporter problemReporter = new ProblemReporter(
							CompilerOptions.getCompilerOptions(settings),
							DefaultErrorHandlingPolicies.exitOnFirstError(),
							new CancelableProblemFactory(monitor),
							this.compilationResult);
		return problemReporter;
	}

	/**
	 * Returns a problem reporter for semantic errors that reports all problems.
	 * @param monitor a cancel indicator
	 */
	public ProblemReporter getSemanticProblemReporter(IProgressMonitor monitor) {
		// Same setup as the syntax reporter, except that all problems are reported before exiting;
		// both reporters write into the same compilationResult.
		IAsnProject project = getAsnProject();
		Map settings = project == null ? AsnCore.getOptions() : project.getOptions(true);
		ProblemReporter problemReporter = new ProblemReporter(
							CompilerOptions.getCompilerOptions(settings),
							DefaultErrorHandlingPolicies.exitAfterAllProblems(),
							new CancelableProblemFactory(monitor),
							this.compilationResult);
		return problemReporter;
	}
	
	
	@Override
	public ICompilationUnit getCompilationUnit() {
		return this;
	}
	
	@Override
	public boolean canBeRemovedFromCache() {
		// While working-copy info exists the unit stays cached, so its working state is not
		// discarded.
		if (getPerWorkingCopyInfo() != null) return false;
		return super.canBeRemovedFromCache();
	}
	
	@Override
	public boolean canBufferBeRemovedFromCache(IBuffer buffer) {
		// Likewise a working copy's buffer, which may hold unsaved edits, is kept in the buffer
		// cache.
		if (getPerWorkingCopyInfo() != null) return false;
		return super.canBufferBeRemovedFromCache(buffer);
	}
	
	/*
	 * @see ICompilationUnit#becomeWorkingCopy(IProblemRequestor, IProgressMonitor)
	 */
	public void becomeWorkingCopy(IProblemRequestor problemRequestor, IProgressMonitor monitor) throws AsnModelException {
		AsnModelManager manager = AsnModelManager.getAsnModelManager();
		// Lookup without creating info but recording usage, so calling this on an existing working
		// copy only counts one more use.
		AsnModelManager.PerWorkingCopyInfo perWorkingCopyInfo = manager.getPerWorkingCopyInfo(this, false/*don't create*/, true /*record usage*/, null/*not used since don't create*/);
		if (perWorkingCopyInfo == null) {
			// Closing first also uncaches the unit's modules; the operation then turns this same
			// handle into a working copy.
			close();
			BecomeWorkingCopyOperation operation = new BecomeWorkingCopyOperation(this, problemRequestor);
			operation.runOperation(monitor);
		}
	}
	
	/**
	 * @see ICompilationUnit#commitWorkingCopy(boolean, IProgressMonitor)
	 */
	public void commitWorkingCopy(boolean force, IProgressMonitor monitor) throws AsnModelException {
		CommitWorkingCopyOperation op = new CommitWorkingCopyOperation(this, force);
		op.runOperation(monitor);
	}

	/**
	 * @see ICompilationUnit#getWorkingCopy(IProgressMonitor)
	 */
	public ICompilationUnit getWorkingCopy(IProgressMonitor monitor) throws AsnModelException {
		// A new anonymous owner is made on every call, and no problem requestor is given.
		return getWorkingCopy(new WorkingCopyOwner() {/*non shared working copy*/}, null, monitor);
	}

	/*
	 * @see ICompilationUnit#getWorkingCopy(WorkingCopyOwner, IProblemRequestor, IProgressMonitor)
	 */
	public ICompilationUnit getWorkingCopy(WorkingCopyOwner workingCopyOwner, IProblemRequestor problemRequestor, IProgressMonitor monitor) throws AsnModelException {
		
	  // A handle that is already non-primary returns itself, ignoring the owner and requestor
	  // passed in.
	  if (!isPrimary()) return this;
	  
		AsnModelManager manager = AsnModelManager.getAsnModelManager();
		// A candidate handle for the given owner is built first only to ask the manager whether
		// such a working copy already exists.
		CompilationUnit workingCopy = new CompilationUnit((SourceFolder)getParent(), getElementName(), workingCopyOwner);
		AsnModelManager.PerWorkingCopyInfo perWorkingCopyInfo = manager.getPerWorkingCopyInfo(workingCopy, false/*don't create*/, true /*record usage*/, null/*not used since don't create*/);
		if (perWorkingCopyInfo != null) {
			return perWorkingCopyInfo.getWorkingCopy(); // return existing handle instead of the one created above
		}
		// No existing copy: the candidate handle becomes the working copy and is returned.
		BecomeWorkingCopyOperation op = new BecomeWorkingCopyOperation(workingCopy, problemRequestor);
		op.runOperation(monitor);
		return workingCopy;
	}
	
	public WorkingCopyOwner getOwner() {
		// Null for a primary unit and for a non-primary handle that is not a working copy.
		return !isPrimary() && isWorkingCopy() ? this.owner : null;
	}
	
	public ICompilationUnit getPrimary() {
		if (isPrimary()) return this;
		// A new primary handle is built on each call; it is not looked up from any cache.
		return new CompilationUnit((SourceFolder)getParent(), getElementName(), DefaultWorkingCopyOwner.PRIMARY);
	}
	
	/**
	 * @see ICompilationUnit#discardWorkingCopy()
	 */
	public void discardWorkingCopy() throws AsnModelException {
		DiscardWorkingCopyOperation op = new DiscardWorkingCopyOperation(this);
		op.runOperation(null);
	}
	
	public boolean isWorkingCopy() {
		// Only a primary unit without working-copy info is not a working copy; every non-primary
		// handle counts as one, with or without info.
		if (isPrimary() && getPerWorkingCopyInfo() == null) return false;
		return true;
	}
	
	public IModuleDefinition[] getModuleDefinitions() throws AsnModelException {
		// Children of the module-definition type, copied into a typed array; the array is empty
		// when there are none.
		ArrayList list= getChildrenOfType(6); // module definitions
		IModuleDefinition[] array= new IModuleDefinition[list.size()];
		list.toArray(array);
		return array;
	}
	
	public IModuleDefinition findModuleDefinition(String moudleName) {
		try {
			// Linear search by exact, case-sensitive name; the first match wins, and a model
			// exception yields null.
			for (IModuleDefinition m : getModuleDefinitions()) {
				if (m.getElementName().equals(moudleName)) {
					return m;
				}
			}
		} catch (AsnModelException e) {
			//ignore 
		}
		return null;
	}

	public IAsnElement getElementAt(int position) throws AsnModelException {
		IAsnElement e = getSourceElementAt(position);
		// getSourceElementAt returns the unit itself when the offset lies in no child; that case
		// is mapped to null.
		if (e == this) {
			return null;
		} else {
			return e;
		}
	}

	public IAsnElement[] findElements(IAsnElement element) {
		ArrayList<IAsnElement> children = new ArrayList<>();
		// First phase collects the element and its ancestors up to, but not including, the
		// enclosing compilation unit; an element with no such ancestor yields null.
		while (element != null && element.getElementType() != 5) {
			children.add(element);
			element = element.getParent();
		}
		if (element == null) return null;
		
		// walk the same path down from this unit
		IAsnElement currentElement = this;
		// Second phase walks the same chain down from this unit by name, e.g. ancestors [v (type
		// 11), M (type 6)] become findModuleDefinition("M") then findValue(null, "v") on that
		// module.
		for (int i = children.size() - 1; i >= 0; i--) {
			// Every collected element is cast, so each must be a SourceRefElement.
			SourceRefElement child = (SourceRefElement) children.get(i);
			
			// A child whose type has no case leaves currentElement unchanged and the walk
			// continues from it.
			switch (child.getElementType()) {
			case 6:
				currentElement = ((CompilationUnit) currentElement).findModuleDefinition(child.getElementName());
				break;
			case 10:
				currentElement = ((IModuleDefinition) currentElement).findType(null, child.getElementName());
				break;
			case 11:
				currentElement = ((IModuleDefinition) currentElement).findValue(null, child.getElementName());
				break;
			case 15:
				currentElement = ((IType) currentElement).findComponentType(child.getElementName());
				break;
			case 17:
				currentElement = ((IModuleDefinition) currentElement).getExportContainer();
				break;
			case 18:
				currentElement = ((IModuleDefinition) currentElement).getImportContainer();
				break;
			case 19:
				currentElement = ((ImportContainer) currentElement).getSymbolsFromModule(child.getElementName());
				break;
			case 20:
				// Symbols of type 20 live either in an export container or in an import's
				// symbols-from-module element, so the current element's class picks the lookup.
				if (currentElement instanceof ExportContainer) {
					currentElement = ((ExportContainer) currentElement).getExportSymbol(child.getElementName());
				} else if (currentElement instanceof SymbolsFromModule) {
					currentElement = ((ISymbolsFromModule) currentElement).getImportSymbol(child.getElementName());
				}
				break;
			}
		}
		// The match is returned only if it still exists in this unit's structure.
		return currentElement == null || !currentElement.exists() ? null : new IAsnElement[] { currentElement };
	}
	
	public boolean hasResourceChanged() {
		// Only an open working copy can report a change; the stamp is the one recorded by the
		// last computeChildren.
		if (!isWorkingCopy()) return false;
		
		if (!isOpen()) return false;
		IResource resource = getResource();
        if (resource == null) {
            return false;
        }
        // Any difference in stamp counts as a change, not only a newer one.
        if(this.timestamp != resource.getModificationStamp())
        	return true;
        else 
        	return false;
	}
	
	/**
	 * @see ICompilationUnit#reconcile(boolean, WorkingCopyOwner, IProgressMonitor)
	 */
	public CompilationUnitDeclaration reconcile(
		boolean forceProblemDetection,
		WorkingCopyOwner workingCopyOwner,
		IProgressMonitor monitor)
		throws AsnModelException {
		// Delegates with statement recovery disabled.
		return reconcile(forceProblemDetection, false/*no recovery*/, workingCopyOwner, monitor);
	}
			
	/**
	 * @see ICompilationUnit#reconcile(boolean, boolean, WorkingCopyOwner, IProgressMonitor)
	 */
	public CompilationUnitDeclaration reconcile(
		boolean forceProblemDetection,
		boolean enableStatementsRecovery,
		WorkingCopyOwner workingCopyOwner,
		IProgressMonitor monitor)
		throws AsnModelException {
		
			
		// A null owner is treated as the primary owner.
		if (!isWorkingCopy()) return null; // Reconciling is not supported on non working copies
		if (workingCopyOwner == null) workingCopyOwner = DefaultWorkingCopyOwner.PRIMARY;
		
		// Reconcile the buffer content with the ASN model
		PerformanceStats stats = null;
		// Timing is recorded only when the operation's PERF flag is set; the run is keyed by this
		// unit's file path and ended after the operation.
		if(ReconcileWorkingCopyOperation.PERF) {
			stats = PerformanceStats.getStats("org.alvidor.asndt.core/perf/reconcile", this);
			stats.startRun(new String(getFileName()));
		}
		ReconcileWorkingCopyOperation op = new ReconcileWorkingCopyOperation(this, forceProblemDetection, enableStatementsRecovery, workingCopyOwner);
		op.runOperation(monitor);
		
		if(ReconcileWorkingCopyOperation.PERF) {
			stats.endRun();
		}
		
		// The AST is the one the reconcile operation left on itself.
		return op.ast;
	}
	
	/**
	 * @see ICompilationUnit#restore()
	 */
	public void restore() throws AsnModelException {
		if (!isWorkingCopy()) return;
		// The original is a fresh primary handle for the same file.
		CompilationUnit original = (CompilationUnit)getOriginalElement();
		final IBuffer buffer = getBuffer();
		if (buffer == null) return;
		// Buffer contents are replaced with the file's, then the file's stamp is recorded so the
		// buffer is seen as matching it.
		buffer.setContents(Util.getResourceContentsAsCharArray((IFile) original.getResource()));
		updateTimeStamp(original);
		// Reopens the unit if its buffer is marked out of sync, so children are rebuilt from the
		// restored text.
		makeConsistent(null);
	}
	
	public org.alvidor.asndt.core.IAsnElement[] codeSelect(int offset) throws AsnModelException {
		// Uses the primary owner.
		return this.codeSelect(offset, DefaultWorkingCopyOwner.PRIMARY);
	}
	
	//return null if no element is found
	public org.alvidor.asndt.core.IAsnElement[] codeSelect(int offset, WorkingCopyOwner owner) throws AsnModelException {
		// Relies on this.ast from a previous open or reconcile; only a name node at the offset can
		// be resolved.
		org.alvidor.asndt.core.dom.ASTNode node = ASTNodeFinder.find(this.ast, offset);
		if (node == null) return null;
		if (!(node instanceof org.alvidor.asndt.core.dom.IName)) return null;

		// The model element at the offset provides the context: the enclosing module and, for
		// local lookups, the enclosing assignment.
		org.alvidor.asndt.core.IAsnElement element = this.getElementAt(offset);
		if (element == null) return null;
		IModuleDefinition module = (IModuleDefinition) element.getAncestor(6);
		String identifier = ((org.alvidor.asndt.core.dom.IName) node).getIdentifier();
		StructuralPropertyDescriptor location = node.getLocationInParent();
		org.alvidor.asndt.core.dom.ASTNode parent = node.getParent();
		
		// dispatch on the AST node type of the enclosing node
		switch (parent.getNodeType()) {
		case 2:
			element = this.findModuleDefinition(identifier);
			break;
		case 8: // symbols from module
			// Only the module name of an import clause is resolved, through the project using both
			// the name and the resolved object identifier.
			if (location == org.alvidor.asndt.core.dom.SymbolsFromModule.NAME_PROPERTY) {
				SymbolsFromModule symbolsFromModule = (SymbolsFromModule) element;
				String moduleName = symbolsFromModule.name;
				ObjectIdComponent[] moduleNameObjectIds = symbolsFromModule.getResolvedIdentifier();
				element = this.getAsnProject().findModuleDefinition(moduleName, moduleNameObjectIds);
			}
			break;
		case 41:
		case 43:
			// When the element at the offset is not a component value, the message is printed and
			// the enclosing element is returned.
			if (!(element instanceof IComponentValue)) {
				System.err.println("[CompilationUnit] IComponentValue expected, but found " + element.getClass().getSimpleName());
				break;
			}
			IComponentValue compositeValueCpn = (IComponentValue) element;
			// The component is found in the resolved type of the value that contains it; an unset
			// declared type keeps the enclosing element, while a type that fails to resolve yields
			// null.
			IValue compositeValue = (IValue) compositeValueCpn.getParent();
			IType compositeType = compositeValue.getType();
			if (compositeType == null) {
				break;
			}
			compositeType = compositeType.resolve();
			if (compositeType == null) {
				return null;
			}
			element = compositeType.findComponentType(compositeValueCpn.getElementName());
			break;
		case 52:
			element = module.findValue(null, identifier);
			break;
		case 32: // DefinedType
			org.alvidor.asndt.core.dom.DefinedType definedType = (org.alvidor.asndt.core.dom.DefinedType) parent;
			// An unqualified type name is tried first as a local parameter, then in the module; a
			// qualified one goes straight to the named module. A name in the module-reference
			// position resolves to the import of that module.
			if (location == org.alvidor.asndt.core.dom.DefinedType.TYPE_NAME_PROPERTY) {
				String moduleName = definedType.getModuleNameAsString();
				if (moduleName == null) {
					element = this.findLocalElement(element, definedType, identifier);
					if (element == null) {
						element = this.findElement(module, moduleName, identifier);
					}
				} else {
					element = this.findElement(module, moduleName, identifier);
				}
			} else if (location == org.alvidor.asndt.core.dom.DefinedType.MODULE_NAME_PROPERTY) {
				element = module.findImportModule(identifier);
			}
			break;
		case 54: // DefinedValue
			org.alvidor.asndt.core.dom.DefinedValue definedValue = (org.alvidor.asndt.core.dom.DefinedValue) parent;
			// Same lookup order as for a defined type, applied to a value name.
			if (location == org.alvidor.asndt.core.dom.DefinedValue.VALUE_NAME_PROPERTY) {
				String moduleName = definedValue.getModuleNameAsString();
				if (moduleName == null) {
					element = this.findLocalElement(element, definedValue, identifier);
					if (element == null) {
						element = this.findElement(module, moduleName, identifier);
					}
				} else {
					element = this.findElement(module, moduleName, identifier);
				}
			} else if (location == org.alvidor.asndt.core.dom.DefinedValue.MODULE_NAME_PROPERTY) {
				element = module.findImportModule(identifier);
			}
			break;
		case 82: // DefinedObjectClass
			org.alvidor.asndt.core.dom.DefinedObjectClass definedObjectClass = (org.alvidor.asndt.core.dom.DefinedObjectClass) parent;
			// Same lookup order again, for an object class name.
			if (location == org.alvidor.asndt.core.dom.DefinedObjectClass.CLASS_NAME_PROPERTY) {
				String moduleName = definedObjectClass.getModuleNameAsString();
				if (moduleName == null) {
					element = this.findLocalElement(element, definedObjectClass, identifier);
					if (element == null) {
						element = this.findElement(module, moduleName, identifier);
					}
				} else {
					element = this.findElement(module, moduleName, identifier);
				}
			} else if (location == org.alvidor.asndt.core.dom.DefinedObjectClass.MODULE_NAME_PROPERTY) {
				element = module.findImportModule(identifier);
			}
			break;
		case 105:
		case 106: {
			// a field of the enclosing object class assignment
			IObjectClass objectClass = (IObjectClass) element.getAncestorOfAstType(org.alvidor.asndt.core.dom.Assignment.class);
			if (objectClass == null) return null;
			element = objectClass.findClassField(identifier);
			break;
		}
		case 99: // PrimitiveFieldName
			org.alvidor.asndt.core.dom.PrimitiveFieldName primitiveFieldName = (org.alvidor.asndt.core.dom.PrimitiveFieldName) node;
			org.alvidor.asndt.core.dom.FieldName fieldName = (org.alvidor.asndt.core.dom.FieldName) parent;
			// The click lands on one part of a possibly dotted field name, so the FieldName's own
			// parent decides where the field is defined.
			parent = fieldName.getParent();
			switch (parent.getNodeType()) {
			case 119: // ClassFieldType
				org.alvidor.asndt.core.dom.ClassFieldType classFieldType = (org.alvidor.asndt.core.dom.ClassFieldType) parent;
				org.alvidor.asndt.core.dom.DefinedObjectClass astObjectClass = classFieldType.getDefinedObjectClass();
				IObjectClass objectClass = this.findObjectClass(module, astObjectClass);
				if (objectClass == null) return null;
				
				// Only the prefix up to the clicked part is used, e.g. clicking b in a.b.c looks
				// up the field path [a, b].
				String[] fieldNames = this.buildCompoundFieldName(fieldName, primitiveFieldName);
				element = objectClass.findClassField(fieldNames);
				break;
			case 115: // ObjectFieldType
				org.alvidor.asndt.core.dom.ObjectFieldType objectFieldType = (org.alvidor.asndt.core.dom.ObjectFieldType) parent;
				org.alvidor.asndt.core.dom.DefinedValue definedObject = objectFieldType.getDefinedObject();
				org.alvidor.asndt.core.dom.Name valueName = definedObject.getValueName();
				// A reference-style name is treated as an object set and an identifier-style name
				// as a single object; either way the class of that set or object is resolved and
				// the field path is looked up in it.
				if (valueName.isReference()) {
					IObjectSet objectSet = this.findObjectSet(module, element, definedObject);
					if (objectSet == null) return null;
					objectClass = objectSet.getObjectClass();
					if (objectClass != null) {
						objectClass = objectClass.resolve();
					}
					// A class that cannot be resolved leaves the enclosing element as the result.
					if (objectClass == null) {
						break;
					}
					fieldNames = this.buildCompoundFieldName(fieldName, primitiveFieldName);
					element = objectClass.findClassField(fieldNames);
				} else if (valueName.isIdentifier()) {
					IInformationObject object = this.findObject(module, element, definedObject);
					if (object == null) return null;
					objectClass = object.getObjectClass();
					if (objectClass != null) {
						objectClass = objectClass.resolve();
					}
					if (objectClass == null) {
						break;
					}
					fieldNames = this.buildCompoundFieldName(fieldName, primitiveFieldName);
					element = objectClass.findClassField(fieldNames);
				}
				break;
			case 116: // ObjectFieldValue
				org.alvidor.asndt.core.dom.ObjectFieldValue objectFieldValue = (org.alvidor.asndt.core.dom.ObjectFieldValue) parent;
				// Same resolution as the object field type case, for a field value taken from an
				// object or object set.
				definedObject = objectFieldValue.getDefinedObject();
				valueName = definedObject.getValueName();
				if (valueName.isReference()) {
					IObjectSet objectSet = this.findObjectSet(module, element, definedObject);
					if (objectSet == null) return null;
					objectClass = objectSet.getObjectClass();
					if (objectClass != null) {
						objectClass = objectClass.resolve();
					}
					if (objectClass == null) {
						break;
					}
					fieldNames = this.buildCompoundFieldName(fieldName, primitiveFieldName);
					element = objectClass.findClassField(fieldNames);
				} else if (valueName.isIdentifier()) {
					IInformationObject object = this.findObject(module, element, definedObject);
					if (object == null) return null;
					objectClass = object.getObjectClass();
					if (objectClass != null) {
						objectClass = objectClass.resolve();
					}
					if (objectClass == null) {
						break;
					}
					fieldNames = this.buildCompoundFieldName(fieldName, primitiveFieldName);
					element = objectClass.findClassField(fieldNames);
				}
				break;
			}
			break;
		case 114:
			// The decision is made one level higher, using where the parent sits in its own
			// parent.
			location = parent.getLocationInParent();
			parent = parent.getParent();
			switch (parent.getNodeType()) {
			case 5:
				// An unqualified name directly under this node type is looked up in the current
				// module.
				element = this.findElement(module, null, identifier);
				break;
			case 8: // a symbol imported from another module
				// For a symbol listed in an import, the source module is found through the project
				// and the name is searched among its exportable elements.
				if (location == org.alvidor.asndt.core.dom.SymbolsFromModule.SYMBOLS_PROPERTY ) {
					ISymbol symbol = (ISymbol) element;
					ISymbolsFromModule symbolsFromModule = (ISymbolsFromModule) symbol.getParent();
					String moduleName = symbolsFromModule.getElementName();
					ObjectIdComponent[] moduleNameObjectIds =symbolsFromModule.getResolvedIdentifier();
					IModuleDefinition refModule = this.getAsnProject().findModuleDefinition(moduleName, moduleNameObjectIds);
					if (refModule == null) return null;
					element = findExportableElement(refModule, identifier);
				}
				break;
			}
			break;
		}
		// A null result means nothing was found; otherwise a one-element array is returned.
		return element == null? null: new org.alvidor.asndt.core.IAsnElement[] {element};
	}

	private IAsnElement findExportableElement(IModuleDefinition module,
			String identifier) {
		IAsnElement element = null;
		// The name's letter case chooses which kinds to try, e.g. "MyType" tries exportable types,
		// then object sets, then value sets, while an all-uppercase name tries object classes and
		// then types.
		int nameType = this.getNameType(identifier);
		switch (nameType) {
		case NAME_TYPE_OBJECT_CLASS:
			element = module.findExportableObjectClass(identifier);
			if (element == null) {
				element = module.findExportableType(identifier);
			}
			break;
		case NAME_TYPE_TYPE:
			element = module.findExportableType(identifier);
			if (element == null) {
				element = module.findExportableObjectSet(identifier);
				if (element == null) {
					element = module.findExportableValueSet(identifier);
				}
			}
			break;
		case NAME_TYPE_VALUE:
			element = module.findExportableValue(identifier);
			if (element == null) {
				element = module.findExportableObject(identifier);
			}
			break;
		}
		return element;
	}

	/**
	 * Looks the identifier up among the parameters and values local to the
	 * enclosing assignment; returns null if nothing other than the given
	 * element is found.
	 */
	private IAsnElement findLocalElement(IAsnElement element, org.alvidor.asndt.core.dom.ASTNode enclosingNode, String identifier) {
		// The element is assumed to have an enclosing assignment, whose parameters are searched.
		AsnElement assignment = (AsnElement) element.getAncestorOfAstType(org.alvidor.asndt.core.dom.Assignment.class);
		// Type and class names are only looked for among the assignment's parameters; value names
		// are first searched in a type chosen from the reference's grandparent node.
		int nameType = this.getNameType(identifier);
		IAsnElement old = element;
		switch (nameType) {
		case NAME_TYPE_OBJECT_CLASS:
		case NAME_TYPE_TYPE:
			element = assignment.findParameter(identifier);
			break;
		case NAME_TYPE_VALUE:
			org.alvidor.asndt.core.dom.ASTNode parent = enclosingNode.getParent();
			IType type = null;
			// Cases without a matching instanceof fall through to the next case's checks and
			// finally to the default.
			switch (parent.getNodeType()) {
			case 37:
				if (element instanceof IValue) {
					type = ((IValue) element).getType();
					break;
				}
			// Also reached from case 37 when the element is not a value.
			case 18:
				if (element instanceof IValue) {
					type = ((IValue) element).getType();
					break;
				}
				if (element instanceof IComponentType) {
					type = ((IComponentType) element).getType();
					break;
				}
			case 46:
				if (element instanceof IValue) {
					type = ((IValue) element).getType();
					break;
				}
				if (element instanceof IComponentType) {
					type = ((IComponentType) element).getType();
					if (type != null) {
						type = type.resolve();
						// For a component type in this case, the type searched is the component
						// type of its resolved type.
						if (type != null) type = type.getComponenType();
					}
					break;
				}
			case 41: // a choice value names its alternative like a component
			case 43:
				if (element instanceof IComponentValue) {
					IComponentValue componentValue = (IComponentValue) element;
					IValue value = componentValue.getDeclaringValue();
					type = value.getType();
					if (type != null) {
						type = type.resolve();
						if (type != null) {
							// The value's type is resolved and the component named by the
							// component value is taken; its declared type is then searched.
							IComponentType componentType = type.findComponentType(componentValue.getElementName());
							type = componentType == null ? null : componentType.getType();
						}
					}
					break;
				}
			default:
				// Otherwise the nearest ancestor of element type 10 supplies the type.
				type = (IType) element.getAncestor(10);
				if (type == null) {
					System.err.println("[CompilationUnit] Unknow valueElement type: " + parent.getClass().getSimpleName());
				}
				break;
			}
			if (type != null) {
				type = type.resolve();
				// A type that does not resolve stops the search, and the method then returns null.
				if (type == null) {
					break;
				}
				element = type.findValue(identifier);
				if (element == null) {
					// The type's named values take precedence over assignment parameters of the
					// same name.
					element = assignment.findParameter(identifier);
				}
			}
			break;
		}
		// Identity comparison: if the lookup came back with the starting element, or found
		// nothing, null is returned so the caller falls back to a module lookup.
		return old == element? null: element;
	}
	
	/**
	 * Finds the given element in the module.
	 */
	private IAsnElement findElement(IModuleDefinition module, String moduleName, String identifier) {
		// A null module name means an unqualified reference; the lookups are tried in turn until
		// one finds something.
		IAsnElement element = null;
		int nameType = this.getNameType(identifier);
		switch (nameType) {
		case NAME_TYPE_OBJECT_CLASS:
			// An all-uppercase name may still be a type, object set or value set, so those are
			// tried after object classes.
			element = module.findObjectClass(moduleName, identifier);
			if (element == null) {
				element = module.findType(moduleName, identifier);
				if (element == null) {
					element = module.findObjectSet(moduleName, identifier);
					if (element == null) {
						element = module.findValueSet(moduleName, identifier);
					}
				}
			}
			break;
		case NAME_TYPE_TYPE:
			element = module.findType(moduleName, identifier);
			if (element == null) {
				element = module.findObjectSet(moduleName, identifier);
				if (element == null) {
					element = module.findValueSet(moduleName, identifier);
				}
			}
			break;
		case NAME_TYPE_VALUE:
			element = module.findValue(moduleName, identifier);
			if (element == null) {
				element = module.findObject(moduleName, identifier);
			}
			break;
		}
		return element;
	}
	
	private int getNameType(String identifier) {
		// E.g. "MY-CLASS" is an object-class name, "MyType" a type name and "myValue" a value
		// name; an all-uppercase name is classed as an object class before its first letter is
		// checked.
		if (identifier.toUpperCase().equals(identifier)) {
			return NAME_TYPE_OBJECT_CLASS;
		} else if (Character.isUpperCase(identifier.charAt(0))) {
			return NAME_TYPE_TYPE;
		} else {
			return NAME_TYPE_VALUE;
		}
	}
	
	private IObjectClass findObjectClass(IModuleDefinition module, DefinedObjectClass astClass) {
		String moduleName = astClass.getModuleNameAsString();
		String className = astClass.getClassNameAsString();
		// The found class is resolved before it is returned; null is returned when none is found.
		IObjectClass objectClass = module.findObjectClass(moduleName, className);
		if (objectClass != null) {
			objectClass = objectClass.resolve();
		}
		return objectClass;
	}
	
	private IInformationObject findObject(IModuleDefinition module, IAsnElement element, DefinedValue definedObject) {
		String moduleName = definedObject.getModuleNameAsString();
		String objectName = definedObject.getValueNameAsString();
		IInformationObject object;
		// Only an unqualified name is tried locally, and the local match is used only if it is an
		// information object; otherwise the module is searched and the result resolved.
		if (moduleName == null) {
			IAsnElement objectElement = this.findLocalElement(element, definedObject, objectName);
			if (objectElement instanceof IInformationObject) {
				object = (IInformationObject) objectElement;
				return object;
			}
		}
		object = module.findObject(moduleName, objectName);
		if (object != null) {
			object = object.resolve();
		}
		return object;
	}
	
	private IObjectSet findObjectSet(IModuleDefinition module, IAsnElement element, DefinedValue definedObject) {
		String moduleName = definedObject.getModuleNameAsString();
		String objectSetName = definedObject.getValueNameAsString();
		IObjectSet objectSet;
		// Same two-step lookup as findObject, but accepting only an object set.
		if (moduleName == null) {
			IAsnElement objectElement = this.findLocalElement(element, definedObject, objectSetName);
			if (objectElement instanceof IObjectSet) {
				objectSet = (IObjectSet) objectElement;
				return objectSet;
			}
		}
		objectSet = module.findObjectSet(moduleName, objectSetName);
		if (objectSet != null) {
			objectSet = objectSet.resolve();
		}
		return objectSet;
	}
	
	private String[] buildCompoundFieldName(FieldName fieldName, PrimitiveFieldName toFieldName) {
		// Collects identifiers from the first part up to and including toFieldName, matched by
		// identity, so toFieldName must be one of fieldName's parts.
		ArrayList<String> names = new ArrayList<String>(fieldName.primitiveFieldNames().size());
		PrimitiveFieldName fromFieldName;
		for (Iterator i = fieldName.primitiveFieldNames().iterator(); ; ) {
			fromFieldName = (PrimitiveFieldName) i.next();
			names.add(fromFieldName.getIdentifier());
			if (fromFieldName == toFieldName) break;
		}
		return names.toArray(new String[names.size()]);
	}
	
	/**
	 * Codes returned by getNameType and switched on by the lookup helpers; only their being
	 * distinct matters here.
	 */
	private static final int NAME_TYPE_OBJECT_CLASS = 7;
	private static final int NAME_TYPE_TYPE = 10;
	private static final int NAME_TYPE_VALUE = 11;


	/**
	 * The primary unit of a working copy, null for a unit that is no working copy.
	 */
	private IAsnElement getOriginalElement() {
		// Returns a new primary handle for the same file.
		if (!isWorkingCopy()) return null;
		return getPrimary();
	}
	
	/**
	 * @see Openable#openBuffer(IProgressMonitor)
	 */
	protected IBuffer openBuffer(IProgressMonitor pm) throws AsnModelException {
		
		// create buffer
		boolean isWorkingCopy = isWorkingCopy();
		// A working copy's buffer comes from its owner; a plain primary unit uses the default
		// buffer manager.
		IBuffer buffer = isWorkingCopy
			? this.owner.createBuffer(this)
			: BufferManager.getDefaultBufferManager().createBuffer(this);
		if (buffer == null) return null;
		
		// set the buffer source
		if (buffer.getCharacters() == null){
			if (isWorkingCopy) {
				ICompilationUnit original;
				// A non-primary copy starts from the primary's text when the primary is open,
				// which may include unsaved edits; otherwise it reads the file, or starts empty if
				// the file is missing.
				if (!isPrimary() && (original = new CompilationUnit((SourceFolder)getParent(), getElementName(), DefaultWorkingCopyOwner.PRIMARY)).isOpen()) {
					buffer.setContents(original.getSource());
				} else {
					IFile file = (IFile) getResource();
					if (file != null && file.exists()) {
						// set the initial contents
						buffer.setContents(Util.getResourceContentsAsCharArray(file));
					} else {
						buffer.setContents(CharOperation.NO_CHAR);
					}
				}
			} else {
				IFile file = (IFile) getResource();
				// A plain primary unit cannot exist without its file, so a missing file is
				// reported as not present.
				if (file == null || !file.exists()) throw newNotPresentException();
				buffer.setContents(Util.getResourceContentsAsCharArray(file));
			}
		}
		 
		// add buffer to buffer cache
		BufferManager bufManager = getBufferManager();
		// Added to this unit's buffer manager cache so computeChildren finds it next time.
		bufManager.addBuffer(buffer);
		
		// listen to buffer changes
		buffer.addBufferChangedListener(this);
				
		return buffer;
	}
	
	/**
	 * @see ICompilationUnit#isConsistent()
	 */
	public boolean isConsistent() {
		// The model manager keeps the set of elements whose buffers changed since their last
		// parse.
		return !AsnModelManager.getAsnModelManager().getElementsOutOfSynchWithBuffers().contains(this);
	}

	/**
	 * @see ICompilationUnit#makeConsistent(IProgressMonitor)
	 */
	public void makeConsistent(IProgressMonitor pm) throws AsnModelException {
		makeConsistent(false, false, pm);
	}
	
	public CompilationUnitDeclaration makeConsistent(boolean createAST, boolean resolveBindings, IProgressMonitor pm) throws AsnModelException {
		// Already in sync: nothing is reparsed and null is returned.
		if (isConsistent()) {
			return null;
		}
		// Reopening rebuilds the structure, after which the freshly parsed AST is returned.
		openWhenClosed(pm);
		return (CompilationUnitDeclaration) this.ast;
	}
	
	public boolean hasError() {
		// True when either the syntax or the semantic flag is set.
		return !(!this.compilationResult.hasSyntaxError && !this.compilationResult.hasSemanticError);
	}
	
	public void save(IProgressMonitor pm, boolean force) throws AsnModelException {
		// The null owner becomes the primary owner inside reconcile.
		if (isWorkingCopy()) { // a working copy is reconciled instead of saved
			reconcile(false, false, null, null);
			return;
		}
		
		super.save(pm, force);
	}
	
	public String getSource() throws AsnModelException {
		IBuffer buffer = getBuffer();
		// An empty string, not null, when no buffer can be obtained.
		if (buffer == null) return "";
		return buffer.getContents();
	}
	
	public ISourceRange getSourceRange() throws AsnModelException {
		return new SourceRange(0, this.sourceLength);
	}
	
	protected boolean hasBuffer() {
		return true;
	}
	
	public char[] getContents() {
		// Prefers the cached buffer; with none, the file is read directly without opening a
		// buffer.
		IBuffer buffer = getBufferManager().getBuffer(this);
		if (buffer == null) {
			try{
				return Util.getResourceContentsAsCharArray((IFile) getResource());
			} catch(AsnModelException jme){
				// A read failure yields an empty array.
				return CharOperation.NO_CHAR; // the file could not be read
			}
		} else {
			char[] contents = buffer.getCharacters();
			if (contents == null){
				return CharOperation.NO_CHAR;
			}
			return contents;
		}
	}
	
	public String getFileName() {
		return getPath().toString();
	}
	
	public AsnModelManager.PerWorkingCopyInfo getPerWorkingCopyInfo() {
		// Only looks up existing info, neither creating it nor recording usage.
		return AsnModelManager.getAsnModelManager().getPerWorkingCopyInfo(this, false, false/*don't create info*/, null /*no problem requestor needed*/);
	}
	
	/**
	 * Returns whether this compilation unit is primary.
	 */
	public boolean isPrimary() {
		// Identity comparison with the primary owner singleton.
		if (this.owner == DefaultWorkingCopyOwner.PRIMARY) {
			return true;
		}
		return false;
	}
	
	protected boolean isSourceElement() {
		return true;
	}
	
	protected void updateTimeStamp(CompilationUnit original) throws AsnModelException {
		long timeStamp =
			((IFile) original.getResource()).getModificationStamp();
		// The null stamp means the original's file has no stamp to record, which is reported as a
		// model exception.
		if (timeStamp == IResource.NULL_STAMP) {
			throw new AsnModelException(new AsnModelStatus(995));
		}
		this.timestamp = timeStamp;
	}
	
	public boolean equals(Object obj) {
		if (!(obj instanceof CompilationUnit)) return false;
		CompilationUnit other = (CompilationUnit) obj;
		// Owners must be equal as well, so a primary unit and a working copy of the same file are
		// different elements.
		return this.owner.equals(other.owner) && super.equals(obj);
	}

	@Override
	public String toString() {
		// Working copies are prefixed so they can be told apart from the primary unit.
		return (isWorkingCopy() ? "[working copy] " : "") + this.name;
	}
	
}
