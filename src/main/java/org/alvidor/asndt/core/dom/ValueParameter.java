/*
 * Wraps a single Value as an actual parameter node with one child property, which generic property
 * access, visiting, cloning and size counting all go through. The typed setter and the generic set
 * path both end in setValue, so every change passes the base class replace hooks.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * ValueParameter ::= Value
 * </pre>
 */
public class ValueParameter extends ActualParameter {

    /** The "Value" structural property of this node type. */
    public static final ChildPropertyDescriptor VALUE_PROPERTY =
        new ChildPropertyDescriptor(ValueParameter.class, "Value", Value.class, true, false); //$NON-NLS-1$

    /** A list of property descriptors (element type: {@link StructuralPropertyDescriptor}), or null if uninitialized. */
    private static final List PROPERTY_DESCRIPTORS;

    public List propertyDescriptors() {
        return PROPERTY_DESCRIPTORS;
    }

    static {
        // One descriptor is added after createPropertyList, and reapPropertyList produces the
        // shared list that propertyDescriptors returns.
        List properyList = new ArrayList(2);
        createPropertyList(ValueParameter.class, properyList);
        addProperty(VALUE_PROPERTY, properyList);
        PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
    }

    private Value value;

    ValueParameter(AST ast) {
        super(ast);
    }

    @Override
    void accept0(ASTVisitor visitor) {
        // visit decides whether the child is walked; endVisit is reached in both cases.
        boolean visitChildren = visitor.visit(this);
        if (visitChildren) {
            acceptChild(visitor, value);
        }
        visitor.endVisit(this);
    }

    @Override
    ASTNode clone0(AST target) {
        ValueParameter result = new ValueParameter(target);
        result.setSourceRange(this.getSourceStart(), this.getSourceEnd());
        // copySubtree builds the value's copy inside the target AST, and setting it through
        // setValue attaches it to the new node rather than to this one.
        result.setValue((Value) ASTNode.copySubtree(target, getValue()));
        return result;
    }

    @Override
    List internalStructuralPropertiesForType() {
        return propertyDescriptors();
    }

    @Override
    int getNodeType0() {
        return 137;
    }

    @Override
    ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
        if (property == VALUE_PROPERTY) {
            if (get) {
                return getValue();
            }
            else {
                setValue((Value) child);
            }
            // After a set nothing is returned; only a get yields a node. Other descriptors fall
            // through to the base class.
            return null;
        }
        // allow default implementation to flag the error
        return super.internalGetSetChildProperty(property, get, child);
    }

    /**
     * Returns the structural property of this node representing the value parameter value.
     * 
     * @return the value parameter value
     */
    public Value getValue() {
        return this.value;
    }

    public void setValue(Value value) {
        ASTNode oldChild = this.value;
        preReplaceChild(oldChild, value, VALUE_PROPERTY);
        this.value = value;
        postReplaceChild(oldChild, value, VALUE_PROPERTY);
    }

    @Override
    boolean subtreeMatch0(ASTMatcher matcher, Object other) {
        return (matcher.match(this, other));
    }

    int memSize() {
        return 72;
    }

    int treeSize() {
        // A null value adds zero, so an empty parameter measures 72, while a value of tree size 50
        // gives 122.
        return memSize() + (this.value == null ? 0 : this.value.treeSize());
    }

}
