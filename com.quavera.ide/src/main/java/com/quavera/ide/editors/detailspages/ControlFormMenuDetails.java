/*
 * Edits a form menu's entries as rows of an editable table and writes them back to the control's
 * XML. fillSubattrs reads the element children of the control's "items" element, turning "item"
 * and "separator" into rows. commit rebuilds those children from the rows in table order. The
 * table's changed flag is the page's dirty state: fillSubattrs and commit reset it, and cell edits
 * and the buttons set it.
 */
package com.quavera.ide.editors.detailspages;

import com.quavera.ide.PluginStrings;
import com.quavera.ide.helpers.EditableTable;
import com.quavera.ide.helpers.XmlHelper;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ControlFormMenuDetails extends FormControlDetails {

	private static final String TAG_ITEMS = "items";
	private static final String TAG_ITEM = "item";
	private static final String TAG_SEPARATOR = "separator";

	/**
	 * These indices follow the order of the add*Column calls in createSubattrsContent (type, view,
	 * bitmap ID, action). Reordering the columns means renumbering these.
	 */
	private static final int COLUMN_TYPE = 0;
	private static final int COLUMN_VIEW = 1;
	private static final int COLUMN_BITMAPID = 2;
	private static final int COLUMN_ACTION = 3;

	/**
	 * TYPE_ITEM and TYPE_SEPARATOR index TYPES, and TYPES is also the combo column's item list.
	 * The row's type cell therefore holds one of these two display strings.
	 */
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;

	private static final String[] TYPES = { PluginStrings.ITEM, PluginStrings.SEPARATOR, };

	private EditableTable table;

	@Override
	protected void createSubattrsContent(Composite parent) {
		FormToolkit toolkit = mform.getToolkit();
		Composite composite = addSection(parent, PluginStrings.TYPE_ATTR_GROUP);

		table = new EditableTable();

		table.create(toolkit, composite);
		table.addComboColumn(PluginStrings.ELEMENT_TYPE, TYPES);
		table.addFieldColumn(PluginStrings.VIEW);
		table.addFieldColumn(PluginStrings.BITMAPID);
		table.addFieldColumn(PluginStrings.ACTION);
		// A cell edit marks the page dirty, so Save is enabled.
		setDirtyOnModify(table.getSWTTable());

		composite = toolkit.createComposite(composite);
		composite.setLayout(new GridLayout(1, false));
		toolkit.paintBordersFor(composite);
		GridData gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		composite.setLayoutData(gd);

		// Adding or deleting a row changes the row count and hence the table's size, so the form
		// is reflowed. Moving a row, below, only reorders and just marks the page dirty.
		Button button = table.createAddButton(composite);
		button.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				reflow(true);
				setDirty();
			}
		});
		button = table.createDeleteButton(composite);
		button.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				reflow(true);
				setDirty();
			}
		});
		
		button = table.createUpButton(composite);
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				setDirty();
			}
		});
		
		button = table.createDownButton(composite);
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				setDirty();
			}
		});

	}

	@Override
	protected void fillSubattrs() {
		// Rows are cleared first so that refilling does not append to rows left from a previously
		// shown control, and the loaded rows are not a change.
		table.getSWTTable().removeAll();
		table.setChanged(false);

		Element xmlControl = metadataElement.getXmlElement();
		Element xmlItems = XmlHelper.getFirstChildElement(xmlControl, TAG_ITEMS);

		// Only element children become rows. Text nodes such as whitespace, and elements with any
		// tag other than "item" or "separator", are skipped, so three items and one separator give
		// four rows in document order.
		NodeList nl = xmlItems.getChildNodes();

		for (int i = 0; i < nl.getLength(); i++) {
			if (nl.item(i).getNodeType() == Node.ELEMENT_NODE) {
				Element element = (Element) nl.item(i);

				if (TAG_SEPARATOR.equals(element.getNodeName())) {
					TableItem item = new TableItem(table.getSWTTable(), SWT.NONE);
					item.setText(COLUMN_TYPE, TYPES[TYPE_SEPARATOR]);
				} else if (TAG_ITEM.equals(element.getNodeName())) {
					TableItem item = new TableItem(table.getSWTTable(), SWT.NONE);
					item.setText(COLUMN_TYPE, TYPES[TYPE_ITEM]);
					item.setText(COLUMN_BITMAPID, element.getAttribute("bitmapID"));
					item.setText(COLUMN_VIEW, element.getAttribute("view"));
					// The action column is stored in the "func" attribute, not an "action"
					// attribute. commit writes it back under the same name.
					item.setText(COLUMN_ACTION, element.getAttribute("func"));
				}
			}
		}

		// Columns and the table are packed after loading, so their widths fit the loaded text.
		for (int i = 0; i < table.getSWTTable().getColumnCount(); i++) {
			TableColumn tc = table.getSWTTable().getColumn(i);
			tc.pack();
		}
		table.getSWTTable().pack();

		reflow(true);
	}

	@Override
	protected String getTitle() {
		return PluginStrings.FORM_CONTROL + ": " + PluginStrings.FORMMENU;
	}

	@Override
	public boolean isDirty() {
		// Dirty state comes only from the table's changed flag, not from a separate page flag.
		return table.isChanged();
	}

	@Override
	public void commit(boolean onSave) {

		Element xmlControl = metadataElement.getXmlElement();
		Element xmlItems = XmlHelper.getFirstChildElement(xmlControl, TAG_ITEMS);

		// Children are cleared and then rebuilt from the rows, so the XML order follows the
		// table's row order after any up/down moves.
		XmlHelper.removeChildren(xmlItems);

		Table swtTable = table.getSWTTable();

		for (int i = 0; i < swtTable.getItemCount(); i++) {
			TableItem tableItem = swtTable.getItem(i);

			// Any type text other than the item string, including an empty cell, is written as a
			// separator with no attributes.
			if (TYPES[TYPE_ITEM].equals(tableItem.getText(COLUMN_TYPE))) {
				Element xmlItem = (Element) xmlItems.appendChild(xmlItems.getOwnerDocument().createElement(TAG_ITEM));

				xmlItem.setAttribute("bitmapID", tableItem.getText(COLUMN_BITMAPID));
				xmlItem.setAttribute("view", tableItem.getText(COLUMN_VIEW));
				xmlItem.setAttribute("func", tableItem.getText(COLUMN_ACTION));
			} else {
				xmlItems.appendChild(xmlItems.getOwnerDocument().createElement(TAG_SEPARATOR));
			}
		}
		// The rows are in the XML now, so the page is clean until the next edit.
		table.setChanged(false);

		setDirty();
	}

}
