/*
 * Requires each concrete subclass to expose its components as three lists: first root components,
 * extension additions and second root components.
 */
package org.alvidor.asndt.core.dom;

import java.util.List;

/**
 * Base of SEQUENCE and SET types.
 */
public abstract class CompositeType extends BuiltinType {

  CompositeType(AST ast) {
    super(ast);
  }

  public abstract List rootComponentTypeList1();

  public abstract List extensionsAdditions();

  public abstract List rootComponentTypeList2();
}
