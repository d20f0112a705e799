/*
 * Creates syntax-tree nodes bound to this instance, counts changes to them, and forwards each
 * change notification to one replaceable event handler. Notifications come in pre and post pairs
 * for add, remove, replace, value change and clone. A counter guarded by a private lock pauses
 * both counting and notifications, so changes made while a handler runs are neither counted nor
 * reported again. Before any text can be rewritten, recordModifications must be called on an
 * unchanged root that this instance owns. It installs a rewriter as the event handler, and rewrite
 * then turns the recorded changes into a text edit for a document.
 */
package org.alvidor.asndt.core.dom;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.eclipse.jface.text.IDocument;
import org.eclipse.text.edits.TextEdit;

public final class AST {

	/**
	 * The constructor is private, so this is the only way to get an instance. A new AST starts
	 * with zero changes counted, events enabled and a default handler.
	 */
	public static AST newAST() {
		return new AST();
	}
	
	/**
	 * Receives every forwarded node event. recordModifications replaces it with the rewriter.
	 */
	private NodeEventHandler eventHandler = new NodeEventHandler();
	private long modificationCount = 0;
	/**
	 * Baseline that recordModifications compares with modificationCount. Both start at zero, so a
	 * fresh AST counts as unchanged until modifying runs with events enabled.
	 */
	private long originalModificationCount = 0;
	/**
	 * Nesting depth of event suspension. Zero means events and change counting are active, and
	 * each disableEvents must be matched by exactly one reenableEvents to return to zero.
	 */
	private int disableEvents = 0;
	
	/**
	 * Guards only the suspension counter. The event methods release it before calling the handler.
	 */
	private final Object internalASTLock = new Object();
	public char[] source;
	/**
	 * Null until recordModifications succeeds. Once set, it blocks a second recording and allows
	 * rewrite to run.
	 */
	InternalASTRewrite rewriter;
	
	private AST() {}

	public long modificationCount() {
		return modificationCount;
	}
	/**
	 * Does nothing while events are suspended. For example, a handler that edits nodes during a
	 * callback leaves the count unchanged.
	 */
	void modifying() {
		if (this.disableEvents > 0) {
			return;
		}
		this.modificationCount++;
	}


	/**
	 * Java monitors are reentrant, so the event methods can call this while they already hold the
	 * same lock.
	 */
	final void disableEvents() {
		synchronized (this.internalASTLock) {
			this.disableEvents++;
		}
	}
	final void reenableEvents() {
		synchronized (this.internalASTLock) {
			this.disableEvents--;
		}
	}
	/**
	 * The check and the suspension happen together under the lock, then the handler runs unlocked,
	 * and the finally block restores the counter even if the handler throws. Example: the counter
	 * goes from 0 to 1 for the call, and any event the handler triggers sees 1 and returns at
	 * once. The counter is back at 0 afterwards. Because the counter is shared, events raised from
	 * other threads are also dropped while it is above zero.
	 */
	void preRemoveChildEvent(ASTNode node, ASTNode child, StructuralPropertyDescriptor property) {
		synchronized (this.internalASTLock) {
			if (this.disableEvents > 0) {
				return;
			}
			disableEvents();
		}
		try {
			eventHandler.preRemoveChildEvent(node, child, property);
		} finally {
			reenableEvents();
		}
	}
	/**
	 * This and each event method below use the same check, suspend, call and reenable steps as
	 * preRemoveChildEvent. They differ only in which handler method they call and which arguments
	 * they pass.
	 */
	void postRemoveChildEvent(ASTNode node, ASTNode child, StructuralPropertyDescriptor property) {
		synchronized (this.internalASTLock) {
			if (this.disableEvents > 0) {
				return;
			}
			disableEvents();
		}
		try {
			eventHandler.postRemoveChildEvent(node, child, property);
		} finally {
			reenableEvents();
		}
	}
	void preReplaceChildEvent(ASTNode node, ASTNode child, ASTNode newChild, StructuralPropertyDescriptor property) {
		synchronized (this.internalASTLock) {
			if (this.disableEvents > 0) {
				return;
			}
			disableEvents();
		}
		try {
			eventHandler.preReplaceChildEvent(node, child, newChild, property);
		} finally {
			reenableEvents();
		}
	}
	void postReplaceChildEvent(ASTNode node, ASTNode child, ASTNode newChild, StructuralPropertyDescriptor property) {
		synchronized (this.internalASTLock) {
			if (this.disableEvents > 0) {
				return;
			}
			disableEvents();
		}
		try {
			eventHandler.postReplaceChildEvent(node, child, newChild, property);
		} finally {
			reenableEvents();
		}
	}
	void preAddChildEvent(ASTNode node, ASTNode child, StructuralPropertyDescriptor property) {
		synchronized (this.internalASTLock) {
			if (this.disableEvents > 0) {
				return;
			}
			disableEvents();
		}
		try {
			eventHandler.preAddChildEvent(node, child, property);
		} finally {
			reenableEvents();
		}
	}
	void postAddChildEvent(ASTNode node, ASTNode child, StructuralPropertyDescriptor property) {
		synchronized (this.internalASTLock) {
			if (this.disableEvents > 0) {
				return;
			}
			disableEvents();
		}
		try {
			eventHandler.postAddChildEvent(node, child, property);
		} finally {
			reenableEvents();
		}
	}
	void preValueChangeEvent(ASTNode node, SimplePropertyDescriptor property) {
		synchronized (this.internalASTLock) {
			if (this.disableEvents > 0) {
				return;
			}
			disableEvents();
		}
		try {
			eventHandler.preValueChangeEvent(node, property);
		} finally {
			reenableEvents();
		}
	}
	void postValueChangeEvent(ASTNode node, SimplePropertyDescriptor property) {
		synchronized (this.internalASTLock) {
			if (this.disableEvents > 0) {
				return;
			}
			disableEvents();
		}
		try {
			eventHandler.postValueChangeEvent(node, property);
		} finally {
			reenableEvents();
		}
	}
	/**
	 * Clone events come as a pair: the pre event gets only the source node, and the post event
	 * also gets the finished copy.
	 */
	void preCloneNodeEvent(ASTNode node) {
		synchronized (this.internalASTLock) {
			if (this.disableEvents > 0) {
				return;
			}
			disableEvents();
		}
		try {
			eventHandler.preCloneNodeEvent(node);
		} finally {
			reenableEvents();
		}
	}
	void postCloneNodeEvent(ASTNode node, ASTNode clone) {
		synchronized (this.internalASTLock) {
			if (this.disableEvents > 0) {
				return;
			}
			disableEvents();
		}
		try {
			eventHandler.postCloneNodeEvent(node, clone);
		} finally {
			reenableEvents();
		}
	}
	
	NodeEventHandler getEventHandler() { 
		return this.eventHandler;
	}

	/**
	 * recordModifications calls this to route all later events to the rewriter.
	 */
	void setEventHandler(NodeEventHandler eventHandler) {
		if (this.eventHandler == null) {
			throw new IllegalArgumentException();
		}
		this.eventHandler = eventHandler;
	}
	
	/**
	 * Zero until setDefaultNodeFlag changes it. This class only stores and returns the value.
	 */
	private int defaultNodeFlag = 0;


	int getDefaultNodeFlag() {
		return this.defaultNodeFlag;
	}

	void setDefaultNodeFlag(int flag) {
		this.defaultNodeFlag = flag;
	}

	/**
	 * Resets the baseline. Setting it to the current modificationCount makes the tree count as
	 * unchanged for recordModifications.
	 */
	void setOriginalModificationCount(long count) {
		this.originalModificationCount = count;
	}
	
	/**
	 * Parameter signature used to look up node constructors that take a single AST.
	 */
	private static final Class[] AST_CLASS = new Class[] { AST.class };

	/**
	 * Kept per instance because it holds this AST. Every reflective construction reuses it as the
	 * argument array.
	 */
	private final Object[] THIS_AST = new Object[] { this };

	/**
	 * Creates a new instance of the concrete AST node class registered for
	 * the given node type. Does <b>not</b> set a source range on the new node.
	 * 
	 * @param nodeType
	 *            the node type
	 * @return a new instance of the node class for the given type
	 * @throws IllegalArgumentException
	 *             if {@code nodeType} has no valid node class
	 */
	public ASTNode createInstance(int nodeType) {
		Class nodeClass = ASTNode.nodeClassForType(nodeType);
		return createInstance(nodeClass);
	}
	/**
	 * Looks up the class's declared constructor that takes one AST and calls it with this AST. A
	 * null class, a missing constructor, an abstract class, denied access or an exception thrown
	 * inside the constructor each surface as IllegalArgumentException. A class whose constructor
	 * works but that is not an ASTNode fails at the cast with ClassCastException instead.
	 */
	public ASTNode createInstance(Class nodeClass) {
		if (nodeClass == null) {
			throw new IllegalArgumentException();
		}
		try {
			Constructor c = nodeClass.getDeclaredConstructor(AST_CLASS);
			Object result = c.newInstance(this.THIS_AST);
			return (ASTNode) result;
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException();
		} catch (InstantiationException e) {
			throw new IllegalArgumentException();
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException();
		} catch (InvocationTargetException e) {
			throw new IllegalArgumentException();
		}
	}
	
	
	/**
	 * The checks run in a fixed order: the tree is unchanged since the baseline, nothing is
	 * recorded yet, the root is not protected, and this AST owns the root. For example, with
	 * modificationCount at 3 and a baseline of 0, the first check throws no matter what the root
	 * is. Only when all four checks pass is the rewriter created and made the event handler, so
	 * every later change to the tree is reported to it.
	 */
	void recordModifications(CompilationUnitDeclaration root) {
		if (this.modificationCount != this.originalModificationCount) {
			throw new IllegalArgumentException("AST is already modified"); //$NON-NLS-1$
		}
		if (this.rewriter != null) {
			throw new IllegalArgumentException("AST modifications are already recorded"); //$NON-NLS-1$
		}
		// flag 4 marks a protected (unmodifiable) node
		if ((root.getFlags() & 4) != 0) {
			throw new IllegalArgumentException("Root node is unmodifiable"); //$NON-NLS-1$
		}
		if (root.getAST() != this) {
			throw new IllegalArgumentException("Root node is not owned by this ast"); //$NON-NLS-1$
		}
		this.rewriter = new InternalASTRewrite(root);
		setEventHandler(this.rewriter);
	}
	
	/**
	 * A null document is rejected before the recording check. Calling this before
	 * recordModifications throws IllegalStateException. Options are passed to the rewriter
	 * unchecked.
	 */
	TextEdit rewrite(IDocument doc, Map options) {
		if (doc == null) {
			throw new IllegalArgumentException();
		}
		if (this.rewriter == null) {
			throw new IllegalStateException("Modifications record is not enabled"); //$NON-NLS-1$
		}
		
		return this.rewriter.rewriteAST(doc, options);
	}
	
	
	/**
	 * Each factory below passes this AST to the node's constructor. recordModifications later
	 * rejects a root whose getAST() is not this AST, so nodes from another AST cannot be recorded
	 * here.
	 */
	public CompilationUnitDeclaration newCompilationUnit() {
		return new CompilationUnitDeclaration(this);
	}
	public ModuleDefinition newModuleDefinition() {
		return new ModuleDefinition(this);
	}
	public Exports newExports() {
		return new Exports(this);
	}
	public Name newName() {
		return new Name(this);
	}
	public Imports newImports() {
		return new Imports(this);
	}
	public SymbolsFromModule newSymbolsFromModule() {
		return new SymbolsFromModule(this);
	}
	public TypeAssignment newTypeAssignment() {
		return new TypeAssignment(this);
	}
	public BitStringType newBitStringType() {
		return new BitStringType(this);
	}
	/**
	 * Returns a NamedNumber node. No separate named-bit node class is built here.
	 */
	public NamedNumber newNamedBit() {
		return new NamedNumber(this);
	}
	public BooleanType newBooleanType() {
		return new BooleanType(this);
	}
	/**
	 * Unlike the other factories, this one sets the code and encoding on the node before returning
	 * it. Both values are passed through unchanged.
	 */
	public CharacterStringType newCharacterStringType(int code, String encoding) {
		CharacterStringType type = new CharacterStringType(this);
		type.setCode(code);
		type.setEncoding(encoding);
		return type;
	}
	public ChoiceType newChoiceType() {
		return new ChoiceType(this);
	}
	public NamedType newNamedType() {
		return new NamedType(this);
	}
	public SimpleComponentType newSimpleComponentType() {
		return new SimpleComponentType(this);
	}
	public ComponentsOfType newComponentsOfType() {
		return new ComponentsOfType(this);
	}
	public SequenceType newSequenceType() {
		return new SequenceType(this);
	}
	public SetType newSetType() {
		return new SetType(this);
	}
	public EnumeratedType newEnumeratedType() {
		return new EnumeratedType(this);
	}
	public GeneralizedTimeType newGeneralizedTimeType() {
		return new GeneralizedTimeType(this);
	}
	public IntegerType newIntegerType() {
		return new IntegerType(this);
	}
	public NullType newNullType() {
		return new NullType(this);
	}
	public ObjectDescriptorType newObjectDescriptorType() {
		return new ObjectDescriptorType(this);
	}
	public ObjectIdentifierType newObjectIdentifierType() {
		return new ObjectIdentifierType(this);
	}
	public OctetStringType newOctetStringType() {
		return new OctetStringType(this);
	}
	public RealType newRealType() {
		return new RealType(this);
	}
	public DefinedType newDefinedType() {
		return new DefinedType(this);
	}
	public RelativeOIDType newRelativeOIDType() {
		return new RelativeOIDType(this);
	}
	public SequenceOfType newSequenceOfType() {
		return new SequenceOfType(this);
	}
	public SetOfType newSetOfType() {
		return new SetOfType(this);
	}
	public UTCTimeType newUTCTimeType() {
		return new UTCTimeType(this);
	}
	public ValueAssignment newValueAssignment() {
		return new ValueAssignment(this);
	}
	public BinStringLiteral newBinStringLiteral() {
		return new BinStringLiteral(this);
	}
	public BooleanLiteral newBooleanLiteral() {
		return new BooleanLiteral(this);
	}
	public CharacterStringLiteral newCharacterStringLiteral() {
		return new CharacterStringLiteral(this);
	}
	public ChoiceValue newChoiceValue() {
		return new ChoiceValue(this);
	}
	public CompositeValue newCompositeValue() {
		return new CompositeValue(this);
	}
	public ComponentValue newComponentValue() {
		return new ComponentValue(this);
	}
	public HexStringLiteral newHexStringLiteral() {
		return new HexStringLiteral(this);
	}
	public IntegerLiteral newIntegerLiteral() {
		return new IntegerLiteral(this);
	}
	public ListValue newListValue() {
		return new ListValue(this);
	}
	public MaxLiteral newMaxLiteral() {
		return new MaxLiteral(this);
	}
	public MinLiteral newMinLiteral() {
		return new MinLiteral(this);
	}
	public MinusInfinityLiteral newMinusInfinityLiteral() {
		return new MinusInfinityLiteral(this);
	}
	public NullLiteral newNullLiteral() {
		return new NullLiteral(this);
	}
	public ObjectIdentifierValue newObjectIdentifierValue() {
		return new ObjectIdentifierValue(this);
	}
	public ObjIdComponent newObjIdComponent() {
		return new ObjIdComponent(this);
	}
	public PlusInfinityLiteral newPlusInfinityLiteral() {
		return new PlusInfinityLiteral(this);
	}
	public DefinedValue newDefinedValue() {
		return new DefinedValue(this);
	}
	public Constraint newConstraint() {
		return new Constraint(this);
	}
	public AllExclusions newAllExclusions() {
		return new AllExclusions(this);
	}
	public Unions newUnions() {
		return new Unions(this);
	}
	public Intersections newIntersections() {
		return new Intersections(this);
	}
	public IntersectionElements newIntersectionElements() {
		return new IntersectionElements(this);
	}
	public ParenthesizedElementSetSpec newParenthesizedElements() {
		return new ParenthesizedElementSetSpec(this);
	}
	public TypeSetting newTypeSetting() {
		return new TypeSetting(this);
	}
	public PatternConstraint newPatternConstraint() {
		return new PatternConstraint(this);
	}
	public PermittedAlphabet newPermittedAlphabet() {
		return new PermittedAlphabet(this);
	}
	public ValueSetting newValueSetting() {
		return new ValueSetting(this);
	}
	public SizeConstraint newSizeConstraint() {
		return new SizeConstraint(this);
	}
	public ValueRange newValueRange() {
		return new ValueRange(this);
	}
	public LowerEndPoint newLowerEndPoint() {
		return new LowerEndPoint(this);
	}
	public UpperEndPoint newUpperEndPoint() {
		return new UpperEndPoint(this);
	}
	public RealLiteral newRealLiteral() {
		return new RealLiteral(this);
	}
	public TaggedType newTaggedType() {
		return new TaggedType(this);
	}
	public ConstrainedType newConstrainedType() {
		return new ConstrainedType(this);
	}
	public SelectionType newSelectionType() {
		return new SelectionType(this);
	}
	public NumberExceptionSpec newNumberExceptionSpec() {
		return new NumberExceptionSpec(this);
	}
	public TypeValueExceptionSpec newTypeValueExceptionSpec() {
		return new TypeValueExceptionSpec(this);
	}
	public ExtensionAdditionComponent newExtensionAdditionComponent() {
		return new ExtensionAdditionComponent(this);
	}
	public ExtensionAdditionAlternative newExtensionAdditionAlternative() {
		return new ExtensionAdditionAlternative(this);
	}
	public ContentsConstraint newContentsConstraint() {
		return new ContentsConstraint(this);
	}
	public DefinedObjectClass newDefinedObjectClass() {
		return new DefinedObjectClass(this);
	}
	public ObjectClassDefn newObjectClassDefn() {
		return new ObjectClassDefn(this);
	}
	public TypeFieldSpec newTypeFieldSpec() {
		return new TypeFieldSpec(this);
	}
	public FixedTypeValueFieldSpec newFixedTypeValueFieldSpec() {
		return new FixedTypeValueFieldSpec(this);
	}
	public VariableTypeValueFieldSpec newVariableTypeValueFieldSpec() {
		return new VariableTypeValueFieldSpec(this);
	}
	public ElementSetSpecs newElementSetSpecs() {
		return new ElementSetSpecs(this);
	}
	public ValueSet newValueSet() {
		return new ValueSet(this);
	}
	public FixedTypeValueSetFieldSpec newFixedTypeValueSetFieldSpec() {
		return new FixedTypeValueSetFieldSpec(this);
	}
	public VariableTypeValueSetFieldSpec newVariableTypeValueSetFieldSpec() {
		return new VariableTypeValueSetFieldSpec(this);
	}
	public ObjectFieldSpec newObjectFieldSpec() {
		return new ObjectFieldSpec(this);
	}
	public ObjectSetFieldSpec newObjectSetFieldSpec() {
		return new ObjectSetFieldSpec(this);
	}
	public FieldName newFieldName() {
		return new FieldName(this);
	}
	public PrimitiveFieldName newPrimitiveFieldName() {
		return new PrimitiveFieldName(this);
	}
	public LiteralToken newLiteralToken() {
		return new LiteralToken(this);
	}
	public OptionalGroup newOptionalGroup() {
		return new OptionalGroup(this);
	}
	public WithSyntaxSpec newWithSyntaxSpec() {
		return new WithSyntaxSpec(this);
	}
	public FieldSetting newFieldSetting() {
		return new FieldSetting(this);
	}
	public DefaultSyntax newDefaultSyntax() {
		return new DefaultSyntax(this);
	}
	public VariableSyntax newVariableSyntax() {
		return new VariableSyntax(this);
	}
	public ObjectFieldType newObjectFieldType() {
		return new ObjectFieldType(this);
	}
	public ObjectFieldValue newObjectFieldValue() {
		return new ObjectFieldValue(this);
	}
	public ObjectClassAssignment newObjectClassAssignment() {
		return new ObjectClassAssignment(this);
	}
	public ClassFieldType newClassFieldType() {
		return new ClassFieldType(this);
	}
	public ValueSetSetting newValueSetSetting() {
		return new ValueSetSetting(this);
	}
	public ObjectSetAssignment newObjectSetAssignment() {
		return new ObjectSetAssignment(this);
	}
	public ValueSetTypeAssignment newValueSetTypeAssignment() {
		return new ValueSetTypeAssignment(this);
	}
	public ObjectAssignment newObjectAssignment() {
		return new ObjectAssignment(this);
	}
	public TableConstraint newTableConstraint() {
		return new TableConstraint(this);
	}
	public AtNotation newAtNotation() {
		return new AtNotation(this);
	}
	public ParameterList newParameterList() {
		return new ParameterList(this);
	}
	public Parameter newParameter() {
		return new Parameter(this);
	}
	public ClassGovernor newClassGovernor() {
		return new ClassGovernor(this);
	}
	public DummyGovernor newDummyGovernor() {
		return new DummyGovernor(this);
	}
	public DummyReference newDummyReference() {
		return new DummyReference(this);
	}
	public TypeGovernor newTypeGovernor() {
		return new TypeGovernor(this);
	}
	public ActualParameterList newActualParameterList() {
		return new ActualParameterList(this);
	}
	public ClassParameter newClassParameter() {
		return new ClassParameter(this);
	}
	public TypeParameter newTypeParameter() {
		return new TypeParameter(this);
	}
	public ValueSetParameter newValueSetParameter() {
		return new ValueSetParameter(this);
	}
	public ValueParameter newValueParameter() {
		return new ValueParameter(this);
	}
	public Symbol newSymbol() {
		return new Symbol(this);
	}
	public SingleTypeConstraint newSingleTypeConstraint() {
		return new SingleTypeConstraint(this);
	}
	public MultipleTypeConstraints newMultipleTypeConstraints() {
		return new MultipleTypeConstraints(this);
	}
	public ComponentConstraint newComponentConstraint() {
		return new ComponentConstraint(this);
	}
	public ObjectSetFieldType newObjectSetFieldType() {
		return new ObjectSetFieldType(this);
	}
	public TypeOfClass newTypeOfClass() {
		return new TypeOfClass(this);
	}
	public DateType newDateType() {
		return new DateType(this);
	}
	public DateTimeType newDateTimeType() {
		return new DateTimeType(this);
	}
	public DurationType newDurationType() {
		return new DurationType(this);
	}
	public TimeType newTimeType() {
		return new TimeType(this);
	}
	public TimeOfDayType newTimeOfDayType() {
		return new TimeOfDayType(this);
	}

}
