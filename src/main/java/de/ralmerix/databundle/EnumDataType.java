package de.ralmerix.databundle;

public enum EnumDataType {
	UNSET(0), INT(1), BOOLEAN(2), LONG(3), FLOAT(4), DOUBLE(5), STRING(6), BYTE(7), DATABUNDLE(8);

	public final int id;

	private EnumDataType(int id) {
		this.id = id;
	}

	public Object parse(Object obj) {
		switch (id) {
		case 1:
			return Integer.parseInt(obj.toString());
		case 2:
			return Boolean.parseBoolean(obj.toString());
		case 3:
			return Long.parseLong(obj.toString());
		case 4:
			return Float.parseFloat(obj.toString());
		case 5:
			return Double.parseDouble(obj.toString());
		case 6:
			return obj.toString();
		case 7:
			return Byte.parseByte(obj.toString());
		case 8:
			return DataBundle.createFromString(obj.toString());
		default:
			return obj;
		}
	}

	public static EnumDataType getFromID(int id) {
		for (EnumDataType type : values()) {
			if (type.id == id) {
				return type;
			}
		}
		return UNSET;
	}
}
