/*
 * Decides whether two syntax trees have the same structure by comparing them one node kind at a
 * time. Each match overload first requires the other object to be an instance of the same node
 * class. It then compares that node's fields in a fixed order: child nodes through
 * safeSubtreeMatch, child lists through safeSubtreeListMatch, and plain values through safeEquals
 * or ==. The two subtree helpers pass this same matcher to each child's subtreeMatch, so one
 * matcher instance is carried down through the whole comparison. The class has no fields, so
 * nothing carries over from one comparison to the next.
 */
package org.alvidor.asndt.core.dom;

import java.util.Iterator;
import java.util.List;

/**
 * The match overloads are public and non-final, while the three helpers are final. A subclass can
 * therefore change how one node kind is judged without changing how lists, absent children or
 * plain values are treated. Because the helpers pass this, such an override is the matcher handed
 * to every nested subtreeMatch call.
 */
public class ASTMatcher {

    /**
     * Compares two lists of child nodes pairwise in list order, so position matters. For example,
     * [A, B] against [B, A] matches only if A matches B and B matches A. Raw types are used
     * because the lists come in untyped. Each element is cast to ASTNode, so a non-node element
     * throws ClassCastException. Neither list may be null, since size() is called on both before
     * anything else.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public final boolean safeSubtreeListMatch(List list1, List list2) {
        int size1 = list1.size();
        int size2 = list2.size();
        // Unequal sizes end the comparison before any element is visited; for example, sizes 2 and
        // 3 return false at once. This check also ensures it2 cannot run out while it1 still has
        // elements. Two empty lists pass it and skip the loop, so they match.
        if (size1 != size2) {
            return false;
        }
        Iterator it1 = list1.iterator();
        Iterator it2 = list2.iterator();
        while (it1.hasNext()) {
            // The left element receives the subtreeMatch call. A null element in list1 therefore
            // throws NullPointerException, while a null in list2 is only passed along as the other
            // argument.
            ASTNode n1 = (ASTNode) it1.next();
            ASTNode n2 = (ASTNode) it2.next();
            // The first mismatching pair returns at once, so later pairs are never compared.
            // Passing this keeps the same matcher, or an overriding subclass, in charge of the
            // nested comparison.
            if (!n1.subtreeMatch(this, n2)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares two optional child nodes, where null stands for a child that is absent. Almost
     * every single-child field below goes through here, so the null rules here decide how optional
     * parts of every node kind compare.
     */
    public final boolean safeSubtreeMatch(ASTNode node1, ASTNode node2) {
        // Two absent children count as equal. This is how, for example, two components that both
        // omit a default value still match on that field.
        if (node1 == null && node2 == null) {
            return true;
        }
        // Exactly one null means one side has the child and the other lacks it, such as a default
        // value present on only one component, so the trees differ.
        if (node1 == null || node2 == null) {
            return false;
        }
        // Both are non-null here. node1 drives the comparison and node2 is handed to it as the
        // other object, so the call is made on the left tree's node.
        return node1.subtreeMatch(this, node2);
    }

    /**
     * Null-tolerant equality for plain attribute values such as identifiers, tokens, patterns and
     * tagging, used where a field is not itself compared as a subtree. It is static, so it needs
     * no matcher and is not affected by subclass overrides.
     */
    public static boolean safeEquals(Object o1, Object o2) {
        // Identity covers both the both-null case and the same-object case. For example,
        // safeEquals(null, null) is true without calling equals.
        if (o1 == o2) {
            return true;
        }
        // One null and one non-null means the values differ. Returning here also keeps equals from
        // being called on null.
        if (o1 == null || o2 == null) {
            return false;
        }
        // Only o1's equals is consulted, so the result follows that class's own definition of
        // equality.
        return o1.equals(o2);
    }

    /**
     * The instanceof test also covers a null other, since instanceof is false for null; every
     * overload below relies on this the same way. A unit matches another only when both hold the
     * same number of module definitions and each matches the one at the same position.
     */
    public boolean match(CompilationUnitDeclaration node, Object other) {
        if (!(other instanceof CompilationUnitDeclaration)) {
            return false;
        }
        CompilationUnitDeclaration o = (CompilationUnitDeclaration) other;
        return safeSubtreeListMatch(node.moduleDefinitions(), o.moduleDefinitions());
    }

    /**
     * && stops at the first differing field, so a name mismatch skips the costlier assignment
     * list. Tagging goes through safeEquals rather than being compared as a subtree, and the
     * extensibility flag is compared with ==. Exports or imports absent on both sides still match,
     * but present on only one side they do not.
     */
    public boolean match(ModuleDefinition node, Object other) {
        if (!(other instanceof ModuleDefinition)) {
            return false;
        }
        ModuleDefinition o = (ModuleDefinition) other;
        return safeSubtreeMatch(node.getName(), o.getName())
                && safeSubtreeMatch(node.getDefinitiveIdentifier(), o.getDefinitiveIdentifier())
                && safeEquals(node.getTagging(), o.getTagging())
                && node.isExtensibilityImplied() == o.isExtensibilityImplied()
                && safeSubtreeMatch(node.getExports(), o.getExports())
                && safeSubtreeMatch(node.getImports(), o.getImports())
                && safeSubtreeListMatch(node.assignments(), o.assignments());
    }

    /**
     * The export-all flag and the symbol list must both agree. Equal flags with different symbols,
     * or the same symbols with different flags, both give a mismatch. Two empty symbol lists
     * match.
     */
    public boolean match(Exports node, Object other) {
        if (!(other instanceof Exports)) {
            return false;
        }
        Exports o = (Exports) other;
        return node.isExportAll() == o.isExportAll()
                && safeSubtreeListMatch(node.symbols(), o.symbols());
    }

    /**
     * Names compare by identifier value with equals, so two distinct Name nodes holding equal
     * identifiers match.
     */
    public boolean match(Name node, Object other) {
        if (!(other instanceof Name)) {
            return false;
        }
        Name o = (Name) other;
        return safeEquals(node.getIdentifier(), o.getIdentifier());
    }

    /**
     * Modules imported from must appear in the same order on both sides. The same imports grouped
     * in a different order give a mismatch.
     */
    public boolean match(Imports node, Object other) {
        if (!(other instanceof Imports)) {
            return false;
        }
        Imports o = (Imports) other;
        return safeSubtreeListMatch(node.symbolsFromModules(), o.symbolsFromModules());
    }

    /**
     * Symbols compare by position, so importing the same symbols listed in another order from the
     * same module is a mismatch. The assigned identifier may be absent on both sides and still
     * match.
     */
    public boolean match(SymbolsFromModule node, Object other) {
        if (!(other instanceof SymbolsFromModule)) {
            return false;
        }
        SymbolsFromModule o = (SymbolsFromModule) other;
        return safeSubtreeListMatch(node.symbols(), o.symbols())
                && safeSubtreeMatch(node.getName(), o.getName())
                && safeSubtreeMatch(node.getAssignedIdentifier(), o.getAssignedIdentifier());
    }

    /**
     * A parameter list present on only one side makes the assignments differ. Two assignments with
     * no parameter list both pass the null check and then compare by type.
     */
    public boolean match(TypeAssignment node, Object other) {
        if (!(other instanceof TypeAssignment)) {
            return false;
        }
        TypeAssignment o = (TypeAssignment) other;
        return safeSubtreeMatch(node.getName(), o.getName())
                && safeSubtreeMatch(node.getParameterList(), o.getParameterList())
                && safeSubtreeMatch(node.getType(), o.getType());
    }

    /**
     * Both the underlying type and its constraint must match. Two constraints that both have an
     * absent part still match on that part, because both children go through safeSubtreeMatch.
     */
    public boolean match(ConstrainedType node, Object other) {
        if (!(other instanceof ConstrainedType)) {
            return false;
        }
        ConstrainedType o = (ConstrainedType) other;
        return safeSubtreeMatch(node.getType(), o.getType())
                && safeSubtreeMatch(node.getConstraint(), o.getConstraint());
    }

    /**
     * Named bits compare in order, so the same bits declared in a different sequence do not match.
     * Two bit string types with no named bits match, since both lists are empty.
     */
    public boolean match(BitStringType node, Object other) {
        if (!(other instanceof BitStringType)) {
            return false;
        }
        BitStringType o = (BitStringType) other;
        return safeSubtreeListMatch(node.namedBits(), o.namedBits());
    }

    /**
     * Name and number are each optional here. A named number whose number is absent matches only
     * another whose number is also absent.
     */
    public boolean match(NamedNumber node, Object other) {
        if (!(other instanceof NamedNumber)) {
            return false;
        }
        NamedNumber o = (NamedNumber) other;
        return safeSubtreeMatch(node.getName(), o.getName())
                && safeSubtreeMatch(node.getNumber(), o.getNumber());
    }

    /**
     * No fields are compared, so any BooleanType matches any other. Because instanceof accepts
     * subclasses, an instance of a subclass also matches. The other overloads below that just
     * return true after the type check work the same way.
     */
    public boolean match(BooleanType node, Object other) {
        if (!(other instanceof BooleanType)) {
            return false;
        }
        return true;
    }

    /**
     * The encoding is compared with == rather than safeEquals. For an object-valued encoding this
     * means only the same instance matches, not merely an equal one.
     */
    public boolean match(CharacterStringType node, Object other) {
        if (!(other instanceof CharacterStringType)) {
            return false;
        }
        CharacterStringType o = (CharacterStringType) other;
        return node.getEncoding() == o.getEncoding();
    }

    /**
     * The two extension marker flags and the exception spec are checked between the lists.
     * Identical alternatives with a marker present on only one side therefore still differ.
     */
    public boolean match(ChoiceType node, Object other) {
        if (!(other instanceof ChoiceType)) {
            return false;
        }
        ChoiceType o = (ChoiceType) other;
        return safeSubtreeListMatch(node.rootAlternativeTypeList(), o.rootAlternativeTypeList())
                && node.isExtensionMarker1() == o.isExtensionMarker1()
                && safeSubtreeMatch(node.getExceptionSpec(), o.getExceptionSpec())
                && safeSubtreeListMatch(node.extensionsAlternatives(), o.extensionsAlternatives())
                && node.isExtensionMarker2() == o.isExtensionMarker2();
    }

    /**
     * A named type matches when both its name and its type match. A name absent on both sides
     * counts as equal.
     */
    public boolean match(NamedType node, Object other) {
        if (!(other instanceof NamedType)) {
            return false;
        }
        NamedType o = (NamedType) other;
        return safeSubtreeMatch(node.getName(), o.getName())
                && safeSubtreeMatch(node.getType(), o.getType());
    }

    /**
     * Optional flag and default value are separate checks. A component marked optional never
     * matches one that is not, even with the same name and type. A default present on only one
     * side is also a mismatch.
     */
    public boolean match(SimpleComponentType node, Object other) {
        if (!(other instanceof SimpleComponentType)) {
            return false;
        }
        SimpleComponentType o = (SimpleComponentType) other;
        return safeSubtreeMatch(node.getName(), o.getName())
                && safeSubtreeMatch(node.getType(), o.getType())
                && node.isOptional() == o.isOptional()
                && safeSubtreeMatch(node.getDefaultValue(), o.getDefaultValue());
    }

    /**
     * Compares only the referenced type, so two such components match whenever the types they pull
     * in match.
     */
    public boolean match(ComponentsOfType node, Object other) {
        if (!(other instanceof ComponentsOfType)) {
            return false;
        }
        ComponentsOfType o = (ComponentsOfType) other;
        return safeSubtreeMatch(node.getImportType(), o.getImportType());
    }

    /**
     * Compares six parts in this order: the first root list, the first marker, the exception spec,
     * the additions, the second marker and the second root list. Every list compares by position,
     * so reordering the components gives a mismatch.
     */
    public boolean match(SequenceType node, Object other) {
        if (!(other instanceof SequenceType)) {
            return false;
        }
        SequenceType o = (SequenceType) other;
        return safeSubtreeListMatch(node.rootComponentTypeList1(), o.rootComponentTypeList1())
                && node.isExtensionMarker1() == o.isExtensionMarker1()
                && safeSubtreeMatch(node.getExceptionSpec(), o.getExceptionSpec())
                && safeSubtreeListMatch(node.extensionsAdditions(), o.extensionsAdditions())
                && node.isExtensionMarker2() == o.isExtensionMarker2()
                && safeSubtreeListMatch(node.rootComponentTypeList2(), o.rootComponentTypeList2());
    }

    /**
     * Compared exactly as SequenceType, including order. Set components listed in a different
     * order do not match, even though the lists belong to a set.
     */
    public boolean match(SetType node, Object other) {
        if (!(other instanceof SetType)) {
            return false;
        }
        SetType o = (SetType) other;
        return safeSubtreeListMatch(node.rootComponentTypeList1(), o.rootComponentTypeList1())
                && node.isExtensionMarker1() == o.isExtensionMarker1()
                && safeSubtreeMatch(node.getExceptionSpec(), o.getExceptionSpec())
                && safeSubtreeListMatch(node.extensionsAdditions(), o.extensionsAdditions())
                && node.isExtensionMarker2() == o.isExtensionMarker2()
                && safeSubtreeListMatch(node.rootComponentTypeList2(), o.rootComponentTypeList2());
    }

    /**
     * Root items and additional items are separate lists. Moving an item from one list to the
     * other gives a mismatch even if the combined contents are equal. The extensible flag must
     * also agree.
     */
    public boolean match(EnumeratedType node, Object other) {
        if (!(other instanceof EnumeratedType)) {
            return false;
        }
        EnumeratedType o = (EnumeratedType) other;
        return safeSubtreeListMatch(node.rootEnumeration(), o.rootEnumeration())
                && node.isExtensible() == o.isExtensible()
                && safeSubtreeMatch(node.getExceptionSpec(), o.getExceptionSpec())
                && safeSubtreeListMatch(node.additionalEnumeration(), o.additionalEnumeration());
    }

    public boolean match(GeneralizedTimeType node, Object other) {
        if (!(other instanceof GeneralizedTimeType)) {
            return false;
        }
        return true;
    }

    /**
     * An integer type with no named numbers matches another with none, because two empty lists
     * match.
     */
    public boolean match(IntegerType node, Object other) {
        if (!(other instanceof IntegerType)) {
            return false;
        }
        IntegerType o = (IntegerType) other;
        return safeSubtreeListMatch(node.namedNumbers(), o.namedNumbers());
    }

    public boolean match(NullType node, Object other) {
        if (!(other instanceof NullType)) {
            return false;
        }
        return true;
    }

    public boolean match(ObjectDescriptorType node, Object other) {
        if (!(other instanceof ObjectDescriptorType)) {
            return false;
        }
        return true;
    }

    public boolean match(ObjectIdentifierType node, Object other) {
        if (!(other instanceof ObjectIdentifierType)) {
            return false;
        }
        return true;
    }

    public boolean match(OctetStringType node, Object other) {
        if (!(other instanceof OctetStringType)) {
            return false;
        }
        return true;
    }

    public boolean match(RealType node, Object other) {
        if (!(other instanceof RealType)) {
            return false;
        }
        return true;
    }

    /**
     * A reference whose module name is present on only one side does not match, even if the type
     * names agree. The actual parameter list follows the same absent-on-both-sides rule.
     */
    public boolean match(DefinedType node, Object other) {
        if (!(other instanceof DefinedType)) {
            return false;
        }
        DefinedType o = (DefinedType) other;
        return safeSubtreeMatch(node.getModuleName(), o.getModuleName())
                && safeSubtreeMatch(node.getTypeName(), o.getTypeName())
                && safeSubtreeMatch(node.getActualParameterList(), o.getActualParameterList());
    }

    public boolean match(RelativeOIDType node, Object other) {
        if (!(other instanceof RelativeOIDType)) {
            return false;
        }
        return true;
    }

    /**
     * The name goes through safeEquals rather than safeSubtreeMatch, so it is compared with the
     * equals of whatever getName returns, not as a subtree. Two element types that both have a
     * null name compare only by type.
     */
    public boolean match(SequenceOfType node, Object other) {
        if (!(other instanceof SequenceOfType)) {
            return false;
        }
        SequenceOfType o = (SequenceOfType) other;
        return safeEquals(node.getName(), o.getName())
                && safeSubtreeMatch(node.getType(), o.getType());
    }

    /**
     * Same rule as SequenceOfType: the name is compared with safeEquals and the element type as a
     * subtree.
     */
    public boolean match(SetOfType node, Object other) {
        if (!(other instanceof SetOfType)) {
            return false;
        }
        SetOfType o = (SetOfType) other;
        return safeEquals(node.getName(), o.getName())
                && safeSubtreeMatch(node.getType(), o.getType());
    }

    public boolean match(UTCTimeType node, Object other) {
        if (!(other instanceof UTCTimeType)) {
            return false;
        }
        return true;
    }

    /**
     * All four parts must match, and the value is compared as a tree, not evaluated. Two values
     * that would stand for the same thing but are written differently do not match.
     */
    public boolean match(ValueAssignment node, Object other) {
        if (!(other instanceof ValueAssignment)) {
            return false;
        }
        ValueAssignment o = (ValueAssignment) other;
        return safeSubtreeMatch(node.getName(), o.getName())
                && safeSubtreeMatch(node.getParameterList(), o.getParameterList())
                && safeSubtreeMatch(node.getType(), o.getType())
                && safeSubtreeMatch(node.getValue(), o.getValue());
    }

    /**
     * Literals compare by their token with equals rather than by any decoded value. The same holds
     * for the character string, hex, integer and real literals below.
     */
    public boolean match(BinStringLiteral node, Object other) {
        if (!(other instanceof BinStringLiteral)) {
            return false;
        }
        BinStringLiteral o = (BinStringLiteral) other;
        return safeEquals(node.getToken(), o.getToken());
    }

    /**
     * Compares the two boolean values directly with ==. No token is consulted here, unlike the
     * other literal kinds.
     */
    public boolean match(BooleanLiteral node, Object other) {
        if (!(other instanceof BooleanLiteral)) {
            return false;
        }
        BooleanLiteral o = (BooleanLiteral) other;
        return node.booleanValue() == o.booleanValue();
    }

    public boolean match(CharacterStringLiteral node, Object other) {
        if (!(other instanceof CharacterStringLiteral)) {
            return false;
        }
        CharacterStringLiteral o = (CharacterStringLiteral) other;
        return safeEquals(node.getToken(), o.getToken());
    }

    public boolean match(ChoiceValue node, Object other) {
        if (!(other instanceof ChoiceValue)) {
            return false;
        }
        ChoiceValue o = (ChoiceValue) other;
        return safeSubtreeMatch(node.getName(), o.getName())
                && safeSubtreeMatch(node.getValue(), o.getValue());
    }

    /**
     * Component values compare by position, so the same named components in a different order do
     * not match. Two empty composite values match.
     */
    public boolean match(CompositeValue node, Object other) {
        if (!(other instanceof CompositeValue)) {
            return false;
        }
        CompositeValue o = (CompositeValue) other;
        return safeSubtreeListMatch(node.componentValues(), o.componentValues());
    }

    /**
     * A component value matches when its name and its value both match.
     */
    public boolean match(ComponentValue node, Object other) {
        if (!(other instanceof ComponentValue)) {
            return false;
        }
        ComponentValue o = (ComponentValue) other;
        return safeSubtreeMatch(node.getName(), o.getName())
                && safeSubtreeMatch(node.getValue(), o.getValue());
    }

    public boolean match(HexStringLiteral node, Object other) {
        if (!(other instanceof HexStringLiteral)) {
            return false;
        }
        HexStringLiteral o = (HexStringLiteral) other;
        return safeEquals(node.getToken(), o.getToken());
    }

    public boolean match(IntegerLiteral node, Object other) {
        if (!(other instanceof IntegerLiteral)) {
            return false;
        }
        IntegerLiteral o = (IntegerLiteral) other;
        return safeEquals(node.getToken(), o.getToken());
    }

    /**
     * List values compare element by element in order; a list with one more element fails on size
     * before any element is compared.
     */
    public boolean match(ListValue node, Object other) {
        if (!(other instanceof ListValue)) {
            return false;
        }
        ListValue o = (ListValue) other;
        return safeSubtreeListMatch(node.values(), o.values());
    }

    /**
     * Carries no fields, so any two MaxLiteral instances match. The same is true of MinLiteral,
     * the infinity literals and NullLiteral below.
     */
    public boolean match(MaxLiteral node, Object other) {
        if (!(other instanceof MaxLiteral)) {
            return false;
        }
        return true;
    }

    public boolean match(MinLiteral node, Object other) {
        if (!(other instanceof MinLiteral)) {
            return false;
        }
        return true;
    }

    public boolean match(MinusInfinityLiteral node, Object other) {
        if (!(other instanceof MinusInfinityLiteral)) {
            return false;
        }
        return true;
    }

    public boolean match(NullLiteral node, Object other) {
        if (!(other instanceof NullLiteral)) {
            return false;
        }
        return true;
    }

    /**
     * Components compare in order and by count. A value with one more component fails on size
     * before any component is compared.
     */
    public boolean match(ObjectIdentifierValue node, Object other) {
        if (!(other instanceof ObjectIdentifierValue)) {
            return false;
        }
        ObjectIdentifierValue o = (ObjectIdentifierValue) other;
        return safeSubtreeListMatch(node.objIdComponents(), o.objIdComponents());
    }

    /**
     * Either part may be absent. For example, a component with a name and no number matches only
     * another with an equal name and no number.
     */
    public boolean match(ObjIdComponent node, Object other) {
        if (!(other instanceof ObjIdComponent)) {
            return false;
        }
        ObjIdComponent o = (ObjIdComponent) other;
        return safeSubtreeMatch(node.getName(), o.getName())
                && safeSubtreeMatch(node.getNumber(), o.getNumber());
    }

    public boolean match(PlusInfinityLiteral node, Object other) {
        if (!(other instanceof PlusInfinityLiteral)) {
            return false;
        }
        return true;
    }

    /**
     * Module name, value name and actual parameters are each optional and must be present or
     * absent on both sides together.
     */
    public boolean match(DefinedValue node, Object other) {
        if (!(other instanceof DefinedValue)) {
            return false;
        }
        DefinedValue o = (DefinedValue) other;
        return safeSubtreeMatch(node.getModuleName(), o.getModuleName())
                && safeSubtreeMatch(node.getValueName(), o.getValueName())
                && safeSubtreeMatch(node.getActualParameterList(), o.getActualParameterList());
    }

    /**
     * A constraint with no exception spec matches only another without one, since safeSubtreeMatch
     * treats one null as a difference.
     */
    public boolean match(Constraint node, Object other) {
        if (!(other instanceof Constraint)) {
            return false;
        }
        Constraint o = (Constraint) other;
        return safeSubtreeMatch(node.getConstraintSpec(), o.getConstraintSpec())
                && safeSubtreeMatch(node.getExceptionSpec(), o.getExceptionSpec());
    }

    /**
     * Compares only the exclusions child; two with absent exclusions match.
     */
    public boolean match(AllExclusions node, Object other) {
        if (!(other instanceof AllExclusions)) {
            return false;
        }
        AllExclusions o = (AllExclusions) other;
        return safeSubtreeMatch(node.getExclusions(), o.getExclusions());
    }

    /**
     * The intersection groups compare in order. A union written with its groups in another order
     * therefore does not match, even where the sets it describes would be equal.
     */
    public boolean match(Unions node, Object other) {
        if (!(other instanceof Unions)) {
            return false;
        }
        Unions o = (Unions) other;
        return safeSubtreeListMatch(node.intersectionses(), o.intersectionses());
    }

    /**
     * Elements inside an intersection also compare by position, so reordering them gives a
     * mismatch.
     */
    public boolean match(Intersections node, Object other) {
        if (!(other instanceof Intersections)) {
            return false;
        }
        Intersections o = (Intersections) other;
        return safeSubtreeListMatch(node.intersectionElementses(), o.intersectionElementses());
    }

    /**
     * Elements and exclusions are both optional children and must be absent or present on both
     * sides together.
     */
    public boolean match(IntersectionElements node, Object other) {
        if (!(other instanceof IntersectionElements)) {
            return false;
        }
        IntersectionElements o = (IntersectionElements) other;
        return safeSubtreeMatch(node.getElements(), o.getElements())
                && safeSubtreeMatch(node.getExclusions(), o.getExclusions());
    }

    public boolean match(ParenthesizedElementSetSpec node, Object other) {
        if (!(other instanceof ParenthesizedElementSetSpec)) {
            return false;
        }
        ParenthesizedElementSetSpec o = (ParenthesizedElementSetSpec) other;
        return safeSubtreeMatch(node.getElementSetSpec(), o.getElementSetSpec());
    }

    public boolean match(TypeSetting node, Object other) {
        if (!(other instanceof TypeSetting)) {
            return false;
        }
        TypeSetting o = (TypeSetting) other;
        return safeSubtreeMatch(node.getType(), o.getType());
    }

    /**
     * Patterns compare with equals on their values, not on any parsed form.
     */
    public boolean match(PatternConstraint node, Object other) {
        if (!(other instanceof PatternConstraint)) {
            return false;
        }
        PatternConstraint o = (PatternConstraint) other;
        return safeEquals(node.getPattern(), o.getPattern());
    }

    public boolean match(PermittedAlphabet node, Object other) {
        if (!(other instanceof PermittedAlphabet)) {
            return false;
        }
        PermittedAlphabet o = (PermittedAlphabet) other;
        return safeSubtreeMatch(node.getConstraint(), o.getConstraint());
    }

    public boolean match(ValueSetting node, Object other) {
        if (!(other instanceof ValueSetting)) {
            return false;
        }
        ValueSetting o = (ValueSetting) other;
        return safeSubtreeMatch(node.getValue(), o.getValue());
    }

    public boolean match(SizeConstraint node, Object other) {
        if (!(other instanceof SizeConstraint)) {
            return false;
        }
        SizeConstraint o = (SizeConstraint) other;
        return safeSubtreeMatch(node.getConstraint(), o.getConstraint());
    }

    /**
     * Both end points must match. A range missing one end point on only one side is a mismatch.
     */
    public boolean match(ValueRange node, Object other) {
        if (!(other instanceof ValueRange)) {
            return false;
        }
        ValueRange o = (ValueRange) other;
        return safeSubtreeMatch(node.getLowerEndPoint(), o.getLowerEndPoint())
                && safeSubtreeMatch(node.getUpperEndPoint(), o.getUpperEndPoint());
    }

    /**
     * The excluding-point flag is compared as well as the value, so an inclusive and an exclusive
     * bound with the same value differ. UpperEndPoint follows the same rule.
     */
    public boolean match(LowerEndPoint node, Object other) {
        if (!(other instanceof LowerEndPoint)) {
            return false;
        }
        LowerEndPoint o = (LowerEndPoint) other;
        return safeSubtreeMatch(node.getLowerEndValue(), o.getLowerEndValue())
                && node.isExcludingPoint() == o.isExcludingPoint();
    }

    public boolean match(UpperEndPoint node, Object other) {
        if (!(other instanceof UpperEndPoint)) {
            return false;
        }
        UpperEndPoint o = (UpperEndPoint) other;
        return safeSubtreeMatch(node.getUpperEndValue(), o.getUpperEndValue())
                && node.isExcludingPoint() == o.isExcludingPoint();
    }

    /**
     * As with the other literals, the real literal compares by token, not by numeric value.
     */
    public boolean match(RealLiteral node, Object other) {
        if (!(other instanceof RealLiteral)) {
            return false;
        }
        RealLiteral o = (RealLiteral) other;
        return safeEquals(node.getToken(), o.getToken());
    }

    /**
     * Tag class and tagging mode are compared with ==, while the tag number is compared as a
     * subtree. A tagged type differs if any of the four parts differs, even when the inner types
     * match.
     */
    public boolean match(TaggedType node, Object other) {
        if (!(other instanceof TaggedType)) {
            return false;
        }
        TaggedType o = (TaggedType) other;
        return node.getTagClass() == o.getTagClass()
                && safeSubtreeMatch(node.getTagNumber(), o.getTagNumber())
                && node.getTaggingMode() == o.getTaggingMode()
                && safeSubtreeMatch(node.getType(), o.getType());
    }

    /**
     * Both the selected identifier and the type it selects from must match.
     */
    public boolean match(SelectionType node, Object other) {
        if (!(other instanceof SelectionType)) {
            return false;
        }
        SelectionType o = (SelectionType) other;
        return safeSubtreeMatch(node.getIdentifier(), o.getIdentifier())
                && safeSubtreeMatch(node.getType(), o.getType());
    }

    /**
     * Compares only the exception identification child.
     */
    public boolean match(NumberExceptionSpec node, Object other) {
        if (!(other instanceof NumberExceptionSpec)) {
            return false;
        }
        NumberExceptionSpec o = (NumberExceptionSpec) other;
        return safeSubtreeMatch(node.getExceptionIdentification(), o.getExceptionIdentification());
    }

    /**
     * Both the type and the value in the exception spec must match as subtrees.
     */
    public boolean match(TypeValueExceptionSpec node, Object other) {
        if (!(other instanceof TypeValueExceptionSpec)) {
            return false;
        }
        TypeValueExceptionSpec o = (TypeValueExceptionSpec) other;
        return safeSubtreeMatch(node.getType(), o.getType())
                && safeSubtreeMatch(node.getValue(), o.getValue());
    }

    /**
     * The group flag is checked before the list, so a grouped addition never matches an ungrouped
     * one with the same components. ExtensionAdditionAlternative applies the same rule.
     */
    public boolean match(ExtensionAdditionComponent node, Object other) {
        if (!(other instanceof ExtensionAdditionComponent)) {
            return false;
        }
        ExtensionAdditionComponent o = (ExtensionAdditionComponent) other;
        return node.isGroup() == o.isGroup()
                && safeSubtreeListMatch(node.componentTypeList(), o.componentTypeList());
    }

    public boolean match(ExtensionAdditionAlternative node, Object other) {
        if (!(other instanceof ExtensionAdditionAlternative)) {
            return false;
        }
        ExtensionAdditionAlternative o = (ExtensionAdditionAlternative) other;
        return node.isGroup() == o.isGroup()
                && safeSubtreeListMatch(node.alternativeTypeList(), o.alternativeTypeList());
    }

    /**
     * The containing type and the encoded-by part are optional children. Each must be absent on
     * both sides or match.
     */
    public boolean match(ContentsConstraint node, Object other) {
        if (!(other instanceof ContentsConstraint)) {
            return false;
        }
        ContentsConstraint o = (ContentsConstraint) other;
        return safeSubtreeMatch(node.getContainingType(), o.getContainingType())
                && safeSubtreeMatch(node.getEncodedBy(), o.getEncodedBy());
    }

    public boolean match(DefinedObjectClass node, Object other) {
        if (!(other instanceof DefinedObjectClass)) {
            return false;
        }
        DefinedObjectClass o = (DefinedObjectClass) other;
        return safeSubtreeMatch(node.getModuleName(), o.getModuleName())
                && safeSubtreeMatch(node.getClassName(), o.getClassName())
                && safeSubtreeMatch(node.getActualParameterList(), o.getActualParameterList());
    }

    /**
     * Field specs compare by position, so declaring the same fields in a different order is a
     * mismatch. A class with a syntax spec on only one side also differs.
     */
    public boolean match(ObjectClassDefn node, Object other) {
        if (!(other instanceof ObjectClassDefn)) {
            return false;
        }
        ObjectClassDefn o = (ObjectClassDefn) other;
        return safeSubtreeListMatch(node.fieldSpecs(), o.fieldSpecs())
                && safeSubtreeMatch(node.getWithSyntaxSpec(), o.getWithSyntaxSpec());
    }

    /**
     * Compares the name, the optional flag and the default type, in that order.
     */
    public boolean match(TypeFieldSpec node, Object other) {
        if (!(other instanceof TypeFieldSpec)) {
            return false;
        }
        TypeFieldSpec o = (TypeFieldSpec) other;
        return safeSubtreeMatch(node.getName(), o.getName())
                && node.isOptional() == o.isOptional()
                && safeSubtreeMatch(node.getDefaultType(), o.getDefaultType());
    }

    /**
     * The unique and optional flags are compared along with the name, type and default. Two specs
     * that differ only in being unique do not match.
     */
    public boolean match(FixedTypeValueFieldSpec node, Object other) {
        if (!(other instanceof FixedTypeValueFieldSpec)) {
            return false;
        }
        FixedTypeValueFieldSpec o = (FixedTypeValueFieldSpec) other;
        return safeSubtreeMatch(node.getName(), o.getName())
                && safeSubtreeMatch(node.getType(), o.getType())
                && node.isUnique() == o.isUnique()
                && node.isOptional() == o.isOptional()
                && safeSubtreeMatch(node.getDefaultValue(), o.getDefaultValue());
    }

    public boolean match(VariableTypeValueFieldSpec node, Object other) {
        if (!(other instanceof VariableTypeValueFieldSpec)) {
            return false;
        }
        VariableTypeValueFieldSpec o = (VariableTypeValueFieldSpec) other;
        return safeSubtreeMatch(node.getName(), o.getName())
                && safeSubtreeMatch(node.getTypeFieldName(), o.getTypeFieldName())
                && node.isOptional() == o.isOptional()
                && safeSubtreeMatch(node.getDefaultValue(), o.getDefaultValue());
    }

    /**
     * The additional set may be absent. A spec with an additional set on only one side differs
     * even when the extensible flags agree.
     */
    public boolean match(ElementSetSpecs node, Object other) {
        if (!(other instanceof ElementSetSpecs)) {
            return false;
        }
        ElementSetSpecs o = (ElementSetSpecs) other;
        return safeSubtreeMatch(node.getRootElementSetSpec(), o.getRootElementSetSpec())
                && node.isExtensible() == o.isExtensible()
                && safeSubtreeMatch(node.getAdditionalElementSetSpec(), o.getAdditionalElementSetSpec());
    }

    /**
     * A value set is compared only through its element set specs child.
     */
    public boolean match(ValueSet node, Object other) {
        if (!(other instanceof ValueSet)) {
            return false;
        }
        ValueSet o = (ValueSet) other;
        return safeSubtreeMatch(node.getElementSetSpecs(), o.getElementSetSpecs());
    }

    public boolean match(FixedTypeValueSetFieldSpec node, Object other) {
        if (!(other instanceof FixedTypeValueSetFieldSpec)) {
            return false;
        }
        FixedTypeValueSetFieldSpec o = (FixedTypeValueSetFieldSpec) other;
        return safeSubtreeMatch(node.getName(), o.getName())
                && safeSubtreeMatch(node.getType(), o.getType())
                && node.isOptional() == o.isOptional()
                && safeSubtreeMatch(node.getDefaultValueSet(), o.getDefaultValueSet());
    }

    /**
     * Like the fixed-type case, but it compares a type field name instead of a type.
     */
    public boolean match(VariableTypeValueSetFieldSpec node, Object other) {
        if (!(other instanceof VariableTypeValueSetFieldSpec)) {
            return false;
        }
        VariableTypeValueSetFieldSpec o = (VariableTypeValueSetFieldSpec) other;
        return safeSubtreeMatch(node.getName(), o.getName())
                && safeSubtreeMatch(node.getTypeFieldName(), o.getTypeFieldName())
                && node.isOptional() == o.isOptional()
                && safeSubtreeMatch(node.getDefaultValueSet(), o.getDefaultValueSet());
    }

    public boolean match(ObjectFieldSpec node, Object other) {
        if (!(other instanceof ObjectFieldSpec)) {
            return false;
        }
        ObjectFieldSpec o = (ObjectFieldSpec) other;
        return safeSubtreeMatch(node.getName(), o.getName())
                && safeSubtreeMatch(node.getObjectClass(), o.getObjectClass())
                && node.isOptional() == o.isOptional()
                && safeSubtreeMatch(node.getDefaultObject(), o.getDefaultObject());
    }

    public boolean match(ObjectSetFieldSpec node, Object other) {
        if (!(other instanceof ObjectSetFieldSpec)) {
            return false;
        }
        ObjectSetFieldSpec o = (ObjectSetFieldSpec) other;
        return safeSubtreeMatch(node.getName(), o.getName())
                && safeSubtreeMatch(node.getObjectClass(), o.getObjectClass())
                && node.isOptional() == o.isOptional()
                && safeSubtreeMatch(node.getDefaultObjectSet(), o.getDefaultObjectSet());
    }

    /**
     * Primitive field names compare in order, so a path with the same parts rearranged does not
     * match.
     */
    public boolean match(FieldName node, Object other) {
        if (!(other instanceof FieldName)) {
            return false;
        }
        FieldName o = (FieldName) other;
        return safeSubtreeListMatch(node.primitiveFieldNames(), o.primitiveFieldNames());
    }

    /**
     * Compares the identifier with equals, the same as Name.
     */
    public boolean match(PrimitiveFieldName node, Object other) {
        if (!(other instanceof PrimitiveFieldName)) {
            return false;
        }
        PrimitiveFieldName o = (PrimitiveFieldName) other;
        return safeEquals(node.getIdentifier(), o.getIdentifier());
    }

    public boolean match(LiteralToken node, Object other) {
        if (!(other instanceof LiteralToken)) {
            return false;
        }
        LiteralToken o = (LiteralToken) other;
        return safeEquals(node.getToken(), o.getToken());
    }

    /**
     * Optional syntax items compare by position; a missing or extra item fails on size.
     */
    public boolean match(OptionalGroup node, Object other) {
        if (!(other instanceof OptionalGroup)) {
            return false;
        }
        OptionalGroup o = (OptionalGroup) other;
        return safeSubtreeListMatch(node.optionalSyntaxList(), o.optionalSyntaxList());
    }

    /**
     * Syntax items compare by position; two empty syntax lists match.
     */
    public boolean match(WithSyntaxSpec node, Object other) {
        if (!(other instanceof WithSyntaxSpec)) {
            return false;
        }
        WithSyntaxSpec o = (WithSyntaxSpec) other;
        return safeSubtreeListMatch(node.syntaxList(), o.syntaxList());
    }

    /**
     * A field setting matches when its name and its setting both match.
     */
    public boolean match(FieldSetting node, Object other) {
        if (!(other instanceof FieldSetting)) {
            return false;
        }
        FieldSetting o = (FieldSetting) other;
        return safeSubtreeMatch(node.getName(), o.getName())
                && safeSubtreeMatch(node.getSetting(), o.getSetting());
    }

    public boolean match(DefaultSyntax node, Object other) {
        if (!(other instanceof DefaultSyntax)) {
            return false;
        }
        DefaultSyntax o = (DefaultSyntax) other;
        return safeSubtreeListMatch(node.fieldSettings(), o.fieldSettings());
    }

    public boolean match(VariableSyntax node, Object other) {
        if (!(other instanceof VariableSyntax)) {
            return false;
        }
        VariableSyntax o = (VariableSyntax) other;
        return safeSubtreeListMatch(node.syntaxTokens(), o.syntaxTokens());
    }

    public boolean match(ObjectFieldType node, Object other) {
        if (!(other instanceof ObjectFieldType)) {
            return false;
        }
        ObjectFieldType o = (ObjectFieldType) other;
        return safeSubtreeMatch(node.getDefinedObject(), o.getDefinedObject())
                && safeSubtreeMatch(node.getFieldName(), o.getFieldName());
    }

    /**
     * Defined object and field name must both match. The same two-part check is used for
     * ObjectFieldType and, with a defined class, ClassFieldType.
     */
    public boolean match(ObjectFieldValue node, Object other) {
        if (!(other instanceof ObjectFieldValue)) {
            return false;
        }
        ObjectFieldValue o = (ObjectFieldValue) other;
        return safeSubtreeMatch(node.getDefinedObject(), o.getDefinedObject())
                && safeSubtreeMatch(node.getFieldName(), o.getFieldName());
    }

    public boolean match(ClassFieldType node, Object other) {
        if (!(other instanceof ClassFieldType)) {
            return false;
        }
        ClassFieldType o = (ClassFieldType) other;
        return safeSubtreeMatch(node.getDefinedObjectClass(), o.getDefinedObjectClass())
                && safeSubtreeMatch(node.getFieldName(), o.getFieldName());
    }

    /**
     * The value set is compared along with name, parameters and type. Two value-set type
     * assignments over the same type but with different sets differ.
     */
    public boolean match(ValueSetTypeAssignment node, Object other) {
        if (!(other instanceof ValueSetTypeAssignment)) {
            return false;
        }
        ValueSetTypeAssignment o = (ValueSetTypeAssignment) other;
        return safeSubtreeMatch(node.getName(), o.getName())
                && safeSubtreeMatch(node.getParameterList(), o.getParameterList())
                && safeSubtreeMatch(node.getType(), o.getType())
                && safeSubtreeMatch(node.getValueSet(), o.getValueSet());
    }

    public boolean match(ObjectClassAssignment node, Object other) {
        if (!(other instanceof ObjectClassAssignment)) {
            return false;
        }
        ObjectClassAssignment o = (ObjectClassAssignment) other;
        return safeSubtreeMatch(node.getName(), o.getName())
                && safeSubtreeMatch(node.getParameterList(), o.getParameterList())
                && safeSubtreeMatch(node.getObjectClass(), o.getObjectClass());
    }

    /**
     * Name, parameters, object class and object must all match, in that order.
     */
    public boolean match(ObjectAssignment node, Object other) {
        if (!(other instanceof ObjectAssignment)) {
            return false;
        }
        ObjectAssignment o = (ObjectAssignment) other;
        return safeSubtreeMatch(node.getName(), o.getName())
                && safeSubtreeMatch(node.getParameterList(), o.getParameterList())
                && safeSubtreeMatch(node.getObjectClass(), o.getObjectClass())
                && safeSubtreeMatch(node.getObject(), o.getObject());
    }

    public boolean match(ObjectSetAssignment node, Object other) {
        if (!(other instanceof ObjectSetAssignment)) {
            return false;
        }
        ObjectSetAssignment o = (ObjectSetAssignment) other;
        return safeSubtreeMatch(node.getName(), o.getName())
                && safeSubtreeMatch(node.getParameterList(), o.getParameterList())
                && safeSubtreeMatch(node.getObjectClass(), o.getObjectClass())
                && safeSubtreeMatch(node.getObjectSet(), o.getObjectSet());
    }

    public boolean match(ValueSetSetting node, Object other) {
        if (!(other instanceof ValueSetSetting)) {
            return false;
        }
        ValueSetSetting o = (ValueSetSetting) other;
        return safeSubtreeMatch(node.getValueSet(), o.getValueSet());
    }

    /**
     * The innermost flag is compared first, then the identifiers by position. The same identifiers
     * with different flags do not match.
     */
    public boolean match(AtNotation node, Object other) {
        if (!(other instanceof AtNotation)) {
            return false;
        }
        AtNotation o = (AtNotation) other;
        return node.isInnermost() == o.isInnermost()
                && safeSubtreeListMatch(node.identifiers(), o.identifiers());
    }

    /**
     * At-notations compare by position after the object set, so reordering them gives a mismatch.
     */
    public boolean match(TableConstraint node, Object other) {
        if (!(other instanceof TableConstraint)) {
            return false;
        }
        TableConstraint o = (TableConstraint) other;
        return safeSubtreeMatch(node.getObjectSet(), o.getObjectSet())
                && safeSubtreeListMatch(node.atNotations(), o.atNotations());
    }

    /**
     * Parameters compare by position, so reordered parameters do not match even if each has a
     * counterpart.
     */
    public boolean match(ParameterList node, Object other) {
        if (!(other instanceof ParameterList)) {
            return false;
        }
        ParameterList o = (ParameterList) other;
        return safeSubtreeListMatch(node.parameters(), o.parameters());
    }

    /**
     * Both the governor and the dummy reference must match; either may be absent on both sides.
     */
    public boolean match(Parameter node, Object other) {
        if (!(other instanceof Parameter)) {
            return false;
        }
        Parameter o = (Parameter) other;
        return safeSubtreeMatch(node.getParamGovernor(), o.getParamGovernor())
                && safeSubtreeMatch(node.getDummyReference(), o.getDummyReference());
    }

    public boolean match(DummyReference node, Object other) {
        if (!(other instanceof DummyReference)) {
            return false;
        }
        DummyReference o = (DummyReference) other;
        return safeSubtreeMatch(node.getName(), o.getName());
    }

    public boolean match(ClassGovernor node, Object other) {
        if (!(other instanceof ClassGovernor)) {
            return false;
        }
        ClassGovernor o = (ClassGovernor) other;
        return safeSubtreeMatch(node.getDefinedObjectClass(), o.getDefinedObjectClass());
    }

    public boolean match(TypeGovernor node, Object other) {
        if (!(other instanceof TypeGovernor)) {
            return false;
        }
        TypeGovernor o = (TypeGovernor) other;
        return safeSubtreeMatch(node.getType(), o.getType());
    }

    public boolean match(DummyGovernor node, Object other) {
        if (!(other instanceof DummyGovernor)) {
            return false;
        }
        DummyGovernor o = (DummyGovernor) other;
        return safeSubtreeMatch(node.getName(), o.getName());
    }

    /**
     * Actual parameters compare by position and count. Supplying the same arguments in another
     * order gives a mismatch.
     */
    public boolean match(ActualParameterList node, Object other) {
        if (!(other instanceof ActualParameterList)) {
            return false;
        }
        ActualParameterList o = (ActualParameterList) other;
        return safeSubtreeListMatch(node.actualParameters(), o.actualParameters());
    }

    public boolean match(ClassParameter node, Object other) {
        if (!(other instanceof ClassParameter)) {
            return false;
        }
        ClassParameter o = (ClassParameter) other;
        return safeSubtreeMatch(node.getDefinedObjectClass(), o.getDefinedObjectClass());
    }

    public boolean match(TypeParameter node, Object other) {
        if (!(other instanceof TypeParameter)) {
            return false;
        }
        TypeParameter o = (TypeParameter) other;
        return safeSubtreeMatch(node.getType(), o.getType());
    }

    public boolean match(ValueParameter node, Object other) {
        if (!(other instanceof ValueParameter)) {
            return false;
        }
        ValueParameter o = (ValueParameter) other;
        return safeSubtreeMatch(node.getValue(), o.getValue());
    }

    public boolean match(ValueSetParameter node, Object other) {
        if (!(other instanceof ValueSetParameter)) {
            return false;
        }
        ValueSetParameter o = (ValueSetParameter) other;
        return safeSubtreeMatch(node.getValueSet(), o.getValueSet());
    }

    /**
     * The parameterized flag is compared along with the name, so a symbol marked parameterized
     * never matches a plain one with the same name.
     */
    public boolean match(Symbol node, Object other) {
        if (!(other instanceof Symbol)) {
            return false;
        }
        Symbol o = (Symbol) other;
        return safeSubtreeMatch(node.getName(), o.getName())
                && node.isParameterized() == o.isParameterized();
    }

    public boolean match(SingleTypeConstraint node, Object other) {
        if (!(other instanceof SingleTypeConstraint)) {
            return false;
        }
        SingleTypeConstraint o = (SingleTypeConstraint) other;
        return safeSubtreeMatch(node.getConstraint(), o.getConstraint());
    }

    /**
     * The partial specification flag must agree before the component constraints are compared in
     * order.
     */
    public boolean match(MultipleTypeConstraints node, Object other) {
        if (!(other instanceof MultipleTypeConstraints)) {
            return false;
        }
        MultipleTypeConstraints o = (MultipleTypeConstraints) other;
        return node.isPartialSpecification() == o.isPartialSpecification()
                && safeSubtreeListMatch(node.componentConstraints(), o.componentConstraints());
    }

    /**
     * Presence constraint is compared with ==, after the name and value constraint. The value
     * constraint may be absent on both sides.
     */
    public boolean match(ComponentConstraint node, Object other) {
        if (!(other instanceof ComponentConstraint)) {
            return false;
        }
        ComponentConstraint o = (ComponentConstraint) other;
        return safeSubtreeMatch(node.getName(), o.getName())
                && safeSubtreeMatch(node.getValueConstraint(), o.getValueConstraint())
                && node.getPresenceConstraint() == o.getPresenceConstraint();
    }

    /**
     * Defined object set and field name must both match.
     */
    public boolean match(ObjectSetFieldType node, Object other) {
        if (!(other instanceof ObjectSetFieldType)) {
            return false;
        }
        ObjectSetFieldType o = (ObjectSetFieldType) other;
        return safeSubtreeMatch(node.getDefinedObjectSet(), o.getDefinedObjectSet())
                && safeSubtreeMatch(node.getFieldName(), o.getFieldName());
    }

    /**
     * Compares only the defined object class child.
     */
    public boolean match(TypeOfClass node, Object other) {
        if (!(other instanceof TypeOfClass)) {
            return false;
        }
        TypeOfClass o = (TypeOfClass) other;
        return safeSubtreeMatch(node.getDefinedObjectClass(), o.getDefinedObjectClass());
    }

    /**
     * Field-less again: any DateType matches any other instance of that class. DateTimeType,
     * DurationType, TimeType and TimeOfDayType below behave the same way.
     */
    public boolean match(DateType node, Object other) {
        if (!(other instanceof DateType)) {
            return false;
        }
        return true;
    }

    public boolean match(DateTimeType node, Object other) {
        if (!(other instanceof DateTimeType)) {
            return false;
        }
        return true;
    }

    public boolean match(DurationType node, Object other) {
        if (!(other instanceof DurationType)) {
            return false;
        }
        return true;
    }

    public boolean match(TimeType node, Object other) {
        if (!(other instanceof TimeType)) {
            return false;
        }
        return true;
    }

    public boolean match(TimeOfDayType node, Object other) {
        if (!(other instanceof TimeOfDayType)) {
            return false;
        }
        return true;
    }
}
