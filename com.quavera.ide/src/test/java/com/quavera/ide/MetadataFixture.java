package com.quavera.ide;

/** Configurations the tests open. */
public class MetadataFixture {
	public static final String EMPTY = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<configuration>\n"
			+ "    <references/>\n    <documents/>\n    <journals/>\n    <recordviews/>\n    <frames/>\n    <menus/>\n"
			+ "</configuration>\n";
}
