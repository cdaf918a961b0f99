/*
 * Wraps one entry's XML element and manages its datasource child, while static tables map type and
 * database-type codes to display strings and list indices. The type lists and view maps are filled
 * in static blocks. The arrays from getTypesViews and getDbTypesViews follow list order, so a
 * selected index can go through getType or getTypeNum and back. The datasource element is found or
 * created on first use and cached in xmlDataSource. Each setDataSource overload clears that
 * element's children before writing either one table element or a list of field elements, and the
 * getters read those back as TableDS or TableFieldDS values.
 */
package com.quavera.ide.metadata;

import com.quavera.ide.PluginStrings;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ObjectEntry extends MetadataElement {
	public static final String ATTR_TYPE = "type";
	public static final String ATTR_NAME = "name";
	public static final String ATTR_FILTER = "filter";
	public static final String ATTR_DBTYPE = "dbtype";
	public static final String ATTR_VIEW = "view";
	public static final String ATTR_MANDATORY = "mandatory";
	public static final String TAG_DATASOURCE = "datasource";
	public static final String TAG_TABLE = "table";
	public static final String TAG_FIELD = "field";
	
	public static final String TYPE_PRIMITIVE = "primitive";
	public static final String TYPE_VALUELIST = "valueList";
	public static final String TYPE_TABLE = "table";
	public static final String TYPE_RECORD = "record";
	
	private static final int TYPES_COUNT = 4;
	/**
	 * Order here sets the index each type gets in getTypeNum, getType and getTypesViews.
	 */
	private static final ArrayList<String> types = new ArrayList<String>(TYPES_COUNT);
	private static final HashMap<String, String> typesViews = new HashMap<String, String>(TYPES_COUNT); 
	
	static {
		types.add(TYPE_PRIMITIVE);
		types.add(TYPE_VALUELIST);
		types.add(TYPE_TABLE);
		types.add(TYPE_RECORD);
		
		typesViews.put(TYPE_PRIMITIVE, PluginStrings.PRIMITIVE);
		typesViews.put(TYPE_VALUELIST, PluginStrings.VALUELIST);
		typesViews.put(TYPE_TABLE, PluginStrings.TABLE);
		typesViews.put(TYPE_RECORD, PluginStrings.RECORD);
		
	}	
	
	public static final String DBTYPE_INTEGER = "INTEGER";
	public static final String DBTYPE_INT64 = "INT64";
	public static final String DBTYPE_REAL = "REAL";
	public static final String DBTYPE_DATE = "DATE";
	public static final String DBTYPE_TEXT = "TEXT";
	
	/**
	 * Index order matches getDbType, getDbTypeNum and getDbTypesViews; each code is also its own
	 * display string.
	 */
	private static final ArrayList<String> dbTypes; 
	private static final HashMap<String, String> dbTypesViews;
	
	static {
		dbTypes = new ArrayList<String>(4);
		dbTypesViews = new HashMap<String, String>(4);
		
		dbTypes.add(DBTYPE_INTEGER);		
		dbTypes.add(DBTYPE_INT64);		
		dbTypes.add(DBTYPE_REAL);
		dbTypes.add(DBTYPE_DATE);
		dbTypes.add(DBTYPE_TEXT);
		
		dbTypesViews.put(DBTYPE_INTEGER, "INTEGER");
		dbTypesViews.put(DBTYPE_INT64, "INT64");
		dbTypesViews.put(DBTYPE_REAL, "REAL");
		dbTypesViews.put(DBTYPE_DATE, "DATE");
		dbTypesViews.put(DBTYPE_TEXT, "TEXT");
	}	
	
	public ObjectEntry(Element xmlEntry) {
		super(xmlEntry);		
	}

	@Override
	public String toString() {
		return getAttr(ATTR_NAME);
	}
	
	public static String[] getTypesViews() {
		String[] result = new String[types.size()];
		for (int i = 0; i < types.size(); i++) {
			result[i] = typesViews.get(types.get(i));
		}
		return result;
	}	
	
	/**
	 * Case-insensitive linear search, e.g. "VALUELIST" yields 1; unknown names give -1 and a null
	 * type throws NullPointerException.
	 */
	public static int getTypeNum(String type) {
		for (int i = 0; i < types.size(); i++) {
			if (type.equalsIgnoreCase(types.get(i))) {
				return i;
			}							
		}
		return -1;
	}
	
	/**
	 * Throws IndexOutOfBoundsException for num outside 0..3, including the -1 that getTypeNum
	 * returns for unknown types.
	 */
	public static String getType(int num) {
		return types.get(num);
	}
	
	public static String getDbType(int num) {
		return dbTypes.get(num);
	}

	public static String[] getDbTypesViews() {
		String[] result = new String[dbTypes.size()];
		for (int i = 0; i < dbTypes.size(); i++) {
			result[i] = dbTypesViews.get(dbTypes.get(i));
		}
		return result;
	}
	
	public static int getDbTypeNum(String type) {
		for (int i = 0; i < dbTypes.size(); i++) {
			if (type.equalsIgnoreCase(dbTypes.get(i))) {
				return i;
			}							
		}
		return -1;
	}	
	
	/**
	 * Cached datasource element; null until the first datasource call, after which the same node
	 * is reused.
	 */
	Element xmlDataSource;
	private static final String DS_TABLE="table";
	private static final String DS_CREATE="create";
	
	/**
	 * Takes the first datasource descendant, searching the whole subtree; if none exists it
	 * creates an empty one and appends it, so even a read through getDsAttr can add a node to the
	 * document.
	 */
	private void getDataSourceXmlElement() {
		NodeList nl = xmlElement.getElementsByTagName(TAG_DATASOURCE);
		if (nl != null && nl.getLength() > 0) {
			xmlDataSource = (Element)nl.item(0);
		} else {
			xmlDataSource = xmlElement.getOwnerDocument().createElement(TAG_DATASOURCE);
			xmlElement.appendChild(xmlDataSource);
		}
	}

	public String getDsAttr(String attrName) {
		if (xmlDataSource == null) getDataSourceXmlElement();
		return xmlDataSource.getAttribute(attrName);
	}
	
	public void setDsAttr(String attrName, String value) {
		if (xmlDataSource == null) getDataSourceXmlElement();
		xmlDataSource.setAttribute(attrName, value);
	}	
	
	/**
	 * Inner non-static class, so instances are created through an ObjectEntry, as in entry.new
	 * TableDS(name, filter).
	 */
	public class TableDS {
		public String name;
		public String filter;
		public TableDS(String name, String filter) {
			this.name = name;
			this.filter = filter;
		}
	}
	
	/**
	 * Replaces any previous content, e.g. a TableDS named orders with filter x gives a datasource
	 * of type table holding one table element with those two attributes.
	 */
	public void setDataSource(TableDS table) {
		if (xmlDataSource == null) getDataSourceXmlElement();
		removeDsChildren();		
		xmlDataSource.setAttribute(ATTR_TYPE, DS_TABLE);
		Element xmlTable = xmlDataSource.getOwnerDocument().createElement(TAG_TABLE);
		xmlDataSource.appendChild(xmlTable);
		xmlTable.setAttribute(ATTR_NAME, table.name);
		xmlTable.setAttribute(ATTR_FILTER, table.filter);
	}
	
	/**
	 * Reads the first table element anywhere under the entry rather than through xmlDataSource,
	 * and returns a TableDS of empty strings when there is none.
	 */
	public TableDS getDataSourceTable() {
		NodeList nl = xmlElement.getElementsByTagName(TAG_TABLE);
		if (nl != null && nl.getLength() > 0) {
			Element xml = (Element)nl.item(0);
			return new TableDS(		
					xml.getAttribute(ATTR_NAME),		
					xml.getAttribute(ATTR_FILTER));
		}
		return new TableDS("", "");
	}
	
	public class TableFieldDS {
		public String name;
		public String dbType;
		public String view;
		
		public TableFieldDS(String name, String dbType, String view) {
			this.name = name;
			this.dbType = dbType;
			this.view = view;
		}
	}
	
	/**
	 * Collects every field descendant in document order; an entry without fields yields a new
	 * empty list, never null.
	 */
	public ArrayList<TableFieldDS> getDataSourceFields() {
		NodeList nl = xmlElement.getElementsByTagName(TAG_FIELD);
		if (nl != null && nl.getLength() > 0) {

			ArrayList<TableFieldDS> fields = new ArrayList<TableFieldDS>();
			for (int i = 0; i < nl.getLength(); i++) {
				Element xml = (Element)nl.item(i);
				TableFieldDS tableField = new TableFieldDS(		
						xml.getAttribute(ATTR_NAME),		
						xml.getAttribute(ATTR_DBTYPE),
						xml.getAttribute(ATTR_VIEW));
				fields.add(tableField);
			}
		
			return fields;
		}
		return new ArrayList<TableFieldDS>();
	}
	
	/**
	 * Sets type to create and writes one field element per list item in list order; an empty list
	 * leaves a datasource with no children.
	 */
	public void setDataSource(ArrayList<ObjectEntry.TableFieldDS> fields) {
		if (xmlDataSource == null) getDataSourceXmlElement();
		removeDsChildren();		
		xmlDataSource.setAttribute(ATTR_TYPE, DS_CREATE);
		for (int i=0; i< fields.size(); i++) {
			Element xmlField = xmlDataSource.getOwnerDocument().createElement(TAG_FIELD);
			xmlDataSource.appendChild(xmlField);
			xmlField.setAttribute(ATTR_NAME, fields.get(i).name);
			xmlField.setAttribute(ATTR_DBTYPE, fields.get(i).dbType);
			xmlField.setAttribute(ATTR_VIEW, fields.get(i).view);
		}
	}
	
	/**
	 * Removes every child node, text and comments included, so both setDataSource overloads start
	 * from an empty datasource.
	 */
	private void removeDsChildren() {
		NodeList nl = xmlDataSource.getChildNodes();
		// the node list is live, so it shrinks with each removal
		while (nl.getLength() > 0) {			
			xmlDataSource.removeChild(nl.item(0));
		}
				
	}
}
