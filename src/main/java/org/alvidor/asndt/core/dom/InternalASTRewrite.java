package org.alvidor.asndt.core.dom;

import java.util.ArrayList;
import java.util.Map;

import org.alvidor.asndt.internal.formatter.CodeFormatterOptions;
import org.alvidor.asndt.internal.formatter.CodeFormatterVisitor;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TextUtilities;
import org.eclipse.text.edits.ReplaceEdit;
import org.eclipse.text.edits.TextEdit;

/**
 * Event handler that AST.recordModifications installs. It turns the modified tree back into text
 * by printing the whole compilation unit with the code formatter.
 */
class InternalASTRewrite extends NodeEventHandler {

  private final CompilationUnitDeclaration root;

  InternalASTRewrite(CompilationUnitDeclaration root) {
    this.root = root;
  }

  /**
   * Returns one edit that replaces the whole document with the printed tree; options are
   * formatter options.
   */
  TextEdit rewriteAST(IDocument document, Map options) {
    CodeFormatterOptions formatterOptions = new CodeFormatterOptions(options);
    if (options != null) {
      formatterOptions.set(options);
    }
    formatterOptions.line_separator = TextUtilities.getDefaultLineDelimiter(document);
    CodeFormatterVisitor visitor = new CodeFormatterVisitor(formatterOptions, "", //$NON-NLS-1$
        this.root.comments == null ? new ArrayList<Comment>() : new ArrayList<Comment>(this.root.comments));
    this.root.accept(visitor);
    return new ReplaceEdit(0, document.getLength(), visitor.getFormattedContent());
  }
}
