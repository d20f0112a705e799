/*
 * Gives a visitor over an ASN.1 syntax tree in which every typed visit overload forwards its node
 * to the single hook visitNode, and every typed endVisit overload forwards to the single hook
 * endVisitNode. A subclass can therefore handle all node kinds alike by overriding those two
 * protected methods, or pick out one kind by overriding its overload. By default visitNode returns
 * true and endVisitNode does nothing, so every visit here answers true and every end visit has no
 * effect. preVisit and postVisit only hand the node on to the superclass, and the class keeps no
 * state between calls.
 */
package org.alvidor.asndt.core.dom;

/**
 * The default asn1 abstract syntax tree visitor.
 * @see ASTVisitor
 */
public class DefaultASTVisitor extends ASTVisitor {

	/**
	 * Each endVisit overload passes its node, widened to ASTNode, to endVisitNode. A subclass that
	 * overrides one of these overloads takes that kind out of the shared hook unless the override
	 * calls super.endVisit or endVisitNode itself.
	 */
	public void endVisit( ActualParameterList node ) {
		endVisitNode( node );
	}

	/**
	 * Java picks the overload at compile time from the argument's declared type. A call made with
	 * a reference typed only as ASTNode cannot land here, so the node's concrete type must be
	 * known at the call site.
	 */
	public void endVisit( AllExclusions node ) {
		endVisitNode( node );
	}

	public void endVisit( AtNotation node ) {
		endVisitNode( node );
	}

	public void endVisit( BinStringLiteral node ) {
		endVisitNode( node );
	}

	public void endVisit( BitStringType node ) {
		endVisitNode( node );
	}

	public void endVisit( BooleanLiteral node ) {
		endVisitNode( node );
	}

	public void endVisit( BooleanType node ) {
		endVisitNode( node );
	}

	public void endVisit( CharacterStringLiteral node ) {
		endVisitNode( node );
	}

	public void endVisit( CharacterStringType node ) {
		endVisitNode( node );
	}

	public void endVisit( ChoiceType node ) {
		endVisitNode( node );
	}

	public void endVisit( ChoiceValue node ) {
		endVisitNode( node );
	}

	public void endVisit( ClassFieldType node ) {
		endVisitNode( node );
	}

	public void endVisit( ClassGovernor node ) {
		endVisitNode( node );
	}

	public void endVisit( ClassParameter node ) {
		endVisitNode( node );
	}

	/**
	 * No overload gets special treatment, and this includes the compilation unit node. Ending a
	 * visit on it runs the same empty hook as ending a visit on a leaf literal.
	 */
	public void endVisit( CompilationUnitDeclaration node ) {
		endVisitNode( node );
	}

	public void endVisit( ComponentsOfType node ) {
		endVisitNode( node );
	}

	public void endVisit( ComponentValue node ) {
		endVisitNode( node );
	}

	public void endVisit( CompositeValue node ) {
		endVisitNode( node );
	}

	public void endVisit( ConstrainedType node ) {
		endVisitNode( node );
	}

	public void endVisit( Constraint node ) {
		endVisitNode( node );
	}

	public void endVisit( ContentsConstraint node ) {
		endVisitNode( node );
	}

	public void endVisit( DefaultSyntax node ) {
		endVisitNode( node );
	}

	public void endVisit( DefinedObjectClass node ) {
		endVisitNode( node );
	}

	public void endVisit( DefinedType node ) {
		endVisitNode( node );
	}

	public void endVisit( DefinedValue node ) {
		endVisitNode( node );
	}

	public void endVisit( DummyGovernor node ) {
		endVisitNode( node );
	}

	public void endVisit( DummyReference node ) {
		endVisitNode( node );
	}

	/**
	 * Because the argument is widened to ASTNode, an override of endVisitNode that needs to know
	 * it was given ElementSetSpecs must test with instanceof. Otherwise it must override this
	 * overload directly.
	 */
	public void endVisit( ElementSetSpecs node ) {
		endVisitNode( node );
	}

	public void endVisit( EnumeratedType node ) {
		endVisitNode( node );
	}

	public void endVisit( Exports node ) {
		endVisitNode( node );
	}

	public void endVisit( ExtensionAdditionAlternative node ) {
		endVisitNode( node );
	}

	public void endVisit( ExtensionAdditionComponent node ) {
		endVisitNode( node );
	}

	public void endVisit( FieldName node ) {
		endVisitNode( node );
	}

	public void endVisit( FieldSetting node ) {
		endVisitNode( node );
	}

	public void endVisit( FixedTypeValueFieldSpec node ) {
		endVisitNode( node );
	}

	public void endVisit( FixedTypeValueSetFieldSpec node ) {
		endVisitNode( node );
	}

	public void endVisit( GeneralizedTimeType node ) {
		endVisitNode( node );
	}

	public void endVisit( HexStringLiteral node ) {
		endVisitNode( node );
	}

	public void endVisit( Imports node ) {
		endVisitNode( node );
	}

	public void endVisit( IntegerLiteral node ) {
		endVisitNode( node );
	}

	public void endVisit( IntegerType node ) {
		endVisitNode( node );
	}

	public void endVisit( IntersectionElements node ) {
		endVisitNode( node );
	}

	public void endVisit( Intersections node ) {
		endVisitNode( node );
	}

	public void endVisit( ListValue node ) {
		endVisitNode( node );
	}

	public void endVisit( LiteralToken node ) {
		endVisitNode( node );
	}

	public void endVisit( LowerEndPoint node ) {
		endVisitNode( node );
	}

	public void endVisit( MaxLiteral node ) {
		endVisitNode( node );
	}

	public void endVisit( MinLiteral node ) {
		endVisitNode( node );
	}

	public void endVisit( MinusInfinityLiteral node ) {
		endVisitNode( node );
	}

	/**
	 * The node goes to endVisitNode unchanged and without a null check. What happens with a null
	 * node is decided only by the hook, and the default hook never dereferences it.
	 */
	public void endVisit( ModuleDefinition node ) {
		endVisitNode( node );
	}

	public void endVisit( Name node ) {
		endVisitNode( node );
	}

	public void endVisit( NamedNumber node ) {
		endVisitNode( node );
	}

	public void endVisit( NamedType node ) {
		endVisitNode( node );
	}

	public void endVisit( NullLiteral node ) {
		endVisitNode( node );
	}

	public void endVisit( NullType node ) {
		endVisitNode( node );
	}

	public void endVisit( NumberExceptionSpec node ) {
		endVisitNode( node );
	}

	public void endVisit( ObjectAssignment node ) {
		endVisitNode( node );
	}

	public void endVisit( ObjectClassAssignment node ) {
		endVisitNode( node );
	}

	public void endVisit( ObjectClassDefn node ) {
		endVisitNode( node );
	}

	public void endVisit( ObjectDescriptorType node ) {
		endVisitNode( node );
	}

	public void endVisit( ObjectFieldSpec node ) {
		endVisitNode( node );
	}

	public void endVisit( ObjectFieldType node ) {
		endVisitNode( node );
	}

	public void endVisit( ObjectFieldValue node ) {
		endVisitNode( node );
	}

	public void endVisit( ObjectIdentifierType node ) {
		endVisitNode( node );
	}

	public void endVisit( ObjectIdentifierValue node ) {
		endVisitNode( node );
	}

	public void endVisit( ObjectSetAssignment node ) {
		endVisitNode( node );
	}

	public void endVisit( ObjectSetFieldSpec node ) {
		endVisitNode( node );
	}

	public void endVisit( ObjIdComponent node ) {
		endVisitNode( node );
	}

	public void endVisit( OctetStringType node ) {
		endVisitNode( node );
	}

	public void endVisit( OptionalGroup node ) {
		endVisitNode( node );
	}

	public void endVisit( Parameter node ) {
		endVisitNode( node );
	}

	public void endVisit( ParameterList node ) {
		endVisitNode( node );
	}

	public void endVisit( ParenthesizedElementSetSpec node ) {
		endVisitNode( node );
	}

	public void endVisit( PatternConstraint node ) {
		endVisitNode( node );
	}

	public void endVisit( PermittedAlphabet node ) {
		endVisitNode( node );
	}

	public void endVisit( PlusInfinityLiteral node ) {
		endVisitNode( node );
	}

	public void endVisit( PrimitiveFieldName node ) {
		endVisitNode( node );
	}

	public void endVisit( RealLiteral node ) {
		endVisitNode( node );
	}

	public void endVisit( RealType node ) {
		endVisitNode( node );
	}

	public void endVisit( RelativeOIDType node ) {
		endVisitNode( node );
	}

	public void endVisit( SelectionType node ) {
		endVisitNode( node );
	}

	public void endVisit( SequenceOfType node ) {
		endVisitNode( node );
	}

	public void endVisit( SequenceType node ) {
		endVisitNode( node );
	}

	public void endVisit( SetOfType node ) {
		endVisitNode( node );
	}

	public void endVisit( SetType node ) {
		endVisitNode( node );
	}

	public void endVisit( SimpleComponentType node ) {
		endVisitNode( node );
	}

	public void endVisit( SizeConstraint node ) {
		endVisitNode( node );
	}

	/**
	 * As with every other endVisit here, nothing is returned or recorded. Any result from ending a
	 * visit must be kept by the subclass in its own fields.
	 */
	public void endVisit( Symbol node ) {
		endVisitNode( node );
	}

	public void endVisit( SymbolsFromModule node ) {
		endVisitNode( node );
	}

	public void endVisit( TableConstraint node ) {
		endVisitNode( node );
	}

	public void endVisit( TaggedType node ) {
		endVisitNode( node );
	}

	public void endVisit( TypeAssignment node ) {
		endVisitNode( node );
	}

	public void endVisit( TypeFieldSpec node ) {
		endVisitNode( node );
	}

	public void endVisit( TypeGovernor node ) {
		endVisitNode( node );
	}

	public void endVisit( TypeParameter node ) {
		endVisitNode( node );
	}

	public void endVisit( TypeSetting node ) {
		endVisitNode( node );
	}

	public void endVisit( TypeValueExceptionSpec node ) {
		endVisitNode( node );
	}

	public void endVisit( Unions node ) {
		endVisitNode( node );
	}

	public void endVisit( UpperEndPoint node ) {
		endVisitNode( node );
	}

	public void endVisit( UTCTimeType node ) {
		endVisitNode( node );
	}

	public void endVisit( ValueAssignment node ) {
		endVisitNode( node );
	}

	public void endVisit( ValueParameter node ) {
		endVisitNode( node );
	}

	public void endVisit( ValueRange node ) {
		endVisitNode( node );
	}

	public void endVisit( ValueSet node ) {
		endVisitNode( node );
	}

	public void endVisit( ValueSetParameter node ) {
		endVisitNode( node );
	}

	public void endVisit( ValueSetSetting node ) {
		endVisitNode( node );
	}

	public void endVisit( ValueSetting node ) {
		endVisitNode( node );
	}

	public void endVisit( ValueSetTypeAssignment node ) {
		endVisitNode( node );
	}

	public void endVisit( VariableSyntax node ) {
		endVisitNode( node );
	}

	public void endVisit( VariableTypeValueFieldSpec node ) {
		endVisitNode( node );
	}

	public void endVisit( VariableTypeValueSetFieldSpec node ) {
		endVisitNode( node );
	}

	/**
	 * This is the last endVisit of the first block. Every kind from ActualParameterList through
	 * WithSyntaxSpec has a matching visit overload further down that forwards to visitNode.
	 */
	public void endVisit( WithSyntaxSpec node ) {
		endVisitNode( node );
	}

	/**
	 * postVisit only delegates to ASTVisitor.postVisit. An override in a subclass that skips the
	 * super call drops whatever the superclass does there, and this class adds nothing to it.
	 */
	public void postVisit( ASTNode node ) {
		super.postVisit( node );
	}

	/**
	 * preVisit likewise only calls ASTVisitor.preVisit and is not routed to visitNode.
	 * Node-kind-independent work put in visitNode therefore does not run from preVisit, and the
	 * reverse is also true.
	 */
	public void preVisit( ASTNode node ) {
		super.preVisit( node );
	}

	/**
	 * Each visit overload returns exactly what visitNode returns for the same node. With the
	 * default hook, visit(ActualParameterList) goes to visitNode, which returns true, so the
	 * caller gets true.
	 */
	public boolean visit( ActualParameterList node ) {
		return visitNode( node );
	}

	public boolean visit( AllExclusions node ) {
		return visitNode( node );
	}

	public boolean visit( AtNotation node ) {
		return visitNode( node );
	}

	/**
	 * The answer cannot differ between node kinds unless a subclass changes it. For example,
	 * overriding visitNode to return false makes visit(BinStringLiteral) and every other overload
	 * here return false at once.
	 */
	public boolean visit( BinStringLiteral node ) {
		return visitNode( node );
	}

	public boolean visit( BitStringType node ) {
		return visitNode( node );
	}

	public boolean visit( BooleanLiteral node ) {
		return visitNode( node );
	}

	public boolean visit( BooleanType node ) {
		return visitNode( node );
	}

	public boolean visit( CharacterStringLiteral node ) {
		return visitNode( node );
	}

	public boolean visit( CharacterStringType node ) {
		return visitNode( node );
	}

	public boolean visit( ChoiceType node ) {
		return visitNode( node );
	}

	public boolean visit( ChoiceValue node ) {
		return visitNode( node );
	}

	public boolean visit( ClassFieldType node ) {
		return visitNode( node );
	}

	public boolean visit( ClassGovernor node ) {
		return visitNode( node );
	}

	public boolean visit( ClassParameter node ) {
		return visitNode( node );
	}

	/**
	 * Overriding only visit(CompilationUnitDeclaration) to return false changes the answer for
	 * that kind alone. All other overloads keep going through visitNode.
	 */
	public boolean visit( CompilationUnitDeclaration node ) {
		return visitNode( node );
	}

	public boolean visit( ComponentsOfType node ) {
		return visitNode( node );
	}

	public boolean visit( ComponentValue node ) {
		return visitNode( node );
	}

	public boolean visit( CompositeValue node ) {
		return visitNode( node );
	}

	public boolean visit( ConstrainedType node ) {
		return visitNode( node );
	}

	public boolean visit( Constraint node ) {
		return visitNode( node );
	}

	public boolean visit( ContentsConstraint node ) {
		return visitNode( node );
	}

	public boolean visit( DefaultSyntax node ) {
		return visitNode( node );
	}

	public boolean visit( DefinedObjectClass node ) {
		return visitNode( node );
	}

	public boolean visit( DefinedType node ) {
		return visitNode( node );
	}

	public boolean visit( DefinedValue node ) {
		return visitNode( node );
	}

	public boolean visit( DummyGovernor node ) {
		return visitNode( node );
	}

	public boolean visit( DummyReference node ) {
		return visitNode( node );
	}

	public boolean visit( ElementSetSpecs node ) {
		return visitNode( node );
	}

	public boolean visit( EnumeratedType node ) {
		return visitNode( node );
	}

	public boolean visit( Exports node ) {
		return visitNode( node );
	}

	public boolean visit( ExtensionAdditionAlternative node ) {
		return visitNode( node );
	}

	public boolean visit( ExtensionAdditionComponent node ) {
		return visitNode( node );
	}

	public boolean visit( FieldName node ) {
		return visitNode( node );
	}

	public boolean visit( FieldSetting node ) {
		return visitNode( node );
	}

	public boolean visit( FixedTypeValueFieldSpec node ) {
		return visitNode( node );
	}

	public boolean visit( FixedTypeValueSetFieldSpec node ) {
		return visitNode( node );
	}

	public boolean visit( GeneralizedTimeType node ) {
		return visitNode( node );
	}

	public boolean visit( HexStringLiteral node ) {
		return visitNode( node );
	}

	public boolean visit( Imports node ) {
		return visitNode( node );
	}

	public boolean visit( IntegerLiteral node ) {
		return visitNode( node );
	}

	public boolean visit( IntegerType node ) {
		return visitNode( node );
	}

	public boolean visit( IntersectionElements node ) {
		return visitNode( node );
	}

	public boolean visit( Intersections node ) {
		return visitNode( node );
	}

	public boolean visit( ListValue node ) {
		return visitNode( node );
	}

	public boolean visit( LiteralToken node ) {
		return visitNode( node );
	}

	public boolean visit( LowerEndPoint node ) {
		return visitNode( node );
	}

	public boolean visit( MaxLiteral node ) {
		return visitNode( node );
	}

	public boolean visit( MinLiteral node ) {
		return visitNode( node );
	}

	public boolean visit( MinusInfinityLiteral node ) {
		return visitNode( node );
	}

	/**
	 * A subclass that overrides this overload and still wants the shared behaviour must call
	 * visitNode or super.visit itself. Otherwise ModuleDefinition nodes bypass whatever the
	 * subclass put in visitNode.
	 */
	public boolean visit( ModuleDefinition node ) {
		return visitNode( node );
	}

	public boolean visit( Name node ) {
		return visitNode( node );
	}

	public boolean visit( NamedNumber node ) {
		return visitNode( node );
	}

	public boolean visit( NamedType node ) {
		return visitNode( node );
	}

	public boolean visit( NullLiteral node ) {
		return visitNode( node );
	}

	public boolean visit( NullType node ) {
		return visitNode( node );
	}

	public boolean visit( NumberExceptionSpec node ) {
		return visitNode( node );
	}

	public boolean visit( ObjectAssignment node ) {
		return visitNode( node );
	}

	public boolean visit( ObjectClassAssignment node ) {
		return visitNode( node );
	}

	public boolean visit( ObjectClassDefn node ) {
		return visitNode( node );
	}

	public boolean visit( ObjectDescriptorType node ) {
		return visitNode( node );
	}

	public boolean visit( ObjectFieldSpec node ) {
		return visitNode( node );
	}

	public boolean visit( ObjectFieldType node ) {
		return visitNode( node );
	}

	public boolean visit( ObjectFieldValue node ) {
		return visitNode( node );
	}

	public boolean visit( ObjectIdentifierType node ) {
		return visitNode( node );
	}

	public boolean visit( ObjectIdentifierValue node ) {
		return visitNode( node );
	}

	public boolean visit( ObjectSetAssignment node ) {
		return visitNode( node );
	}

	public boolean visit( ObjectSetFieldSpec node ) {
		return visitNode( node );
	}

	public boolean visit( ObjIdComponent node ) {
		return visitNode( node );
	}

	public boolean visit( OctetStringType node ) {
		return visitNode( node );
	}

	public boolean visit( OptionalGroup node ) {
		return visitNode( node );
	}

	public boolean visit( Parameter node ) {
		return visitNode( node );
	}

	public boolean visit( ParameterList node ) {
		return visitNode( node );
	}

	public boolean visit( ParenthesizedElementSetSpec node ) {
		return visitNode( node );
	}

	public boolean visit( PatternConstraint node ) {
		return visitNode( node );
	}

	public boolean visit( PermittedAlphabet node ) {
		return visitNode( node );
	}

	public boolean visit( PlusInfinityLiteral node ) {
		return visitNode( node );
	}

	public boolean visit( PrimitiveFieldName node ) {
		return visitNode( node );
	}

	public boolean visit( RealLiteral node ) {
		return visitNode( node );
	}

	public boolean visit( RealType node ) {
		return visitNode( node );
	}

	public boolean visit( RelativeOIDType node ) {
		return visitNode( node );
	}

	public boolean visit( SelectionType node ) {
		return visitNode( node );
	}

	public boolean visit( SequenceOfType node ) {
		return visitNode( node );
	}

	public boolean visit( SequenceType node ) {
		return visitNode( node );
	}

	public boolean visit( SetOfType node ) {
		return visitNode( node );
	}

	public boolean visit( SetType node ) {
		return visitNode( node );
	}

	public boolean visit( SimpleComponentType node ) {
		return visitNode( node );
	}

	public boolean visit( SizeConstraint node ) {
		return visitNode( node );
	}

	public boolean visit( Symbol node ) {
		return visitNode( node );
	}

	public boolean visit( SymbolsFromModule node ) {
		return visitNode( node );
	}

	/**
	 * The node is passed on by reference. Any change visitNode makes to it is seen by the caller,
	 * and the default hook makes no change.
	 */
	public boolean visit( TableConstraint node ) {
		return visitNode( node );
	}

	public boolean visit( TaggedType node ) {
		return visitNode( node );
	}

	public boolean visit( TypeAssignment node ) {
		return visitNode( node );
	}

	public boolean visit( TypeFieldSpec node ) {
		return visitNode( node );
	}

	public boolean visit( TypeGovernor node ) {
		return visitNode( node );
	}

	public boolean visit( TypeParameter node ) {
		return visitNode( node );
	}

	public boolean visit( TypeSetting node ) {
		return visitNode( node );
	}

	public boolean visit( TypeValueExceptionSpec node ) {
		return visitNode( node );
	}

	public boolean visit( Unions node ) {
		return visitNode( node );
	}

	public boolean visit( UpperEndPoint node ) {
		return visitNode( node );
	}

	public boolean visit( UTCTimeType node ) {
		return visitNode( node );
	}

	public boolean visit( ValueAssignment node ) {
		return visitNode( node );
	}

	public boolean visit( ValueParameter node ) {
		return visitNode( node );
	}

	public boolean visit( ValueRange node ) {
		return visitNode( node );
	}

	public boolean visit( ValueSet node ) {
		return visitNode( node );
	}

	public boolean visit( ValueSetParameter node ) {
		return visitNode( node );
	}

	public boolean visit( ValueSetSetting node ) {
		return visitNode( node );
	}

	public boolean visit( ValueSetting node ) {
		return visitNode( node );
	}

	public boolean visit( ValueSetTypeAssignment node ) {
		return visitNode( node );
	}

	public boolean visit( VariableSyntax node ) {
		return visitNode( node );
	}

	public boolean visit( VariableTypeValueFieldSpec node ) {
		return visitNode( node );
	}

	public boolean visit( VariableTypeValueSetFieldSpec node ) {
		return visitNode( node );
	}

	/**
	 * This is the last visit of the first block, which matches the endVisit list above one for one
	 * in the same alphabetical order.
	 */
	public boolean visit( WithSyntaxSpec node ) {
		return visitNode( node );
	}

	/**
	 * Starting here, the visit and endVisit overloads for each newer kind sit next to each other.
	 * They forward to the same two hooks as the earlier blocks.
	 */
	public boolean visit( SingleTypeConstraint node ) {
		return visitNode( node );
	}

	/**
	 * A node kind added to the tree needs both a visit and an endVisit overload in this class
	 * forwarding to the hooks. Without them, that kind never reaches visitNode or endVisitNode
	 * through this class.
	 */
	public void endVisit( SingleTypeConstraint node ) {
		endVisitNode( node );
	}

	public boolean visit( MultipleTypeConstraints node ) {
		return visitNode( node );
	}

	public void endVisit( MultipleTypeConstraints node ) {
		endVisitNode( node );
	}

	public boolean visit( ComponentConstraint node ) {
		return visitNode( node );
	}

	public void endVisit( ComponentConstraint node ) {
		endVisitNode( node );
	}

	/**
	 * As with the others, the visit result for ObjectSetFieldType comes only from visitNode, and
	 * its end visit has no effect unless endVisitNode is overridden.
	 */
	public boolean visit( ObjectSetFieldType node ) {
		return visitNode( node );
	}

	public void endVisit( ObjectSetFieldType node ) {
		endVisitNode( node );
	}

	/**
	 * The time-related kinds from DateType through TimeOfDayType are handled exactly like every
	 * other kind. No overload in this group inspects the node before forwarding it.
	 */
	public boolean visit( DateType node ) {
		return visitNode( node );
	}

	public void endVisit( DateType node ) {
		endVisitNode( node );
	}

	public boolean visit( DateTimeType node ) {
		return visitNode( node );
	}

	public void endVisit( DateTimeType node ) {
		endVisitNode( node );
	}

	public boolean visit( DurationType node ) {
		return visitNode( node );
	}

	public void endVisit( DurationType node ) {
		endVisitNode( node );
	}

	/**
	 * Tracing a TimeType node with the defaults: visit returns visitNode's true, and the matching
	 * endVisit calls endVisitNode, which returns without doing anything.
	 */
	public boolean visit( TimeType node ) {
		return visitNode( node );
	}

	public void endVisit( TimeType node ) {
		endVisitNode( node );
	}

	public boolean visit( TimeOfDayType node ) {
		return visitNode( node );
	}

	public void endVisit( TimeOfDayType node ) {
		endVisitNode( node );
	}

	/**
	 * This is the single point that decides every visit overload's boolean answer in this class.
	 * The default returns true whatever the node is, including null, and leaves it unread.
	 */
	protected boolean visitNode( ASTNode node ) {
		return true;
	}

	/**
	 * This is the shared sink for every endVisit overload. Its default body is empty, so the node
	 * is never read, and overriding it attaches behaviour to the end of every node kind listed
	 * above.
	 */
	protected void endVisitNode( ASTNode node ) {
	}
}
