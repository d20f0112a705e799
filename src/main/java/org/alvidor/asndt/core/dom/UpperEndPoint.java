/*
 * Models the upper end of a value range as a node holding one Value child and an excluding flag,
 * which is a simple property rather than a child. Both properties sit in a static descriptor list,
 * so generic code can reach them through internalGetSetChildProperty and
 * internalGetSetBooleanProperty. The typed setters send every change through the base class pre
 * and post hooks. Visiting, cloning and size counting each follow only the Value child.
 */
package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * UpperEndPoint ::= [&quot;&lt;&quot;] UpperEndValue
 * </pre>
 */
public class UpperEndPoint extends ASTNode {

    /** The "upperEndValue" structural property of this node type. */
    public static final ChildPropertyDescriptor UPPER_END_VALUE_PROPERTY =
        new ChildPropertyDescriptor(UpperEndPoint.class, "upperEndValue", Value.class, true, false); //$NON-NLS-1$

    /** The "excludingPoint" structural property of this node type. */
    public static final SimplePropertyDescriptor EXCLUDING_POINT_PROPERTY =
        new SimplePropertyDescriptor(UpperEndPoint.class, "excludingPoint", boolean.class, true); //$NON-NLS-1$

    /** A list of property descriptors (element type: {@link StructuralPropertyDescriptor}), or null if uninitialized. */
    private static final List PROPERTY_DESCRIPTORS;

    public List propertyDescriptors() {
        return PROPERTY_DESCRIPTORS;
    }

    static {
        // Descriptors are added after createPropertyList, value first and then the flag.
        // reapPropertyList produces the list that propertyDescriptors returns to every instance.
        List properyList = new ArrayList(3);
        createPropertyList(UpperEndPoint.class, properyList);
        addProperty(UPPER_END_VALUE_PROPERTY, properyList);
        addProperty(EXCLUDING_POINT_PROPERTY, properyList);
        PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
    }

    private Value upperEndValue;

    private boolean excludingPoint;

    UpperEndPoint(AST ast) {
        super(ast);
    }

    @Override
    void accept0(ASTVisitor visitor) {
        // endVisit runs whether or not visit asks to descend, and only the value is walked because
        // the flag is not a node.
        boolean visitChildren = visitor.visit(this);
        if (visitChildren) {
            // visit children in normal left to right reading order
            acceptChild(visitor, upperEndValue);
        }
        visitor.endVisit(this);
    }

    @Override
    ASTNode clone0(AST target) {
        // The clone lives in the target AST. The value subtree is copied there and attached
        // through the setter so it belongs to the new node, and the flag is copied as a plain
        // boolean.
        UpperEndPoint result = new UpperEndPoint(target);
        result.setSourceRange(this.getSourceStart(), this.getSourceEnd());
        result.setUpperEndValue((Value) ASTNode.copySubtree(target, getUpperEndValue()));
        result.setExcludingPoint(isExcludingPoint());
        return result;
    }

    @Override
    List internalStructuralPropertiesForType() {
        return propertyDescriptors();
    }

    @Override
    int getNodeType0() {
        return 72;
    }

    @Override
    boolean internalGetSetBooleanProperty(SimplePropertyDescriptor property, boolean get, boolean value) {
        if (property == EXCLUDING_POINT_PROPERTY) {
            if (get) {
                return isExcludingPoint();
            } else {
                setExcludingPoint(value);
            }
            // On a set the returned boolean has no meaning; false is returned only because the
            // signature needs a value.
            return false;
        }
        // allow default implementation to flag the error
        return super.internalGetSetBooleanProperty(property, get, value);
    }

    @Override
    ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
        if (property == UPPER_END_VALUE_PROPERTY) {
            if (get) {
                return getUpperEndValue();
            }
            else {
                setUpperEndValue((Value) child);
            }
            return null;
        }
        // allow default implementation to flag the error
        return super.internalGetSetChildProperty(property, get, child);
    }

    /**
     * Returns the structural property of this node representing the upper end
     * point value.
     * 
     * @return the upper end value
     */
    public Value getUpperEndValue() {
        return this.upperEndValue;
    }

    public void setUpperEndValue(Value upperEndValue) {
        ASTNode oldChild = this.upperEndValue;
        // The pre and post hooks bracket the field write, so the base class sees both the old and
        // the new child of UPPER_END_VALUE_PROPERTY around the change.
        preReplaceChild(oldChild, upperEndValue, UPPER_END_VALUE_PROPERTY);
        this.upperEndValue = upperEndValue;
        postReplaceChild(oldChild, upperEndValue, UPPER_END_VALUE_PROPERTY);
    }

    public boolean isExcludingPoint() {
        return excludingPoint;
    }

    public void setExcludingPoint(boolean excludingPoint) {
        preValueChange(EXCLUDING_POINT_PROPERTY);
        this.excludingPoint = excludingPoint;
        postValueChange(EXCLUDING_POINT_PROPERTY);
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
        // A missing value adds nothing: with no value the size is 72, and with a value whose
        // treeSize is 100 it is 172.
        return memSize() + (this.upperEndValue == null ? 0 : this.upperEndValue.treeSize());
    }

}
