/*
 * Drives the metadata editor through EditorDriver on a workspace copy of the full fixture and
 * checks three things after each user action: the tree labels, the XML the model writes and the
 * saved file. Each test opens its own file by name and selects nodes by label path. It then runs
 * add, delete, Up or Down, types into detail fields or switches pages, and compares child label
 * arrays with the flattened XML from xml. closeAll runs after every test, so dialogs and editors
 * left open by one test do not reach the next. The last test reads the template tree from
 * MetadataManagerOld and opens no editor.
 */
package com.quavera.ide.editors;

import static com.quavera.ide.PluginStrings.*;
import static com.quavera.ide.UiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.quavera.ide.MetadataFixture;
import com.quavera.ide.model.MetadataManagerOld;
import com.quavera.ide.model.tree.TreeObject;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The metadata editor as a user works it, and the template tree. */
public class EditorIT {
	/**
	 * Label of the first reference as the tree shows it, the name followed by the view in
	 * parentheses; most node paths below start from it.
	 */
	static final String GOODS = "Goods (Товары)";
	/**
	 * Label path from the tree root to the first form of GOODS, the one holding a control of each
	 * of the nine types.
	 */
	static final String[] MAIN_FORM = { REFERENCES, GOODS, FORMS, "main" };

	/**
	 * Writes the full fixture to EditorProject/<name>.xml, overwriting a file left from an earlier
	 * run, and opens it; a different name per test keeps tests from sharing one file.
	 */
	static EditorDriver open(String name) throws Exception {
		return new EditorDriver(createFile("EditorProject", name + ".xml", MetadataFixture.full()));
	}

	/**
	 * Returns a new array of the base path with the labels appended, leaving start unchanged; for
	 * example MAIN_FORM plus one control label gives a five-label path.
	 */
	static String[] path(String[] start, String... more) {
		String[] all = Arrays.copyOf(start, start.length + more.length);
		System.arraycopy(more, 0, all, start.length, more.length);
		return all;
	}

	/**
	 * Saves through the save command, as the menu would, then drains the display so the save has
	 * finished before the file is read.
	 */
	static void save(EditorDriver d) throws Exception {
		d.editor.getSite().getService(IHandlerService.class).executeCommand("org.eclipse.ui.file.save", null);
		processEvents();
	}

	/** The configuration as the editor's model writes it, for checks of where an edit landed. */
	static String xml(EditorDriver d) throws Exception {
		// Whitespace between tags is collapsed, for example ">\n    <" becomes "><", so assertions
		// can match fragments on one line whatever the indentation.
		return d.editor.getMetadata().makeXmlFromTree().replaceAll(">\\s+<", "><");
	}

	/**
	 * Runs after each test, even a failing one: any dialog still open is closed, then all editors
	 * close without saving, so a dirty editor asks nothing.
	 */
	@AfterEach
	void closeAll() {
		closeDialogs();
		page().closeAllEditors(false);
	}

	@Test
	void openShowsEveryNodeWithItsImageAndTheSource() throws Exception {
		// Checks the top-level order, the label of every kind of node, the source page text, and
		// that sample nodes carry an image.
		EditorDriver d = open("open");
		// Top-level items are read straight from the SWT tree, since d.children needs a parent
		// path.
		assertEquals(List.of(REFERENCES, DOCUMENTS, JOURNALS, RECORDVIEWS, FRAMES, MENUS),
				Arrays.stream((Object[]) d.viewer().getTree().getItems()).map(i -> ((org.eclipse.swt.widgets.TreeItem) i).getText()).toList());
		assertArrayEquals(new String[] { GOODS, "Clients (Клиенты)" }, d.children(REFERENCES));
		assertArrayEquals(new String[] { "Card (Карточка)", "Row (Строка)" }, d.children(RECORDVIEWS));
		assertArrayEquals(new String[] { "Header (Шапка)", "Footer (Подвал)" }, d.children(FRAMES));
		assertArrayEquals(new String[] { ENTRIES, FORMS }, d.children(REFERENCES, GOODS));
		assertArrayEquals(new String[] { "code", "unit", "prices" }, d.children(REFERENCES, GOODS, ENTRIES));
		// Control labels are a type caption, the id and, in parentheses, the comment above the
		// control, in document order.
		assertArrayEquals(new String[] { "Надпись: id=s1 (caption)", "Поле: id=f1 (code field)", "Список: id=v1 (units)",
				"Кнопка: id=b1 (ok)", "Переключатель: id=p1 (mode)", "Флажок: id=c1 (flag)", "Дата/Время: id=d1 (when)",
				"Таблица: id=t1 (list)", "Меню на форме: id=m1 (menu)" }, d.children(MAIN_FORM));
		// A separator shows as a row of dashes and a submenu by its title, with its own items as
		// children.
		assertArrayEquals(new String[] { "New", "--------", "More" }, d.children(MENUS, "mainMenu"));
		assertArrayEquals(new String[] { "About" }, d.children(MENUS, "mainMenu", "More"));
		for (TreeObject node : List.of(d.node(DOCUMENTS, "Order (Заказ)"), d.node(REFERENCES, GOODS, ENTRIES),
				d.node(path(MAIN_FORM, "Таблица: id=t1 (list)")), d.node(MENUS, "mainMenu")))
			assertNotNull(node.getImage(), node.getLabel());

		d.showSource();
		// The source page holds the file text unchanged, equal to the fixture.
		assertEquals(MetadataFixture.full(), d.source());

		// An unclosed root is not well-formed, so opening this file must not yield a
		// MetadataEditor.
		IFile broken = createFile("EditorProject", "broken.xml", "<configuration><references>");
		IEditorPart part = null;
		try {
			// PartInitException is swallowed, because either a thrown refusal or a part of another
			// type counts as a refusal.
			part = IDE.openEditor(page(), broken, "com.quavera.ide.editors.MetadataEditor");
		} catch (PartInitException refused) {
		}
		assertFalse(part instanceof MetadataEditor, "a file that is not well-formed does not open");
	}

	@Test
	void addCreatesEachKindAfterItsDialogAndCancelAddsNothing() throws Exception {
		// Add inserts after the selected node, or at the end when a folder node is selected; new
		// nodes are named _new_ with an empty view.
		EditorDriver d = open("add");
		d.select(REFERENCES);
		d.add();
		// With the REFERENCES folder selected the new reference is appended, third after the
		// fixture's two.
		assertEquals("_new_ ()", d.children(REFERENCES)[2]);
		// A new object gets the same ENTRIES and FORMS folders as a loaded one.
		assertArrayEquals(new String[] { ENTRIES, FORMS }, d.children(REFERENCES, "_new_ ()"));
		d.select(DOCUMENTS, "Order (Заказ)");
		d.add();
		// With Order selected the new document lands right after it, before Invoice.
		assertArrayEquals(new String[] { "Order (Заказ)", "_new_ ()", "Invoice (Счёт)" }, d.children(DOCUMENTS));
		d.select(RECORDVIEWS);
		d.add();
		d.select(RECORDVIEWS, "Card (Карточка)");
		d.add();
		// The add on the folder appended the first _new_ after Row; the add from Card then put a
		// second _new_ between Card and Row.
		assertArrayEquals(new String[] { "Card (Карточка)", "_new_ ()", "Row (Строка)", "_new_ ()" }, d.children(RECORDVIEWS));
		d.select(REFERENCES, GOODS, ENTRIES, "code");
		d.add();
		d.select(REFERENCES, GOODS, ENTRIES);
		d.add();
		// The same rule for entries: one _new_ after code, one at the end.
		assertArrayEquals(new String[] { "code", "_new_", "unit", "prices", "_new_" }, d.children(REFERENCES, GOODS, ENTRIES));
		d.select(REFERENCES, GOODS, FORMS);
		d.add();
		assertArrayEquals(new String[] { "main", "list", "_new_" }, d.children(REFERENCES, GOODS, FORMS));

		String[] list = { REFERENCES, GOODS, FORMS, "list" };
		d.select(list);
		// add(n) picks choice n in the type dialog that follows; here index 1 made a field control
		// labelled Поле, and index 0, added after it, a static one labelled Надпись.
		d.add(1);
		d.select(path(list, "Поле"));
		d.add(0);
		assertArrayEquals(new String[] { "Поле", "Надпись" }, d.children(list));
		// Snapshot taken before the cancelled adds, to show that a cancel changes neither the tree
		// nor the XML.
		String before = xml(d);
		d.select(path(list, "Поле"));
		// An index of -1 cancels the dialog, so nothing is inserted.
		d.add(-1);
		d.select(list);
		d.add(-1);
		assertArrayEquals(new String[] { "Поле", "Надпись" }, d.children(list));
		assertEquals(before, xml(d), "a cancelled type dialog leaves the XML as it was");

		d.select(MENUS);
		d.add();
		d.select(MENUS, "second");
		// On menus, index 1 appends a submenu to second and index 2 below puts a separator after
		// Quit, as the XML check shows.
		d.add(1);
		d.select(MENUS, "second", "Quit");
		d.add(2);
		d.select(MENUS, "mainMenu", "More");
		d.add(0);
		before = xml(d);
		d.select(MENUS, "second", "Quit");
		d.add(-1);
		assertEquals(before, xml(d));
		assertArrayEquals(new String[] { "mainMenu", "second", "_new_" }, d.children(MENUS));
		assertArrayEquals(new String[] { "Quit", "--------", "_new_" }, d.children(MENUS, "second"));
		assertArrayEquals(new String[] { "About", "_new_" }, d.children(MENUS, "mainMenu", "More"));
		assertTrue(d.editor.isDirty());

		String xml = xml(d);
		// Each added control is preceded by an empty comment, written <!---->, which is where the
		// control's comment is kept.
		assertTrue(xml.matches("(?s).*<form name=\"list\">.*<controls><!----><control name=\"_new_\" type=\"field\">.*"
				+ "</control><!----><control name=\"_new_\" type=\"static\">.*"), xml);
		assertTrue(xml.contains("<menu name=\"second\"><menuitem func=\"doQuit\" title=\"Quit\"/><separator/>"
				+ "<submenu title=\"_new_\"/></menu><menu name=\"_new_\"/>"), xml);
		// The entry added after code sits between code and unit, and the one added on the folder
		// closes the list.
		assertTrue(xml.contains("view=\"Код\"/><entry name=\"_new_\"/><entry dbtype=\"TEXT\" name=\"unit\""), xml);
		assertTrue(xml.contains("</entry><entry name=\"_new_\"/></entries>"), xml);
		// New record views get empty entries and forms children, like the loaded ones.
		assertTrue(xml.contains("<recordviews><recordview name=\"Card\" view=\"Карточка\"><entries/><forms/></recordview>"
				+ "<recordview name=\"_new_\"><entries/><forms/></recordview><recordview name=\"Row\""), xml);
		assertTrue(xml.contains("<recordview name=\"_new_\"><entries/><forms/></recordview></recordviews>"), xml);
	}

	@Test
	void deleteRemovesTheElementAfterTheQuestion() throws Exception {
		// delete(false) answers No to the question and must leave the tree as it was; delete(true)
		// confirms.
		EditorDriver d = open("delete");
		d.select(REFERENCES, "Clients (Клиенты)");
		d.delete(false);
		assertEquals(2, d.children(REFERENCES).length);
		// Clients is still selected after the refused delete, so this call deletes it.
		d.delete(true);
		d.select(path(MAIN_FORM, "Флажок: id=c1 (flag)"));
		d.delete(true);
		d.select(MENUS, "mainMenu", "More", "About");
		d.delete(true);
		// With About gone, More has no children and nothing is left selected.
		assertTrue(d.viewer().getSelection().isEmpty(), "the only item of More is gone from the tree");
		d.select(REFERENCES, GOODS, ENTRIES, "unit");
		d.delete(true);
		assertArrayEquals(new String[] { GOODS }, d.children(REFERENCES));
		// Nine controls minus the deleted checkbox.
		assertEquals(8, d.children(MAIN_FORM).length);
		assertEquals(0, d.children(MENUS, "mainMenu", "More").length);
		assertArrayEquals(new String[] { "code", "prices" }, d.children(REFERENCES, GOODS, ENTRIES));
		save(d);
		String saved = read(d.file);
		// The checkbox's comment is removed with it, while the comments of its neighbours stay in
		// the file.
		for (String gone : List.of("Clients", "id=\"c1\"", "<!-- flag -->", "About", "name=\"unit\""))
			assertFalse(saved.contains(gone), gone);
		assertTrue(saved.contains("Goods") && saved.contains("<!-- mode -->") && saved.contains("<!-- when -->"), saved);
	}

	@Test
	void upAndDownMoveAmongSiblingsWithTheControlsComment() throws Exception {
		// A node swaps with its neighbouring sibling in the same list, and a control moves
		// together with the comment above it.
		EditorDriver d = open("move");
		d.select(path(MAIN_FORM, "Поле: id=f1 (code field)"));
		d.press(TOOLTIP_UP);
		// Order trace: s1, f1, v1, b1 becomes f1, s1, v1, b1 after f1 goes Up, then f1, v1, s1, b1
		// and f1, v1, b1, s1 after two Downs of s1.
		d.select(path(MAIN_FORM, "Надпись: id=s1 (caption)"));
		d.press(TOOLTIP_DOWN);
		d.press(TOOLTIP_DOWN);
		d.select(REFERENCES, GOODS, ENTRIES, "prices");
		// prices goes Up past unit, giving code, prices, unit.
		d.press(TOOLTIP_UP);
		d.select(MENUS, "second");
		// second goes before mainMenu, New swaps with the separator and Order goes past Invoice.
		d.press(TOOLTIP_UP);
		d.select(MENUS, "mainMenu", "New");
		d.press(TOOLTIP_DOWN);
		d.select(DOCUMENTS, "Order (Заказ)");
		d.press(TOOLTIP_DOWN);
		String[] controls = d.children(MAIN_FORM);
		assertEquals(List.of("Поле: id=f1 (code field)", "Список: id=v1 (units)", "Кнопка: id=b1 (ok)", "Надпись: id=s1 (caption)"),
				List.of(controls).subList(0, 4));
		String xml = xml(d);
		// The comment moved with f1 and now opens the controls list.
		assertTrue(xml.contains("<controls><!-- code field --><control enable=\"false\" entry=\"code\" id=\"f1\""), xml);
		assertTrue(xml.contains("</control><!-- caption --><control id=\"s1\""), xml);

		// Saving and reopening from the file checks that the moves reached the text, not only the
		// tree.
		save(d);
		page().closeAllEditors(false);
		EditorDriver reopened = new EditorDriver(d.file);
		assertArrayEquals(controls, reopened.children(MAIN_FORM));
		assertArrayEquals(new String[] { "code", "prices", "unit" }, reopened.children(REFERENCES, GOODS, ENTRIES));
		assertArrayEquals(new String[] { "second", "mainMenu" }, reopened.children(MENUS));
		assertArrayEquals(new String[] { "--------", "New", "More" }, reopened.children(MENUS, "mainMenu"));
		assertArrayEquals(new String[] { "Invoice (Счёт)", "Order (Заказ)" }, reopened.children(DOCUMENTS));
	}

	@Test
	void sourceEditsAndTreeEditsCrossOverAndSaveWritesTheFile() throws Exception {
		// A name typed on the tree page changes the label and marks the editor dirty, and the
		// source page shows it once switched to.
		EditorDriver d = open("source");
		d.select(REFERENCES, GOODS);
		d.type(NAME, "Wares");
		assertEquals("Wares (Товары)", d.node(REFERENCES, "Wares (Товары)").getLabel());
		assertTrue(d.editor.isDirty());
		d.showSource();
		assertTrue(d.source().contains("<reference name=\"Wares\" view=\"Товары\">"), d.source());
		// The source document is set directly, as an edit on the source page would be, and
		// switching to the tree must reparse it.
		d.editor.getXmlEditor().getDocumentProvider().getDocument(d.editor.getEditorInput())
				.set(d.source().replace("Invoice", "Bill"));
		d.showTree();
		assertArrayEquals(new String[] { "Order (Заказ)", "Bill (Счёт)" }, d.children(DOCUMENTS));
		save(d);
		assertFalse(d.editor.isDirty());
		String saved = read(d.file);
		// After the save the file equals the source page text.
		assertEquals(d.source(), saved);
		assertTrue(saved.contains("Bill") && saved.contains("Wares"));

		// Three rounds of changing the view and changing it back, switching pages and saving must
		// leave the file text exactly as saved above.
		for (int i = 0; i < 3; i++) {
			d.select(REFERENCES, "Wares (Товары)");
			d.type(VIEW, "x");
			d.type(VIEW, "Товары");
			d.showSource();
			d.showTree();
			save(d);
		}
		assertEquals(saved, read(d.file), "saving and switching pages does not change the text");
	}

	@Test
	void templateTreeIsBuiltFromTheBundledTemplate() {
		// Reads the template tree with no editor open; its first root child is labelled quavera
		// and holds the six folders in the editor's order.
		TreeObject quavera = MetadataManagerOld.getManager().getRoot().getChildren()[0];
		assertEquals("quavera", quavera.getLabel());
		assertEquals(List.of("references", "documents", "journals", "recordviews", "frames", "menus"),
				Arrays.stream(quavera.getChildren()).map(TreeObject::getLabel).toList());
	}
}
