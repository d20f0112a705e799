package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * ValueRange ::= LowerEndPoint &quot;..&quot; UpperEndPoint
 * </pre>
 */
public class ValueRange extends SubtypeElements {

    /** The "lowerEndPoint" structural property of this node type. */
    public static final ChildPropertyDescriptor LOWER_END_POINT_PROPERTY = new ChildPropertyDescriptor(
            ValueRange.class, "lowerEndPoint", LowerEndPoint.class, true, false); //$NON-NLS-1$

    /** The "upperEndPoint" structural property of this node type. */
    public static final ChildPropertyDescriptor UPPER_END_POINT_PROPERTY = new ChildPropertyDescriptor(
            ValueRange.class, "upperEndPoint", UpperEndPoint.class, true, false); //$NON-NLS-1$

    /**
     * A list of property descriptors (element type:
     * {@link StructuralPropertyDescriptor}), or null if uninitialized.
     */
    private static final List PROPERTY_DESCRIPTORS;

    public List propertyDescriptors() {
        return PROPERTY_DESCRIPTORS;
    }

    static {
        // Both end point descriptors must be initialized above this block. Lower is added before
        // upper, so descriptor order follows the source text.
        List properyList = new ArrayList(3);
        createPropertyList(ValueRange.class, properyList);
        addProperty(LOWER_END_POINT_PROPERTY, properyList);
        addProperty(UPPER_END_POINT_PROPERTY, properyList);
        PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
    }

    /**
     * Either end may be null until set. treeSize checks each end separately.
     */
    private LowerEndPoint lowerEndPoint;

    private UpperEndPoint upperEndPoint;

    ValueRange(AST ast) {
        super(ast);
    }

    @Override
    void accept0(ASTVisitor visitor) {
        boolean visitChildren = visitor.visit(this);
        if (visitChildren) {
            // visit children in normal left to right reading order
            acceptChild(visitor, lowerEndPoint);
            acceptChild(visitor, upperEndPoint);
        }
        visitor.endVisit(this);
    }

    @Override
    ASTNode clone0(AST target) {
        ValueRange result = new ValueRange(target);
        result.setSourceRange(this.getSourceStart(), this.getSourceEnd());
        // Each end point is deep-copied into the target AST, lower first, matching accept0.
        result.setLowerEndPoint((LowerEndPoint) ASTNode.copySubtree(target, getLowerEndPoint()));
        result.setUpperEndPoint((UpperEndPoint) ASTNode.copySubtree(target, getUpperEndPoint()));
        return result;
    }

    @Override
    List internalStructuralPropertiesForType() {
        return propertyDescriptors();
    }

    @Override
    int getNodeType0() {
        return 70;
    }

    @Override
    ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
        // Each branch returns null after a set. A child of the wrong end point type fails the
        // cast.
        if (property == LOWER_END_POINT_PROPERTY) {
            if (get) {
                return getLowerEndPoint();
            } else {
                setLowerEndPoint((LowerEndPoint) child);
            }
            return null;
        }
        if (property == UPPER_END_POINT_PROPERTY) {
            if (get) {
                return getUpperEndPoint();
            } else {
                setUpperEndPoint((UpperEndPoint) child);
            }
            return null;
        }
        // allow default implementation to flag the error
        return super.internalGetSetChildProperty(property, get, child);
    }

    /**
     * Returns the structural property of this node representing the value range
     * lower end point.
     * 
     * @return the lower end point
     */
    public LowerEndPoint getLowerEndPoint() {
        return this.lowerEndPoint;
    }

    public void setLowerEndPoint(LowerEndPoint lowerEndPoint) {
        // The old child is read before the write because both replace hooks receive it.
        // setUpperEndPoint follows the same order.
        ASTNode oldChild = this.lowerEndPoint;
        preReplaceChild(oldChild, lowerEndPoint, LOWER_END_POINT_PROPERTY);
        this.lowerEndPoint = lowerEndPoint;
        postReplaceChild(oldChild, lowerEndPoint, LOWER_END_POINT_PROPERTY);
    }

    /**
     * Returns the structural property of this node representing the value range
     * upper end point.
     * 
     * @return the upper end point
     */
    public UpperEndPoint getUpperEndPoint() {
        return this.upperEndPoint;
    }

    public void setUpperEndPoint(UpperEndPoint upperEndPoint) {
        ASTNode oldChild = this.upperEndPoint;
        preReplaceChild(oldChild, upperEndPoint, UPPER_END_POINT_PROPERTY);
        this.upperEndPoint = upperEndPoint;
        postReplaceChild(oldChild, upperEndPoint, UPPER_END_POINT_PROPERTY);
    }

    @Override
    boolean subtreeMatch0(ASTMatcher matcher, Object other) {
        // dispatch to correct overloaded match method
        return (matcher.match(this, other));
    }

    @Override
    int memSize() {
        return 72;
    }

    @Override
    int treeSize() {
        // The two ends are summed, so their order does not matter. With only an upper end point
        // lacking a value, the result is 72 + 72 = 144.
        return memSize() + (this.upperEndPoint == null ? 0 : this.upperEndPoint.treeSize())
                + (this.lowerEndPoint == null ? 0 : this.lowerEndPoint.treeSize());
    }

}
