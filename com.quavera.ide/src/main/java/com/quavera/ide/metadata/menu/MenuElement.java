/*
 * Common base for menu entries; passes its XML element to MetadataElement and adds nothing.
 */
package com.quavera.ide.metadata.menu;

import com.quavera.ide.metadata.MetadataElement;

import org.w3c.dom.Element;

public class MenuElement extends MetadataElement {

	public MenuElement(Element xmlEntry) {
		super(xmlEntry);
	}
}
