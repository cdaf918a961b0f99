/*
 * Menu entry whose title attribute is its display text and which owns a nested Menu built over the
 * same XML element, so the entry and its child list share one node.
 */
package com.quavera.ide.metadata.menu;

import org.w3c.dom.Element;

public class SubMenu extends MenuElement {

	public static String ATTR_TITLE="title";	
	private Menu submenu;
	
	public SubMenu(Element xmlEntry) {
		super(xmlEntry);
		submenu = new Menu(xmlEntry);
	}
	
	public Menu getMenu() {
		return submenu;
	}

	@Override
	public String toString() {
		return xmlElement.getAttribute(ATTR_TITLE);
	}

}
