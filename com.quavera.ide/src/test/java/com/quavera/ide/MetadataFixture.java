package com.quavera.ide;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Configurations the tests open. */
public class MetadataFixture {
	public static final String EMPTY = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<configuration>\n"
			+ "    <references/>\n    <documents/>\n    <journals/>\n    <recordviews/>\n    <frames/>\n    <menus/>\n"
			+ "</configuration>\n";

	/** Two objects of every kind, entries of each type, controls of all nine types, menus. */
	public static String full() {
		try (InputStream in = MetadataFixture.class.getResourceAsStream("/full-configuration.xml")) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
