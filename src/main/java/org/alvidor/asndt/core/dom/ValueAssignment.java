package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * ValueAssignment ::= Name ParameterList Type ValueBlocBegin Value ValueBlocEnd
 * </pre>
 */
public class ValueAssignment extends Assignment {

    /** The "name" structural property of this node type. */
    public static final ChildPropertyDescriptor NAME_PROPERTY =
        new ChildPropertyDescriptor(ValueAssignment.class, "name", Name.class, true, false); //$NON-NLS-1$

    /** The "ParameterList" structural property of this node type. */
    public static final ChildPropertyDescriptor PARAMETER_LIST_PROPERTY =
        new ChildPropertyDescriptor(ValueAssignment.class, "ParameterList", ParameterList.class, false, false); //$NON-NLS-1$

    /** The "type" structural property of this node type. */
    public static final ChildPropertyDescriptor TYPE_PROPERTY =
        new ChildPropertyDescriptor(ValueAssignment.class, "type", Type.class, true, false); //$NON-NLS-1$

    /** The "value" structural property of this node type. */
    public static final ChildPropertyDescriptor VALUE_PROPERTY =
        new ChildPropertyDescriptor(ValueAssignment.class, "value", Value.class, true, false); //$NON-NLS-1$

    /** A list of property descriptors (element type: {@link StructuralPropertyDescriptor}), or null if uninitialized. */
    private static final List PROPERTY_DESCRIPTORS;

    public static List propertyDescriptors() {
        return PROPERTY_DESCRIPTORS;
    }

    static {
        // Relies on the four descriptors above being initialized first. The add order fixes
        // descriptor order and matches the child order in accept0 and clone0.
        List properyList = new ArrayList(5);
        createPropertyList(ValueAssignment.class, properyList);
        addProperty(NAME_PROPERTY, properyList);
        addProperty(PARAMETER_LIST_PROPERTY, properyList);
        addProperty(TYPE_PROPERTY, properyList);
        addProperty(VALUE_PROPERTY, properyList);
        PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
    }

    /**
     * Each child stays null until set, and treeSize checks every one for null.
     */
    private Name name;
    private ParameterList parameterList;
    private Type type;
    private Value value;

    public ValueAssignment(AST ast) {
        super(ast);
    }

    /* (omit javadoc for this method) Method declared on ASTNode. */
    void accept0(ASTVisitor visitor) {
        boolean visitChildren = visitor.visit(this);
        if (visitChildren) {
            // Children are visited in grammar order: name, parameter list, type, value.
            acceptChild(visitor, name);
            acceptChild(visitor, parameterList);
            acceptChild(visitor, type);
            acceptChild(visitor, value);
        }
        visitor.endVisit(this);
    }

    ASTNode clone0(AST target) {
        ValueAssignment result = new ValueAssignment(target);
        // The source range is copied unchanged. Each child is then deep-copied into the target AST
        // in the same order as accept0.
        result.setSourceRange(this.getSourceStart(), this.getSourceEnd());
        result.setName((Name) ASTNode.copySubtree(target, getName()));
        result.setParameterList((ParameterList) ASTNode.copySubtree(target, getParameterList()));
        result.setType((Type) ASTNode.copySubtree(target, getType()));
        result.setValue((Value) ASTNode.copySubtree(target, getValue()));
        return result;
    }

    /* (omit javadoc for this method) Method declared on ASTNode. */
    int getNodeType0() {
        return 37;
    }

    /* (omit javadoc for this method) Method declared on ASTNode. */
    List internalStructuralPropertiesForType() {
        return propertyDescriptors();
    }

    /* (omit javadoc for this method) Method declared on ASTNode. */
    ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
        // Each set branch returns null, and only a get yields a child. A child of the wrong node
        // type fails its cast. Unknown descriptors fall through to the superclass.
        if (property == NAME_PROPERTY) {
            if (get) {
                return getName();
            } else {
                setName((Name) child);
                return null;
            }
        }
        if (property == PARAMETER_LIST_PROPERTY) {
            if (get) {
                return getParameterList();
            } else {
                setParameterList((ParameterList) child);
                return null;
            }
        }
        if (property == TYPE_PROPERTY) {
            if (get) {
                return getType();
            } else {
                setType((Type) child);
                return null;
            }
        }
        if (property == VALUE_PROPERTY) {
            if (get) {
                return getValue();
            } else {
                setValue((Value) child);
                return null;
            }
        }
        // allow default implementation to flag the error
        return super.internalGetSetChildProperty(property, get, child);
    }

    /**
     * Overrides an inherited accessor, so code holding the node by a supertype reaches this name.
     */
    @Override
    public Name getName() {
        return this.name;
    }

    /**
     * The old child is read before the field is overwritten because both replace hooks receive it.
     * The same order holds in every setter below.
     */
    public void setName(Name name) {
        ASTNode oldChild = this.name;
        preReplaceChild(oldChild, name, NAME_PROPERTY);
        this.name = name;
        postReplaceChild(oldChild, name, NAME_PROPERTY);
    }

    @Override
    public ParameterList getParameterList() {
        return this.parameterList;
    }

    public void setParameterList(ParameterList parameterList) {
        ASTNode oldChild = this.parameterList;
        preReplaceChild(oldChild, parameterList, PARAMETER_LIST_PROPERTY);
        this.parameterList = parameterList;
        postReplaceChild(oldChild, parameterList, PARAMETER_LIST_PROPERTY);
    }

    public Type getType() {
        return this.type;
    }

    public void setType(Type type) {
        ASTNode oldChild = this.type;
        preReplaceChild(oldChild, type, TYPE_PROPERTY);
        this.type = type;
        postReplaceChild(oldChild, type, TYPE_PROPERTY);
    }

    public Value getValue() {
        return this.value;
    }

    public void setValue(Value value) {
        ASTNode oldChild = this.value;
        preReplaceChild(oldChild, value, VALUE_PROPERTY);
        this.value = value;
        postReplaceChild(oldChild, value, VALUE_PROPERTY);
    }

    /* (omit javadoc for this method) Method declared on ASTNode. */
    boolean subtreeMatch0(ASTMatcher matcher, Object other) {
        return matcher.match(this, other);
    }

    /* (omit javadoc for this method) Method declared on ASTNode. */
    int treeSize() {
        // memSize() is inherited here, and each null child adds 0. With only a name whose treeSize
        // is 72, the result is memSize() + 72.
        return memSize() + (name == null ? 0 : name.treeSize()) + (parameterList == null ? 0 : parameterList.treeSize())
                + (type == null ? 0 : type.treeSize()) + (value == null ? 0 : value.treeSize());
    }

}
