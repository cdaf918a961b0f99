/*
 * Wraps a form's XML element, keeps an in-memory list of FormControl children that point back to
 * the form, and reads or writes the funcs attribute of a named child under the acts element.
 */
package com.quavera.ide.metadata;

import com.quavera.ide.helpers.XmlHelper;

import java.util.ArrayList;

import org.w3c.dom.Element;

public class ObjectForm extends MetadataElement {
	public static final String TAG_CONTROLS = "controls";
	public static final String TAG_CONTROL = "control";
	public static final String TAG_ACTS = "acts";
	public static final String EVENT_OPEN = "open";
	public static final String EVENT_PREOPEN = "preopen";
	public static final String EVENT_CLOSE = "close";
	public static final String ATTR_MENUNAME = "menuname";
	protected static final String ATTR_FUNCS = "funcs";
	
	public ObjectForm(Element xmlEntry) {
		super(xmlEntry);
	}
	
	ArrayList<FormControl> controls = new ArrayList<FormControl>();
	void addControl(FormControl control) {
		controls.add(control);
		control.setParent(this);
	}
	
	/**
	 * Returns the live list, so a caller's changes alter the form's controls directly.
	 */
	public ArrayList<FormControl> getControls() {
		return controls;
	}	

	/**
	 * actName is a tag name such as EVENT_OPEN; the value is found through acts, then that child,
	 * then its funcs attribute.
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
