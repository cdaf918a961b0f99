/*
 * Wraps one form control's XML element and exposes its type, layout, comment, per-type
 * sub-attributes and event handlers as string get and set calls that write straight into the DOM.
 * Static ordered lists of type, font, justification and button-type keys are each paired with a
 * map to display text, so editors can turn a list index into a stored key and back. The index
 * order of each list is the contract between the get...Views arrays and the get...Num and get...
 * lookups. Layout and comment nodes are passed in or created at construction. The type-specific
 * sub-attribute element is found or created on first access and then reused.
 */
package com.quavera.ide.metadata;

import com.quavera.ide.PluginStrings;
import com.quavera.ide.helpers.XmlHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ListDialog;
import org.w3c.dom.Comment;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FormControl extends MetadataElement {
	public static final String TAG_LAYOUT = "layout";

	public static final String TAG_EVENTS = "events";
	public static final String TAG_EVENT = "event";

	public static final String ATTR_TYPE = "type";
	public static final String ATTR_ID = "id";
	public static final String ATTR_ENTRY = "entry";
	public static final String ATTR_ENABLE = "enable";

	public static final String ATTR_X = "x";
	public static final String ATTR_Y = "y";
	public static final String ATTR_W = "w";
	public static final String ATTR_H = "h";
	public static final String ATTR_LEFT = "left";
	public static final String ATTR_RIGHT = "right";
	public static final String ATTR_UP = "up";
	public static final String ATTR_DOWN = "down";
	public static final String ATTR_RESIZE = "resize";

	public static final String ATTR_TEXT = "text";
	public static final String ATTR_FONT = "font";
	public static final String ATTR_JUSTIFICATION = "justification";
	public static final String ATTR_MAXCHARS = "maxChars";
	public static final String ATTR_UNDERLINED = "underlined";
	public static final String ATTR_SINGLELINE = "singleLine";
	public static final String ATTR_HASSCROLLBAR = "hasScrollBar";
	public static final String ATTR_NUMERIC = "numeric";
	public static final String ATTR_MAXVISIBLECOUNT = "maxVisibleCount";
	public static final String ATTR_FRAMETYPE = "frameType";
	public static final String ATTR_BITMAPID = "bitmapID";
	public static final String ATTR_SELECTEDBITMAPID = "selectedBitmapID";
	public static final String ATTR_GROUP = "group";
	public static final String ATTR_TITLE = "title";
	public static final String ATTR_VIEW = "view";
	public static final String ATTR_HSCROLL = "hscroll";
	public static final String ATTR_VSCROLL = "vscroll";

	public static final String TAG_TEXT = "text";
	public static final String TAG_GRAPH = "graph";

	public static final String ATTR_FUNC = "func";

	public static final String EVENT_INIT = "init";
	public static final String EVENT_SELECT = "select";
	public static final String EVENT_UPDATE = "update";

	/**
	 * Comment node whose text is the control's note; getComment reads it trimmed and toString
	 * shows it.
	 */
	Comment xmlComment;
	/**
	 * Layout child that holds position and size attributes such as x, y, w and h.
	 */
	Element xmlLayout;
	/**
	 * Null until the first sub-attribute access, then holds the cached element named type plus
	 * "attrs" (see getSubattrsXmlElement).
	 */
	Element xmlSubattrs;

	/**
	 * Must equal the number of keys added to types in the static block, because getTypesViews
	 * sizes its array and its loop by this constant, not by types.size().
	 */
	private static final int TYPES_COUNT = 9;
	public static final String TYPE_STATIC = "static";
	public static final String TYPE_FIELD = "field";
	public static final String TYPE_COMBO = "valuelist";
	public static final String TYPE_LIST = "";
	public static final String TYPE_BUTTON = "button";
	public static final String TYPE_PUSHBUTTON = "pushbutton";
	public static final String TYPE_CHECKBOX = "checkbox";
	public static final String TYPE_RADIOBUTTON = "";
	public static final String TYPE_DATETIME = "datetime";
	public static final String TYPE_GROUPBOX = "";
	public static final String TYPE_TABLE = "table";
	public static final String TYPE_FORMMENU = "formmenu";

	/**
	 * Builds a new control: it stamps the type attribute, then creates the layout child and the
	 * comment node through XmlHelper, so a control made here has both.
	 */
	FormControl(Element xmlElement, String type) {
		super(xmlElement);
		setAttr(ATTR_TYPE, type);
		this.xmlLayout = XmlHelper.addChildElement(xmlElement, TAG_LAYOUT);
		this.xmlComment = XmlHelper.addComment(xmlElement);
	}

	/**
	 * Wraps a control whose layout element and comment were already located; the type attribute is
	 * left as it stands in the XML.
	 */
	FormControl(Element xmlElement, Element xmlLayout, Comment xmlComment) {
		super(xmlElement);
		this.xmlLayout = xmlLayout;
		this.xmlComment = xmlComment;
	}

	/**
	 * Ordered type keys: a key's position is its number for getTypeNum and getType, and its slot
	 * in getTypesViews.
	 */
	private static final ArrayList<String> types = new ArrayList<String>(
			TYPES_COUNT);
	private static final HashMap<String, String> typesViews;

	private static final int FONTS_COUNT = 4;
	public static final String FONT_STD = "stdFont";
	public static final String FONT_BOLD = "boldFont";
	public static final String FONT_MEDIUM = "mediumFont";
	public static final String FONT_LARGE = "largeFont";
	private static final ArrayList<String> fonts;
	private static final HashMap<String, String> fontsViews;

	private static final int JUSTIFICATION_COUNT = 3;
	public static final String JUSTIFICATION_LEFT = "leftAlign";
	public static final String JUSTIFICATION_CENTER = "centerAlign";
	public static final String JUSTIFICATION_RIGHT = "rightAlign";
	private static final ArrayList<String> justifications;
	private static final HashMap<String, String> justificationsViews;

	private static final int BUTTON_TYPES_COUNT = 2;
	public static final String BUTTON_TYPE_TEXT = "text";
	public static final String BUTTON_TYPE_GRAPH = "graph";
	private static final ArrayList<String> buttonTypes;
	private static final HashMap<String, String> buttonTypesViews;

	private static final String SUBATTR_SUFFIX = "attrs";

	static {
		// Control types
		types.add(TYPE_STATIC);
		types.add(TYPE_FIELD);
		types.add(TYPE_COMBO);
		types.add(TYPE_BUTTON);
		types.add(TYPE_PUSHBUTTON);
		types.add(TYPE_CHECKBOX);
		types.add(TYPE_DATETIME);
		types.add(TYPE_TABLE);
		types.add(TYPE_FORMMENU);

		// Display text for each key; a type missing from this map makes toString report the
		// control as unknown.
		typesViews = new HashMap<String, String>(TYPES_COUNT);
		typesViews.put(TYPE_STATIC, PluginStrings.STATIC);
		typesViews.put(TYPE_FIELD, PluginStrings.FIELD);
		typesViews.put(TYPE_COMBO, PluginStrings.VALUELIST);
		typesViews.put(TYPE_BUTTON, PluginStrings.BUTTON);
		typesViews.put(TYPE_PUSHBUTTON, PluginStrings.PUSHBUTTON);
		typesViews.put(TYPE_CHECKBOX, PluginStrings.CHECKBOX);
		typesViews.put(TYPE_DATETIME, PluginStrings.DATETIME);
		typesViews.put(TYPE_TABLE, PluginStrings.TABLE);
		typesViews.put(TYPE_FORMMENU, PluginStrings.FORMMENU);

		// Fonts
		fonts = new ArrayList<String>(FONTS_COUNT);
		fonts.add(FONT_STD);
		fonts.add(FONT_BOLD);
		fonts.add(FONT_MEDIUM);
		fonts.add(FONT_LARGE);

		fontsViews = new HashMap<String, String>(FONTS_COUNT);
		fontsViews.put(FONT_STD, PluginStrings.STANDART_M);
		fontsViews.put(FONT_BOLD, PluginStrings.BOLD_M);
		fontsViews.put(FONT_MEDIUM, PluginStrings.MEDIUM_M);
		fontsViews.put(FONT_LARGE, PluginStrings.LARGE_M);

		// Justifications
		justifications = new ArrayList<String>(JUSTIFICATION_COUNT);
		justifications.add(JUSTIFICATION_LEFT);
		justifications.add(JUSTIFICATION_CENTER);
		justifications.add(JUSTIFICATION_RIGHT);

		justificationsViews = new HashMap<String, String>(JUSTIFICATION_COUNT);
		justificationsViews.put(JUSTIFICATION_LEFT, PluginStrings.LEFT);
		justificationsViews.put(JUSTIFICATION_CENTER, PluginStrings.CENTER);
		justificationsViews.put(JUSTIFICATION_RIGHT, PluginStrings.RIGHT);

		// Button types
		buttonTypes = new ArrayList<String>(BUTTON_TYPES_COUNT);
		buttonTypes.add(BUTTON_TYPE_TEXT);
		buttonTypes.add(BUTTON_TYPE_GRAPH);

		buttonTypesViews = new HashMap<String, String>(BUTTON_TYPES_COUNT);
		buttonTypesViews.put(BUTTON_TYPE_TEXT, PluginStrings.TEXT);
		buttonTypesViews.put(BUTTON_TYPE_GRAPH, PluginStrings.GRAPH);
	}

	/**
	 * Returns display names in types order, so index i of the result corresponds to getType(i);
	 * for example, index 1 is the view text for field.
	 */
	public static String[] getTypesViews() {
		String[] result = new String[TYPES_COUNT];
		for (int i = 0; i < TYPES_COUNT; i++) {
			result[i] = typesViews.get(types.get(i));
		}
		return result;
	}

	public static String[] getFontsViews() {
		String[] result = new String[FONTS_COUNT];
		for (int i = 0; i < FONTS_COUNT; i++) {
			result[i] = fontsViews.get(fonts.get(i));
		}
		return result;
	}

	public static String[] getJustificationsViews() {
		String[] result = new String[JUSTIFICATION_COUNT];
		for (int i = 0; i < JUSTIFICATION_COUNT; i++) {
			result[i] = justificationsViews.get(justifications.get(i));
		}
		return result;
	}

	/**
	 * Sizes the result from the list itself, unlike the other view getters, which rely on their
	 * count constants.
	 */
	public static String[] getButtonTypesViews() {
		String[] result = new String[buttonTypes.size()];
		for (int i = 0; i < buttonTypes.size(); i++) {
			result[i] = buttonTypesViews.get(buttonTypes.get(i));
		}
		return result;
	}

	/**
	 * Case-insensitive linear search that returns the key's index, or -1 when the key is absent;
	 * for example, "Field" gives 1. A null argument throws NullPointerException.
	 */
	public static int getTypeNum(String type) {
		for (int i = 0; i < types.size(); i++) {
			if (type.equalsIgnoreCase(types.get(i)))
				return i;
		}
		return -1;
	}

	/**
	 * Inverse of getTypeNum; a number outside 0 to size-1, including -1, throws
	 * IndexOutOfBoundsException.
	 */
	public static String getType(int num) {
		return types.get(num);
	}

	/**
	 * Same contract as getTypeNum, applied to fonts: "boldFont" gives 1 and an unknown name gives
	 * -1.
	 */
	public static int getFontNum(String type) {
		for (int i = 0; i < fonts.size(); i++) {
			if (type.equalsIgnoreCase(fonts.get(i)))
				return i;
		}
		return -1;
	}

	public static String getFont(int num) {
		return fonts.get(num);
	}

	/**
	 * Same contract for justifications: "centerAlign" gives 1.
	 */
	public static int getJustificationNum(String type) {
		for (int i = 0; i < justifications.size(); i++) {
			if (type.equalsIgnoreCase(justifications.get(i)))
				return i;
		}
		return -1;
	}

	public static String getJustification(int num) {
		return justifications.get(num);
	}

	/**
	 * Same contract for button types: "graph" gives 1.
	 */
	public static int getButtonTypeNum(String type) {
		for (int i = 0; i < buttonTypes.size(); i++) {
			if (type.equalsIgnoreCase(buttonTypes.get(i)))
				return i;
		}
		return -1;
	}

	public static String getButtonType(int num) {
		return buttonTypes.get(num);
	}

	/**
	 * Shows a modal list of type display names and returns the matching stored key, or null when
	 * the user cancels or selects nothing.
	 */
	public static String selectTypeDialog(Shell shell) {
		ListDialog ld = new ListDialog(shell);

		Object[] array = FormControl.getTypesViews();
		ld.setAddCancelButton(true);
		ld.setContentProvider(new ArrayContentProvider());
		ld.setLabelProvider(new LabelProvider());
		ld.setInput(array);
		ld.setTitle(PluginStrings.SELECT_TYPE);
		ld.setBlockOnOpen(true);

		// Any return code other than OK counts as cancel.
		if (ld.open() != Window.OK)
			return null;

		Object[] result = ld.getResult();

		if (result.length == 0)
			return null;

		// Matches the selected object by reference against the input array; its index maps back
		// through getType because getTypesViews keeps the order of types.
		for (int i = 0; i < array.length; i++) {
			if (array[i] == result[0])
				return FormControl.getType(i);
		}

		return null;
	}

	/**
	 * Lower-cased so that callers and the name of the sub-attribute element see one spelling,
	 * whatever the case in the XML.
	 */
	public String getType() {
		return getAttr(ATTR_TYPE).toLowerCase();
	}

	/**
	 * Trimmed, so surrounding whitespace in the comment node never reaches callers or toString.
	 */
	public String getComment() {
		return xmlComment.getTextContent().trim();
	}

	public void setComment(String comment) {
		xmlComment.setTextContent(comment);
	}

	/**
	 * Reads from the layout element fixed at construction; DOM getAttribute returns an empty
	 * string, not null, for a missing attribute.
	 */
	public String getLayoutAttr(String attrName) {
		return xmlLayout.getAttribute(attrName);
	}

	public void setLayoutAttr(String attrName, String value) {
		xmlLayout.setAttribute(attrName, value);
	}

	/**
	 * Even a read creates the sub-attribute element when it is missing, so calling this can change
	 * the DOM.
	 */
	public String getSubattr(String attrName) {
		if (xmlSubattrs == null)
			getSubattrsXmlElement();
		return xmlSubattrs.getAttribute(attrName);
	}

	/**
	 * Uses getElementsByTagName, which searches all descendants, for the first element named type
	 * plus "attrs", for example "fieldattrs" for a field. If there is none, it appends a new one
	 * directly under the control. The element found or created is kept in xmlSubattrs and reused
	 * by later calls.
	 */
	private void getSubattrsXmlElement() {
		NodeList nl = xmlElement.getElementsByTagName(getType() + SUBATTR_SUFFIX);
		if (nl != null && nl.getLength() > 0) {
			xmlSubattrs = (Element) nl.item(0);
		}
		else {
			xmlSubattrs = xmlElement.getOwnerDocument().createElement(getType() + SUBATTR_SUFFIX);
			xmlElement.appendChild(xmlSubattrs);
		}
	}

	public void setSubattr(String attrName, String value) {
		if (xmlSubattrs == null)
			getSubattrsXmlElement();
		xmlSubattrs.setAttribute(attrName, value);
	}
	
	/**
	 * Reads an attribute of a named element inside the sub-attribute element, creating both
	 * elements when they are absent.
	 */
	public String getSubSubattr(String tagName, String attrName){
		return getSubSubattrsXmlElement(tagName).getAttribute(attrName);
	}
	
	/**
	 * Same find-or-create pattern one level deeper: it returns the first descendant of xmlSubattrs
	 * with tagName, or else a new child appended to it.
	 */
	private Element getSubSubattrsXmlElement(String tagName){
		if (xmlSubattrs == null)
			getSubattrsXmlElement();
		NodeList nl = xmlSubattrs.getElementsByTagName(tagName);
		if (nl != null && nl.getLength() > 0)
			return (Element)nl.item(0);
		else{
			// This local xmlElement shadows the field; it is the new nested element, not the
			// control's element.
			Element xmlElement = xmlSubattrs.getOwnerDocument().createElement(tagName);
			xmlSubattrs.appendChild(xmlElement);
			return xmlElement;
		}
	}
	
	public void setSubSubattr(String tagName, String attrName, String value){
		getSubSubattrsXmlElement(tagName).setAttribute(attrName, value);
	}
	
	/**
	 * Goes from the control to its events child, then to the event whose type attribute equals
	 * type, through XmlHelper, and stores func on that event.
	 */
	public void setEvent(String type, String func) {
		Element xmlEvents = XmlHelper.getFirstChildElement(xmlElement, TAG_EVENTS);
		Element xmlEvent = XmlHelper.getFirstChildElement(xmlEvents, TAG_EVENT, ATTR_TYPE, type);
		xmlEvent.setAttribute(ATTR_FUNC, func);
	}

	/**
	 * Same lookup as setEvent; returns the func attribute of that event.
	 */
	public String getEvent(String type) {
		Element xmlEvents = XmlHelper.getFirstChildElement(xmlElement, TAG_EVENTS);
		Element xmlEvent = XmlHelper.getFirstChildElement(xmlEvents, TAG_EVENT, ATTR_TYPE, type);
		return xmlEvent.getAttribute(ATTR_FUNC);
	}

	/**
	 * For type "Field", id "f1" and comment "name", this yields the FIELD view text followed by ":
	 * id=f1 (name)"; an empty id or comment drops that part.
	 */
	@Override
	public String toString() {
		String comment = getComment();
		// Looks up the lower-cased raw attribute in typesViews, so an unlisted type yields null
		// and the "unknown: " branch shows the original spelling.
		String type = typesViews.get(getAttr(ATTR_TYPE).toLowerCase());
		StringBuffer builder = new StringBuffer();

		if (type == null)
			builder.append("unknown: " + getAttr(ATTR_TYPE));
		else
			builder.append(type);

		String id = getAttr(ATTR_ID);
		if(id.length() > 0)
			builder.append(": id=").append(id);

		if (comment.length() > 0)
			builder.append(" (").append(comment).append(')');

		return builder.toString();
	}
}
