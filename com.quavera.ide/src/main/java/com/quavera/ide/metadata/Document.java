/*
 * Wraps a document metadata entry and reads or writes the handler functions bound to named actions
 * under its acts element.
 */
package com.quavera.ide.metadata;

import com.quavera.ide.helpers.XmlHelper;

import org.w3c.dom.Element;

public class Document extends MetadataObject {
	private static final String TAG_ACTS = "acts";
	public static final String ATTR_PREFIX = "prefix";
	
	private static final String ATTR_FUNCS = "funcs";
	
	public static final String EVENT_SAVE = "save";
	public static final String EVENT_DELETE = "delete";
	public Document(Element xmlEntry) {
		super(xmlEntry);
	}

	/**
	 * Finds the acts child, then the child element named actName, and returns its funcs attribute;
	 * setEvent follows the same path to write that attribute.
	 */
	public String getEvent(String actName) {
		Element xmlActs = XmlHelper.getFirstChildElement(xmlElement, TAG_ACTS);
		Element xmlAct = XmlHelper.getFirstChildElement(xmlActs, actName);
		return xmlAct.getAttribute(ATTR_FUNCS);
	}
	
	public void setEvent(String actName, String actFunc) {
		Element xmlActs = XmlHelper.getFirstChildElement(xmlElement, TAG_ACTS);
		Element xmlAct = XmlHelper.getFirstChildElement(xmlActs, actName);
		xmlAct.setAttribute(ATTR_FUNCS, actFunc);
	}
}
