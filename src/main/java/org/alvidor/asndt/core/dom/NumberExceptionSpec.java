package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.List;

/**
 * An exception specification that holds a single Value child under
 * EXCEPTION_IDENTIFICATION_PROPERTY.
 */
public class NumberExceptionSpec extends ExceptionSpec {

	/**
	 * The "exceptionIdentification" property of this node (child type: 
	 * {@link Value}).
	 */
	public static final ChildPropertyDescriptor EXCEPTION_IDENTIFICATION_PROPERTY =
			new ChildPropertyDescriptor(NumberExceptionSpec.class, "exceptionIdentification", Value.class, true, false);

	private static final List PROPERTY_DESCRIPTORS;

	static {
		List properyList = new ArrayList(5);
		createPropertyList(NumberExceptionSpec.class, properyList);
		// This is the only property added, so it is the sole child property in
		// PROPERTY_DESCRIPTORS.
		addProperty(EXCEPTION_IDENTIFICATION_PROPERTY, properyList);
		PROPERTY_DESCRIPTORS = reapPropertyList(properyList);
	}

	/**
	 * Returns a list of structural property descriptors for this node
	 * type. Clients must not modify the result.
	 *
	 * @return a list of property descriptors (element type: StructuralPropertyDescriptor)
	 */
	public List propertyDescriptors() {
		return PROPERTY_DESCRIPTORS;
	}


	private Value exceptionIdentification; // Value

	NumberExceptionSpec(AST ast) {
		super(ast);
	}

	/*
	 * (omit javadoc for this method) Method declared on ASTNode.
	 */
	@Override
	void accept0(ASTVisitor visitor) {
		// visit children in normal left to right reading order
		boolean visitChildren = visitor.visit(this);
		// The child is skipped when visit returns false, but endVisit below still runs in both
		// cases.
		if (visitChildren) {
			// visit children in normal left to right reading order
			acceptChild(visitor, this.exceptionIdentification);
		}
		visitor.endVisit(this);
	}

	/*
	 * (omit javadoc for this method) Method declared on ASTNode.
	 */
	@Override
	ASTNode clone0(AST target) {
		NumberExceptionSpec result = new NumberExceptionSpec(target);
		result.setSourceRange(this.getSourceStart(), this.getSourceEnd());
		// The child is copied into the target AST, and the source node keeps its own child.
		result.setExceptionIdentification((Value) ASTNode.copySubtree(target, getExceptionIdentification()));
		return result;
	}

	/*
	 * (omit javadoc for this method) Method declared on ASTNode.
	 */
	@Override
	List internalStructuralPropertiesForType() {
		return propertyDescriptors();
	}

	/*
	 * (omit javadoc for this method) Method declared on ASTNode.
	 */
	@Override
	int getNodeType0() {
		return 77;
	}

	/*
	 * (omit javadoc for this method) Method declared on ASTNode.
	 */
	@Override
	ASTNode internalGetSetChildProperty(ChildPropertyDescriptor property, boolean get, ASTNode child) {
		// Descriptors are compared by identity, so only the static constant itself selects this
		// branch. Any other descriptor is passed to the superclass.
		if (property == EXCEPTION_IDENTIFICATION_PROPERTY) {
			if (get) {
				return getExceptionIdentification();
			} else {
				setExceptionIdentification((Value) child);
				// A set returns null. Only a get returns the child.
				return null;
			}
		}
		// allow default implementation to flag the error
		return super.internalGetSetChildProperty(property, get, child);
	}


	/**
	 * Returns the exception identification.
	 * 
	 * @return the exception identification
	 */
	public Value getExceptionIdentification() {
		return exceptionIdentification;
	}

	/**
	 * Sets the exception identification.
	 * 
	 * @param exceptionIdentification the new exception identification
	 * @throws IllegalArgumentException if:
	 * <ul>
	 * <li>there is a cycle in the proposed new parent relationship for the object</li>
	 * <li>the proposed node already has a parent</li>
	 * <li>the proposed node is not owned by the same AST object</li>
	 * </ul>
	 */
	public void setExceptionIdentification(Value exceptionIdentification) {
		ASTNode oldChild = this.exceptionIdentification;
		// oldChild is read before the field changes, so both hooks see the previous child. If
		// preReplaceChild throws, the field keeps its old value.
		preReplaceChild(oldChild, exceptionIdentification, EXCEPTION_IDENTIFICATION_PROPERTY);
		this.exceptionIdentification = exceptionIdentification;
		postReplaceChild(oldChild, exceptionIdentification, EXCEPTION_IDENTIFICATION_PROPERTY);
	}

	/*
	 * (omit javadoc for this method) Method declared on ASTNode.
	 */
	@Override
	boolean subtreeMatch0(ASTMatcher matcher, Object other) {
		// dispatch to correct overloaded match method
		return matcher.match(this, other);
	}

	/*
	 * @see org.alvidor.asndt.core.dom.ASTNode#memSize()
	 */
	@Override
	int memSize() {
		return 72;
	}

	/*
	 * @see org.alvidor.asndt.core.dom.ASTNode#treeSize()
	 */
	@Override
	int treeSize() {
		// A missing exceptionIdentification adds nothing.
		return memSize() + (this.exceptionIdentification == null ? 0 : this.exceptionIdentification.treeSize());
	}

}
