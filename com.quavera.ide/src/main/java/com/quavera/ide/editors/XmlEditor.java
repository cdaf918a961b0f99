/*
 * Source page of the metadata editor: a text editor whose own dirty flag tracks text edits that
 * have not yet been parsed back into the tree. After the base init has connected the document, a
 * listener sets the flag on every change, including text written from the tree. Each true value is
 * forwarded to the multi-page editor.
 */
package com.quavera.ide.editors;

import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.editors.text.TextEditor;

public class XmlEditor extends TextEditor {
	private boolean isDirty;
	//we need reference for multipage editor
	private MetadataEditor multiEditor;
	
	public XmlEditor(MetadataEditor multiEditor) {
		this.multiEditor = multiEditor;
	}
	
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		super.init(site, input);
		//adding listener to document to react on it's changing
		IDocument doc = getDocumentProvider().getDocument(getEditorInput());
		doc.addDocumentListener(new IDocumentListener() {

			public void documentAboutToBeChanged(DocumentEvent event) {
			}

			public void documentChanged(DocumentEvent event) {
				setDirty(true);
			}
			
		});
	}
	
	/**
	 * Clearing stays local to this page; only a true value reaches the multi-page editor.
	 */
	public void setDirty(boolean isDirty) {
		this.isDirty = isDirty;
		if (isDirty)
			multiEditor.setDirty(isDirty);
	}

	public boolean isDirty() {
		return isDirty;
	}
}
