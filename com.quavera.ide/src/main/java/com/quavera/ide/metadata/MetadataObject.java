/*
 * Models a top-level metadata object that wraps one DOM element, with lazily created lists of its
 * forms and entries and attribute access under a <data> child. Adding a form or entry records this
 * object as its parent, which MetadataManager uses to find the owning list.
 */
package com.quavera.ide.metadata;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MetadataObject extends MetadataElement {

	public static final String ATTR_NAME     = "name";
	public static final String ATTR_VIEW     = "view";
	
	protected static final String TAG_DATA     = "data";
	
	public static final String TAG_ENTRIES     = "entries";
	public static final String TAG_ENTRY       = "entry";
	public static final String TAG_FORMS       = "forms";
	public static final String TAG_FORM        = "form";
	public static final String TAG_DATABASE    = "database";
	
	/**
	 * Found or created on first data access, then cached.
	 */
	private Element xmlData;
	private ArrayList<ObjectForm> forms;
	private ArrayList<ObjectEntry> entries;
	
	public MetadataObject(Element xmlEntry) {
		super(xmlEntry);
	}
	private void getDataXmlElement() {
		
		// Takes the first <data> anywhere beneath the element, or appends a new one.
		NodeList nl = xmlElement.getElementsByTagName(TAG_DATA);
		if(nl != null && nl.getLength() > 0) {
			xmlData = (Element)nl.item(0);
		} else {
			xmlData = xmlElement.getOwnerDocument().createElement(TAG_DATA);
			xmlElement.appendChild(xmlData);
		}
	}
	private Element getDataSubXmlElement(String tagName) {

		if(xmlData == null) getDataXmlElement();

		NodeList nl = xmlData.getElementsByTagName(tagName);
		if(nl != null && nl.getLength() > 0) {
			return (Element)nl.item(0);
		}
		// A missing sub-element is created here, so reading an attribute through getDataAttr can
		// add <data> and the sub-element to the DOM.
		Element xmlElement = xmlData.getOwnerDocument().createElement(tagName);
		xmlData.appendChild(xmlElement);
		return xmlElement;
	}
	public String getDataAttr(String tagName, String attrName) {
		return getDataSubXmlElement(tagName).getAttribute(attrName);
	}
	public void setDataAttr(String tagName, String attrName, String value) {
		getDataSubXmlElement(tagName).setAttribute(attrName, value);
	}
	//------------------------------------
	public void addForm(ObjectForm form) {
		// The list is created on first add, so getForms returns null until a form is added.
		if(forms == null) forms = new ArrayList<ObjectForm>();
		forms.add(form);
		form.setParent(this);
	}
	public int getFormsCount() {
		if(forms == null) return 0;
		return forms.size();
	}
	public ObjectForm getForm(int num) {
		return forms.get(num);
	}
	public ArrayList<ObjectForm> getForms() {
		return forms;
	}
	//------------------------------------
	public void addEntry(ObjectEntry entry) {
		// The list is created on first add, so getEntries returns null until an entry is added.
		if(entries == null) entries = new ArrayList<ObjectEntry>();
		entries.add(entry);
		entry.setParent(this);
	}
	public int getEntriesCount() {
		if(entries == null) return 0;
		return entries.size();
	}
	public ObjectEntry getEntry(int num) {
		return entries.get(num);
	}
	public ArrayList<ObjectEntry> getEntries() {
		return entries;
	}
	//------------------------------------
	@Override
	public String toString() {
		// Shown as "name (view)", e.g. name "Orders" and view "list" give "Orders (list)".
		return getAttr(MetadataObject.ATTR_NAME)+" ("+getAttr(MetadataObject.ATTR_VIEW)+")";
	}
}
