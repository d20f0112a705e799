/*
 * Default, do-nothing base for walking the ASN.1 syntax tree: a subclass overrides only the visit
 * or endVisit overloads for the node kinds it handles and inherits the rest. Each node's accept0
 * calls visitor.visit(this) with this typed as its own class, so Java overload resolution picks
 * the matching method at compile time; there are 122 visit/endVisit pairs here. Base types such as
 * ActualParameter, Assignment, ElementSetSpec and BuiltinValue have no overload of their own, so a
 * new visit(ElementSetSpec) in a subclass would never be called; shared handling across kinds
 * belongs in preVisit and postVisit, which take any ASTNode.
 */
package org.alvidor.asndt.core.dom;

/**
 * Visitor for ASN.1 DOM trees. For each node, accept calls preVisit, then visit; the children are
 * visited only if visit returns true; then endVisit and finally postVisit. Every visit here returns
 * true and every other method does nothing.
 */
public abstract class ASTVisitor {

  /**
   * Hook run for every node whatever its class, before the type-specific visit; because it takes
   * ASTNode, one override here sees all node kinds, for example to raise a depth counter that
   * postVisit lowers. Its void result cannot stop the descent: only the boolean returned by visit
   * does that.
   */
  public void preVisit(ASTNode node) {
  }

  /**
   * Closing counterpart of preVisit, run after endVisit: overriding both gives enter and leave
   * events for nodes of every class, so a depth counter raised in preVisit and lowered here is
   * back at its starting value once a subtree has been fully walked.
   */
  public void postVisit(ASTNode node) {
  }

  /**
   * ActualParameterList.accept0 hands its actualParameters list to acceptChildren only when this
   * returns true; returning false skips every parameter, yet endVisit(ActualParameterList) still
   * runs because accept0 calls it outside that test.
   */
  public boolean visit(ActualParameterList node) { return true; }
  /**
   * Called after visit whether or not the children were walked, so cleanup placed here, such as
   * popping a stack pushed in visit, stays balanced even when visit returned false.
   */
  public void endVisit(ActualParameterList node) { }
  /**
   * Returning false keeps the walk out of the node's single exclusions child;
   * AllExclusions.accept0 passes that child, which may be null, to acceptChild only when this is
   * true.
   */
  public boolean visit(AllExclusions node) { return true; }
  public void endVisit(AllExclusions node) { }
  /**
   * Only the identifiers list of an AtNotation is walked; its innermost flag is a plain boolean,
   * not a child node, so a visitor must read it here from the node, e.g. with isInnermost().
   */
  public boolean visit(AtNotation node) { return true; }
  /**
   * Runs after the identifier children have been walked, so a visitor that collects names in
   * visit(Name) can assemble the complete path here; for identifiers a and b it would hold both
   * names by this point.
   */
  public void endVisit(AtNotation node) { }
  /**
   * BinStringLiteral.accept0 ignores this result because the node has no children, so returning
   * true or false makes no difference. The bit string is only available as the node's token, read
   * with getToken().
   */
  public boolean visit(BinStringLiteral node) { return true; }
  /**
   * Always called directly after visit(BinStringLiteral), with no other visitor calls in between,
   * since the node walks no children.
   */
  public void endVisit(BinStringLiteral node) { }
  public boolean visit(BitStringType node) { return true; }
  public void endVisit(BitStringType node) { }
  public boolean visit(BooleanLiteral node) { return true; }
  public void endVisit(BooleanLiteral node) { }
  public boolean visit(BooleanType node) { return true; }
  public void endVisit(BooleanType node) { }
  public boolean visit(CharacterStringLiteral node) { return true; }
  public void endVisit(CharacterStringLiteral node) { }
  public boolean visit(CharacterStringType node) { return true; }
  public void endVisit(CharacterStringType node) { }
  public boolean visit(ChoiceType node) { return true; }
  public void endVisit(ChoiceType node) { }
  public boolean visit(ChoiceValue node) { return true; }
  public void endVisit(ChoiceValue node) { }
  public boolean visit(ClassFieldType node) { return true; }
  public void endVisit(ClassFieldType node) { }
  public boolean visit(ClassGovernor node) { return true; }
  public void endVisit(ClassGovernor node) { }
  public boolean visit(ClassParameter node) { return true; }
  public void endVisit(ClassParameter node) { }
  public boolean visit(CompilationUnitDeclaration node) { return true; }
  public void endVisit(CompilationUnitDeclaration node) { }
  public boolean visit(ComponentConstraint node) { return true; }
  public void endVisit(ComponentConstraint node) { }
  public boolean visit(ComponentValue node) { return true; }
  public void endVisit(ComponentValue node) { }
  public boolean visit(ComponentsOfType node) { return true; }
  public void endVisit(ComponentsOfType node) { }
  public boolean visit(CompositeValue node) { return true; }
  public void endVisit(CompositeValue node) { }
  public boolean visit(ConstrainedType node) { return true; }
  public void endVisit(ConstrainedType node) { }
  public boolean visit(Constraint node) { return true; }
  public void endVisit(Constraint node) { }
  public boolean visit(ContentsConstraint node) { return true; }
  public void endVisit(ContentsConstraint node) { }
  public boolean visit(DateTimeType node) { return true; }
  public void endVisit(DateTimeType node) { }
  public boolean visit(DateType node) { return true; }
  public void endVisit(DateType node) { }
  public boolean visit(DefaultSyntax node) { return true; }
  public void endVisit(DefaultSyntax node) { }
  public boolean visit(DefinedObjectClass node) { return true; }
  public void endVisit(DefinedObjectClass node) { }
  public boolean visit(DefinedType node) { return true; }
  public void endVisit(DefinedType node) { }
  public boolean visit(DefinedValue node) { return true; }
  public void endVisit(DefinedValue node) { }
  public boolean visit(DummyGovernor node) { return true; }
  public void endVisit(DummyGovernor node) { }
  public boolean visit(DummyReference node) { return true; }
  public void endVisit(DummyReference node) { }
  public boolean visit(DurationType node) { return true; }
  public void endVisit(DurationType node) { }
  public boolean visit(ElementSetSpecs node) { return true; }
  public void endVisit(ElementSetSpecs node) { }
  public boolean visit(EnumeratedType node) { return true; }
  public void endVisit(EnumeratedType node) { }
  public boolean visit(Exports node) { return true; }
  public void endVisit(Exports node) { }
  public boolean visit(ExtensionAdditionAlternative node) { return true; }
  public void endVisit(ExtensionAdditionAlternative node) { }
  public boolean visit(ExtensionAdditionComponent node) { return true; }
  public void endVisit(ExtensionAdditionComponent node) { }
  public boolean visit(FieldName node) { return true; }
  public void endVisit(FieldName node) { }
  public boolean visit(FieldSetting node) { return true; }
  public void endVisit(FieldSetting node) { }
  public boolean visit(FixedTypeValueFieldSpec node) { return true; }
  public void endVisit(FixedTypeValueFieldSpec node) { }
  public boolean visit(FixedTypeValueSetFieldSpec node) { return true; }
  public void endVisit(FixedTypeValueSetFieldSpec node) { }
  public boolean visit(GeneralizedTimeType node) { return true; }
  public void endVisit(GeneralizedTimeType node) { }
  public boolean visit(HexStringLiteral node) { return true; }
  public void endVisit(HexStringLiteral node) { }
  public boolean visit(Imports node) { return true; }
  public void endVisit(Imports node) { }
  public boolean visit(IntegerLiteral node) { return true; }
  public void endVisit(IntegerLiteral node) { }
  public boolean visit(IntegerType node) { return true; }
  public void endVisit(IntegerType node) { }
  public boolean visit(IntersectionElements node) { return true; }
  public void endVisit(IntersectionElements node) { }
  public boolean visit(Intersections node) { return true; }
  public void endVisit(Intersections node) { }
  public boolean visit(ListValue node) { return true; }
  public void endVisit(ListValue node) { }
  public boolean visit(LiteralToken node) { return true; }
  public void endVisit(LiteralToken node) { }
  public boolean visit(LowerEndPoint node) { return true; }
  public void endVisit(LowerEndPoint node) { }
  public boolean visit(MaxLiteral node) { return true; }
  public void endVisit(MaxLiteral node) { }
  public boolean visit(MinLiteral node) { return true; }
  public void endVisit(MinLiteral node) { }
  public boolean visit(MinusInfinityLiteral node) { return true; }
  public void endVisit(MinusInfinityLiteral node) { }
  public boolean visit(ModuleDefinition node) { return true; }
  public void endVisit(ModuleDefinition node) { }
  public boolean visit(MultipleTypeConstraints node) { return true; }
  public void endVisit(MultipleTypeConstraints node) { }
  /**
   * AtNotation stores its identifiers as Name nodes, so while visit(AtNotation) returns true those
   * nodes reach the visitor through acceptChildren and an override here sees the components of an
   * @-path.
   */
  public boolean visit(Name node) { return true; }
  public void endVisit(Name node) { }
  public boolean visit(NamedNumber node) { return true; }
  public void endVisit(NamedNumber node) { }
  public boolean visit(NamedType node) { return true; }
  public void endVisit(NamedType node) { }
  public boolean visit(NullLiteral node) { return true; }
  public void endVisit(NullLiteral node) { }
  public boolean visit(NullType node) { return true; }
  public void endVisit(NullType node) { }
  public boolean visit(NumberExceptionSpec node) { return true; }
  public void endVisit(NumberExceptionSpec node) { }
  public boolean visit(ObjIdComponent node) { return true; }
  public void endVisit(ObjIdComponent node) { }
  public boolean visit(ObjectAssignment node) { return true; }
  public void endVisit(ObjectAssignment node) { }
  public boolean visit(ObjectClassAssignment node) { return true; }
  public void endVisit(ObjectClassAssignment node) { }
  public boolean visit(ObjectClassDefn node) { return true; }
  public void endVisit(ObjectClassDefn node) { }
  public boolean visit(ObjectDescriptorType node) { return true; }
  public void endVisit(ObjectDescriptorType node) { }
  public boolean visit(ObjectFieldSpec node) { return true; }
  public void endVisit(ObjectFieldSpec node) { }
  public boolean visit(ObjectFieldType node) { return true; }
  public void endVisit(ObjectFieldType node) { }
  public boolean visit(ObjectFieldValue node) { return true; }
  public void endVisit(ObjectFieldValue node) { }
  public boolean visit(ObjectIdentifierType node) { return true; }
  public void endVisit(ObjectIdentifierType node) { }
  public boolean visit(ObjectIdentifierValue node) { return true; }
  public void endVisit(ObjectIdentifierValue node) { }
  public boolean visit(ObjectSetAssignment node) { return true; }
  public void endVisit(ObjectSetAssignment node) { }
  public boolean visit(ObjectSetFieldSpec node) { return true; }
  public void endVisit(ObjectSetFieldSpec node) { }
  public boolean visit(ObjectSetFieldType node) { return true; }
  public void endVisit(ObjectSetFieldType node) { }
  public boolean visit(OctetStringType node) { return true; }
  public void endVisit(OctetStringType node) { }
  public boolean visit(OptionalGroup node) { return true; }
  public void endVisit(OptionalGroup node) { }
  public boolean visit(Parameter node) { return true; }
  public void endVisit(Parameter node) { }
  public boolean visit(ParameterList node) { return true; }
  public void endVisit(ParameterList node) { }
  public boolean visit(ParenthesizedElementSetSpec node) { return true; }
  public void endVisit(ParenthesizedElementSetSpec node) { }
  public boolean visit(PatternConstraint node) { return true; }
  public void endVisit(PatternConstraint node) { }
  public boolean visit(PermittedAlphabet node) { return true; }
  public void endVisit(PermittedAlphabet node) { }
  public boolean visit(PlusInfinityLiteral node) { return true; }
  public void endVisit(PlusInfinityLiteral node) { }
  public boolean visit(PrimitiveFieldName node) { return true; }
  public void endVisit(PrimitiveFieldName node) { }
  public boolean visit(RealLiteral node) { return true; }
  public void endVisit(RealLiteral node) { }
  public boolean visit(RealType node) { return true; }
  public void endVisit(RealType node) { }
  public boolean visit(RelativeOIDType node) { return true; }
  public void endVisit(RelativeOIDType node) { }
  public boolean visit(SelectionType node) { return true; }
  public void endVisit(SelectionType node) { }
  public boolean visit(SequenceOfType node) { return true; }
  public void endVisit(SequenceOfType node) { }
  public boolean visit(SequenceType node) { return true; }
  public void endVisit(SequenceType node) { }
  public boolean visit(SetOfType node) { return true; }
  public void endVisit(SetOfType node) { }
  public boolean visit(SetType node) { return true; }
  public void endVisit(SetType node) { }
  public boolean visit(SimpleComponentType node) { return true; }
  public void endVisit(SimpleComponentType node) { }
  public boolean visit(SingleTypeConstraint node) { return true; }
  public void endVisit(SingleTypeConstraint node) { }
  public boolean visit(SizeConstraint node) { return true; }
  public void endVisit(SizeConstraint node) { }
  public boolean visit(Symbol node) { return true; }
  public void endVisit(Symbol node) { }
  public boolean visit(SymbolsFromModule node) { return true; }
  public void endVisit(SymbolsFromModule node) { }
  public boolean visit(TableConstraint node) { return true; }
  public void endVisit(TableConstraint node) { }
  public boolean visit(TaggedType node) { return true; }
  public void endVisit(TaggedType node) { }
  public boolean visit(TimeOfDayType node) { return true; }
  public void endVisit(TimeOfDayType node) { }
  public boolean visit(TimeType node) { return true; }
  public void endVisit(TimeType node) { }
  public boolean visit(TypeAssignment node) { return true; }
  public void endVisit(TypeAssignment node) { }
  public boolean visit(TypeFieldSpec node) { return true; }
  public void endVisit(TypeFieldSpec node) { }
  public boolean visit(TypeGovernor node) { return true; }
  public void endVisit(TypeGovernor node) { }
  public boolean visit(TypeOfClass node) { return true; }
  public void endVisit(TypeOfClass node) { }
  public boolean visit(TypeParameter node) { return true; }
  public void endVisit(TypeParameter node) { }
  public boolean visit(TypeSetting node) { return true; }
  public void endVisit(TypeSetting node) { }
  public boolean visit(TypeValueExceptionSpec node) { return true; }
  public void endVisit(TypeValueExceptionSpec node) { }
  public boolean visit(UTCTimeType node) { return true; }
  public void endVisit(UTCTimeType node) { }
  public boolean visit(Unions node) { return true; }
  public void endVisit(Unions node) { }
  public boolean visit(UpperEndPoint node) { return true; }
  public void endVisit(UpperEndPoint node) { }
  public boolean visit(ValueAssignment node) { return true; }
  public void endVisit(ValueAssignment node) { }
  public boolean visit(ValueParameter node) { return true; }
  public void endVisit(ValueParameter node) { }
  public boolean visit(ValueRange node) { return true; }
  public void endVisit(ValueRange node) { }
  public boolean visit(ValueSet node) { return true; }
  public void endVisit(ValueSet node) { }
  public boolean visit(ValueSetParameter node) { return true; }
  public void endVisit(ValueSetParameter node) { }
  public boolean visit(ValueSetSetting node) { return true; }
  public void endVisit(ValueSetSetting node) { }
  public boolean visit(ValueSetTypeAssignment node) { return true; }
  public void endVisit(ValueSetTypeAssignment node) { }
  public boolean visit(ValueSetting node) { return true; }
  public void endVisit(ValueSetting node) { }
  public boolean visit(VariableSyntax node) { return true; }
  public void endVisit(VariableSyntax node) { }
  public boolean visit(VariableTypeValueFieldSpec node) { return true; }
  public void endVisit(VariableTypeValueFieldSpec node) { }
  public boolean visit(VariableTypeValueSetFieldSpec node) { return true; }
  public void endVisit(VariableTypeValueSetFieldSpec node) { }
  /**
   * With every visit returning true, an empty subclass walks every node reachable through the
   * accept0 methods and does nothing; overriding one visit to return false prunes only that node's
   * children.
   */
  public boolean visit(WithSyntaxSpec node) { return true; }
  public void endVisit(WithSyntaxSpec node) { }
}
