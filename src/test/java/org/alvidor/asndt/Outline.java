package org.alvidor.asndt;

import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.alvidor.asndt.core.AsnCore;
import org.alvidor.asndt.core.IAsnElement;
import org.alvidor.asndt.core.ICompilationUnit;
import org.alvidor.asndt.core.IExportContainer;
import org.alvidor.asndt.core.IModuleDefinition;
import org.alvidor.asndt.core.ISourceFolder;
import org.alvidor.asndt.core.ISymbolsFromModule;
import org.alvidor.asndt.internal.core.AsnProject;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceDescription;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;

/**
 * The example run inside the platform by {@link Start}: the IDE's part. Makes a project whose source
 * folder is linked to a folder of ASN.1 modules, adds the ASN.1 nature, builds, and prints the problem
 * markers ({@code file:line: message}) and the outline of each module.
 */
public class Outline {

	public static void run(String folder) throws Exception {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IWorkspaceDescription description = workspace.getDescription();
		description.setAutoBuilding(false);
		workspace.setDescription(description);
		IProject project = workspace.getRoot().getProject("Modules");
		project.create(null);
		project.open(null);
		project.getFolder("source").createLink(new Path(folder), IResource.NONE, null);
		AsnProject.addAsnNature(project, null);
		project.build(IncrementalProjectBuilder.FULL_BUILD, null);

		IMarker[] markers = project.findMarkers("org.alvidor.asndt.core.problem", false, IResource.DEPTH_INFINITE);
		Arrays.sort(markers, Comparator.comparing((IMarker marker) -> marker.getResource().getName())
				.thenComparingInt(marker -> marker.getAttribute(IMarker.LINE_NUMBER, 0)));
		for (IMarker marker : markers)
			System.out.println(marker.getResource().getName() + ":" + marker.getAttribute(IMarker.LINE_NUMBER, 0) + ": "
					+ marker.getAttribute(IMarker.MESSAGE, ""));

		for (ISourceFolder source : AsnCore.create(project).getSourceFolders())
			for (IAsnElement unit : source.getChildren())
				for (IModuleDefinition module : ((ICompilationUnit) unit).getModuleDefinitions()) {
					System.out.println(module.getElementName() + " (" + unit.getElementName() + ")");
					if (module.getImportContainer() != null)
						for (ISymbolsFromModule from : module.getImportContainer().getSymbolsFromModules())
							print("imports from " + from.getElementName(), from.getImportSymbols());
					IExportContainer exports = module.getExportContainer(); // none when all are exported
					if (exports == null)
						System.out.println("  exports: ALL");
					else
						print("exports", exports.getExportSymbols());
					print("types", module.getTypes());
					print("values", module.getValues());
					print("value sets", module.getValueSets());
					print("object classes", module.getObjectClasses());
					print("objects", module.getObjects());
					print("object sets", module.getObjectSets());
				}
		workspace.save(true, null); // as the IDE does on exit
	}

	/** Prints the label and the names of the elements, if any. */
	private static void print(String label, IAsnElement[] elements) {
		if (elements.length > 0)
			System.out.println("  " + label + ": "
					+ Stream.of(elements).map(IAsnElement::getElementName).collect(Collectors.joining(", ")));
	}
}
