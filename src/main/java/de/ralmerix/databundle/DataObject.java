/*
 * Holds one typed value and converts it to and from the text form of type ID, '/', value, such as
 * 6/hello for a string.
 */
package de.ralmerix.databundle;

public class DataObject {

	protected static final String spereator = "/";

	private EnumDataType type;
	private Object value;

	public DataObject(final EnumDataType type, final Object value) {
		this.type = type;
		this.value = value;
	}

	public EnumDataType getType() {
		return type;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(final Object value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return type.id + spereator + value;
	}

	/**
	 * Limit 2 leaves any '/' in the value intact; an unknown type ID gives UNSET, whose parse
	 * returns the text unchanged.
	 */
	public static DataObject fromString(final String s) {
		if (!s.contains(spereator)) {
			throw new IllegalStateException("Illeagl format!");
		}
		String[] data = s.split(spereator, 2);
		EnumDataType type = EnumDataType.getFromID(Integer.parseInt(data[0]));
		return new DataObject(type, type.parse(data[1]));
	}
}
