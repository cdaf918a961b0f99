/*
 * Builds the details form for one form control and keeps it in step with the FormControl behind
 * the selected tree node. createContents lays out a main section and then layout, resize,
 * navigation, optional sub-attribute and event sections, wiring each widget through a listener
 * helper. The TYPE_ constant passed to each helper picks which attribute family of the control
 * that widget reads and writes. selectionChanged must follow createContents: it resolves the
 * control from the tree, rebuilds the entry list from the owning metadata object, fills every
 * widget and reflows the form. getTitle, createSubattrsContent and fillSubattrs are hooks an
 * override can use to retitle the page and add sub-attribute widgets.
 */
package com.quavera.ide.editors.detailspages;

import com.quavera.ide.PluginStrings;
import com.quavera.ide.metadata.FormControl;
import com.quavera.ide.metadata.MetadataObject;
import com.quavera.ide.metadata.ObjectEntry;
import com.quavera.ide.model.tree.FormControlTree;
import com.quavera.ide.model.tree.MetadataObjectTree;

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
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IFormPart;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class FormControlDetails extends BaseDetails {
	
	/**
	 * Selects which accessor pair of the control a listener uses: plain attributes, layout
	 * attributes, events or sub-attributes.
	 */
	protected final static int TYPE_CONTROL  = 1;
	protected final static int TYPE_LAYOUT   = 2;
	protected final static int TYPE_EVENT    = 3;
	protected final static int TYPE_SUBATTRS = 4;
	
	/**
	 * Both fields are set in selectionChanged, and every listener reads control when it fires, so
	 * edits go to whichever control is shown at that moment.
	 */
	protected FormControl        control;
	protected FormControlTree    controlTree;
	private   CCombo             entry;
	private   Text               comment;
	private   Text               id;
	private   Text               x;
	private   Text               y;
	private   Text               w;
	private   Text               h;
	private   Button             enable;
	private   Button             stretchX;
	private   Button             stretchY;
	private   Button             moveX;
	private   Button             moveY;
	private   Text               left;
	private   Text               right;
	private   Text               down;
	private   Text               up;
	private   Text               initEvent;
	private   Text               selectEvent;
	private   Text               updateEvent;
	
	public void createContents(Composite parent) {
		super.createContents(parent);

		Composite client = createMainSection(parent, getTitle());
		FormToolkit toolkit = mform.getToolkit();
		
		// Comment
		toolkit.createLabel(client, PluginStrings.COMMENT + ":");
		comment = toolkit.createText(client, "", SWT.SINGLE);
		comment.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				String value = comment.getText();
				// The comparison also keeps the setText in selectionChanged from marking the
				// editor dirty, because that call fires this listener with the already-stored
				// comment. A real keystroke updates the comment and refreshes the tree node at
				// once.
				if ( !control.getComment().equals(value) ) {
					control.setComment(value);
					FormControlDetails.this.refreshTreeObject();
					setDirty();
				}
			}
		});
		setGridDataText(comment);
		
		// Id
		toolkit.createLabel(client, "ID:");
		id = toolkit.createText(client, "", SWT.SINGLE);
		addTextListener(id, "id", TYPE_CONTROL);
		setGridDataText(id);
		
		// Entry
		toolkit.createLabel(client, PluginStrings.ENTRY + ":");
		// The combo is read-only, so its value can only be one of the items that selectionChanged
		// builds from the owning object's entries.
		entry = new CCombo(client, SWT.FLAT|SWT.READ_ONLY|SWT.DROP_DOWN);
		toolkit.adapt(entry, true, true);
		addComboListener(entry, "entry", TYPE_CONTROL);
		setGridDataText(entry);
		
		// Enable
		enable = toolkit.createButton(client, PluginStrings.ENABLE_M, SWT.CHECK);
		setGridDataFill2(enable);
		addCheckbuttonListener(enable, "enable", TYPE_CONTROL);
		
		Composite layoutClient = addSection(client,
				PluginStrings.LAYOUT_GROUP);
		// X, Y, W, H
		toolkit.createLabel(layoutClient, "X:");
		x = toolkit.createText(layoutClient, "", SWT.SINGLE);
		toolkit.createLabel(layoutClient, "Y:");
		y = toolkit.createText(layoutClient, "", SWT.SINGLE);
		toolkit.createLabel(layoutClient, PluginStrings.WIDTH + ":");
		w = toolkit.createText(layoutClient, "", SWT.SINGLE);
		toolkit.createLabel(layoutClient, PluginStrings.HEIGHT + ":");
		h = toolkit.createText(layoutClient, "", SWT.SINGLE);
		addTextListener(x, "x", TYPE_LAYOUT);
		addTextListener(y, "y", TYPE_LAYOUT);
		addTextListener(w, "w", TYPE_LAYOUT);
		addTextListener(h, "h", TYPE_LAYOUT);
		setGridDataText(x);
		setGridDataText(y);
		setGridDataText(w);
		setGridDataText(h);
		
		Composite resizeClient = addSection(client, PluginStrings.RESIZE_GROUP);
		// Resize
		stretchX = toolkit.createButton(resizeClient, PluginStrings.RESIZE_X, SWT.CHECK);
		stretchY = toolkit.createButton(resizeClient, PluginStrings.RESIZE_Y, SWT.CHECK);
		moveX    = toolkit.createButton(resizeClient, PluginStrings.MOVE_X, SWT.CHECK);
		moveY    = toolkit.createButton(resizeClient, PluginStrings.MOVE_Y, SWT.CHECK);
		addResizeListener(stretchX);
		addResizeListener(stretchY);
		addResizeListener(moveX);
		addResizeListener(moveY);
		
		Composite navClient = addSection(client, PluginStrings.NAVIGATION);
		toolkit.createLabel(navClient, PluginStrings.LEFT + ":");
		left = toolkit.createText(navClient, "", SWT.SINGLE);
		toolkit.createLabel(navClient, PluginStrings.RIGHT + ":");
		right = toolkit.createText(navClient, "", SWT.SINGLE);
		toolkit.createLabel(navClient, PluginStrings.UP + ":");
		up = toolkit.createText(navClient, "", SWT.SINGLE);
		toolkit.createLabel(navClient, PluginStrings.DOWN + ":");
		down = toolkit.createText(navClient, "", SWT.SINGLE);
		addTextListener(left, "left", TYPE_LAYOUT);
		addTextListener(right, "right", TYPE_LAYOUT);
		addTextListener(up, "up", TYPE_LAYOUT);
		addTextListener(down, "down", TYPE_LAYOUT);
		setGridDataText(left);
		setGridDataText(right);
		setGridDataText(up);
		setGridDataText(down);
		
		// Any sub-attribute widgets an override adds are placed between the navigation and events
		// sections.
		createSubattrsContent(client);
		
		Composite eventsClient = addSection(client, PluginStrings.EVENTS_REACTION);
		// Events
		toolkit.createLabel(eventsClient, PluginStrings.INITING + ":");
		initEvent = toolkit.createText(eventsClient, "", SWT.MULTI);
		toolkit.createLabel(eventsClient, PluginStrings.SELECTING + ":");
		selectEvent = toolkit.createText(eventsClient, "", SWT.MULTI);
		toolkit.createLabel(eventsClient, PluginStrings.UPDATING + ":");
		updateEvent = toolkit.createText(eventsClient, "", SWT.MULTI);
		addTextListener(initEvent, "init", TYPE_EVENT);
		addTextListener(selectEvent, "select", TYPE_EVENT);
		addTextListener(updateEvent, "update", TYPE_EVENT);
		setGridDataTextFill(initEvent);
		setGridDataTextFill(selectEvent);
		setGridDataTextFill(updateEvent);
		
		toolkit.createLabel(client, "- end -");
	}
	
	/**
	 * Title of the main section; an override changes it.
	 */
	protected String getTitle() {
		return PluginStrings.FORM_CONTROL;
	}
	
	/**
	 * Empty here; an override adds widgets to parent.
	 */
	protected void createSubattrsContent(Composite parent) {
	}
	
	/**
	 * Overloads the inherited boolean variant. On focus loss the text is compared with the stored
	 * value of the chosen family and written only when it differs, so tabbing through untouched
	 * fields leaves the editor clean. A type outside the four constants matches no case and writes
	 * nothing.
	 */
	protected void addTextListener(final Text text, final String attrName, final int type) {
		text.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				String str = text.getText();
				switch ( type ) {
					case TYPE_CONTROL:
						if ( !str.equals(control.getAttr(attrName)) ) {
							control.setAttr(attrName, str );
							setDirty();
							// Only an id change refreshes the control's tree node; other
							// attributes don't.
							if ( "id".equals(attrName) )
								FormControlDetails.this.refreshTreeObject();
						}
						break;
					case TYPE_LAYOUT:
						if ( !str.equals(control.getLayoutAttr(attrName)) ) {
							control.setLayoutAttr(attrName, str );
							setDirty();
						}
						break;
					case TYPE_EVENT:
						if ( !str.equals(control.getEvent(attrName)) ) {
							control.setEvent(attrName, str );
							setDirty();
						}
						break;
					case TYPE_SUBATTRS:
						if ( !str.equals(control.getSubattr(attrName)) ) {
							control.setSubattr(attrName, str );
							setDirty();
						}
						break;
				}
			}
		});
		
		// id field - modify every key
		if ( "id".equals(attrName) ) {
			// The id is also written on every keystroke, so the tree node follows the typing. By
			// the time focus is lost the stored id already matches the text, and the focus
			// listener finds nothing to write.
			text.addModifyListener( new ModifyListener() {

				public void modifyText(ModifyEvent e) {
					String str = text.getText();
					if ( !str.equals(control.getAttr(attrName)) ) {
						metadataElement.setAttr(attrName, text.getText());
						FormControlDetails.this.refreshTreeObject();
						setDirty();
					}

				}
				
			});
		}	
	}
	
	/**
	 * Stores the check state as the string "true" or "false". Every selection event marks the
	 * editor dirty without comparing to the stored value. TYPE_EVENT has no branch here, so for
	 * that type only the dirty flag changes.
	 */
	protected void addCheckbuttonListener(final Button checkbutton, final String attrName, final int type) {
		checkbutton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				String enableStr;
				if ( checkbutton.getSelection() )
					enableStr = "true";
				else
					enableStr = "false";
				switch ( type ) {
					case TYPE_CONTROL:
						control.setAttr(attrName, enableStr);
						break;
					case TYPE_LAYOUT:
						control.setLayoutAttr(attrName, enableStr);
						break;
					case TYPE_SUBATTRS:
						control.setSubattr(attrName, enableStr);
						break;
				}
				setDirty();
			}
		});
	}
	
	/**
	 * Turns the selected index into a stored string through getComboValue, writes it to the chosen
	 * family and marks the editor dirty.
	 */
	protected void addComboListener(final CCombo combo, final String attrName, final int type) {
		combo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				String value = getComboValue(combo, attrName);
				switch ( type ) {
					case TYPE_CONTROL:
						control.setAttr(attrName, value);
						break;
					case TYPE_LAYOUT:
						control.setLayoutAttr(attrName, value);
						break;
					case TYPE_SUBATTRS:
						control.setSubattr(attrName, value);
						break;
				}
				setDirty();
			}
		});
		
	}
	
	/**
	 * Maps a combo selection to the string to store. For the entry combo, index 0 is the
	 * placeholder and stores an empty string; for example, items {"-", "A", "B"} with index 2
	 * store "B". Justification and font indexes go through FormControl's static lookups, and any
	 * other combo stores its item text.
	 */
	protected String getComboValue(CCombo combo, String attr) {
		if ( "entry".equals(attr) ) {
			// first item is the "-" placeholder for no entry
			int selection = combo.getSelectionIndex();
			if ( selection==0 )
				return "";
			else
				return combo.getItem(selection);
		} else if ( "justification".equals(attr) )
			return FormControl.getJustification( combo.getSelectionIndex() );
		else if ( "font".equals(attr) )
			return FormControl.getFont( combo.getSelectionIndex() );
		else
			return combo.getItem( combo.getSelectionIndex() );
	}
	
	/**
	 * Keeps each axis to either stretch or move. It then rebuilds the whole resize value from all
	 * four boxes, not just from the one clicked.
	 */
	private void addResizeListener(final Button checkbox) {
		checkbox.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				
				// StretchX and MoveX, StretchY and MoveY - only one of these params can be enabled
				if ( checkbox == stretchX ) {
					if ( stretchX.getSelection() )
						moveX.setSelection(false);
				} else if ( checkbox == moveX ) {
					if ( moveX.getSelection() )
						stretchX.setSelection(false);
				} else if ( checkbox == stretchY ) {
					if ( stretchY.getSelection() )
						moveY.setSelection(false);
				} else if ( checkbox == moveY ) {
					if ( moveY.getSelection() )
						stretchY.setSelection(false);	
				}
				
				// Each checked flag is appended with a trailing bar: StretchX and MoveY checked
				// gives "StretchX|MoveY|", and no boxes checked gives an empty string.
				String resizeString = "";
				if ( stretchX.getSelection() )
					resizeString += "StretchX|";
				if ( stretchY.getSelection() )
					resizeString += "StretchY|";
				if ( moveX.getSelection() )
					resizeString += "MoveX|";
				if ( moveY.getSelection() )
					resizeString += "MoveY|";
				control.setLayoutAttr("resize", resizeString);
				setDirty();
			}
		});
	}
	
	/**
	 * Reads treeObject after the inherited handler runs and casts it, so this page must only be
	 * shown for FormControlTree nodes.
	 */
	public void selectionChanged(IFormPart part, ISelection selection) {
		super.selectionChanged(part, selection);
		controlTree = (FormControlTree)treeObject;
		control     = controlTree.getData();
		
		// Main
		comment.setText(control.getComment());
		id.setText(control.getAttr("id"));
		
		// Get entries list from metadataObject
		MetadataObjectTree objectTree = (MetadataObjectTree)controlTree.getParent().getParent().getParent();
		MetadataObject object = (MetadataObject)objectTree.getData();
		ArrayList<ObjectEntry> entries = object.getEntries();
		if ( entries!=null ) {
			String entryValue = control.getAttr("entry");
			// Slot 0 holds the placeholder, so entry i goes to slot i+1. With entries A and B and
			// a stored entry of "B", the items become {"-", "A", "B"} and index 2 is selected; an
			// unmatched value keeps index 0. If the object has no entries list, the combo keeps
			// its previous items and selection.
			String[] entriesStrings = new String[entries.size()+1];
			entriesStrings[0] = "-";
			int select = 0;
			for (int i=0; i<entries.size(); i++) {
				entriesStrings[i+1] = entries.get(i).getAttr("name");
				if ( entryValue.equals(entriesStrings[i+1]) )
					select = i+1;
			}
			entry.setItems(entriesStrings);
			entry.select(select);
		}
		
		// The box is checked unless the control attribute is "false" in any letter case. A missing
		// value or any other value leaves it checked.
		enable.setSelection( !"false".equalsIgnoreCase( control.getAttr("enable") ) );
		
		// Layout
		x.setText(control.getLayoutAttr("x"));
		y.setText(control.getLayoutAttr("y"));
		w.setText(control.getLayoutAttr("w"));
		h.setText(control.getLayoutAttr("h"));
		left.setText(control.getLayoutAttr("left"));
		right.setText(control.getLayoutAttr("right"));
		up.setText(control.getLayoutAttr("up"));
		down.setText(control.getLayoutAttr("down"));
		// resize
		String resize = control.getLayoutAttr("resize");
		// Lowercasing makes the match case-insensitive, so the "StretchX|" form written by
		// addResizeListener ticks the box. In SWT, setSelection fires no selection event, so
		// filling the boxes doesn't rewrite the resize value.
		resize = resize.toLowerCase();
		stretchX.setSelection( resize.contains("stretchx") );
		stretchY.setSelection( resize.contains("stretchy") );
		moveX.setSelection( resize.contains("movex") );
		moveY.setSelection( resize.contains("movey") );
		
		// Hook for filling sub-attribute widgets; it runs after the common fields are filled and
		// before the events.
		fillSubattrs();
		
		// Events
		initEvent.setText( control.getEvent("init") );
		selectEvent.setText( control.getEvent("select") );
		updateEvent.setText( control.getEvent("update") );
		
		// Recomputes the form layout so sections fit the newly filled contents.
		mform.reflow(true);
	}
	
	/**
	 * Empty here; an override fills the widgets added by createSubattrsContent.
	 */
	protected void fillSubattrs() {
	}
	
	protected void fillEvents() {
	}

}
