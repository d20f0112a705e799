package org.alvidor.asndt.core;

/**
 * The root of the ASN.1 model; its children are the ASN.1 projects of the workspace.
 */
public interface IAsnModel extends IAsnElement, IOpenable, IParent {

	IAsnProject findAsnProject(String projectName);
}
