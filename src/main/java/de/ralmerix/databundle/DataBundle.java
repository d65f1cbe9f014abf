/*
 * Stores typed values under string names and writes them to, and reads them back from, a
 * line-based text file. Each value is kept as a DataObject that pairs an EnumDataType with the
 * value. toString flattens nested bundles into the static bufferedBundles map under increasing
 * IDs, and writeToFile writes each one as its own #!start/#!end block, with the root under -1.
 * readFromFile parses each block with createFromString into readedBundles, then swaps every stored
 * bundle ID for the bundle read under that ID. All instances share the static fields, and
 * writeToFile and readFromFile reset them before use.
 */
package de.ralmerix.databundle;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public class DataBundle {

	/**
	 * Last ID given to a nested bundle; toString raises it before use, so after writeToFile resets
	 * it to -1 the first nested bundle gets 0.
	 */
	protected static int bufferedBundleID = -1;
	protected static Map<Integer, String> bufferedBundles = new HashMap<Integer, String>();
	/**
	 * Bundles parsed from each file block, by block ID; -1 holds the root.
	 */
	protected static Map<Integer, DataBundle> readedBundles = new HashMap<Integer, DataBundle>();

	private Map<String, DataObject> tags;

	public DataBundle() {
		tags = new HashMap<String, DataObject>();
	}

	public void clear() {
		tags.clear();
	}

	public int getTagSize() {
		return tags.size();
	}

	/**
	 * Every key passes through validateName, so names that differ only by '/' versus '_' share one
	 * entry, and a later set replaces the earlier value.
	 */
	public void setTag(final String name, final Object value, final EnumDataType type) {
		tags.put(validateName(name), new DataObject(type, value));
	}

	public void setInt(final String name, final int value) {
		setTag(name, value, EnumDataType.INT);
	}

	public void setBoolean(final String name, final boolean value) {
		setTag(name, value, EnumDataType.BOOLEAN);
	}

	public void setLong(final String name, final long value) {
		setTag(name, value, EnumDataType.LONG);
	}

	public void setFloat(final String name, final float value) {
		setTag(name, value, EnumDataType.FLOAT);
	}

	public void setDouble(final String name, final double value) {
		setTag(name, value, EnumDataType.DOUBLE);
	}

	public void setString(final String name, final String value) {
		setTag(name, value, EnumDataType.STRING);
	}

	public void setByte(final String name, final byte value) {
		setTag(name, value, EnumDataType.BYTE);
	}

	public void setBundle(final String name, final DataBundle value) {
		setTag(name, value, EnumDataType.DATABUNDLE);
	}

	/**
	 * The savable writes its fields into a fresh bundle, which is stored as a nested bundle under
	 * name; readSavable hands that bundle back to load from.
	 */
	public void saveSavable(final String name, final ISavable savable) {
		DataBundle bundle = new DataBundle();
		savable.save(bundle);
		setBundle(name, bundle);
	}

	/**
	 * Throws NullPointerException when no tag has that name; hasTag can test first.
	 */
	public Object getTag(final String name) {
		return tags.get(validateName(name)).getValue();
	}

	/**
	 * Each cast unboxes the stored wrapper and throws ClassCastException if the tag was set with
	 * another type, e.g. getInt on a value stored by setLong.
	 */
	public int getInt(final String name) {
		return (int) getTag(name);
	}

	public boolean getBoolean(final String name) {
		return (boolean) getTag(name);
	}

	public long getLong(final String name) {
		return (long) getTag(name);
	}

	public float getFloat(final String name) {
		return (float) getTag(name);
	}

	public double getDouble(final String name) {
		return (double) getTag(name);
	}

	public String getString(final String name) {
		return (String) getTag(name);
	}

	public byte getByte(final String name) {
		return (byte) getTag(name);
	}

	public DataBundle getBundle(final String name) {
		return (DataBundle) getTag(name);
	}

	public void readSavable(final String name, final ISavable savable) {
		savable.read(getBundle(name));
	}

	public boolean hasTag(final String name) {
		return tags.containsKey(validateName(name));
	}

	public void removeTag(final String name) {
		tags.remove(validateName(name));
	}

	/**
	 * '/' separates key, type ID and value in the text form, so it is kept out of keys.
	 */
	public String validateName(final String name) {
		return name.replace("/", "_");
	}

	@Override
	public String toString() {
		String sep = System.getProperty("line.separator");
		String output = "";
		// Each entry starts with a line separator, so an empty bundle gives an empty string, and a
		// block's first entry begins on the line after its #!start marker; e.g. setInt("n", 5)
		// gives a separator followed by n/1/5.
		for (Entry<String, DataObject> entry : tags.entrySet()) {
			DataObject data = entry.getValue();
			if (data.getType() == EnumDataType.DATABUNDLE) {
				// nested bundles are written separately and referenced by their buffer ID
				bufferedBundleID++;
				// The nested bundle's text is built here, and that call can register deeper
				// bundles under higher IDs; e.g. if root tag p holds a bundle whose tag q holds
				// another bundle, this gives p/8/0 here and q/8/1 in block 0.
				output += sep + entry.getKey() + "/" + EnumDataType.DATABUNDLE.id + "/" + bufferedBundleID;
				bufferedBundles.put(bufferedBundleID, data.getValue().toString());
			} else {
				// line breaks in a value are written as \n and \r, a backslash as \\
				output += sep + entry.getKey() + "/" + data.toString().replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n");
			}
		}
		return output;
	}

	public static DataBundle createFromString(final String s) {
		String sep = System.getProperty("line.separator");

		// readFromFile joins lines with this same separator.
		String[] lines = s.split(sep);
		DataBundle output = new DataBundle();
		for (String line : lines) {
			// Skips blank lines and lines no longer than the separator.
			if (line.trim().length() > sep.length()) {
				// Limit 2 keeps any '/' in the value; the text before the first '/' is the key.
				String[] data = line.split("/", 2);

				if (data[1].startsWith(EnumDataType.DATABUNDLE.id + DataObject.spereator)) {
					// keep the referenced bundle ID until all bundles are read
					output.tags.put(data[0], new DataObject(EnumDataType.DATABUNDLE, data[1].split("/")[1]));
				} else {
					output.tags.put(data[0], DataObject.fromString(unescape(data[1])));
				}
			}
		}
		return output;
	}

	private static String unescape(final String s) {
		// The regex matches a doubled backslash, so escaped backslashes are split out before \r
		// and \n are restored, then rejoined as single backslashes; e.g. a, two backslashes, nb
		// becomes a, one backslash, nb instead of a newline.
		String[] parts = s.split("\\\\\\\\", -1);
		for (int i = 0; i < parts.length; i++) {
			parts[i] = parts[i].replace("\\r", "\r").replace("\\n", "\n");
		}
		return String.join("\\", parts);
	}

	public void writeToFile(final String path) throws IOException {
		// Resets the shared counter and map so IDs start at 0 and no blocks from an earlier write
		// are written again.
		bufferedBundleID = -1;
		bufferedBundles.clear();
		BufferedWriter writer = new BufferedWriter(new FileWriter(path));
		try {
			// toString runs before the loop and fills bufferedBundles with every nested block; the
			// loop writes in HashMap order, which reading does not rely on.
			bufferedBundles.put(-1, toString());
			for (Entry<Integer, String> entry : bufferedBundles.entrySet()) {
				// No newline follows the marker because the block text starts with a separator.
				writer.write("#!start " + entry.getKey());
				writer.write(entry.getValue());
				writer.newLine();
				writer.write("#!end");
				writer.newLine();
			}
		} finally {
			writer.close();
		}
	}

	public void readFromFile(final String path) throws IOException {
		String sep = System.getProperty("line.separator");
		readedBundles.clear();
		tags.clear();
		BufferedReader reader = new BufferedReader(new FileReader(path));
		try {
			String line;

			int currentBundleID = -1;
			String currentBundle = "";

			while ((line = reader.readLine()) != null) {
				if (line.startsWith("#!start")) {
					currentBundleID = Integer.valueOf(line.split(" ")[1]);
					currentBundle = "";
				} else if (line.startsWith("#!end")) {
					readedBundles.put(currentBundleID, createFromString(currentBundle));
				} else {
					// Lines between the markers are collected with the separator appended, so
					// createFromString can split them again.
					currentBundle += line + sep;
				}
			}

			// Throws NullPointerException if the file had no block -1.
			tags = readedBundles.get(-1).tags;
			// replace bundle ID references with the read bundles
			for (DataBundle bundle : readedBundles.values()) {
				for (DataObject obj : bundle.tags.values()) {
					if (obj.getType() == EnumDataType.DATABUNDLE) {
						// Nested values still hold the ID text kept by createFromString; each one
						// is replaced by the bundle read under that ID, including references
						// inside nested bundles.
						obj.setValue(readedBundles.get(Integer.valueOf(obj.getValue().toString())));
					}
				}
			}
		} finally {
			reader.close();
		}
	}
}
