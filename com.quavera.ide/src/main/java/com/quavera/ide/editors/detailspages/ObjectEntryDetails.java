/*
 * Edits one ObjectEntry in a form details page. createContents builds the widgets once, and
 * selectionChanged loads the selected entry into them. Listeners write most edits straight into
 * the entry's attributes as they happen. The data source is the exception: value list texts and
 * table field rows stay in the widgets until commit copies them into the entry. Which data source
 * section is shown depends on both the type combo and the name text, so the listeners on both call
 * switchDataSource.
 */
package com.quavera.ide.editors.detailspages;

import com.quavera.ide.PluginStrings;
import com.quavera.ide.helpers.EditableTable;
import com.quavera.ide.metadata.ObjectEntry;
import com.quavera.ide.metadata.ObjectEntry.TableDS;
import com.quavera.ide.metadata.ObjectEntry.TableFieldDS;

import java.util.ArrayList;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IFormPart;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class ObjectEntryDetails extends BaseDetails {

	/**
	 * Column indexes in the order createContents adds the table columns (name, view, then db
	 * type); selectionChanged and commit use them to write and read row cells.
	 */
	private static final int COLUMN_NAME = 0;

	private static final int COLUMN_VIEW = 1;

	private static final int COLUMN_DBTYPE = 2;

	/**
	 * An entry whose name text equals this never shows the table data source section, even when
	 * its type is table.
	 */
	private static final String DATABASE = "database";

	/**
	 * The selected element cast to ObjectEntry, set in selectionChanged; the listeners that use it
	 * rely on an entry having been selected first.
	 */
	private ObjectEntry entry;

	private Text name;

	private Text view;

	private CCombo type;

	private CCombo dbType;

	private Button key;

	private Button complex;

	private Button mandatory;

	/**
	 * The Section holding each data source's widgets; switchDataSource shows at most one of the
	 * two.
	 */
	private Section valueListDS;
	
	private Section tableDS;
	
	private Text vlTableName;
	
	private Text vlTableFilter;

	private EditableTable tableFields;

	/**
	 * Reset to false on every selection and commit. It becomes true when the db type changes or a
	 * value list text field loses focus. Together with tableFields.isChanged() it decides
	 * isDirty().
	 */
	private Boolean datasourceChanged;

	@Override
	public void createContents(Composite parent) {
		super.createContents(parent);

		Composite main = createMainSection(parent, PluginStrings.ENTRY_DETAILS_TITLE);
		FormToolkit toolkit = mform.getToolkit();

		// Row [0]
		toolkit.createLabel(main, PluginStrings.NAME + ":");
		name = toolkit.createText(main, "", SWT.SINGLE);
		name.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				// Nothing is written while the type combo has no selection, as before the first
				// entry is loaded, or while the text is the stored name, as when an entry loads.
				int selection = type.getSelectionIndex();
				if (selection >= 0 && !name.getText().equals(metadataElement.getAttr("name"))) {
					metadataElement.setAttr("name", name.getText());
					refreshTreeObject();
					// A name change can move the entry into or out of the DATABASE exception, so
					// the data source sections are recomputed.
					switchDataSource(ObjectEntry.getType(selection));

					setDirty();
				}
			}
		});
		setGridDataText(name);

		// Row [1]
		view = addStandartText(main, "view", PluginStrings.VIEW);

		// Row [2]
		toolkit.createLabel(main, PluginStrings.TYPE + ":");
		type = new CCombo(main, SWT.FLAT | SWT.READ_ONLY | SWT.DROP_DOWN);
		// The combo index is the type index; getType and getTypeNum convert between an index and
		// the stored value.
		type.setItems(ObjectEntry.getTypesViews());
		toolkit.adapt(type, true, true);
		setGridDataText(type);
		type.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				String value = ObjectEntry.getType(type.getSelectionIndex());
				entry.setAttr("type", value);
				// After the type is written, the dbType combo's enabled state and the visible data
				// source section are updated to match; a type change alone sets no
				// datasourceChanged flag.
				setTypesEnabling();
				switchDataSource(value);
				setDirty();
			}
		});

		// Row [3]
		toolkit.createLabel(main, PluginStrings.DBTYPE + ":");
		dbType = new CCombo(main, SWT.FLAT | SWT.READ_ONLY | SWT.DROP_DOWN);
		dbType.setItems(ObjectEntry.getDbTypesViews());
		toolkit.adapt(dbType, true, true);
		setGridDataText(dbType);
		dbType.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The db type is stored together with the key suffix, so dbType, key and complex
				// each rewrite the whole attribute.
				setDbTypeAttr();
				setDirty();
				datasourceChanged = true;
			}
		});

		// Row [4]
		key = toolkit.createButton(main, PluginStrings.KEY, SWT.CHECK);
		key.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// setKeysEnabling runs first, so unchecking key also clears and disables complex
				// before the attribute is rebuilt.
				setKeysEnabling();
				setDbTypeAttr();
				setDirty();
			}
		});

		// Row [5]
		complex = toolkit.createButton(main, PluginStrings.COMPLEX, SWT.CHECK);
		complex.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setKeysEnabling();
				setDbTypeAttr();
				setDirty();
			}
		});

		// Row [6]
		mandatory = toolkit.createButton(main, PluginStrings.MANDATORY, SWT.CHECK);
		mandatory.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				entry.setAttr("mandatory", Boolean.toString(mandatory.getSelection()));
				setDirty();
			}
		});
		setGridDataFill2(mandatory);

		// Row [7] - VALUE LIST DATA SOURCE -------------------------------------
		Composite composite = addSection(main, PluginStrings.DATASOURCE);
		// addSection returns the client composite; its parent is the Section itself, which
		// switchDataSource hides and shows.
		valueListDS = (Section)composite.getParent();
		
		// Row [8]
		toolkit.createLabel(composite, PluginStrings.DBTABLE);
		vlTableName = toolkit.createText(composite, "", SWT.SINGLE);
		setGridDataText(vlTableName);
		addDataSourceTextListener(vlTableName);

		// Row [9]
		toolkit.createLabel(composite, PluginStrings.TABLEFILTER);
		vlTableFilter = toolkit.createText(composite, "", SWT.SINGLE);
		setGridDataText(vlTableFilter);
		addDataSourceTextListener(vlTableFilter);

		// Row [10] - TABLE DATA SOURCE -----------------------------------------
		composite = addSection(main, PluginStrings.DATASOURCE);
		tableDS = (Section)composite.getParent();

		// Row [11]
		tableFields = new EditableTable();		
		tableFields.create(toolkit, composite);
		tableFields.addFieldColumn(PluginStrings.NAME);
		tableFields.addFieldColumn(PluginStrings.VIEW);
		// The combo column offers the same db type names as the dbType combo.
		tableFields.addComboColumn(PluginStrings.DBTYPE, ObjectEntry.getDbTypesViews());
		// A cell edit marks the page dirty, so Save is enabled.
		setDirtyOnModify(tableFields.getSWTTable());
		
		// Row [11a]
		composite = toolkit.createComposite(composite);
		GridLayout layout = new GridLayout(1, false);
		composite.setLayout(layout);
		toolkit.paintBordersFor(composite);
		GridData gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		composite.setLayoutData(gd);

		Button button = tableFields.createAddButton(composite);
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Adding or removing a row changes the table height, so the form is laid out
				// again; the up and down buttons only mark the page dirty.
				reflow(true);
				setDirty();
			}
		});
		button = tableFields.createDeleteButton(composite);
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				reflow(true);
				setDirty();
			}
		});
		button = tableFields.createUpButton(composite);
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setDirty();
			}
		});
		button = tableFields.createDownButton(composite);
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setDirty();
			}
		});
	}

	/**
	 * Value list edits are flagged on focus loss, not on each keystroke, and only when the fields
	 * differ from the entry's stored table.
	 */
	private void addDataSourceTextListener(Text text) {
		text.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				// Both texts are compared whichever one lost focus, so leaving either field also
				// catches an edit made in the other.
				TableDS stored = entry.getDataSourceTable();
				if (!vlTableName.getText().equals(stored.name)
						|| !vlTableFilter.getText().equals(stored.filter)) {
					datasourceChanged = true;
					setDirty();
				}
			}
		});
	}

	/**
	 * Builds the dbtype attribute from the dbType combo plus a suffix: " KEY" when key is checked,
	 * " CKEY1" when complex is checked too, and nothing otherwise. For a combo value d with both
	 * boxes checked, the result is "d CKEY1"; selectionChanged splits it back at the first space.
	 */
	private void setDbTypeAttr() {
		StringBuffer value = new StringBuffer();
		value.append(ObjectEntry.getDbType(dbType.getSelectionIndex()));
		if (key.getSelection()) {
			if (complex.getSelection())
				value.append(" CKEY1");
			else
				value.append(" KEY");
		}
		entry.setAttr("dbtype", value.toString());
	}

	/**
	 * complex only applies together with key, so without key it is cleared and disabled.
	 */
	private void setKeysEnabling() {
		if (!key.getSelection()) {
			complex.setSelection(false);
			complex.setEnabled(false);
		} else
			complex.setEnabled(true);
	}

	/**
	 * The entry-level dbType combo is disabled for the table type, whose rows each carry their own
	 * db type column; with no type selected, its state is left as it is.
	 */
	private void setTypesEnabling() {
		int selection = type.getSelectionIndex();
		if (selection < 0)
			return;

		if ("table".equals(ObjectEntry.getType(selection)))
			dbType.setEnabled(false);
		else
			dbType.setEnabled(true);
	}

	/**
	 * Shows the value list section for "valueList", shows the table section for "table" unless the
	 * name text is DATABASE, and shows neither otherwise. Setting exclude alongside visibility
	 * keeps a hidden section from holding empty space in the grid, and the reflow applies the new
	 * layout.
	 */
	private void switchDataSource(String type) {
		if ("valueList".equals(type)) {
			valueListDS.setVisible(true);
			tableDS.setVisible(false);
			((GridData)valueListDS.getLayoutData()).exclude = false;
			((GridData)tableDS.getLayoutData()).exclude = true;
		} else if ("table".equals(type) && !DATABASE.equals(name.getText())) {
			valueListDS.setVisible(false);
			tableDS.setVisible(true);
			((GridData)valueListDS.getLayoutData()).exclude = true;
			((GridData)tableDS.getLayoutData()).exclude = false;
		} else {
			valueListDS.setVisible(false);
			tableDS.setVisible(false);
			((GridData)valueListDS.getLayoutData()).exclude = true;
			((GridData)tableDS.getLayoutData()).exclude = true;
		}
		reflow(true);	
	}

	@Override
	public void selectionChanged(IFormPart part, ISelection selection) {
		super.selectionChanged(part, selection);
		// Clearing the flag first keeps the loading below from counting as a change; setText on
		// name fires its listener, but that listener writes only when the text differs from the
		// stored name.
		datasourceChanged = false;
		entry = (ObjectEntry) metadataElement;

		// Read entry
		name.setText(entry.getAttr("name"));
		view.setText(entry.getAttr("view"));
		String typeValue = entry.getAttr("type");
		// An empty or "field" type is shown and handled as "primitive"; the attribute itself is
		// not rewritten here.
		if (typeValue.equals("") || typeValue.equals("field"))
			typeValue = "primitive";
		type.select(ObjectEntry.getTypeNum(typeValue));
		setTypesEnabling();

		// DataSource
		// Both editors start empty, so no values are left from the previous entry, and the
		// loaded rows are not a change.
		tableFields.getSWTTable().removeAll();
		tableFields.setChanged(false);
		vlTableFilter.setText("");
		vlTableName.setText("");
		// --- VALUE LIST -----------------------------------------------------
		if ("valueList".equals(typeValue)) {
			TableDS tableDS = entry.getDataSourceTable();
			vlTableName.setText(tableDS.name);
			vlTableFilter.setText(tableDS.filter);
			
		// --- TABLE ----------------------------------------------------------
		} else if ("table".equals(typeValue)) {
			Table swtTable = tableFields.getSWTTable();
			ArrayList<TableFieldDS> fields = entry.getDataSourceFields();
			for (TableFieldDS field : fields) {
				TableItem item = new TableItem(swtTable, SWT.NULL);
				item.setText(COLUMN_NAME, field.name);
				item.setText(COLUMN_VIEW, field.view);
				item.setText(COLUMN_DBTYPE, field.dbType);
			}
			// Each column is sized to the loaded cell texts, then the table itself is sized,
			// before the form is laid out again.
			for (int i = 0; i < swtTable.getColumnCount(); i++) {
				TableColumn tc = swtTable.getColumn(i);
				tc.pack();
			}
			swtTable.pack();
			reflow(true);
		}
		// Runs after the widgets are filled and uses the normalized type, so the matching section
		// appears.
		switchDataSource(typeValue);

		String dbTypeValue = entry.getAttr("dbtype");
		// Decodes the suffix written by setDbTypeAttr back into the two checkboxes.
		if (dbTypeValue.contains(" CKEY1")) {
			key.setSelection(true);
			complex.setSelection(true);
		} else if (dbTypeValue.contains(" KEY")) {
			key.setSelection(true);
			complex.setSelection(false);
		} else {
			key.setSelection(false);
			complex.setSelection(false);
		}

		// Cutting spaces " KEY"
		int idxSpace = dbTypeValue.indexOf(' ');
		// Keeps the part before the first space, so "d KEY" becomes "d"; a value starting with a
		// space (index 0) is kept whole.
		if (idxSpace > 0)
			dbTypeValue = dbTypeValue.substring(0, idxSpace);

		dbType.select(ObjectEntry.getDbTypeNum(dbTypeValue));
		// Runs after the checkboxes are set, so complex ends up disabled whenever key is
		// unchecked.
		setKeysEnabling();

		String mandaStr = entry.getAttr("mandatory");
		// Only the exact string "true" checks the box, matching what the mandatory listener
		// writes.
		if ("true".equals(mandaStr))
			mandatory.setSelection(true);
		else
			mandatory.setSelection(false);

		mform.reflow(true);
	}

	@Override
	public boolean isDirty() {
		// Only data source edits count here: attribute edits such as name, type or mandatory set
		// neither flag, so on their own they leave this false.
		if (!datasourceChanged && !tableFields.isChanged()) {
			return false;
		}
		return true;
	}

	@Override
	public void commit(boolean onSave) {
		// Saving DataSource
		String typeValue = ObjectEntry.getType(type.getSelectionIndex());
		//--- VALUE LIST ------------------------------------------------------
		if ("valueList".equals(typeValue)) {
			TableDS ds = entry.new TableDS(vlTableName.getText(), vlTableFilter.getText());
			entry.setDataSource(ds);
		//--- TABLE FIELDS ---------------------------------------------------- 
		} else if ("table".equals(typeValue)) {
			Table swtTable = tableFields.getSWTTable();
			ArrayList<TableFieldDS> fields = new ArrayList<TableFieldDS>(swtTable.getItemCount());
			for (int i = 0; i < swtTable.getItemCount(); i++) {
				TableItem item = swtTable.getItem(i);
				// TableFieldDS takes name, db type and view, which is not the column order, so
				// each cell is read through its index constant.
				fields.add(entry.new TableFieldDS(item.getText(COLUMN_NAME), item
						.getText(COLUMN_DBTYPE), item.getText(COLUMN_VIEW)));
			}
			entry.setDataSource(fields);
		}
		// The edits are in the entry now, so the page is clean until the next one.
		datasourceChanged = false;
		// With both flags false, isDirty returns false when setDirty is called next.
		tableFields.setChanged(false);
		
		setDirty();
	}
}
