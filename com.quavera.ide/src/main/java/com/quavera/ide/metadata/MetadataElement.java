/*
 * Base wrapper around one DOM element that gives string attribute access, an optional parent link
 * and the name attribute as its text form.
 */
package com.quavera.ide.metadata;

import org.w3c.dom.Element;

public class MetadataElement{
	public static final String ATTR_NAME = "name";
	
	protected Element xmlElement;
	/**
	 * The constructor does not set this; it stays null until setParent is called.
	 */
	protected MetadataElement parent;
	
	public MetadataElement(Element xmlElement){
		this.xmlElement = xmlElement;
	}
	
	public Element getXmlElement(){
		return xmlElement;
	}
	
	public String getAttr(String attrName){
		return xmlElement.getAttribute(attrName);
	}
	
	public void setAttr(String attrName, String value){
		xmlElement.setAttribute(attrName, value);
	}
	
	public MetadataElement getParent(){
		return parent;
	}
	
	public void setParent(MetadataElement parent){
		this.parent = parent;
	}
	
	@Override
	public String toString(){
		return getAttr(MetadataElement.ATTR_NAME);
	}
}
