/*
 * Loads the full fixture into a fresh MetadataManager before each test and exercises the accessors
 * for data kept in child elements of entries, controls, documents and forms. Each test changes
 * values through the model, then searches the flattened XML from makeXmlFromTree for the exact
 * elements expected. In these expected strings the attributes are listed in alphabetical order.
 */
package com.quavera.ide.metadata;

import static org.junit.jupiter.api.Assertions.*;

import com.quavera.ide.MetadataFixture;
import com.quavera.ide.metadata.ObjectEntry.TableFieldDS;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Where entries, forms and controls keep their data: data sources, subattributes, events, acts. */
public class ElementDataTest {
	private MetadataManager metadata;
	private Reference goods;

	@BeforeEach
	void load() throws Exception {
		metadata = new MetadataManager();
		metadata.loadFromXml(MetadataFixture.full());
		// Goods is the first reference; its entries code, unit and prices are indexes 0 to 2.
		goods = metadata.getReference(0);
	}

	private String xml() throws Exception {
		return metadata.makeXmlFromTree().replaceAll(">\\s+<", "><");
	}

	@Test
	void entryDataSourcesReadAndReplaceEachOther() throws Exception {
		// unit has a table data source, and prices has a field list.
		ObjectEntry unit = goods.getEntry(1);
		assertEquals("units", unit.getDataSourceTable().name);
		assertEquals("active=1", unit.getDataSourceTable().filter);
		List<TableFieldDS> fields = goods.getEntry(2).getDataSourceFields();
		assertEquals(List.of("price", "day"), List.of(fields.get(0).name, fields.get(1).name));
		assertEquals("REAL", fields.get(0).dbType);
		assertEquals("Дата", fields.get(1).view);

		ArrayList<TableFieldDS> newFields = new ArrayList<>();
		newFields.add(unit.new TableFieldDS("n", "TEXT", "v"));
		// An entry holds either a table or a field list, so setting one clears the other, and the
		// table name then reads empty.
		unit.setDataSource(newFields);
		assertEquals("", unit.getDataSourceTable().name, "the table source is replaced");
		unit.setDataSource(unit.new TableDS("t", "f"));
		assertTrue(unit.getDataSourceFields().isEmpty(), "the field list is replaced");
		assertTrue(xml().contains("<entry dbtype=\"TEXT\" name=\"unit\" type=\"valueList\" view=\"Ед.\">"
				+ "<datasource type=\"table\"><table filter=\"f\" name=\"t\"/></datasource></entry>"), xml());

		ObjectEntry code = goods.getEntry(0);
		// A missing datasource attribute reads as an empty string, not null.
		assertEquals("", code.getDsAttr("x"));
		code.setDsAttr("x", "1");
		assertTrue(xml().contains("mandatory=\"true\" name=\"code\" type=\"primitive\" view=\"Код\"><datasource x=\"1\"/>"), xml());
		// Type names match regardless of case, since VALUELIST finds valueList; an unknown name
		// gives -1.
		assertEquals(-1, ObjectEntry.getTypeNum("unknown"));
		assertEquals(1, ObjectEntry.getTypeNum("VALUELIST"));
	}

	@Test
	void controlSubattributesAndEventsLiveInTheirOwnElements() throws Exception {
		// Control 1 of the main form is the field f1.
		FormControl field = goods.getForm(0).getControls().get(1);
		assertEquals("10", field.getSubattr("maxChars"));
		field.setSubattr("numeric", "true");
		field.setEvent(FormControl.EVENT_INIT, "onInit");
		// Setting the same event twice replaces its func rather than adding a second event.
		field.setEvent(FormControl.EVENT_INIT, "onInit2");
		field.setEvent(FormControl.EVENT_SELECT, "onSelect");
		assertEquals("onInit2", field.getEvent(FormControl.EVENT_INIT));
		assertEquals("", field.getEvent(FormControl.EVENT_UPDATE));
		field.setLayoutAttr("w", "40");
		// Subattributes are stored in fieldattrs and events as one event element per type; an
		// event with no func reads as an empty string.
		assertTrue(xml().contains("<layout resize=\"StretchX|\" w=\"40\" x=\"1\" y=\"14\"/><fieldattrs maxChars=\"10\" numeric=\"true\"/>"
				+ "<events><event func=\"onInit2\" type=\"init\"/><event func=\"onSelect\" type=\"select\"/>"
				+ "<event type=\"update\"/></events>"), xml());

		FormControl button = goods.getForm(0).getControls().get(3);
		// A sub-subattribute is addressed by a child of buttonattrs and an attribute; setting one
		// on a missing child such as graph creates it.
		assertEquals("OK", button.getSubSubattr("text", "text"));
		button.setSubSubattr("graph", "bitmapID", "5");
		assertTrue(xml().contains("<buttonattrs type=\"text\"><text font=\"stdFont\" text=\"OK\"/><graph bitmapID=\"5\"/></buttonattrs>"), xml());

		FormControl checkbox = goods.getForm(0).getControls().get(5);
		assertEquals("Флажок: id=c1 (flag)", checkbox.toString());
		checkbox.setComment("changed");
		// setComment rewrites the comment above the control with no spaces added around the text.
		assertTrue(xml().contains("<!--changed--><control id=\"c1\" type=\"checkbox\">"), xml());
		assertEquals(1, FormControl.getFontNum("BOLDFONT"));
		assertEquals(-1, FormControl.getButtonTypeNum("none"));
	}

	@Test
	void documentAndFormActsAreReadAndWrittenByName() throws Exception {
		Document order = metadata.getDocument(0);
		// Document and form events are kept under acts, one child per act with a funcs attribute.
		assertEquals("onSave", order.getEvent(Document.EVENT_SAVE));
		order.setEvent(Document.EVENT_DELETE, "onDelete");
		ObjectForm form = goods.getForm(0);
		assertEquals("onOpen", form.getEvent(ObjectForm.EVENT_OPEN));
		ObjectForm list = goods.getForm(1);
		list.setEvent(ObjectForm.EVENT_CLOSE, "onClose");
		// setDataAttr writes the attribute on data/database, and getDataAttr reads it back.
		goods.setDataAttr("database", "name", "goods2");
		assertEquals("goods2", goods.getDataAttr("database", "name"));
		String xml = xml();
		assertTrue(xml.contains("<acts><save funcs=\"onSave\"/><delete funcs=\"onDelete\"/></acts>"), xml);
		assertTrue(xml.contains("<form name=\"list\"><acts><close funcs=\"onClose\"/></acts></form>"), xml);
		assertTrue(xml.contains("<data><database name=\"goods2\"/></data>"), xml);
	}
}
