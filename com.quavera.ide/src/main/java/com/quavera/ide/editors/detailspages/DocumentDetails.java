/*
 * Builds the details form for a Document: single-line fields for name, view, prefix and database
 * table, plus multi-line fields for the save and delete event scripts. createContents must run
 * before selectionChanged. selectionChanged fills every widget from the Document held in the
 * document field. The focus-lost listeners then write edits back into that same Document, and they
 * mark the editor dirty only when the text differs from the stored value.
 */
package com.quavera.ide.editors.detailspages;

import com.quavera.ide.PluginStrings;
import com.quavera.ide.metadata.Document;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IFormPart;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class DocumentDetails extends BaseDetails {

	/**
	 * Set on each selectionChanged; the focus listeners read it when they fire, so edits always go
	 * to the Document currently shown.
	 */
	private Document   document;
	
	private Text       name;
	private Text       view;
	private Text       prefix;
	private Text       database;
	private Text       saveEvent;
	private Text       deleteEvent;

	public void createContents(Composite parent) {
		Composite client = createMainSection(parent, PluginStrings.DOCUMENT);
		FormToolkit toolkit = mform.getToolkit();

		// Name
		toolkit.createLabel(client, PluginStrings.NAME);
		name = toolkit.createText(client, "", SWT.SINGLE);
		addTextListener(name, "name", true);
		setGridDataText(name);
		
		// View
		toolkit.createLabel(client, PluginStrings.VIEW);
		view = toolkit.createText(client, "", SWT.SINGLE);
		addTextListener(view, "view", true);
		setGridDataText(view);
		
		// Prefix
		toolkit.createLabel(client, PluginStrings.PREFIX);
		prefix = toolkit.createText(client, "", SWT.SINGLE);
		addTextListener(prefix, "prefix", false);
		setGridDataText(prefix);
		
		// Database
		toolkit.createLabel(client, PluginStrings.DBTABLE);
		database = toolkit.createText(client, "", SWT.SINGLE);
		setGridDataText(database);
		// The table name is kept as a nested data attribute (database/name) rather than a plain
		// attribute, so this field has its own focus listener instead of addTextListener.
		database.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				String str = database.getText();
				if ( !str.equals(document.getDataAttr("database", "name")) ) {
					document.setDataAttr("database", "name", str);
					setDirty();
				}
			}
		});
		
		Composite eventsClient = addSection(client, PluginStrings.EVENTS_REACTION);
		saveEvent   = addEvent(eventsClient, PluginStrings.SAVING, "save");
		deleteEvent = addEvent(eventsClient, PluginStrings.DELETING, "delete");
	}
	
	/**
	 * Adds a colon-suffixed label and a multi-line field bound to the named event of the current
	 * Document. It returns the Text so selectionChanged can fill it later.
	 */
	private Text addEvent(Composite parent, String label, String eventName) {
		FormToolkit toolkit = mform.getToolkit();
		// label and text
		toolkit.createLabel(parent, label+":");
		final Text text = toolkit.createText(parent, "", SWT.MULTI);
		setGridDataTextFill(text);
		text.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				String str = text.getText();
				// Comparing first means that focusing and leaving an unchanged field never marks
				// the editor dirty.
				if ( !str.equals(document.getEvent(eventName)) ) {
					document.setEvent(eventName, str);
					setDirty();
				}
			}
		});
		return text;
	}
	
	/**
	 * Reads metadataElement after the inherited handler runs and casts it, so this page must only
	 * be shown for Document elements.
	 */
	public void selectionChanged(IFormPart part, ISelection selection) {
		super.selectionChanged(part, selection);
		
		// Main
		document = (Document) metadataElement;
		name.setText( document.getAttr("name") );
		view.setText( document.getAttr("view") );
		prefix.setText( document.getAttr("prefix") );
		database.setText( document.getDataAttr("database", "name") );
		
		// Events
		saveEvent.setText(document.getEvent("save"));
		deleteEvent.setText(document.getEvent("delete"));
	}

}
