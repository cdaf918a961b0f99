/*
 * Metadata object wrapper for a frame entry, with no added behavior.
 */
package com.quavera.ide.metadata;

import org.w3c.dom.Element;

public class Frame extends MetadataObject {
	public Frame(Element xmlEntry) {
		super(xmlEntry);
	}
}
