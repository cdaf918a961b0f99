/*
 * Menu entry whose toString always returns a fixed dashed line, whatever its XML element holds.
 */
package com.quavera.ide.metadata.menu;

import org.w3c.dom.Element;

public class Separator extends MenuElement {

	public Separator(Element xmlEntry) {
		super(xmlEntry);
	}

	@Override
	public String toString() {
		return "--------";
	}

}
