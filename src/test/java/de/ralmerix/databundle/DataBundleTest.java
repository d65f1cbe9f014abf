/*
 * JUnit tests for DataBundle covering typed set and get by name, tag counting and removal, slashes
 * in names, ISavable storage as a nested bundle, and round trips through toString with
 * createFromString and through a file. Each test builds its own bundles. The file test writes into
 * a TemporaryFolder that JUnit creates before each test and removes after it.
 */
package de.ralmerix.databundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DataBundleTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void typedValuesUnderNames() {
		DataBundle inner = new DataBundle();
		DataBundle bundle = new DataBundle();
		bundle.setInt("int", 1);
		bundle.setBoolean("boolean", true);
		bundle.setLong("long", 2L);
		bundle.setFloat("float", 3.5f);
		bundle.setDouble("double", 4.5);
		bundle.setString("string", "text");
		bundle.setByte("byte", (byte) 5);
		bundle.setBundle("bundle", inner);
		assertEquals(1, bundle.getInt("int"));
		assertTrue(bundle.getBoolean("boolean"));
		assertEquals(2L, bundle.getLong("long"));
		assertEquals(3.5f, bundle.getFloat("float"), 0f);
		assertEquals(4.5, bundle.getDouble("double"), 0);
		assertEquals("text", bundle.getString("string"));
		assertEquals(5, bundle.getByte("byte"));
		assertEquals(inner, bundle.getBundle("bundle"));
		// Eight distinct names were set, so there are eight tags; removing one leaves seven and
		// clear leaves zero.
		assertEquals(8, bundle.getTagSize());

		bundle.removeTag("int");
		assertFalse(bundle.hasTag("int"));
		assertEquals(7, bundle.getTagSize());
		bundle.clear();
		assertEquals(0, bundle.getTagSize());
	}

	@Test
	public void slashInNameIsStoredAsUnderscore() {
		DataBundle bundle = new DataBundle();
		bundle.setInt("a/b", 1);
		bundle.setInt("a_b", 2);
		// Both names land on one entry, so the second set overwrites the first: one tag, and
		// reading "a/b" gives 2.
		assertEquals(1, bundle.getTagSize());
		assertEquals(2, bundle.getInt("a/b"));
		bundle.removeTag("a/b");
		// Removing by the slash form also removes the underscore form, since both share one entry.
		assertFalse(bundle.hasTag("a_b"));
	}

	@Test
	public void savableRoundTrip() {
		// A one-element array lets the anonymous class record what read saw, because captured
		// locals must be effectively final.
		final int[] read = new int[1];
		ISavable savable = new ISavable() {
			public void save(final DataBundle bundle) {
				bundle.setInt("level", 7);
			}

			public void read(final DataBundle bundle) {
				read[0] = bundle.getInt("level");
			}
		};
		DataBundle bundle = new DataBundle();
		bundle.saveSavable("player", savable);
		assertEquals(7, bundle.getBundle("player").getInt("level"));
		bundle.readSavable("player", savable);
		assertEquals(7, read[0]);
	}

	@Test
	public void flatBundleTextRoundTrip() {
		DataBundle bundle = new DataBundle();
		// The value's slashes must survive the text form unchanged.
		bundle.setString("path", "a/b/c");
		bundle.setLong("long", 9L);
		DataBundle read = DataBundle.createFromString(bundle.toString());
		assertEquals(2, read.getTagSize());
		assertEquals("a/b/c", read.getString("path"));
		assertEquals(9L, read.getLong("long"));
	}

	@Test
	public void fileRoundTripWithNestedBundles() throws Exception {
		DataBundle deepest = new DataBundle();
		deepest.setFloat("f", 1.25f);
		DataBundle nested = new DataBundle();
		nested.setBundle("deepest", deepest);
		nested.setBundle("empty", new DataBundle());
		// Ten extra empty bundles give nested twelve entries in total.
		for (int i = 0; i < 10; i++) {
			nested.setBundle("more" + i, new DataBundle());
		}
		DataBundle bundle = new DataBundle();
		bundle.setInt("i", 3);
		// A carriage return, a line feed and a literal backslash-n must all come back unchanged
		// from the file.
		bundle.setString("lines", "one\r\ntwo\\n");
		bundle.setBundle("nested", nested);
		String path = new File(folder.getRoot(), "bundle.txt").getPath();
		bundle.writeToFile(path);

		DataBundle read = new DataBundle();
		// This tag must be gone after readFromFile, which replaces the contents rather than
		// merging into them.
		read.setString("old", "dropped");
		read.readFromFile(path);
		assertFalse(read.hasTag("old"));
		// Three top-level tags: i, lines and nested.
		assertEquals(3, read.getTagSize());
		assertEquals(3, read.getInt("i"));
		assertEquals("one\r\ntwo\\n", read.getString("lines"));
		assertEquals(0, read.getBundle("nested").getBundle("empty").getTagSize());
		assertEquals(1.25f, read.getBundle("nested").getBundle("deepest").getFloat("f"), 0f);
	}
}
