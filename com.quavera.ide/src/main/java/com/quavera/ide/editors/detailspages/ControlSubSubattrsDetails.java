/*
 * Base for control details pages that show one of several nested blocks depending on a type.
 * addComposite creates each block and records it in creation order. switchSubSubattrs shows the
 * block at a given index and hides the rest. The listener helpers bind block fields to
 * sub-subattributes, addressed by tag and attribute name. The type-combo listener stores the new
 * type and refills the page, which lets a subclass's fillSubattrs switch blocks.
 */
package com.quavera.ide.editors.detailspages;

import com.quavera.ide.metadata.FormControl;

import java.util.ArrayList;

import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ControlSubSubattrsDetails extends FormControlDetails {

	/**
	 * Created lazily by the first addComposite call. It stays null for subclasses that never add
	 * blocks, and switchSubSubattrs checks for that.
	 */
	private ArrayList<Composite> subsubattrs;

	/**
	 * Each block is a two-column grid (label, field) with no side margin except a 2 px right
	 * margin. It is added to subsubattrs, so its index is the order of the addComposite calls.
	 */
	protected Composite addComposite(Composite parent) {
		if (subsubattrs == null)
			subsubattrs = new ArrayList<Composite>();

		FormToolkit toolkit = mform.getToolkit();

		Composite c = toolkit.createComposite(parent);
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 2;
		layout.marginWidth = 0;
		layout.marginRight = 2;
		c.setLayout(layout);

		toolkit.paintBordersFor(c);
		setGridDataFill2(c);

		subsubattrs.add(c);

		return c;
	}

	// shows only the composite at the given index and excludes the others from layout
	protected void switchSubSubattrs(int num) {
		if (subsubattrs == null)
			return;

		for (int i = 0; i < subsubattrs.size(); i++) {
			Composite s = subsubattrs.get(i);
			if (i == num) {
				s.setVisible(true);
				((GridData) s.getLayoutData()).exclude = false;
			} else {
				s.setVisible(false);
				((GridData) s.getLayoutData()).exclude = true;
			}
		}

		reflow(true);

	}

	/**
	 * The value is written on focus loss, and only when it differs from the stored one. Tabbing
	 * through a field unchanged therefore leaves the page clean.
	 */
	protected void addSubSubattrTextListener(final Text text, final String tagName, final String attrName) {

		text.addFocusListener(new FocusAdapter() {

			public void focusLost(FocusEvent e) {
				String str = text.getText();

				if (!str.equals(control.getSubSubattr(tagName, attrName))) {
					control.setSubSubattr(tagName, attrName, str);
					setDirty();
				}
			}
		});
	}

	/**
	 * Unlike the text listener, every selection writes and marks the page dirty, even when the
	 * same item is chosen again.
	 */
	protected void addSubSubattrComboListener(final CCombo combo, final String tagName, final String attrName) {
		combo.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				control.setSubSubattr(tagName, attrName, getComboValue(combo, attrName));
				setDirty();
			}
		});
	}

	/**
	 * The selection index is mapped with FormControl.getButtonType, so this listener fits only
	 * combos listing the button types.
	 */
	protected void addSubattrTypeComboListener(final CCombo combo) {
		combo.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				// The selection index maps back to the type name stored as the "type"
				// subattribute. The page is then filled again, so the block for that type shows
				// this control's values and not those of a control shown before.
				String type = FormControl.getButtonType(combo.getSelectionIndex());
				control.setSubattr("type", type);

				fillSubattrs();

				mform.reflow(true);

				setDirty();
			}
		});
	}

}
