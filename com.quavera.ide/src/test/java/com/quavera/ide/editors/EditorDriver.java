/*
 * Drives a MetadataEditor as a user does. It opens the editor on a file, finds tree nodes by
 * walking the content provider along a path of labels, and reaches the widgets of the visible
 * details page by the label in front of them. Each action sends the SWT event a user's gesture
 * would send, such as Selection or FocusOut, then runs pending display events so the editor's
 * listeners have finished before the test reads back. Dialogs that an action opens are answered
 * through whenShellOpens, which must be armed before the action.
 */
package com.quavera.ide.editors;

import static com.quavera.ide.UiTestSupport.*;

import com.quavera.ide.PluginStrings;
import com.quavera.ide.model.tree.TreeObject;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.dialogs.ListDialog;
import org.eclipse.ui.ide.IDE;

/**
 * Works a MetadataEditor as a user does: selects tree nodes, presses the tool items, answers the
 * dialogs and fills the details pages' widgets.
 */
public class EditorDriver {
	public final IFile file;
	public final MetadataEditor editor;

	public EditorDriver(IFile file) throws Exception {
		this.file = file;
		// The MetadataEditor id is given explicitly, so the file's default editor does not matter;
		// the cast fails if another editor opens.
		editor = (MetadataEditor) IDE.openEditor(page(), file, "com.quavera.ide.editors.MetadataEditor");
		processEvents();
	}

	public TreeViewer viewer() {
		return editor.getTreePage().getTreeViewer();
	}

	/** The tree node at the path of labels, from the top-level group down. */
	public TreeObject node(String... labels) {
		// Walks the model through the content provider, not the SWT tree, so nodes that have not
		// been expanded can still be found.
		ITreeContentProvider content = (ITreeContentProvider) viewer().getContentProvider();
		Object[] children = content.getElements(viewer().getInput());
		TreeObject found = null;
		for (String label : labels) {
			found = null;
			for (Object child : children)
				if (label.equals(((TreeObject) child).getLabel()))
					found = (TreeObject) child;
			if (found == null)
				throw new AssertionError("no node " + label);
			// A leaf ends the walk, so any further label fails with "no node".
			children = found.hasChildren() ? found.getChildren() : new Object[0];
		}
		return found;
	}

	public TreeObject select(String... labels) {
		TreeObject node = node(labels);
		// Setting the selection with reveal expands down to the node and drives the details page
		// change. processEvents lets that change finish.
		viewer().setSelection(new StructuredSelection(node), true);
		processEvents();
		return node;
	}

	public String[] children(String... labels) {
		TreeObject[] children = node(labels).getChildren();
		// A null child array gives an empty result.
		String[] result = new String[children == null ? 0 : children.length];
		for (int i = 0; i < result.length; i++)
			result[i] = children[i].getLabel();
		return result;
	}

	public void press(String tooltip) {
		// The tool bar is looked for two levels above the tree control, and the first visible one
		// there is taken.
		ToolBar bar = find(viewer().getControl().getParent().getParent(), ToolBar.class, null);
		for (ToolItem item : bar.getItems())
			if (tooltip.equals(item.getToolTipText())) {
				// A disabled item throws instead of being pressed, since a user could not press
				// it.
				if (!item.isEnabled())
					throw new AssertionError(tooltip + " is disabled");
				item.notifyListeners(SWT.Selection, new Event());
				processEvents();
				return;
			}
		throw new AssertionError("no tool item " + tooltip);
	}

	public void add() {
		press(PluginStrings.TOOLTIP_NEW);
	}

	/** Add on a node whose addition asks for a type: picks the type at index, or cancels for -1. */
	public void add(int typeIndex) {
		// The watcher is armed before add because the type dialog is modal, and add does not
		// return until the dialog closes.
		whenShellOpens(PluginStrings.SELECT_TYPE, shell -> {
			if (typeIndex >= 0) {
				// JFace windows store themselves as their shell's data, so this yields the
				// ListDialog.
				ListDialog dialog = (ListDialog) shell.getData();
				dialog.getTableViewer().setSelection(
						new StructuredSelection(dialog.getTableViewer().getElementAt(typeIndex)));
				// The fully qualified press is the UiTestSupport one that takes a shell. A plain
				// press here would call this class's tool-item press.
				com.quavera.ide.UiTestSupport.press(shell, IDialogConstants.OK_LABEL);
			} else
				com.quavera.ide.UiTestSupport.press(shell, IDialogConstants.CANCEL_LABEL);
		});
		add();
	}

	public void delete(boolean confirm) {
		whenShellOpens(PluginStrings.DELETING, shell -> com.quavera.ide.UiTestSupport.press(shell,
				confirm ? IDialogConstants.YES_LABEL : IDialogConstants.NO_LABEL));
		press(PluginStrings.TOOLTIP_DELETE);
	}

	public String source() {
		XmlEditor xml = editor.getXmlEditor();
		return xml.getDocumentProvider().getDocument(xml.getEditorInput()).get();
	}

	public void showSource() {
		showPage(1);
	}

	public void showTree() {
		showPage(0);
	}

	/** Clicks the page's tab at the editor's bottom. */
	private void showPage(int index) {
		// The tree page's control sits directly in the editor's CTabFolder. Index 0 is the tree
		// page and index 1 the source page.
		CTabFolder tabs = (CTabFolder) editor.getTreePage().getPartControl().getParent();
		tabs.setSelection(index);
		Event click = new Event();
		click.item = tabs.getItem(index);
		// setSelection alone sends no event, so a Selection event with the item is sent for the
		// editor to switch pages.
		tabs.notifyListeners(SWT.Selection, click);
		processEvents();
	}

	// --- the visible details page ----------------------------------------------------------

	private Composite details() {
		return editor.getTreePage().getManagedForm().getForm().getBody();
	}

	public <T extends Control> T after(String label, Class<T> type) {
		return after(details(), label, type);
	}

	/** The visible widget right after the label (with or without its colon) under the parent. */
	public static <T extends Control> T after(Composite parent, String label, Class<T> type) {
		// Labels are matched exactly, first without and then with a trailing colon.
		Label found = find(parent, Label.class, label);
		if (found == null)
			found = find(parent, Label.class, label + ":");
		if (found == null)
			throw new AssertionError("no label " + label);
		// The widget taken is the label's next sibling in creation order, which follows the
		// label-then-field rows of the pages. The cast fails if that sibling has another type.
		Control[] siblings = found.getParent().getChildren();
		for (int i = 0; i < siblings.length - 1; i++)
			if (siblings[i] == found)
				return type.cast(siblings[i + 1]);
		throw new AssertionError("nothing after " + label);
	}

	/** Types into the field after the label and leaves it, as the user does. */
	public void type(String label, String value) {
		Text text = after(label, Text.class);
		text.setText(value);
		// Pages such as ReferenceDetails store a value on focus loss, so setText is followed by
		// FocusOut.
		text.notifyListeners(SWT.FocusOut, new Event());
		processEvents();
	}

	public String text(String label) {
		return after(label, Text.class).getText();
	}

	public void choose(String label, int index) {
		CCombo combo = after(label, CCombo.class);
		// select fires no event, so Selection is sent by hand.
		combo.select(index);
		combo.notifyListeners(SWT.Selection, new Event());
		processEvents();
	}

	public String combo(String label) {
		return after(label, CCombo.class).getText();
	}

	public Button check(String label) {
		// Check boxes are found by their own text, since each one is its own label.
		return find(details(), Button.class, label);
	}

	public void toggle(String label) {
		Button button = check(label);
		// The state is flipped before the event, as a click would do, so the listener reads the
		// new state.
		button.setSelection(!button.getSelection());
		button.notifyListeners(SWT.Selection, new Event());
		processEvents();
	}

	public void pressButton(String label) {
		find(details(), Button.class, label).notifyListeners(SWT.Selection, new Event());
		processEvents();
	}

	public Table table() {
		return find(details(), Table.class, null);
	}

	/** Clicks the cell, types into its in-place editor and leaves it. */
	public void editCell(int row, int column, String value) {
		Table table = table();
		// The mouse-down lands 2 pixels inside the cell, so the table opens its in-place editor on
		// that row and column.
		Rectangle cell = table.getItem(row).getBounds(column);
		Event click = new Event();
		click.x = cell.x + 2;
		click.y = cell.y + 2;
		table.notifyListeners(SWT.MouseDown, click);
		// Any Text or CCombo under the table is taken as the open cell editor, and a FocusOut on
		// it commits the value.
		for (Control child : table.getChildren()) {
			if (child instanceof Text) {
				((Text) child).setText(value);
				child.notifyListeners(SWT.FocusOut, new Event());
			} else if (child instanceof CCombo) {
				((CCombo) child).setText(value);
				child.notifyListeners(SWT.FocusOut, new Event());
			}
		}
		processEvents();
	}

	/** The first visible control of the type, with the text when one is given. */
	private static <T extends Control> T find(Composite parent, Class<T> type, String text) {
		for (Control child : parent.getChildren()) {
			// Hidden controls and everything under them are skipped, so widgets of details pages
			// not on show cannot match.
			if (!child.isVisible())
				continue;
			// Only labels and buttons give text here, so other types match only when text is null.
			if (type.isInstance(child) && (text == null || text.equals(textOf(child))))
				return type.cast(child);
			if (child instanceof Composite) {
				T found = find((Composite) child, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private static String textOf(Control control) {
		if (control instanceof Label)
			return ((Label) control).getText();
		if (control instanceof Button)
			return ((Button) control).getText();
		return null;
	}
}
