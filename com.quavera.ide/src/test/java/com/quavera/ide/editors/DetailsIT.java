/*
 * End-to-end tests of the editor's details pages. Each test opens an editor through EditorIT's
 * open and selects tree nodes by label through EditorDriver. It reads the shown values and edits
 * them as a user would. It then checks the stored XML, either in the saved file or in the source
 * page. It also checks that plain selections and fields left unchanged keep the editor clean,
 * while real edits mark it dirty.
 */
package com.quavera.ide.editors;

import static com.quavera.ide.PluginStrings.*;
import static com.quavera.ide.UiTestSupport.*;
import static com.quavera.ide.editors.EditorIT.*;
import static org.junit.jupiter.api.Assertions.*;

import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Each details page shows its element and stores every edit where the page reads it. */
public class DetailsIT {

	/**
	 * Leftover dialogs are closed before the editors, so a failed test cannot leave a modal shell
	 * that blocks the next one. The editors close without saving.
	 */
	@AfterEach
	void closeAll() {
		closeDialogs();
		page().closeAllEditors(false);
	}

	@Test
	void objectEntryFormAndMenuPagesStoreTheirEdits() throws Exception {
		// The first part walks one object of each kind and types into its fields. Later selections
		// use the changed labels: the journal renamed here to Sales shows as "Sales (Заказы)"
		// further down.
		EditorDriver d = open("objects");
		d.select(REFERENCES, GOODS);
		assertEquals("goods", d.text(DBTABLE));
		d.type(VIEW, "Товар");
		d.type(DBTABLE, "goods_t");
		d.select(DOCUMENTS, "Order (Заказ)");
		assertEquals("ORD", d.text(PREFIX));
		assertEquals("onSave", d.text(SAVING));
		d.type(PREFIX, "OR");
		d.type(DBTABLE, "orders");
		d.type(DELETING, "onDelete");
		d.select(JOURNALS, "Orders (Заказы)");
		d.type(NAME, "Sales");
		d.select(RECORDVIEWS, "Card (Карточка)");
		d.type(VIEW, "Карта");
		d.select(FRAMES, "Header (Шапка)");
		d.type(NAME, "Top");

		// Toggling Complex and Mandatory and choosing the second database type are checked later,
		// in the saved entry, as dbtype "INT64 CKEY1" and mandatory "false".
		d.select(REFERENCES, "Goods (Товар)", ENTRIES, "code");
		assertEquals(PRIMITIVE, d.combo(TYPE));
		assertEquals("INTEGER", d.combo(DBTYPE));
		assertTrue(d.check(KEY).getSelection());
		d.toggle(COMPLEX);
		d.toggle(MANDATORY);
		d.choose(DBTYPE, 1);
		d.select(REFERENCES, "Goods (Товар)", ENTRIES, "unit");
		assertEquals("units", d.text(DBTABLE));
		d.type(DBTABLE, "units2");
		d.type(TABLEFILTER, "f2");

		d.select(REFERENCES, "Goods (Товар)", FORMS, "main");
		assertEquals("mainMenu", d.combo(MENU));
		d.choose(MENU, 1);
		d.type(PREOPENING, "before");
		d.select(MENUS, "second");
		d.type(NAME, "other");
		d.select(MENUS, "other", "Quit");
		assertEquals("doQuit", d.text(ACTION));
		d.type(TITLE, "Exit");
		d.select(MENUS, "mainMenu", "More");
		d.type(TITLE, "Extra");

		// Coming back to the unit entry after visiting other nodes checks that the typed table
		// source is read back from the model.
		d.select(REFERENCES, "Goods (Товар)", ENTRIES, "unit");
		assertEquals("units2", d.text(DBTABLE), "the value list source reads back");
		assertArrayEquals(new String[] { "Sales (Заказы)", "Payments (Платежи)" }, d.children(JOURNALS));
		assertArrayEquals(new String[] { "Card (Карта)", "Row (Строка)" }, d.children(RECORDVIEWS));
		assertArrayEquals(new String[] { "Top (Шапка)", "Footer (Подвал)" }, d.children(FRAMES));
		assertArrayEquals(new String[] { "Exit" }, d.children(MENUS, "other"));
		d.select(REFERENCES, "Goods (Товар)", ENTRIES, "prices");
		Table fields = d.table();
		assertEquals(NAME, fields.getColumn(0).getText());
		assertEquals("price", fields.getItem(0).getText(0));
		assertEquals("Цена", fields.getItem(0).getText(1));
		// Add appends a third row (index 2). Its name, view and type cells are then filled in
		// place.
		d.pressButton(ADD);
		d.editCell(2, 0, "qty");
		d.editCell(2, 1, "Кол-во");
		d.editCell(2, 2, "INTEGER");
		save(d); // straight from the tree page, the table not yet committed

		// Whitespace between tags is removed, so the checks do not depend on the indentation of
		// the saved file.
		String xml = read(d.file).replaceAll(">\\s+<", "><");
		for (String stored : new String[] { "<database name=\"goods_t\"/>", "prefix=\"OR\"", "<database name=\"orders\"/>",
				"<delete funcs=\"onDelete\"/>", "<entry dbtype=\"INT64 CKEY1\" mandatory=\"false\" name=\"code\"",
				"<table filter=\"f2\" name=\"units2\"/>", "<field dbtype=\"INTEGER\" name=\"qty\" view=\"Кол-во\"/>",
				"<form menuname=\"second\" name=\"main\"><acts><open funcs=\"onOpen\"/><preopen funcs=\"before\"/>",
				"<menu name=\"other\"><menuitem func=\"doQuit\" title=\"Exit\"/>", "<submenu title=\"Extra\">" })
			assertTrue(xml.contains(stored), stored + " in " + xml);

		// After a save, selections and a field retyped with its same value must leave the editor
		// clean, while one edited cell or field must make it dirty.
		String[] entries = { REFERENCES, "Goods (Товар)", ENTRIES };
		d.select(path(entries, "code"));
		d.select(path(entries, "unit"));
		d.select(DOCUMENTS, "Order (Заказ)");
		assertFalse(d.editor.isDirty(), "selecting nodes and entries after the save is no edit");
		d.select(path(entries, "prices"));
		d.editCell(0, 1, "Стоимость");
		save(d); // the cell edit alone enables Save
		assertTrue(read(d.file).contains("<field dbtype=\"REAL\" name=\"price\" view=\"Стоимость\"/>"));
		d.select(path(entries, "unit"));
		d.type(TABLEFILTER, "f2");
		assertFalse(d.editor.isDirty(), "leaving a value list field unchanged is no edit");
		d.type(DBTABLE, "departments");
		assertTrue(d.editor.isDirty(), "leaving an edited value list field marks the editor dirty");
		save(d);
		assertTrue(read(d.file).contains("<table filter=\"f2\" name=\"departments\"/>"));
		d.select(path(entries, "prices"));
		// Switching the prices entry to another type must show an empty table source, not the one
		// of the unit entry selected just before.
		d.choose(TYPE, 1);
		assertEquals("", d.text(DBTABLE), "a type switch shows no other entry's source");
	}

	@Test
	void controlPagesStoreCommonAndTypeAttributes() throws Exception {
		// The form's tree labels read "type: id=ID (comment)".
		EditorDriver d = open("controls");
		d.select(path(MAIN_FORM, "Поле: id=f1 (code field)"));
		assertFalse(d.check(ENABLE_M).getSelection(), "enable=\"false\" reads back unchecked");
		assertEquals("10", d.text(MAXCHARS));
		assertEquals("code", d.combo(ENTRY));
		d.toggle(ENABLE_M);
		d.type(MAXCHARS, "20");
		d.type(COMMENT, "code box");
		d.type("ID", "f2");
		d.choose(ENTRY, 2);
		d.type("X", "5");
		d.toggle(RESIZE_Y);
		d.type(LEFT, "s1");
		d.type(INITING, "init()");
		d.choose(FONT, 1);
		d.choose(JUSTIFICATION, 2);
		d.toggle(NUMERIC);
		// After the id and comment edits, the field's label at index 1 changes to id=f2 (code
		// box).
		assertEquals("Поле: id=f2 (code box)", d.children(MAIN_FORM)[1]);

		d.select(path(MAIN_FORM, "Надпись: id=s1 (caption)"));
		assertEquals("Hello", d.text(TEXT));
		d.type(TEXT, "Bye");
		d.select(path(MAIN_FORM, "Список: id=v1 (units)"));
		d.type(MAXVISIBLECOUNT, "7");
		d.select(path(MAIN_FORM, "Кнопка: id=b1 (ok)"));
		assertEquals("OK", d.text(TEXT));
		// Switching the button to graph keeps its text settings: the stored buttonattrs holds both
		// a text child and a graph child.
		d.choose(TYPE, 1);
		d.type(BITMAPID, "3");
		d.select(path(MAIN_FORM, "Переключатель: id=p1 (mode)"));
		assertEquals("7", d.text(BITMAPID));
		d.type(GROUP, "4");
		d.type(SELECTEDBITMAPID, "9");
		// Type index 4 adds a push button, and the details page then shows it. Switched to graph,
		// it must show an empty bitmap, not the 7 read from the switch above.
		d.add(4);
		d.choose(TYPE, 1);
		assertEquals("", d.text(BITMAPID), "a new push button switched to graph shows its own empty bitmap");
		d.select(path(MAIN_FORM, "Флажок: id=c1 (flag)"));
		d.type(TEXT, "Flag2");
		d.select(path(MAIN_FORM, "Дата/Время: id=d1 (when)"));
		d.type(TITLE, "When");
		d.select(path(MAIN_FORM, "Таблица: id=t1 (list)"));
		assertTrue(d.check(HSCROLL).getSelection());
		d.toggle(VSCROLL);
		d.select(path(MAIN_FORM, "Меню на форме: id=m1 (menu)"));
		Table items = d.table();
		assertEquals("Open", items.getItem(0).getText(1));
		assertEquals(SEPARATOR, items.getItem(1).getText(0));
		d.editCell(0, 1, "Open it");
		d.pressButton(ADD);
		// The new third row becomes an item with function doClose. Its untouched view and bitmap
		// are stored as empty attributes.
		d.editCell(2, 0, ITEM);
		d.editCell(2, 3, "doClose");

		// These edits are checked in the source page's text before any save, so they must reach
		// the XML document without saving.
		d.showSource();
		String xml = d.source().replaceAll(">\\s+<", "><");
		for (String stored : new String[] { "<!--code box--><control enable=\"true\" entry=\"unit\" id=\"f2\" type=\"field\">",
				"<layout left=\"s1\" resize=\"StretchX|StretchY|\" x=\"5\" y=\"14\"/>",
				"<fieldattrs font=\"boldFont\" justification=\"rightAlign\" maxChars=\"20\" numeric=\"true\"/>",
				"<event func=\"init()\" type=\"init\"/>", "<staticattrs font=\"boldFont\" text=\"Bye\"/>",
				"<valuelistattrs maxVisibleCount=\"7\"/>", "<buttonattrs type=\"graph\"><text font=\"stdFont\" text=\"OK\"/><graph bitmapID=\"3\"/>",
				"<pushbuttonattrs group=\"4\" type=\"graph\"><graph bitmapID=\"7\" selectedBitmapID=\"9\"/>",
				"<checkboxattrs group=\"2\" text=\"Flag2\"/>", "<datetimeattrs title=\"When\"/>",
				"<tableattrs hscroll=\"true\" vscroll=\"true\"/>",
				"<items><item bitmapID=\"1\" func=\"doOpen\" view=\"Open it\"/><separator/><item bitmapID=\"\" func=\"doClose\" view=\"\"/></items>" })
			assertTrue(xml.contains(stored), stored + " in " + xml);

		// After the save, selecting nodes must leave the editor clean, and a single menu cell edit
		// must be enough to make it savable.
		save(d);
		d.showTree();
		d.select(path(MAIN_FORM, "Таблица: id=t1 (list)"));
		assertFalse(d.editor.isDirty(), "the committed menu items are no edit");
		d.select(path(MAIN_FORM, "Меню на форме: id=m1 (menu)"));
		d.editCell(0, 3, "doOpen2");
		save(d);
		assertTrue(read(d.file).contains("func=\"doOpen2\""));
	}
}
