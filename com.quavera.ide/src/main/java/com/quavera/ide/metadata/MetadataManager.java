/*
 * Keeps an in-memory model of a metadata XML document in step with its DOM. Loading parses the XML
 * through the inner XmlLoader, then walks the group elements to fill one list per object kind
 * (references, documents, frames, journals, record views, menus), with entries, forms, controls
 * and menu elements hung beneath their owners. The add, sibling and remove methods change the DOM
 * and the matching model list together, so makeXmlFromTree can serialize the edited DOM directly.
 * A load call must come first: it creates the lists and the DOM that the other methods use.
 */
package com.quavera.ide.metadata;

import com.quavera.ide.PluginStrings;
import com.quavera.ide.helpers.XmlHelper;
import com.quavera.ide.metadata.menu.Menu;
import com.quavera.ide.metadata.menu.MenuElement;
import com.quavera.ide.metadata.menu.MenuItem;
import com.quavera.ide.metadata.menu.Separator;
import com.quavera.ide.metadata.menu.SubMenu;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.w3c.dom.Comment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MetadataManager {

	/**
	 * Tag names of the group elements and their children; each group tag is the child tag plus
	 * "s", which getTypeParentTagName, parseObjects and addChild rely on.
	 */
	public static final String TAG_REFERENCES = "references";
	public static final String TAG_REFERENCE  = "reference";
	public static final String TAG_DOCUMENTS  = "documents";
	public static final String TAG_DOCUMENT   = "document";
	public static final String TAG_FRAMES     = "frames";
	public static final String TAG_FRAME      = "frame";
	public static final String TAG_JOURNALS   = "journals";
	public static final String TAG_JOURNAL    = "journal";
	public static final String TAG_RECORDVIEWS  = "recordviews";
	public static final String TAG_RECORDVIEW   = "recordview";
	
	public static final String TAG_MENUS       = "menus";
	public static final String TAG_MENU        = "menu";
	public static final String TAG_MENUITEM    = "menuitem";
	public static final String TAG_SUBMENU     = "submenu";
	public static final String TAG_SEPARATOR   = "separator";
	
	/**
	 * Type codes for the switch-based helpers; 0 is not a type and is what getType returns for an
	 * unknown tag.
	 */
	public static final int REFERENCE  = 1;
	public static final int DOCUMENT   = 2;
	public static final int FRAME      = 3;
	public static final int JOURNAL    = 4;
	public static final int RECORDVIEW = 5;
	
	/**
	 * MENU is known to getTypeTagName, getType and getObjectsCount, while getObject, addObject and
	 * newMetadataObject have no MENU case, so menus are reached through getMenu and the menus
	 * list.
	 */
	public static final int MENU      = 6;
	
	/**
	 * One list per kind, in the order the elements appear in the XML; these stay null until init
	 * runs during a load.
	 */
	private LinkedList<Reference> references;
	private LinkedList<Document> documents;
	private LinkedList<Frame> frames;
	private LinkedList<Journal> journals;
	private LinkedList<RecordView> recordViews;
	private LinkedList<Menu> menus;
	
	/**
	 * Absolute path of the last file read by loadFromXml(File); loading from text leaves it
	 * unchanged.
	 */
	private String xmlFileName;
	/**
	 * Parsed DOM whose elements the model objects wrap; every edit is made on it so
	 * makeXmlFromTree reflects it.
	 */
	private org.w3c.dom.Document xmlDoc;

	/**
	 * The index-based getters throw IndexOutOfBoundsException for a num outside 0..count-1, as
	 * LinkedList.get does.
	 */
	public Reference getReference(int num) {
		return references.get(num);
	}
	public int getReferenceCount() {
		return references.size();
	}
	public Document getDocument(int num) {
		return documents.get(num);
	}
	public int getDocumentsCount() {
		return documents.size();
	}
	public Frame getFrame(int num) {
		return frames.get(num);
	}
	public int getFramesCount() {
		return frames.size();
	}
	public Journal getJournal(int num) {
		return journals.get(num);
	}
	public int getJournalsCount() {
		return journals.size();
	}
	public RecordView getRecordView(int num) {
		return recordViews.get(num);
	}
	public int getRecordViewsCount() {
		return recordViews.size();
	}
	public Menu getMenu(int num) {
		return menus.get(num);
	}
	public int getMenusCount() {
		return menus.size();
	}
	/**
	 * Returns 0 for a code it does not know, such as the 0 that getType gives for an unknown tag.
	 */
	public int getObjectsCount(int type) {
		switch(type) {
		case REFERENCE: return references.size();
		case DOCUMENT:  return documents.size();
		case FRAME:     return frames.size();
		case JOURNAL:   return journals.size();
		case RECORDVIEW:return recordViews.size();
		case MENU:      return menus.size();
		}
		return 0;
	}
	/**
	 * Returns null for MENU or any unknown code.
	 */
	public MetadataObject getObject(int type, int num) {
		switch(type) {
		case REFERENCE: return references.get(num);
		case DOCUMENT:  return documents.get(num);
		case FRAME:     return frames.get(num);
		case JOURNAL:   return journals.get(num);
		case RECORDVIEW:return recordViews.get(num);
		}
		return null;
	}
	
	/**
	 * Runs at the start of each load, so a reload drops every object of the previous document.
	 */
	private void init() {
		this.references  = new LinkedList<Reference>();
		this.documents   = new LinkedList<Document>();
		this.frames      = new LinkedList<Frame>();
		this.journals    = new LinkedList<Journal>();
		this.recordViews = new LinkedList<RecordView>();
		this.menus       = new LinkedList<Menu>();
	}
	//---------------------------------
	private void addObject(int type, MetadataObject object) {
		// Appends to the list for the type; an unknown code, MENU included, adds nothing and
		// throws nothing.
		switch(type) {
		case REFERENCE: references.add((Reference)object); break;
		case DOCUMENT:  documents.add((Document)object); break;
		case FRAME:     frames.add((Frame)object); break;
		case JOURNAL:   journals.add((Journal)object); break;
		case RECORDVIEW:recordViews.add((RecordView)object); break;
		}
	}
	//---------------------------------
	private String getTypeTagName(int type) {
		// Inverse of getType; null for codes it does not know.
		switch(type) {
		case REFERENCE: return TAG_REFERENCE;
		case DOCUMENT:  return TAG_DOCUMENT;
		case FRAME:     return TAG_FRAME;
		case JOURNAL:   return TAG_JOURNAL;
		case RECORDVIEW:return TAG_RECORDVIEW;
		case MENU:      return TAG_MENU;
		}
		return null;
	}
	//---------------------------------
	private int getType(String tagName) {

		// Exact, case-sensitive match against each tag constant.
		if(TAG_REFERENCE.equals(tagName))   return REFERENCE;
		if(TAG_DOCUMENT.equals(tagName))    return DOCUMENT;
		if(TAG_FRAME.equals(tagName))       return FRAME;
		if(TAG_JOURNAL.equals(tagName))     return JOURNAL;
		if(TAG_RECORDVIEW.equals(tagName))  return RECORDVIEW;
		if(TAG_MENU.equals(tagName))        return MENU;
		return 0;
	}
	//---------------------------------
	private String getTypeParentTagName(int type) {
		// Plural group tag, e.g. DOCUMENT -> "document" -> "documents"; null passes through for
		// unknown types.
		String tagName = getTypeTagName(type);
		if(tagName == null) return null;
		return tagName+"s";
	}
	//---------------------------------
	private MetadataObject newMetadataObject(int type, Element xmlElement) {
		// Wraps an existing DOM element in the model class for the type; null for MENU or an
		// unknown code, which addObject then ignores.
		switch(type) {
		case REFERENCE:  return new Reference(xmlElement);
		case DOCUMENT:   return new Document(xmlElement);
		case FRAME:      return new Frame(xmlElement);
		case JOURNAL:    return new Journal(xmlElement);
		case RECORDVIEW: return new RecordView(xmlElement);
		}
		return null;
	}
	//---------------------------------
	public void loadFromXml(File file) 
		throws IOException, ParserConfigurationException, SAXException {
		// Lists are reset before parsing, so if parsing throws the lists stay empty.
		init();
		XmlLoader xml = new XmlLoader();
		xml.load(file);
		// Recorded only after a successful load, since load throws first on failure.
		xmlFileName = file.getAbsolutePath();
	}
	//---------------------------------
	public void loadFromXml(String text) 
		throws IOException, ParserConfigurationException, SAXException {
		// Same steps as the File overload, but no file name is recorded.
		init();
		XmlLoader xml = new XmlLoader();
		xml.load(text);
	}
	//---------------------------------
	public String makeXmlFromTree() throws TransformerException {
		// Serializes the whole current DOM, including every change made by addChild, addSibling
		// and remove.
		return XmlHelper.makeStringFromDOM(xmlDoc);
	}
	//---------------------------------
	// Create xml node
	private Element createChild(Element parent, String groupTagName, String tagName) {
		
		// The new element is appended at the end of the first groupTagName child of parent.
		Element xmlObjects = XmlHelper.getFirstChildElement(parent, groupTagName);
		Element xmlNew = xmlDoc.createElement(tagName);
		xmlObjects.appendChild(xmlNew);
		// Menu items and submenus are labelled by a title attribute, every other element by a name
		// attribute.
		if(TAG_SUBMENU.equals(tagName) || TAG_MENUITEM.equals(tagName)) {
			xmlNew.setAttribute(MenuItem.ATTR_TITLE, PluginStrings._NEW_);
		} else {
			xmlNew.setAttribute(MetadataObject.ATTR_NAME, PluginStrings._NEW_);
		}
		return xmlNew;
	}
	//---------------------------------
	private MenuElement createMenuElement(MetadataElement parent, MenuElement sibling) {

		// The new element is created in the parent's owner document so it can be inserted under
		// the parent.
		Element xmlParent = parent.getXmlElement();
		Element xmlNew;
		MenuElement menuElement;
		// The user's choice decides the tag; in the default case nothing has been created yet, so
		// returning null leaves DOM and model untouched.
		switch(Menu.selectElementTypeFromDialog(null)) {
		case Menu.TYPE_MENUITEM:
			xmlNew = xmlParent.getOwnerDocument().createElement(TAG_MENUITEM);
			// Items and submenus start with a placeholder title; a separator has none.
			xmlNew.setAttribute(MenuItem.ATTR_TITLE, PluginStrings._NEW_);
			menuElement = new MenuItem(xmlNew);
			break;
		case Menu.TYPE_SUBMENU:
			xmlNew = xmlParent.getOwnerDocument().createElement(TAG_SUBMENU);
			xmlNew.setAttribute(MenuItem.ATTR_TITLE, PluginStrings._NEW_);
			menuElement = new SubMenu(xmlNew);
			break;
		case Menu.TYPE_SEPARATOR:
			xmlNew = xmlParent.getOwnerDocument().createElement(TAG_SEPARATOR);
			menuElement = new Separator(xmlNew);
			break;
		default: return null;
		}
		// With no sibling the element goes last; otherwise it goes before the sibling's next node,
		// i.e. right after the sibling, and if the sibling is the last child getNextSibling is
		// null and insertBefore appends, as DOM defines.
		if(sibling == null) {
			xmlParent.appendChild(xmlNew);
		} else {
			xmlParent.insertBefore(xmlNew, sibling.getXmlElement().getNextSibling());
		}
		// A submenu keeps its children in its own Menu, so that Menu becomes the model parent. A
		// sibling's parent is always that Menu, and the model list takes the DOM's order.
		if(parent instanceof SubMenu) {
			((SubMenu)parent).getMenu().addElement(menuElement);
		} else if(sibling != null) {
			((Menu)parent).addElement(sibling, menuElement);
		} else {
			((Menu)parent).addElement(menuElement);
		}
		return menuElement;
	}
	//---------------------------------
	public MetadataElement addChild(MetadataElement parent, String subTag) {

		// A null parent means a top-level object. The tag comes from dropping the trailing "s" of
		// the group tag, e.g. "documents" -> "document".
		if(parent == null) {
			String objectTagName = subTag.substring(0,subTag.length()-1);
			Element xmlNew = createChild(xmlDoc.getDocumentElement(), subTag, objectTagName);
			// For "menus" the derived tag is "menu", which gets a Menu model and no entries or
			// forms groups.
			if(subTag.equals(TAG_MENUS)) {
				Menu menu = new Menu(xmlNew);
				menus.add(menu);
				return menu;
			}
			// getType maps the derived tag back to a code; a group tag with no known child tag
			// yields 0, so newMetadataObject returns null and addObject ignores it.
			int objectType = getType(objectTagName);
			MetadataObject object = newMetadataObject(objectType, xmlNew);
			addObject(objectType, object);
			// add sub nodes
			XmlHelper.createChild(xmlNew, MetadataObject.TAG_ENTRIES); // create node <entries>
			XmlHelper.createChild(xmlNew, MetadataObject.TAG_FORMS);   // create node <forms>
			return object;
		}
		
		// Under an object, subTag picks the group: "entries" makes a new entry, "forms" a new
		// form, and addEntry/addForm record the object as parent.
		if(parent instanceof MetadataObject) {
			if(MetadataObject.TAG_ENTRIES.equals(subTag)) {
				Element xmlNew = createChild(parent.getXmlElement(), 
											 MetadataObject.TAG_ENTRIES, MetadataObject.TAG_ENTRY);
				ObjectEntry entry = new ObjectEntry(xmlNew);
				((MetadataObject)parent).addEntry(entry);
				return entry;
			}
			if(MetadataObject.TAG_FORMS.equals(subTag)) {
				Element xmlNew = createChild(parent.getXmlElement(), 
											 MetadataObject.TAG_FORMS, MetadataObject.TAG_FORM);
				ObjectForm form = new ObjectForm(xmlNew);
				((MetadataObject)parent).addForm(form);
				return form;
			}
		} else if(parent instanceof ObjectForm) {
			// form controls
			String controlType = FormControl.selectTypeDialog(null);
			// A cancelled control-type dialog returns null before any DOM change.
			if(controlType == null) return null;
			// Controls live under the form's "controls" group element.
			Element xmlNew = createChild(parent.getXmlElement(), 
										 "controls", "control");
			FormControl control = new FormControl(xmlNew, controlType);
			((ObjectForm)parent).addControl(control);
			return control;
		} else if(parent instanceof Menu || parent instanceof SubMenu) {
			// Menus and submenus ask for the element type in createMenuElement; with no sibling
			// the new element goes last.
			return createMenuElement(parent, null);
		} 
		// Any other parent kind, or an object with another subTag, adds nothing.
		return null;
	}
	//---------------------------------
	public MetadataElement addSibling(MetadataElement sibling) {
		
		// The new element copies the sibling's tag name, is placed right after it in the same
		// parent and gets a placeholder name; menu elements skip this because createMenuElement
		// builds their DOM node itself.
		Element xmlSibling = sibling.getXmlElement();
		Element xmlParent = (Element)xmlSibling.getParentNode();
		Element xmlNew = null;
		
		if(!(sibling instanceof MenuElement)) {
			xmlNew = xmlParent.getOwnerDocument().createElement(xmlSibling.getNodeName());
			xmlParent.insertBefore(xmlNew, xmlSibling.getNextSibling());
			// new name
			xmlNew.setAttribute(MetadataObject.ATTR_NAME, PluginStrings._NEW_);
		}
		
		// A new top-level object gets empty entries and forms groups, like one made by addChild.
		if(sibling instanceof MetadataObject) {

			// add sub nodes
			XmlHelper.createChild(xmlNew, MetadataObject.TAG_ENTRIES); // create node <entries>
			XmlHelper.createChild(xmlNew, MetadataObject.TAG_FORMS);   // create node <forms>
	
			if(sibling instanceof Reference) {
				Reference object = new Reference(xmlNew);
				// Model position mirrors the DOM: a sibling at index 2 puts the new object at
				// index 3.
				references.add(references.indexOf(sibling)+1, object);
				return object;
			}
			if(sibling instanceof Document) {
				Document object = new Document(xmlNew);
				documents.add(documents.indexOf(sibling)+1, object);
				return object;
			}
			if(sibling instanceof Frame) {
				Frame object = new Frame(xmlNew);
				frames.add(frames.indexOf(sibling)+1, object);
				return object;
			}
			if(sibling instanceof Journal) {
				Journal object = new Journal(xmlNew);
				journals.add(journals.indexOf(sibling)+1, object);
				return object;
			}
			if(sibling instanceof RecordView) {
				RecordView object = new RecordView(xmlNew);
				recordViews.add(recordViews.indexOf(sibling)+1, object);
				return object;
			}
		} else if(sibling instanceof MenuElement) {
			// Menu items, submenus and separators go through the type dialog and are placed after
			// the sibling in both the DOM and the parent Menu.
			return createMenuElement(sibling.getParent(), (MenuElement)sibling);
		} else if(sibling instanceof ObjectEntry) {
			// Entries and forms wrap the new element and join the owning object's list right after
			// the sibling.
			ObjectEntry entry = new ObjectEntry(xmlNew);
			insertAfter(((MetadataObject)sibling.getParent()).getEntries(), sibling, entry);
			return entry;
		} else if(sibling instanceof ObjectForm) {
			ObjectForm form = new ObjectForm(xmlNew);
			insertAfter(((MetadataObject)sibling.getParent()).getForms(), sibling, form);
			return form;
		} else if(sibling instanceof Menu) {
			// A new menu is placed right after the sibling in the menus list.
			Menu menu = new Menu(xmlNew);
			menus.add(menus.indexOf(sibling)+1, menu);
			return menu;
		} else if(sibling instanceof FormControl) {
			// form controls
			String controlType = FormControl.selectTypeDialog(null);
			// When the user cancels, the element already put into the DOM is taken out again, so
			// DOM and model stay matched.
			if(controlType == null) {
				xmlParent.removeChild(xmlNew);
				return null;
			}
			FormControl control = new FormControl(xmlNew, controlType);
			insertAfter(((ObjectForm)sibling.getParent()).getControls(), sibling, control);
			return control;
		} 
		return null;		
	}
	//---------------------------------
	// Puts element into its parent's list right after sibling, where addSibling put it in the DOM.
	private static <T extends MetadataElement> void insertAfter(ArrayList<T> list, MetadataElement sibling, T element) {
		// indexOf(sibling)+1 puts the element after the sibling, e.g. sibling at 0 gives index 1;
		// a sibling not in the list gives -1+1, the front. Setting the parent lets later remove
		// and addSibling calls find this list.
		list.add(list.indexOf(sibling)+1, element);
		element.setParent(sibling.getParent());
	}
	//---------------------------------
	public boolean remove(MetadataElement element) {
		// The model list decides: the DOM node is detached only when the element was found and
		// removed there.
		boolean result = false;
		// Top-level kinds are tested first, then children; Menu is tested before the general
		// MenuElement branch, which removes from the parent Menu.
		if(element instanceof Reference) {
			result = references.remove(element);
		} else if(element instanceof Document) {
			result = documents.remove(element);
		} else if(element instanceof Journal) {
			result = journals.remove(element);
		} else if(element instanceof RecordView) {
			result = recordViews.remove(element);
		} else if(element instanceof Frame) {
			result = frames.remove(element);
		} else if(element instanceof Menu) {
			result = menus.remove(element);
		
		} else if(element instanceof ObjectEntry) {
			ObjectEntry entry = (ObjectEntry)element;
			result = ((MetadataObject)entry.getParent()).getEntries().remove(entry);
		} else if(element instanceof ObjectForm) {
			ObjectForm form = (ObjectForm)element;
			result = ((MetadataObject)form.getParent()).getForms().remove(form);
		} else if(element instanceof FormControl) {
			FormControl control = (FormControl)element;
			result = ((ObjectForm)control.getParent()).getControls().remove(control);
		} else if(element instanceof MenuElement) {
			MenuElement menuElement = (MenuElement)element;
			result = ((Menu)menuElement.getParent()).removeElement(menuElement);
		} 
		// A false result leaves the DOM unchanged.
		if(result) {
			Element xmlElement = element.getXmlElement();
			// The comment directly above an element is its own (Up and Down move it along).
			Comment comment = XmlHelper.getAboveSiblingComment(xmlElement);
			if(comment != null) xmlElement.getParentNode().removeChild(comment);
			xmlElement.getParentNode().removeChild(xmlElement);
		}
		return result;
	}
	//---------------------------------
	class XmlLoader {
		
		/**
		 * Both overloads set the outer xmlDoc and then fill the outer lists through parse; the
		 * parser factory is set not to resolve external general or parameter entities.
		 */
		public void load(File file)
			throws IOException, ParserConfigurationException, SAXException {
			
			DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
			dbfac.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbfac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
			xmlDoc = docBuilder.parse(file);
			parse();
		}
		public void load(String text) 
			throws IOException, ParserConfigurationException, SAXException {
			
			DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
			dbfac.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbfac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
			// The text is encoded as UTF-8 bytes before parsing.
			xmlDoc = docBuilder.parse(new ByteArrayInputStream(text.getBytes("UTF-8")));
			parse();
		}
		
		private void parse() throws SAXException {
			
			// Groups are read in a fixed order, each list filling in document order, with menus
			// last.
			parseObjects(REFERENCE);  // reference
			parseObjects(DOCUMENT);   // document
			parseObjects(FRAME);      // frame
			parseObjects(JOURNAL);    // journal
			parseObjects(RECORDVIEW); // recordview
			
			parseMenu();              // menu
		}

		private void parseObjects(int type) throws SAXException {
			
			String xmlTypeName = getTypeTagName(type);
			
			// find the group node and take the first one
			NodeList nl = xmlDoc.getElementsByTagName(xmlTypeName+"s");
			// A missing group leaves that list empty.
			if(nl == null || nl.getLength() <= 0) return;
			Element xmlObjects = (Element)nl.item(0);
			
			// getElementsByTagName searches all descendants of the group, not only its direct
			// children.
			NodeList nlObject = xmlObjects.getElementsByTagName(xmlTypeName);
			for(int i = 0; i < nlObject.getLength(); i++) {
				Element xmlObject = (Element)nlObject.item(i);

				// create metadata object
				MetadataObject object = newMetadataObject(type, xmlObject);
				addObject(type, object);
				// Each object's entries and forms are read right after the object is added.
				parseObjectEntries(xmlObject, object);
				parseObjectForms(xmlObject, object);
			}
		}
		private void parseObjectEntries(Element xmlElement, MetadataObject object) 
			throws SAXException {
			
			// Only the first <entries> element beneath the object is read; with none, the object's
			// entries list stays null.
			NodeList nls = xmlElement.getElementsByTagName(MetadataObject.TAG_ENTRIES);
			if(nls == null || nls.getLength() <= 0) return;
			Element xmlItems = (Element)nls.item(0);
			
			NodeList nl = xmlItems.getElementsByTagName(MetadataObject.TAG_ENTRY);
			for(int i = 0; i < nl.getLength(); i++) {
				Element xmlItem = (Element)nl.item(i);
				ObjectEntry entry = new ObjectEntry(xmlItem);
				object.addEntry(entry);			
			}
		}		
		
		private void parseObjectForms(Element xmlElement, MetadataObject object) 
			throws SAXException {
			
			// Only the first <forms> element beneath the object is read; with none, the forms list
			// stays null.
			NodeList nlForms = xmlElement.getElementsByTagName(MetadataObject.TAG_FORMS);
			if(nlForms == null || nlForms.getLength() <= 0) return;
			Element xmlItems = (Element)nlForms.item(0);
			
			NodeList nlForm = xmlItems.getElementsByTagName(MetadataObject.TAG_FORM);
			for(int i = 0; i < nlForm.getLength(); i++) {
				Element xmlItem = (Element)nlForm.item(i);
				ObjectForm form = new ObjectForm(xmlItem);
				object.addForm(form);			
				// Each form's controls are read as the form is added.
				parseControls(xmlItem, form);
			}
		}
		private void parseControls(Element xmlForm, ObjectForm form) throws SAXException {
			
			// Unlike the other parsers this one walks the direct children of the first <controls>
			// element, so the comment before each control can be seen.
			NodeList nlControls = xmlForm.getElementsByTagName("controls");
			if(nlControls == null || nlControls.getLength() == 0) return;
			
			Element xmlControl = null;
			Element xmlLayout = null;
			Comment xmlComment = null;
			Element xmlControls = (Element)nlControls.item(0);
			for(Node node = xmlControls.getFirstChild(); node != null; node = node.getNextSibling()) {
				// Non-element nodes are skipped, but the latest comment is remembered for the next
				// control.
				if(node.getNodeType() != Node.ELEMENT_NODE) {
					if(node.getNodeType() == Node.COMMENT_NODE) {
						xmlComment = (Comment)node;
					}
					continue;
				}
				// controls
				xmlControl  = (Element)node;
				// Elements other than <control> are skipped, and a remembered comment carries over
				// to the next control.
				if(!"control".equals(xmlControl.getNodeName())) continue;
				// layout
				NodeList nlLayouts = xmlControl.getElementsByTagName("layout");
				// Every control ends up with a layout child, created empty when missing, so
				// FormControl always receives one.
				xmlLayout = null;
				if(nlLayouts != null && nlLayouts.getLength() > 0) {
					xmlLayout = (Element)nlLayouts.item(0);
				} else {
					xmlLayout = xmlDoc.createElement("layout");
					xmlControl.appendChild(xmlLayout);
				}
				// comment
				if(xmlComment == null) {
					xmlComment = xmlDoc.createComment("");
					xmlControls.insertBefore(xmlComment, xmlControl);
				}
				FormControl control = new FormControl(xmlControl, xmlLayout, xmlComment);
				form.addControl(control);
				// next
				xmlComment = null;
			}
		}
		
		private void parseMenu() {
			
			// find the menus node and take the first one
			NodeList nl = xmlDoc.getElementsByTagName(TAG_MENUS);
			// With no <menus> element the menus list stays empty.
			if(nl == null || nl.getLength() <= 0) return;
			Element xmlObjects = (Element)nl.item(0);
			
			// Finds every <menu> beneath the first <menus>; <submenu> tags do not match this name.
			NodeList nlObject = xmlObjects.getElementsByTagName(TAG_MENU);
			for(int i = 0; i < nlObject.getLength(); i++) {
				Element xmlObject = (Element)nlObject.item(i);
				
				// create menu
				Menu menu = new Menu(xmlObject);
				menus.add(menu);
				parseMenuElements(menu, xmlObject);
			}
		}
		private void parseMenuElements(Menu menu, Element xmlMenu) {

			// Reads only direct children in order; other tags and non-element nodes are ignored.
			NodeList nl = xmlMenu.getChildNodes();
			for(int i = 0; i < nl.getLength(); i++) {
				Node xmlNode = nl.item(i);
				if(xmlNode.getNodeType() != Node.ELEMENT_NODE) continue;
				Element xmlElement = (Element)xmlNode; 
				if(TAG_MENUITEM.equals(xmlElement.getNodeName())) {
					menu.addElement(new MenuItem(xmlElement));
				} else if(TAG_SUBMENU.equals(xmlElement.getNodeName())) {
					SubMenu subMenu = new SubMenu(xmlElement);
					menu.addElement(subMenu);
					// A submenu's children are read recursively into the submenu's own Menu.
					parseMenuElements(subMenu.getMenu(), xmlElement);
				} else if(TAG_SEPARATOR.equals(xmlElement.getNodeName())) {
					menu.addElement(new Separator(xmlElement));
				}
			}
		}
	}
}
