/*
 * Passes its XML element to MetadataObject and adds no behaviour of its own.
 */
package com.quavera.ide.metadata;

import org.w3c.dom.Element;

public class RecordView extends MetadataObject {

	public RecordView(Element xmlEntry) {
		super(xmlEntry);
	}
}
