/*
 * Wraps a ValueSet so it can serve as an actual parameter, with one child property. The generic
 * accessor and setValueSet both reach the field, and every write passes the base class replace
 * hooks. Visiting, cloning and size counting follow the single ValueSet child, which in turn holds
 * the element set specs.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * ValueSetParameter ::= ValueSet
 * </pre>
 */
public class ValueSetParameter extends ActualParameter {

    /** The "ValueSet" structural property of this node type. */
    public static final ChildPropertyDescriptor VALUE_SET_PROPERTY =
        new ChildPropertyDescriptor(ValueSetParameter.class, "ValueSet", ValueSet.class, true, false); //$NON-NLS-1$

    /**
     * A list of property descriptors (element type: {@link StructuralPropertyDescriptor}), or null if uninitialized.
     */
    private static final List PROPERTY_DESCRIPTORS;

    public List propertyDescriptors() {
        return PROPERTY_DESCRIPTORS;
    }

    static {
        // The list holds the entries from createPropertyList plus VALUE_SET_PROPERTY.
        // reapPropertyList yields the list that propertyDescriptors shares with every instance.
        List properyList = new ArrayList(2);
        createPropertyList(ValueSetParameter.class, properyList);
        addProperty(VALUE_SET_PROPERTY, properyList);
        PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
    }

    private ValueSet valueSet;

    ValueSetParameter(AST ast) {
        super(ast);
    }

    @Override
    void accept0(ASTVisitor visitor) {
        // Children are walked only when visit returns true; endVisit follows either way.
        boolean visitChildren = visitor.visit(this);
        if (visitChildren) {
            acceptChild(visitor, valueSet);
        }
        visitor.endVisit(this);
    }

    @Override
    ASTNode clone0(AST target) {
        ValueSetParameter result = new ValueSetParameter(target);
        result.setSourceRange(this.getSourceStart(), this.getSourceEnd());
        // The value set subtree is copied into the target AST and attached through the setter,
        // along with the copied source range.
        result.setValueSet((ValueSet) ASTNode.copySubtree(target, getValueSet()));
        return result;
    }

    @Override
    List internalStructuralPropertiesForType() {
        return propertyDescriptors();
    }

    @Override
    int getNodeType0() {
        return 138;
    }

    @Override
    ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
        if (property == VALUE_SET_PROPERTY) {
            if (get) {
                return getValueSet();
            }
            else {
                setValueSet((ValueSet) child);
            }
            // A set returns null, since only a get has a node to return.
            return null;
        }
        // allow default implementation to flag the error
        return super.internalGetSetChildProperty(property, get, child);
    }

    /**
     * Returns the structural property of this node representing the parameter value set.
     * 
     * @return the parameter value set
     */
    public ValueSet getValueSet() {
        return this.valueSet;
    }

    public void setValueSet(ValueSet valueSet) {
        ASTNode oldChild = this.valueSet;
        // Reading the old child first means the hooks on both sides of the write receive both the
        // replaced and the new value set.
        preReplaceChild(oldChild, valueSet, VALUE_SET_PROPERTY);
        this.valueSet = valueSet;
        postReplaceChild(oldChild, valueSet, VALUE_SET_PROPERTY);
    }

    @Override
    boolean subtreeMatch0(ASTMatcher matcher, Object other) {
        return (matcher.match(this, other));
    }

    int memSize() {
        return 72;
    }

    int treeSize() {
        // A null value set counts zero: an empty parameter is 72, and a value set of tree size 102
        // gives 174.
        return memSize() + (this.valueSet == null ? 0 : this.valueSet.treeSize());
    }

}
