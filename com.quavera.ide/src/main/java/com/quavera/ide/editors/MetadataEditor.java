package com.quavera.ide.editors;

import com.quavera.ide.PluginStrings;
import com.quavera.ide.metadata.MetadataManager;

import java.io.File;

import javax.xml.transform.TransformerException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;

/**
 * Form editor with two pages over one file: a metadata tree page and an XML source page. Both are
 * kept in step through the shared MetadataManager.
 */
public class MetadataEditor extends FormEditor {
	private boolean isDirty = false;
	private MetadataManager metadata;
	private XmlEditor xmlEditor;
	private int textEditorPageIdx;
	private MetadataPage treePage;
	
	public MetadataEditor() {
	}

	/**
	 * Only the page holding unsynced edits is copied into the other before saving. The tree is
	 * checked first, so when both pages are dirty the tree's content wins. When the tree cannot be
	 * written as XML, nothing is saved and the editor stays dirty.
	 */
	public void doSave(IProgressMonitor monitor) {
		// Details pages hold some edits (data source fields, form menu items) until they commit.
		commitPages(true);
		if (!isDirty()) return;
		if (treePage.isDirty()) {
			if (!updateSourceFromTree()) {
				if (monitor != null)
					monitor.setCanceled(true);
				return;
			}
		} else
			if (xmlEditor.isDirty())
				updateTreeFromSource();

		// The file is written from the source page's document, so the sync above must come first
		// or tree edits would be lost.
		xmlEditor.doSave(monitor);
		xmlEditor.setDirty(false);
		treePage.setDirty(false);
		setDirty(false);
	}

	public void doSaveAs() {
	}

	public void init(IEditorSite site, IEditorInput input) throws PartInitException 
	{
		// Only workspace files are accepted, because the file is parsed from its local path before
		// any page exists.
		if (!(input instanceof IFileEditorInput)) 
			throw new PartInitException("Invalid Input: Must be IFileEditorInput");

		metadata = new MetadataManager();
		IFile ifile = ((IFileEditorInput)input).getFile();
		IPath location = ifile.getLocation();
		File file = location.toFile();
		try {
			metadata.loadFromXml(file);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PartInitException("Error while parsing file "+ file.getName()+ ": " + e.getMessage());
		}
		// The base init runs only after parsing succeeds, so a file that fails to parse never
		// opens.
		super.init(site, input);
	}

	public boolean isDirty() {
		if (super.isDirty() || isDirty)
			return true;
		else
			return false;
	}

	/**
	 * PROP_DIRTY fires only when the flag actually changes, so repeated calls with the same value
	 * notify no one.
	 */
	public void setDirty(boolean isDirty) {
		if (this.isDirty == isDirty) return;
		this.isDirty = isDirty;
		firePropertyChange(IEditorPart.PROP_DIRTY);
	}

	public boolean isSaveAsAllowed() {
		return false;
	}
	
	protected void addPages() {
		try {
			treePage = new MetadataPage(this);
			addPage(treePage);
			xmlEditor = new XmlEditor(this);
			textEditorPageIdx = addPage(xmlEditor, getEditorInput());
			setPageText(textEditorPageIdx, PluginStrings.SOURCE);
		} catch (PartInitException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns false, with the source document left as it was, when XML generation fails.
	 */
	public boolean updateSourceFromTree() {
		String text;
		try {
			text = metadata.makeXmlFromTree();
		} catch (TransformerException e) {
			e.printStackTrace();
			MessageDialog.openError(xmlEditor.getEditorSite().getShell(),
					PluginStrings.ERROR,
					"Error while making XML from the tree: " + e.getMessage());
			return false;
		}
		IDocument doc = xmlEditor.getDocumentProvider().getDocument(xmlEditor.getEditorInput());
		doc.set(text);
		return true;
	}
	
	public void updateTreeFromSource() {
		IDocument doc = xmlEditor.getDocumentProvider().getDocument(xmlEditor.getEditorInput());
		try {
			metadata.loadFromXml(doc.get());
			treePage.reinit();
		} catch (Exception e) {
			e.printStackTrace();
			MessageDialog.openError(xmlEditor.getEditorSite().getShell(),
					PluginStrings.ERROR,
					"Error while parsing from source page");
		}
	}
	
	/**
	 * Entering the source page regenerates it from the tree, and leaving it reparses it into the
	 * tree. Both page flags are then cleared, but the editor's own flag stays set until the next
	 * save.
	 */
	protected void pageChange(int newPageIndex) {
		super.pageChange(newPageIndex);
		if (newPageIndex == textEditorPageIdx) {
			updateSourceFromTreeEdits();
		} else {
			if (xmlEditor.isDirty()) {
				updateTreeFromSource();
				treePage.setDirty(false);
				xmlEditor.setDirty(false);
			}
		}
		
	}
	
	/**
	 * Brings the details pages' and the tree's unsynced edits into the source page, so its text is
	 * the newest.
	 */
	public void updateSourceFromTreeEdits() {
		commitPages(false);
		if (treePage.isDirty() && updateSourceFromTree()) {
			treePage.setDirty(false);
			xmlEditor.setDirty(false);
		}
	}
	
	public MetadataManager getMetadata() {
		return metadata;
	}

	public XmlEditor getXmlEditor() {
		return xmlEditor;
	}

	public MetadataPage getTreePage() {
		return treePage;
	}
	
	
}
