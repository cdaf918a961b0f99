/*
 * Menu entry that shows the title attribute of its XML element as its text, which is an empty
 * string when the attribute is absent.
 */
package com.quavera.ide.metadata.menu;

import org.w3c.dom.Element;

public class MenuItem extends MenuElement {
	public static String ATTR_TITLE="title";
	public static String ATTR_FUNC="func";	
	
	public MenuItem(Element xmlElement) {
		super(xmlElement);
	}

	@Override
	public String toString() {
		return xmlElement.getAttribute(ATTR_TITLE);
	}	
}
