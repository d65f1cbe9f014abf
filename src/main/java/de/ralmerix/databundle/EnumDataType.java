/*
 * Lists the value types a bundle can store, each with the numeric ID used in the text form, and
 * turns stored text back into values of that type.
 */
package de.ralmerix.databundle;

public enum EnumDataType {
	UNSET(0), INT(1), BOOLEAN(2), LONG(3), FLOAT(4), DOUBLE(5), STRING(6), BYTE(7), DATABUNDLE(8);

	public final int id;

	private EnumDataType(int id) {
		this.id = id;
	}

	/**
	 * Parses obj's text into the boxed type that the matching DataBundle getter casts to; a
	 * malformed number throws NumberFormatException.
	 */
	public Object parse(Object obj) {
		switch (this) {
		case INT:
			return Integer.parseInt(obj.toString());
		case BOOLEAN:
			return Boolean.parseBoolean(obj.toString());
		case LONG:
			return Long.parseLong(obj.toString());
		case FLOAT:
			return Float.parseFloat(obj.toString());
		case DOUBLE:
			return Double.parseDouble(obj.toString());
		case STRING:
			return obj.toString();
		case BYTE:
			return Byte.parseByte(obj.toString());
		case DATABUNDLE:
			return DataBundle.createFromString(obj.toString());
		default:
			return obj;
		}
	}

	/**
	 * Linear search; IDs not in the list map to UNSET.
	 */
	public static EnumDataType getFromID(int id) {
		for (EnumDataType type : values()) {
			if (type.id == id) {
				return type;
			}
		}
		return UNSET;
	}
}
