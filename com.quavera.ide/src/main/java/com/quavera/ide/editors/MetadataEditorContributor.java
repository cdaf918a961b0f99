/*
 * Action bar contributor for the metadata editor; it uses only the inherited behaviour.
 */
package com.quavera.ide.editors;

import org.eclipse.ui.part.EditorActionBarContributor;

public class MetadataEditorContributor extends
		EditorActionBarContributor {

	public MetadataEditorContributor() {
		super();
	}

}
