package org.alvidor.asndt.internal.builder;

import java.util.ArrayList;
import java.util.Map;

import org.alvidor.asndt.core.AsnCore;
import org.alvidor.asndt.core.IAsnElement;
import org.alvidor.asndt.core.IAsnProject;
import org.alvidor.asndt.core.ISourceFolder;
import org.alvidor.asndt.core.compiler.CategorizedProblem;
import org.alvidor.asndt.core.compiler.CompilerOptions;
import org.alvidor.asndt.internal.compiler.CompilationResult;
import org.alvidor.asndt.internal.compiler.DefaultErrorHandlingPolicies;
import org.alvidor.asndt.internal.compiler.problem.ProblemReporter;
import org.alvidor.asndt.internal.core.CancelableProblemFactory;
import org.alvidor.asndt.internal.core.CompilationUnit;
import org.alvidor.asndt.internal.core.SemanticChecker;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;

/**
 * The ASN.1 builder: checks every compilation unit of the project's source folders and makes a
 * problem marker of each syntax and semantic problem found, replacing the markers of the
 * previous build. A clean build removes them.
 */
public class AsnBuilder extends IncrementalProjectBuilder {

	public static final String PROBLEM_MARKER = "org.alvidor.asndt.core.problem"; //$NON-NLS-1$

	/** Hook called before a build with relevant changes starts; nothing to prepare. */
	public static void buildStarting() {
	}

	/** Hook called after every build; nothing to release. */
	public static void buildFinished() {
	}

	/**
	 * The syntax problems are those of the units' last parse (a unit whose file changed was
	 * closed, and is parsed again when opened here). All units are open before the semantic
	 * checks, so imports across files resolve; the checks report into results of their own,
	 * leaving the units as they are.
	 */
	@Override
	protected IProject[] build(int kind, Map args, IProgressMonitor monitor) throws CoreException {
		IProject project = getProject();
		project.deleteMarkers(PROBLEM_MARKER, false, IResource.DEPTH_INFINITE);
		IAsnProject asnProject = AsnCore.create(project);
		ArrayList<CompilationUnit> units = new ArrayList<CompilationUnit>();
		for (ISourceFolder folder : asnProject.getSourceFolders()) {
			for (IAsnElement element : folder.getChildren()) {
				CompilationUnit unit = (CompilationUnit) element;
				unit.open(monitor);
				units.add(unit);
			}
		}
		CompilerOptions options = CompilerOptions.getCompilerOptions(asnProject.getOptions(true));
		for (CompilationUnit unit : units) {
			CompilationResult result = new CompilationResult(unit);
			for (CategorizedProblem problem : unit.compilationResult.getProblems()) {
				if ((problem.getID() & 0x01000000) != 0) // syntax problem
					result.record(problem);
			}
			SemanticChecker.newSemanticChecker(unit, new ProblemReporter(options,
					DefaultErrorHandlingPolicies.exitAfterAllProblems(), new CancelableProblemFactory(monitor), result)).check(monitor);
			Document document = new Document(unit.getSource());
			for (CategorizedProblem problem : result.getProblems()) {
				IMarker marker = unit.getResource().createMarker(PROBLEM_MARKER);
				marker.setAttributes(
						new String[] { IMarker.MESSAGE, IMarker.SEVERITY, IMarker.CHAR_START, IMarker.CHAR_END,
								IMarker.LINE_NUMBER, "id", "categoryId" }, //$NON-NLS-1$ //$NON-NLS-2$
						new Object[] { problem.getMessage(), IMarker.SEVERITY_ERROR, problem.getSourceStart(),
								problem.getSourceEnd() + 1, lineOf(document, problem.getSourceStart()), problem.getID(),
								problem.getCategoryID() });
			}
		}
		return null;
	}

	/**
	 * The line of a problem comes from the file's text: a parse stopped by a syntax error leaves no
	 * line table to the problems it reports.
	 */
	private static int lineOf(Document document, int offset) {
		try {
			return document.getLineOfOffset(offset) + 1;
		} catch (BadLocationException e) {
			return 0;
		}
	}

	@Override
	protected void clean(IProgressMonitor monitor) throws CoreException {
		getProject().deleteMarkers(PROBLEM_MARKER, false, IResource.DEPTH_INFINITE);
	}
}
