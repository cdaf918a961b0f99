/*
 * Metadata object wrapper for a journal entry, with no added behavior.
 */
package com.quavera.ide.metadata;

import org.w3c.dom.Element;

public class Journal extends MetadataObject {
	public Journal(Element xmlEntry) {
		super(xmlEntry);
	}
}
