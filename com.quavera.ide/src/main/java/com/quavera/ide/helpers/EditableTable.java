/*
 * In-place cell editing starts with a mouse-down, which finds the clicked row and column, reads
 * that column's type from columnTypes and places a Text or a CCombo over the cell through one
 * shared TableEditor. The listener from createTableListener writes the edit back, disposes the
 * control and fires SWT.Modify on the table, while the add, delete, up and down buttons reshape
 * rows directly. create must be called first, since it makes the table, the lists and the toolkit
 * that every other method uses, and columns must be added in display order.
 */
package com.quavera.ide.helpers;

import com.quavera.ide.PluginStrings;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * SWT table whose cells are edited in place. Each column is FIELD (free text) or COMBO (fixed
 * choices), and changed records any edit, added, removed or moved row until it is reset.
 */
public class EditableTable 
{
	public static final short FIELD = 1;
	public static final short COMBO = 2;
	private Table table;
	/**
	 * One entry per column in the order added, so index i gives the type of table column i.
	 */
	private ArrayList<Short> columnTypes;
	/**
	 * Choices of each COMBO column, keyed by its column index.
	 */
	private HashMap<Integer, String[]> comboItems;
	private boolean changed;
	private FormToolkit toolkit;
	
	public void create(FormToolkit toolkit, Composite composite)
	{
		this.toolkit = toolkit;
		columnTypes = new ArrayList<Short>();
		comboItems = new HashMap<Integer, String[]>();
		
		table = toolkit.createTable(composite, SWT.SINGLE | SWT.FULL_SELECTION);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		
		GridData gd = new GridData(GridData.FILL_BOTH | GridData.GRAB_VERTICAL);
		table.setLayoutData(gd);

		// A single editor is reused: each click moves it to the new cell with a new control.
		final TableEditor editor = new TableEditor(table);
		editor.horizontalAlignment = SWT.LEFT;
		editor.grabHorizontal = true;
		
		// opens an in-place editor for the clicked cell
		table.addListener(SWT.MouseDown, new Listener() 
		{
			public void handleEvent(Event event) {
				Rectangle clientArea = table.getClientArea();
				Point pt = new Point(event.x, event.y);
				// Rows above the top visible one can't be clicked, so the scan starts there.
				int index = table.getTopIndex();
				while (index < table.getItemCount()) {
					boolean visible = false;
					final TableItem item = table.getItem(index);
					for(int i = 0; i < table.getColumnCount(); i++) {
						Rectangle rect = item.getBounds(i);
						if (rect.contains(pt)) 
						{
							final int column = i;
							Listener listener;
							switch(columnTypes.get(i))
							{
								case FIELD:
									final Text text = new Text(table, SWT.NONE);
									listener = createTableListener(item, column, text);
									text.addListener(SWT.FocusOut, listener);
									text.addListener(SWT.Traverse, listener);
									
									editor.setEditor(text, item, i);
									text.setText(item.getText(i));
									text.selectAll();
									text.setFocus();
									break;
								case COMBO:
									final CCombo combo = new CCombo(table, SWT.FLAT);
									
									toolkit.adapt(combo, true, true);
									listener = createTableListener(item, column, combo);
									combo.addListener(SWT.FocusOut, listener);
									combo.addListener(SWT.Traverse, listener);
									
									editor.setEditor(combo, item, i);
									combo.setItems(comboItems.get(i));
									combo.setText(item.getText(i));
									combo.setFocus();
									break;
							}
						}
						// visible records whether any cell of this row is on screen; the first row
						// with none ends the scan, since later rows are further down.
						if (!visible && rect.intersects(clientArea)) 
							visible = true;
					}
					if (!visible) return;
					index++;
				}
			}
		});		
	}

	public void addFieldColumn(String name)
	{
		TableColumn column = new TableColumn(table, SWT.NONE);
		column.setText(name);
		columnTypes.add(FIELD);
		column.pack(); 
	}
	
	public void addComboColumn(String name, String[] items)
	{
		TableColumn column = new TableColumn(table, SWT.NONE);
		column.setText(name);
		// The key is read before the type is added, so it equals the new column's index: after one
		// field column, a combo column is stored under 1.
		comboItems.put(columnTypes.size(), items);
		columnTypes.add(COMBO);
		column.pack(); 
	}

	private Listener createTableListener(final TableItem item, final int column, final Control control)
	{
		return new Listener() {
			public void handleEvent(Event e) {
				String text;
				if(control instanceof CCombo) {
					text = ((CCombo)control).getText();
				} else if(control instanceof Text) {
					text = ((Text)control).getText();
				} else {
					return;
				}
				switch(e.type) {
				case SWT.FocusOut:
					// changed is set only when the text really differs from the cell, and the
					// table's Modify listeners are told of it.
					if(!item.getText(column).equals(text)) {
						item.setText(column, text);
						changed = true;
						table.notifyListeners(SWT.Modify, null);
					}
					// Losing focus always commits a changed value and then removes the editor.
					control.dispose();
					break;
				case SWT.Traverse:
					switch (e.detail) {
					// This case has no break and runs on into the Escape case, so Return commits
					// and then disposes, while Escape only disposes and drops the typed text.
					case SWT.TRAVERSE_RETURN:
						if(!item.getText(column).equals(text)) {
							item.setText(column, text);
							changed = true;
							table.notifyListeners(SWT.Modify, null);
						}
					case SWT.TRAVERSE_ESCAPE:
						control.dispose();
						// Stops the key from also moving focus away from the table.
						e.doit = false;
					}
					break;
				}
			}
		};
	}
	
	public Button createAddButton(Composite composite)
	{
		Button button = toolkit.createButton(composite, PluginStrings.ADD, SWT.NONE);
		GridData gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		button.setLayoutData(gd);
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The new row is empty and goes at the end.
				new TableItem(table, SWT.NONE);
				table.pack(true);
				table.getParent().redraw();
				changed = true;
			}
		});
		return button;
	}
	
	public Button createDeleteButton(Composite composite)
	{
		Button button = toolkit.createButton(composite, PluginStrings.DELETE, SWT.NONE);
		GridData gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		button.setLayoutData(gd);
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				int selected = table.getSelectionIndex();
				if(selected < 0) return;
				table.remove(selected);
				table.pack(true);
				table.getParent().redraw();
				changed = true;
			}
		});
		return button;
	}
	
	public Button createUpButton(Composite composite)
	{
		Button button = toolkit.createButton(composite, PluginStrings.UP_A, SWT.NONE);
		GridData gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		button.setLayoutData(gd);
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				int selected = table.getSelectionIndex();
				if(selected < 1) return;
				// Drawing is paused while the row is copied and removed, so the move shows as one
				// step.
				table.setRedraw(false);
				TableItem oldItem = table.getItem(selected);
				// Inserting the copy above the row shifts the original down one: with row 3
				// selected, the copy lands at 2, the original moves to 4 and is removed there.
				TableItem newItem = new TableItem(table, SWT.NONE, selected - 1);
				for(int c = 0; c < table.getColumnCount(); c++)
					newItem.setText(c, oldItem.getText(c));
				table.remove(selected + 1);
				table.select(selected - 1);
				table.setRedraw(true);
				changed = true;
			}
		});
		return button;
	}

	public Button createDownButton(Composite composite)
	{
		Button button = toolkit.createButton(composite, PluginStrings.DOWN_A, SWT.NONE);
		GridData gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		button.setLayoutData(gd);
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				int selected = table.getSelectionIndex();
				// Nothing selected, or the last row selected, leaves the table as it is.
				if(selected < 0 || selected >= table.getItemCount() - 1) return;
				table.setRedraw(false);
				TableItem oldItem = table.getItem(selected);
				// The copy goes below the next row, then the original is removed: with row 3
				// selected, the copy lands at 5, and after removing 3 it sits at 4.
				TableItem newItem = new TableItem(table, SWT.NONE, selected + 2);
				for(int c = 0; c < table.getColumnCount(); c++)
					newItem.setText(c, oldItem.getText(c));
				table.remove(selected);
				table.select(selected + 1);
				table.setRedraw(true);
				changed = true;
			}
		});
		return button;
	}

	public boolean isChanged()	{ return changed; }
	/**
	 * The flag stays set until a caller clears it here.
	 */
	public void setChanged(boolean changed) { this.changed = changed; }
	public Table getSWTTable() { return table; }
}
