/*
 * Edits an ObjectForm through a name text, a menu combo and three multi-line texts for the open,
 * preopen and close events. createContents builds the widgets, fills the menu combo from the
 * editor's MetadataManager and attaches the listeners; selectionChanged then loads the selected
 * form into them. The menu choice is written as soon as it is selected, and each event text is
 * written on focus loss, but only when it differs from the stored event.
 */
package com.quavera.ide.editors.detailspages;

import com.quavera.ide.PluginStrings;
import com.quavera.ide.editors.MetadataEditor;
import com.quavera.ide.editors.MetadataPage;
import com.quavera.ide.metadata.MetadataManager;
import com.quavera.ide.metadata.ObjectForm;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IFormPart;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ObjectFormDetails extends BaseDetails {

	/**
	 * Set by selectionChanged; the event listeners read and write through it.
	 */
	private ObjectForm form;

	private Text name;

	private CCombo menuname;

	private Text openEvent;

	private Text preopenEvent;

	private Text closeEvent;

	@Override
	public void createContents(Composite parent) {
		Composite client = createMainSection(parent, PluginStrings.FORM);
		FormToolkit toolkit = mform.getToolkit();

		// Row [0]
		toolkit.createLabel(client, PluginStrings.NAME);
		name = toolkit.createText(client, "", SWT.SINGLE);
		addTextListener(name, "name", true);
		setGridDataText(name);

		// Row [1]
		toolkit.createLabel(client, PluginStrings.MENU + ":");
		menuname = new CCombo(client, SWT.FLAT | SWT.READ_ONLY | SWT.DROP_DOWN);
		// The menu list is built once, when the page is created, with one item per menu in index
		// order; selecting a form does not refresh it.
		MetadataEditor editor = (MetadataEditor) ((MetadataPage) mform
				.getContainer()).getEditor();
		MetadataManager metadata = editor.getMetadata();
		int count = metadata.getMenusCount();
		String[] items = new String[count];
		for (int i = 0; i < count; i++)
			items[i] = metadata.getMenu(i).toString();
		menuname.setItems(items);
		toolkit.adapt(menuname, true, true);
		menuname.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The combo's visible text, not its index, is stored as menuname.
				metadataElement.setAttr("menuname", menuname.getText());
				setDirty();
			}
		});

		// Events reaction
		Composite eventsClient = addSection(client, PluginStrings.EVENTS_REACTION);

		toolkit.createLabel(eventsClient, PluginStrings.OPENING + ":");
		openEvent = toolkit.createText(eventsClient, "", SWT.MULTI);

		toolkit.createLabel(eventsClient, PluginStrings.PREOPENING + ":");
		preopenEvent = toolkit.createText(eventsClient, "", SWT.MULTI);

		toolkit.createLabel(eventsClient, PluginStrings.CLOSING + ":");
		closeEvent = toolkit.createText(eventsClient, "", SWT.MULTI);

		// Listening
		addTextEventListener(openEvent, "open");
		addTextEventListener(preopenEvent, "preopen");
		addTextEventListener(closeEvent, "close");

		setGridDataTextFill(openEvent);
		setGridDataTextFill(preopenEvent);
		setGridDataTextFill(closeEvent);
	}

	/**
	 * Writes the text as the named event when focus is lost, and marks the page dirty only if it
	 * differs from the form's current value, so tabbing through untouched fields changes nothing.
	 */
	private void addTextEventListener(final Text text, final String eventName) {
		text.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				String value = text.getText();
				if (!value.equals(form.getEvent(eventName))) {
					form.setEvent(eventName, value);
					setDirty();
				}
			}
		});
	}

	@Override
	public void selectionChanged(IFormPart part, ISelection selection) {
		super.selectionChanged(part, selection);
		form = (ObjectForm) metadataElement;

		name.setText(form.getAttr("name"));
		menuname.setText(form.getAttr("menuname"));
		openEvent.setText(form.getEvent("open"));
		preopenEvent.setText(form.getEvent("preopen"));
		closeEvent.setText(form.getEvent("close"));
	}
}
