/*
 * Represents a braced value set as a node whose only child is an ElementSetSpecs. Generic property
 * access through ELEMENTSET_SPECS_PROPERTY and the typed setter both end in setElementSetSpecs,
 * which wraps the field write in the base class replace hooks. Visiting, cloning and size counting
 * each follow that single child.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * ValueSet ::= "{" ElementSetSpecs "}"
 * </pre>
 */
public class ValueSet extends ASTNode {

    /** The "ElementSetSpecs" structural property of this node type. */
    public static final ChildPropertyDescriptor ELEMENTSET_SPECS_PROPERTY =
        new ChildPropertyDescriptor(ValueSet.class, "ElementSetSpecs", ElementSetSpecs.class, true, false); //$NON-NLS-1$

    /**
     * A list of property descriptors (element type: {@link StructuralPropertyDescriptor}), or null if uninitialized.
     */
    private static final List PROPERTY_DESCRIPTORS;

    public List propertyDescriptors() {
        return PROPERTY_DESCRIPTORS;
    }

    static {
        List properyList = new ArrayList(2);
        createPropertyList(ValueSet.class, properyList);
        addProperty(ELEMENTSET_SPECS_PROPERTY, properyList);
        PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
    }

    private ElementSetSpecs elementSetSpecs;

    ValueSet(AST ast) {
        super(ast);
    }

    @Override
    void accept0(ASTVisitor visitor) {
        // endVisit is called even when visit declines the children.
        boolean visitChildren = visitor.visit(this);
        if (visitChildren) {
            acceptChild(visitor, elementSetSpecs);
        }
        visitor.endVisit(this);
    }

    @Override
    ASTNode clone0(AST target) {
        ValueSet result = new ValueSet(target);
        result.setSourceRange(this.getSourceStart(), this.getSourceEnd());
        // copySubtree creates the specs copy in the target AST, and the setter attaches it to the
        // clone.
        result.setElementSetSpecs((ElementSetSpecs) ASTNode.copySubtree(target, getElementSetSpecs()));
        return result;
    }

    @Override
    List internalStructuralPropertiesForType() {
        return propertyDescriptors();
    }

    @Override
    int getNodeType0() {
        return 88;
    }

    @Override
    ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
        // The descriptor is matched by identity; any other descriptor goes to the base class,
        // which decides how to handle it.
        if (property == ELEMENTSET_SPECS_PROPERTY) {
            if (get) {
                return getElementSetSpecs();
            }
            else {
                setElementSetSpecs((ElementSetSpecs) child);
            }
            // A set returns null; only a get returns the current child.
            return null;
        }
        // allow default implementation to flag the error
        return super.internalGetSetChildProperty(property, get, child);
    }

    public ElementSetSpecs getElementSetSpecs() {
        return this.elementSetSpecs;
    }

    public void setElementSetSpecs(ElementSetSpecs elementSetSpecs) {
        // The old child is read before the hooks run, so preReplaceChild and postReplaceChild both
        // see the node being replaced.
        ASTNode oldChild = this.elementSetSpecs;
        preReplaceChild(oldChild, elementSetSpecs, ELEMENTSET_SPECS_PROPERTY);
        this.elementSetSpecs = elementSetSpecs;
        postReplaceChild(oldChild, elementSetSpecs, ELEMENTSET_SPECS_PROPERTY);
    }

    @Override
    boolean subtreeMatch0(ASTMatcher matcher, Object other) {
        return (matcher.match(this, other));
    }

    @Override
    int memSize() {
        return 72;
    }

    @Override
    int treeSize() {
        // Without specs the size is 72, and specs of tree size 30 give 102.
        return memSize() + (this.elementSetSpecs == null ? 0 : this.elementSetSpecs.treeSize());
    }

}
