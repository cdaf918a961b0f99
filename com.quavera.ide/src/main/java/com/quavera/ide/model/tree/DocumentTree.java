/*
 * Metadata node wrapping a Document; it reports the tag "document" from getTagName and replaces
 * the generic file icon with a plugin image.
 */
package com.quavera.ide.model.tree;

import com.quavera.ide.QuaveRaPlugin;
import com.quavera.ide.metadata.Document;

import org.eclipse.swt.graphics.Image;

public class DocumentTree extends MetadataObjectTree {

	public DocumentTree(Document object) {
		super(object);
	}

	@Override
	public String getTagName() {
		return "document";
	}	
	
	@Override
	public Image getImage() {
		return QuaveRaPlugin.getDefault().getImage("document"); 
	}

}
