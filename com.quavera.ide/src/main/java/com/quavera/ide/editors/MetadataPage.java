/*
 * Form page that shows the metadata tree and its details inside the multi-page MetadataEditor. Its
 * dirty flag marks tree edits that have not yet been written to the source page. Setting the flag
 * to true also marks the editor dirty, but clearing it leaves the editor alone, because the editor
 * clears its own flag once a save is complete.
 */
package com.quavera.ide.editors;

import com.quavera.ide.QuaveRaPlugin;
import com.quavera.ide.PluginStrings;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public class MetadataPage extends FormPage {
    private MetadataPropertiesBlock metadataBlock;
	private boolean isDirty;

	public MetadataPage(FormEditor editor) {
		super(editor, "tree", PluginStrings.METADATA);
		metadataBlock = new MetadataPropertiesBlock( this );
	}

	public TreeViewer getTreeViewer() {
		return metadataBlock.getTreeViewer();
	}
	
	protected void createFormContent(IManagedForm managedForm) {
		ScrolledForm form = managedForm.getForm();
		form.setText(PluginStrings.METADATA);
		form.setBackgroundImage(QuaveRaPlugin.getDefault().getImage("formBg"));
		metadataBlock.createContent(managedForm);
	}

	/**
	 * Runs after the metadata has been reloaded from the source text. The tree's content provider
	 * must be a MasterContentProvider, or the cast fails.
	 */
	public void reinit() {
		TreeViewer treeViewer = getTreeViewer();
		((MetadataPropertiesBlock.MasterContentProvider)treeViewer.getContentProvider()).createTree();
		treeViewer.refresh();
	}

	public void setDirty(boolean isDirty) {
		this.isDirty = isDirty;
		// Only true is passed on, so the editor's save or page-switch logic stays in charge of
		// clearing.
		if (isDirty) {
			MetadataEditor editor = (MetadataEditor)getEditor();
			editor.setDirty(true);
		}
	}

	public boolean isDirty() {
		return isDirty;
	}
}
