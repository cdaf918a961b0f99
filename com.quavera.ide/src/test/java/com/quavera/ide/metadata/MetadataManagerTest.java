package com.quavera.ide.metadata;

import static org.junit.jupiter.api.Assertions.*;

import com.quavera.ide.MetadataFixture;
import com.quavera.ide.metadata.menu.Menu;
import com.quavera.ide.metadata.menu.SubMenu;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The model's parse, add, sibling and remove rules, and the XML they write. */
public class MetadataManagerTest {
	private MetadataManager metadata;

	@BeforeEach
	void load() throws Exception {
		metadata = new MetadataManager();
		metadata.loadFromXml(MetadataFixture.full());
	}

	@Test
	void parsesEveryKindWithEntriesFormsControlsAndMenus() {
		assertEquals(2, metadata.getReferenceCount());
		assertEquals(2, metadata.getDocumentsCount());
		assertEquals(2, metadata.getJournalsCount());
		assertEquals(2, metadata.getRecordViewsCount());
		assertEquals(2, metadata.getFramesCount());
		assertEquals(2, metadata.getMenusCount());
		Reference goods = metadata.getReference(0);
		assertEquals("Goods (Товары)", goods.toString());
		assertEquals(3, goods.getEntriesCount());
		assertEquals(2, goods.getFormsCount());
		assertEquals(9, goods.getForm(0).getControls().size());
		assertEquals(0, goods.getForm(1).getControls().size());
		Menu menu = metadata.getMenu(0);
		assertEquals(3, menu.getElementsCount());
		assertEquals(1, ((SubMenu) menu.getElement(2)).getMenu().getElementsCount());
	}

	@Test
	void controlsTakeTheCommentAboveThemAndGetOneWhenMissing() throws Exception {
		FormControl field = metadata.getReference(0).getForm(0).getControls().get(1);
		assertEquals("code field", field.getComment());
		assertEquals("Поле: id=f1 (code field)", field.toString());

		metadata.loadFromXml("<c><references><reference name=\"r\"><forms><form><controls>"
				+ "<control type=\"static\"/><!-- second --><control type=\"field\"/></controls></form></forms></reference></references></c>");
		FormControl first = metadata.getReference(0).getForm(0).getControls().get(0);
		assertEquals("", first.getComment());
		assertEquals("second", metadata.getReference(0).getForm(0).getControls().get(1).getComment());
		String xml = metadata.makeXmlFromTree();
		assertTrue(xml.contains("<!---->"), xml);
		assertTrue(xml.replaceAll("\\s", "").contains("<!----><controltype=\"static\"><layout/></control>"), xml);
	}

	@Test
	void addChildCreatesTopLevelObjectsWithTheirGroupsAndMissingGroups() throws Exception {
		metadata.loadFromXml("<!-- header --><configuration><references/></configuration>");
		MetadataObject document = (MetadataObject) metadata.addChild(null, MetadataManager.TAG_DOCUMENTS);
		assertTrue(document instanceof Document);
		assertEquals(1, metadata.getDocumentsCount());
		ObjectEntry entry = (ObjectEntry) metadata.addChild(document, MetadataObject.TAG_ENTRIES);
		ObjectForm form = (ObjectForm) metadata.addChild(document, MetadataObject.TAG_FORMS);
		assertSame(document, entry.getParent());
		assertSame(document, form.getParent());
		Menu menu = (Menu) metadata.addChild(null, MetadataManager.TAG_MENUS);
		assertEquals(1, metadata.getMenusCount());
		assertEquals("_new_", menu.toString());
		String xml = metadata.makeXmlFromTree().replaceAll("\\s", "");
		assertTrue(xml.contains("<documents><documentname=\"_new_\"><entries><entryname=\"_new_\"/></entries>"
				+ "<forms><formname=\"_new_\"/></forms></document></documents>"), xml);
		assertTrue(xml.contains("<menus><menuname=\"_new_\"/></menus>"), xml);
	}

	@Test
	void addSiblingPlacesTheNewElementRightAfterItsSibling() throws Exception {
		Reference goods = metadata.getReference(0);
		Reference added = (Reference) metadata.addSibling(goods);
		assertSame(added, metadata.getReference(1));
		assertSame(goods.getXmlElement(), added.getXmlElement().getPreviousSibling());
		assertEquals(MetadataObject.TAG_ENTRIES, added.getXmlElement().getFirstChild().getNodeName());

		ObjectEntry code = goods.getEntry(0);
		ObjectEntry entry = (ObjectEntry) metadata.addSibling(code);
		assertSame(goods, entry.getParent());
		assertSame(code.getXmlElement(), entry.getXmlElement().getPreviousSibling());
		assertEquals("_new_", entry.toString());

		ObjectForm form = (ObjectForm) metadata.addSibling(goods.getForm(0));
		assertSame(form, goods.getForm(1));
		assertSame(goods, form.getParent());
		Menu menu = (Menu) metadata.addSibling(metadata.getMenu(0));
		assertSame(menu, metadata.getMenu(1));
		assertSame(metadata.getMenu(0).getXmlElement(), menu.getXmlElement().getPreviousSibling());
	}

	@Test
	void removeDropsTheElementFromItsListAndTheXml() throws Exception {
		Reference goods = metadata.getReference(0);
		assertTrue(metadata.remove(goods.getEntry(1)));
		assertEquals(2, goods.getEntriesCount());
		assertTrue(metadata.remove(goods.getForm(0).getControls().get(0)));
		assertEquals(8, goods.getForm(0).getControls().size());
		SubMenu more = (SubMenu) metadata.getMenu(0).getElement(2);
		assertTrue(metadata.remove(more.getMenu().getElement(0)));
		assertTrue(metadata.remove(metadata.getDocument(1)));
		assertEquals(1, metadata.getDocumentsCount());

		String xml = metadata.makeXmlFromTree();
		assertFalse(xml.contains("name=\"unit\""), xml);
		assertFalse(xml.contains("id=\"s1\"") || xml.contains("<!-- caption -->"), xml);
		assertTrue(xml.contains("<!-- code field -->"), xml);
		assertFalse(xml.contains("About"), xml);
		assertFalse(xml.contains("Invoice"), xml);
		assertTrue(xml.contains("Order"), xml);
	}

	@Test
	void writtenXmlIsIndentedAndStableAcrossReloads() throws Exception {
		String first = metadata.makeXmlFromTree();
		assertTrue(first.contains("\n    <references>\n        <reference name=\"Goods\" view=\"Товары\">"), first);
		metadata.loadFromXml(first);
		String second = metadata.makeXmlFromTree();
		metadata.loadFromXml(second);
		assertEquals(second, metadata.makeXmlFromTree());
		assertEquals(first, second);
		assertFalse(first.contains("\n\n"), first);
	}
}
