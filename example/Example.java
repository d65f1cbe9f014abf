/*
 * Builds a bundle with typed values, a nested position bundle and a Player stored through its save
 * method. It writes the bundle to a temporary file, reads it into a fresh bundle and prints each
 * value back. The round trip works only while Player's save and read agree on key names and types.
 */
import java.io.File;
import java.io.IOException;

import de.ralmerix.databundle.DataBundle;
import de.ralmerix.databundle.ISavable;

public class Example {

	/**
	 * save and read must use the same keys with matching setter and getter types, because read
	 * looks up exactly what save wrote.
	 */
	static class Player implements ISavable {

		String name;
		int level;

		public void save(final DataBundle bundle) {
			bundle.setString("name", name);
			bundle.setInt("level", level);
		}

		public void read(final DataBundle bundle) {
			name = bundle.getString("name");
			level = bundle.getInt("level");
		}
	}

	public static void main(final String[] args) throws IOException {
		Player player = new Player();
		player.name = "Alice";
		player.level = 7;

		DataBundle position = new DataBundle();
		position.setDouble("x", 12.5);
		position.setFloat("y", 3.25f);

		DataBundle bundle = new DataBundle();
		bundle.setString("world", "overworld");
		bundle.setLong("seed", 123456789012L);
		bundle.setBoolean("hardcore", false);
		bundle.setByte("difficulty", (byte) 2);
		bundle.setBundle("position", position);
		// Calls player.save to fill the entry stored under "player".
		bundle.saveSavable("player", player);

		File file = File.createTempFile("example", ".bundle");
		bundle.writeToFile(file.getPath());

		DataBundle read = new DataBundle();
		read.readFromFile(file.getPath());
		Player readPlayer = new Player();
		// readPlayer must exist first because read assigns the values into it.
		read.readSavable("player", readPlayer);

		System.out.println("world: " + read.getString("world"));
		System.out.println("seed: " + read.getLong("seed"));
		System.out.println("hardcore: " + read.getBoolean("hardcore"));
		System.out.println("difficulty: " + read.getByte("difficulty"));
		System.out.println("position: " + read.getBundle("position").getDouble("x") + ", " + read.getBundle("position").getFloat("y"));
		System.out.println("player: " + readPlayer.name + ", level " + readPlayer.level);
		file.delete();
	}
}
