package com.quavera.ide.helpers;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * DOM helpers shared by the metadata model, the details pages and the editor's commands.
 */
public class XmlHelper {

	/**
	 * The document as indented UTF-8 XML text. A copy without the whitespace-only text nodes is
	 * written, so text parsed from this output gives the same output again.
	 */
	public static String makeStringFromDOM(Document doc) throws TransformerException {
		Document copy = (Document) doc.cloneNode(true);
		removeWhitespace(copy);
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		// The declaration is written here, since the transformer puts the root on its line.
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
		StringWriter writer = new StringWriter();
		writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		transformer.transform(new DOMSource(copy), new StreamResult(writer));
		return writer.toString();
	}

	private static void removeWhitespace(Node node) {
		Node child = node.getFirstChild();
		while (child != null) {
			Node next = child.getNextSibling();
			if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().isEmpty())
				node.removeChild(child);
			else
				removeWhitespace(child);
			child = next;
		}
	}

	/**
	 * The first child element with the tag; one is created and appended when there is none.
	 */
	public static Element getFirstChildElement(Element parent, String tag) {
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE && tag.equals(node.getNodeName()))
				return (Element) node;
		}
		return createChild(parent, tag);
	}

	/**
	 * The first child element &lt;tag attr="value"&gt;; one is created and appended when there is
	 * none.
	 */
	public static Element getFirstChildElement(Element parent, String tag, String attr, String value) {
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE && tag.equals(node.getNodeName())
					&& value.equals(((Element) node).getAttribute(attr)))
				return (Element) node;
		}
		Element element = createChild(parent, tag);
		element.setAttribute(attr, value);
		return element;
	}

	public static Element createChild(Element parent, String tag) {
		Element element = parent.getOwnerDocument().createElement(tag);
		parent.appendChild(element);
		return element;
	}

	public static Element addChildElement(Element parent, String tag) {
		return createChild(parent, tag);
	}

	/**
	 * An empty comment directly above the control, where the control's comment is looked for.
	 */
	public static Comment addComment(Element control) {
		Comment comment = control.getOwnerDocument().createComment("");
		control.getParentNode().insertBefore(comment, control);
		return comment;
	}

	public static void removeChildren(Element element) {
		while (element.getFirstChild() != null)
			element.removeChild(element.getFirstChild());
	}

	/**
	 * The comment directly above the element, whitespace text between them allowed, else null.
	 */
	public static Comment getAboveSiblingComment(Element element) {
		Node node = element.getPreviousSibling();
		while (node != null && node.getNodeType() == Node.TEXT_NODE && node.getNodeValue().trim().isEmpty())
			node = node.getPreviousSibling();
		return node != null && node.getNodeType() == Node.COMMENT_NODE ? (Comment) node : null;
	}

	public static Element getPreviousSiblingElement(Element element) {
		Node node = element.getPreviousSibling();
		while (node != null && node.getNodeType() != Node.ELEMENT_NODE)
			node = node.getPreviousSibling();
		return (Element) node;
	}

	public static Element getNextSiblingElement(Element element) {
		Node node = element.getNextSibling();
		while (node != null && node.getNodeType() != Node.ELEMENT_NODE)
			node = node.getNextSibling();
		return (Element) node;
	}
}
