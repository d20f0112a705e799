package org.alvidor.asndt.core;

/**
 * An ASN.1 module definition. The find methods take an optional module name (null for this
 * module, else the name of an imported module) and answer null when nothing matches.
 */
public interface IModuleDefinition extends IMember {

	/** The identifier of a module that names none. */
	ObjectIdComponent[] DEFAULT_IDENTIFIER = new ObjectIdComponent[0];

	ObjectIdComponent[] getResolvedIdentifier();

	IExportContainer getExportContainer();

	IImportContainer getImportContainer();

	IType[] getTypes() throws AsnModelException;

	IValue[] getValues() throws AsnModelException;

	IValueSet[] getValueSets() throws AsnModelException;

	IObjectClass[] getObjectClasses() throws AsnModelException;

	IInformationObject[] getObjects() throws AsnModelException;

	IObjectSet[] getObjectSets() throws AsnModelException;

	IType findType(String moduleName, String typeName);

	IValue findValue(String moduleName, String valueName);

	IValueSet findValueSet(String moduleName, String valueSetName);

	IObjectClass findObjectClass(String moduleName, String className);

	IObjectSet findObjectSet(String moduleName, String objectSetName);

	IInformationObject findObject(String moduleName, String objectName);

	IType findExportableType(String typeName);

	IValue findExportableValue(String valueName);

	IValueSet findExportableValueSet(String valueSetName);

	IObjectClass findExportableObjectClass(String className);

	IObjectSet findExportableObjectSet(String objectSetName);

	IInformationObject findExportableObject(String objectName);

	/** The module imported under the given name. */
	IModuleDefinition findImportModule(String moduleName);
}
