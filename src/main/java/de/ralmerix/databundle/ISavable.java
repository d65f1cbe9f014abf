/*
 * Lets an object write its state into a bundle and load it back from one.
 */
package de.ralmerix.databundle;

public interface ISavable {

	public void save(final DataBundle bundle);

	public void read(final DataBundle bundle);

}
