/*
 * In-platform tests of the started window. They read the menu bar as text and check the
 * perspective and the navigator. They then create a workspace project, find it in the navigator
 * tree and simulate a double-click to open its file.
 */
package com.quavera.ide;

import static com.quavera.ide.UiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.quavera.ide.editors.MetadataEditor;
import com.quavera.ide.views.Navigator;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.editor.FormEditor;
import org.junit.jupiter.api.Test;

/** The window as the program starts it, the navigator, and opening a file from it. */
public class StartIT {

	/**
	 * Sending SWT.Show first lets menus that are filled on show populate their items. The regex
	 * drops the mnemonic ampersand and any tab with the accelerator after it, so "&Save\tCtrl+S"
	 * becomes "Save".
	 */
	private static List<String> texts(Menu menu) {
		menu.notifyListeners(SWT.Show, new Event());
		List<String> texts = new ArrayList<>();
		for (MenuItem item : menu.getItems())
			texts.add(item.getText().replaceAll("&|\t.*", ""));
		return texts;
	}

	@Test
	void windowHasMenusPerspectiveAndNavigator() {
		Menu bar = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell().getMenuBar();
		List<String> menus = texts(bar);
		// The top-level labels are compared exactly and in order. The File items below only need
		// to start with the given prefixes.
		assertEquals(List.of("Файл", "Окно"), menus);
		List<String> file = texts(bar.getItem(0).getMenu());
		for (String item : List.of("New", "Save", "Preferences", "Exit"))
			assertTrue(file.stream().anyMatch(t -> t.startsWith(item)), file.toString());
		assertTrue(texts(bar.getItem(1).getMenu()).stream().anyMatch(t -> t.startsWith("Reset Perspective")));

		assertEquals("com.quavera.ide.perspective", page().getPerspective().getId());
		Navigator navigator = (Navigator) page().findView("com.quavera.ide.views.Navigator");
		assertEquals(PluginStrings.PROJECT_EXPLORER, navigator.getPartName());
	}

	@Test
	void navigatorShowsProjectAndOpensXmlInMetadataEditor() throws Exception {
		IFile file = createFile("StartProject", "metadata.xml", MetadataFixture.EMPTY);
		Navigator navigator = (Navigator) page().findView("com.quavera.ide.views.Navigator");
		// The display runs for half a second so deferred updates from creating the file reach the
		// tree before it is read.
		waitFor(500);
		Tree tree = navigator.getCommonViewer().getTree();
		TreeItem projectItem = null;
		for (TreeItem item : tree.getItems())
			if ("StartProject".equals(item.getText()))
				projectItem = item;
		assertNotNull(projectItem);

		navigator.getCommonViewer().setSelection(new StructuredSelection(file), true);
		Event doubleClick = new Event();
		doubleClick.item = tree.getSelection()[0];
		// DefaultSelection carrying the selected item is the event a double-click delivers, so the
		// navigator opens the file in its editor.
		tree.notifyListeners(SWT.DefaultSelection, doubleClick);
		waitFor(300);

		IEditorPart editor = page().getActiveEditor();
		assertTrue(editor instanceof MetadataEditor);
		FormEditor form = (FormEditor) editor;
		assertEquals(PluginStrings.METADATA, form.findPage("tree").getTitle());
		assertEquals(file, ((org.eclipse.ui.IFileEditorInput) editor.getEditorInput()).getFile());
		// Editors close without saving so later tests start with an empty page.
		page().closeAllEditors(false);
	}
}
