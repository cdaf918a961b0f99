/*
 * Form control for the form-menu kind; it adds nothing to FormControl.
 */
package com.quavera.ide.metadata;

import org.w3c.dom.Element;

public class ControlFormMenu extends FormControl {
	ControlFormMenu(Element xmlElement, String type) {
		super(xmlElement, type);
	}
}
