/*
 * Abstract base for value nodes: each subclass supplies its own descriptor list and name, and the
 * structural-properties lookup forwards to that list.
 */
package org.alvidor.asndt.core.dom;

import java.util.List;

/**
 * <pre>
 * Value ::= Name 
 *         | TagIdentifier
 *         | ...
 * </pre>
 */
public abstract class Value extends SubtypeElements {

    Value(AST ast) {
        super(ast);
    }

    @Override
    List internalStructuralPropertiesForType() {
        return this.propertyDescriptors();
    }

    public abstract List propertyDescriptors();

    @Override
    int memSize() {
        return 72;
    }

    public abstract String name();

}
