/*
 * Tests DataObject text conversion and EnumDataType parsing. A value's text is a type prefix, a
 * slash and the raw value, and text without a slash is refused. An unknown prefix gives UNSET with
 * the raw text kept.
 */
package de.ralmerix.databundle;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DataObjectTest {

	@Test
	public void valueTextRoundTrip() {
		String text = new DataObject(EnumDataType.STRING, "a/b").toString();
		assertEquals("6/a/b", text);
		// Only the first slash splits the prefix from the value, so "a/b" comes back whole.
		DataObject obj = DataObject.fromString(text);
		assertEquals(EnumDataType.STRING, obj.getType());
		assertEquals("a/b", obj.getValue());
	}

	@Test(expected = IllegalStateException.class)
	public void textWithoutSeparatorIsRefused() {
		DataObject.fromString("6");
	}

	@Test
	public void parseEachType() {
		assertEquals(1, EnumDataType.INT.parse("1"));
		assertEquals(true, EnumDataType.BOOLEAN.parse("true"));
		assertEquals(2L, EnumDataType.LONG.parse("2"));
		assertEquals(3.5f, EnumDataType.FLOAT.parse("3.5"));
		assertEquals(4.5, EnumDataType.DOUBLE.parse("4.5"));
		assertEquals((byte) 5, EnumDataType.BYTE.parse("5"));
		// An empty string parses to a bundle with no tags.
		assertEquals(0, ((DataBundle) EnumDataType.DATABUNDLE.parse("")).getTagSize());
	}

	@Test
	public void unknownIdIsUnsetAndKeepsRawText() {
		DataObject obj = DataObject.fromString("99/raw");
		assertEquals(EnumDataType.UNSET, obj.getType());
		assertEquals("raw", obj.getValue());
	}
}
