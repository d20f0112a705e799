/*
 * Parses a small ASN.1 module, records edits made to its tree and rewrites the unchanged source
 * text from them. The first test renames a type, adds a component and removes an assignment. It
 * then checks that the rewritten text reparses to a tree matching the edited one, so the test
 * fixes no exact layout. The second test checks the order rules: recording must start on an
 * unmodified tree, only once, and before any rewrite.
 */
package org.alvidor.asndt.core.dom;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.alvidor.asndt.core.compiler.CompilerOptions;
import org.alvidor.asndt.internal.compiler.CompilationResult;
import org.alvidor.asndt.internal.compiler.DefaultErrorHandlingPolicies;
import org.alvidor.asndt.internal.compiler.problem.ProblemReporter;
import org.alvidor.asndt.internal.core.CancelableProblemFactory;
import org.eclipse.jface.text.Document;
import org.junit.Test;

/** Recording the modifications of a parsed tree and rewriting the source from them. */
public class RewriteTest {

  /**
   * Holds three assignments in order, T at index 0, v at 1 and w at 2, so the indices used below
   * pick T and w.
   */
  private static final String SOURCE = "M DEFINITIONS ::= BEGIN\n"
      + "  T ::= SEQUENCE { a INTEGER }\n"
      + "  v INTEGER ::= 5\n"
      + "  w BOOLEAN ::= TRUE\n"
      + "END\n";

  private static CompilationUnitDeclaration parse(String source) {
    CompilationResult result = new CompilationResult(null);
    // An empty CompilerOptions and a policy that exits on the first error; if parsing gives no
    // unit, the assertion fails with the source as its message.
    ProblemReporter reporter = new ProblemReporter(new CompilerOptions(),
        DefaultErrorHandlingPolicies.exitOnFirstError(), new CancelableProblemFactory(null), result);
    ASTParser parser = ASTParser.newParser(null, reporter);
    parser.setSource(source.toCharArray());
    CompilationUnitDeclaration unit = (CompilationUnitDeclaration) parser.parse(null);
    assertNotNull(source, unit);
    return unit;
  }

  @Test
  public void rewriteGivesTheSourceOfTheModifiedTree() throws Exception {
    CompilationUnitDeclaration unit = parse(SOURCE);
    // Recording starts before any node is touched; the second test shows that a tree already
    // changed is refused.
    unit.recordModifications();
    AST ast = unit.getAST();
    ModuleDefinition module = (ModuleDefinition) unit.moduleDefinitions().get(0);
    TypeAssignment type = (TypeAssignment) module.assignments().get(0);
    // New nodes come from the unit's own AST before they are attached to it.
    Name name = ast.newName();
    name.setIdentifier("Renamed");
    type.setName(name);
    SimpleComponentType component = ast.newSimpleComponentType();
    Name componentName = ast.newName();
    componentName.setIdentifier("b");
    component.setName(componentName);
    component.setType(ast.newBooleanType());
    component.setOptional(true);
    ((SequenceType) type.getType()).rootComponentTypeList1().add(component);
    // Removes w, the third assignment; v stays in place.
    module.assignments().remove(2);

    // The document starts from the unparsed SOURCE, the text the recorded edits are computed
    // against.
    Document document = new Document(SOURCE);
    unit.rewrite(document, new HashMap()).apply(document);
    // The rewritten text is parsed again and compared with the modified tree, so the layout the
    // rewriter chose does not matter.
    assertTrue(document.get(), parse(document.get()).subtreeMatch(new ASTMatcher(), unit));
  }

  @Test
  public void recordingIsRefusedOrMissing() {
    CompilationUnitDeclaration modified = parse(SOURCE);
    ((ModuleDefinition) modified.moduleDefinitions().get(0)).assignments().remove(0);
    assertThrows(IllegalArgumentException.class, modified::recordModifications);

    CompilationUnitDeclaration twice = parse(SOURCE);
    twice.recordModifications();
    // A second call on a tree that is already recording also throws IllegalArgumentException.
    assertThrows(IllegalArgumentException.class, twice::recordModifications);

    // Rewriting a fresh tree that was never recording throws IllegalStateException.
    assertThrows(IllegalStateException.class,
        () -> parse(SOURCE).rewrite(new Document(SOURCE), new HashMap()));
  }
}
