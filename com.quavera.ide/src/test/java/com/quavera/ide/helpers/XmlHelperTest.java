/*
 * Checks XmlHelper on small parsed documents: the sibling and comment lookups that skip whitespace
 * text, and that makeStringFromDOM writes indented UTF-8 text that is unchanged when parsed and
 * written again.
 */
package com.quavera.ide.helpers;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** The sibling and comment rules that the Up and Down moves and the control parse rest on. */
public class XmlHelperTest {

	private static Document parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * Linear scan of the c elements for the id; null when none matches.
	 */
	private static Element byId(Document doc, String id) {
		for (int i = 0; i < doc.getElementsByTagName("c").getLength(); i++) {
			Element e = (Element) doc.getElementsByTagName("c").item(i);
			if (id.equals(e.getAttribute("id")))
				return e;
		}
		return null;
	}

	@Test
	void siblingsAndCommentsSkipWhitespaceButNotElements() throws Exception {
		// Only whitespace separates b from the comment above it, while c follows b directly with
		// no comment between them.
		Document doc = parse("<r>\n  <c id=\"a\"/>\n  <!-- b's -->\n  <c id=\"b\"/><c id=\"c\"/>\n</r>");
		Element a = byId(doc, "a"), b = byId(doc, "b"), c = byId(doc, "c");
		assertEquals(" b's ", XmlHelper.getAboveSiblingComment(b).getData());
		assertNull(XmlHelper.getAboveSiblingComment(a));
		assertNull(XmlHelper.getAboveSiblingComment(c), "an element stands between");
		assertSame(a, XmlHelper.getPreviousSiblingElement(b));
		assertSame(b, XmlHelper.getNextSiblingElement(a));
		assertNull(XmlHelper.getPreviousSiblingElement(a));
		assertNull(XmlHelper.getNextSiblingElement(c));

		// The new comment sits between b and c, and the element lookups skip it.
		Comment added = XmlHelper.addComment(c);
		assertSame(added, XmlHelper.getAboveSiblingComment(c));
		assertSame(b, XmlHelper.getPreviousSiblingElement(c));
	}

	@Test
	void writtenTextIsIndentedUtf8AndDoesNotGrowWhenReparsed() throws Exception {
		// Blank lines and uneven indentation go in; four-space indentation, one node per line and
		// the intact non-ASCII attribute come out.
		String text = XmlHelper.makeStringFromDOM(parse("<r>\n\n  <a n=\"Ж\">\n<!-- x --><b/></a>\n\n</r>"));
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<r>\n    <a n=\"Ж\">\n        <!-- x -->\n"
				+ "        <b/>\n    </a>\n</r>\n", text.replace("\r\n", "\n"));
		// Parsing the output and writing it again gives the same text.
		assertEquals(text, XmlHelper.makeStringFromDOM(parse(text)));
	}
}
