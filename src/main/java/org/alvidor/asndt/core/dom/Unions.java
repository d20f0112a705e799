package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * <pre>
 * Unions :: = IntersectionMark '|' IntersectionMark Marks | &quot;{&quot; Intersections &quot;}&quot;
 * Intersections Exclusions+
 * </pre>
 */
public class Unions extends ElementSetSpec {

    /** The "intersectionses" structural property of this node type. */
    public static final ChildListPropertyDescriptor INTERSECTIONSES_PROPERTY = new ChildListPropertyDescriptor(
            Unions.class, "intersectionses", Intersections.class, false); //$NON-NLS-1$

    /** A list of property descriptors (element type: {@link StructuralPropertyDescriptor}), or null if uninitialized. */
    private static final List PROPERTY_DESCRIPTORS;

    public static List propertyDescriptors() {
        return PROPERTY_DESCRIPTORS;
    }

    static {
        // Relies on INTERSECTIONSES_PROPERTY being declared, and so initialized, above this block.
        // The capacity of 2 is only an initial size.
        List properyList = new ArrayList(2);
        createPropertyList(Unions.class, properyList);
        addProperty(INTERSECTIONSES_PROPERTY, properyList);
        PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
    }

    /**
     * This is not a structural property. accept0, clone0 and treeSize ignore it, so a clone starts
     * with an empty list.
     */
    public List<String> marks = new Vector<String>();

    public Unions(AST ast) {
        super(ast);
    }

    /* (omit javadoc for this method) Method declared on ASTNode. */
    void accept0(ASTVisitor visitor) {
        boolean visitChildren = visitor.visit(this);
        if (visitChildren) {
            acceptChildren(visitor, intersectionses);
        }
        visitor.endVisit(this);
    }

    ASTNode clone0(AST target) {
        Unions result = new Unions(target);
        result.setSourceRange(this.getSourceStart(), this.getSourceEnd());
        // Children are deep-copied into the target AST in list order. The marks list is not
        // copied.
        result.intersectionses().addAll(ASTNode.copySubtrees(target, intersectionses()));
        return result;
    }

    /* (omit javadoc for this method) Method declared on ASTNode. */
    int getNodeType0() {
        return 58;
    }

    /* (omit javadoc for this method) Method declared on ASTNode. */
    List internalStructuralPropertiesForType() {
        return propertyDescriptors();
    }

    /* (omit javadoc for this method) Method declared on ASTNode. */
    List internalGetChildListProperty(ChildListPropertyDescriptor property) {
        if (property == INTERSECTIONSES_PROPERTY) {
            return intersectionses();
        }
        // allow default implementation to flag the error
        return super.internalGetChildListProperty(property);
    }

    /**
     * The list is tied to INTERSECTIONSES_PROPERTY. internalGetChildListProperty hands out this
     * same instance, so edits through either path change the node.
     */
    private ASTNode.NodeList intersectionses = new ASTNode.NodeList(INTERSECTIONSES_PROPERTY);

    /**
     * Returns the live ordered list of intersectionses.
     * 
     * @return the live list of intersectionses
     */
    public List intersectionses() {
        return intersectionses;
    }

    /* (omit javadoc for this method) Method declared on ASTNode. */
    int memSize() {
        return 72;
    }

    /* (omit javadoc for this method) Method declared on ASTNode. */
    boolean subtreeMatch0(ASTMatcher matcher, Object other) {
        return matcher.match(this, other);
    }

    /* (omit javadoc for this method) Method declared on ASTNode. */
    int treeSize() {
        // Only the list's size is added to the fixed 72 from memSize. The marks list is never
        // counted.
        return memSize() + this.intersectionses.listSize();
    }
}
