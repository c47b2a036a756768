/*
 * Immutable key made of a name and three integers, usable as a hash-map key and sortable in order
 * of name, then sub, then minor, then extra.
 */
package de.talnolor.maps.drawable;

import android.support.annotation.NonNull;

public class TileKey implements Comparable {

	@Override
	public int compareTo(@NonNull Object another) {
		// The cast throws ClassCastException if another is not a TileKey, so only TileKeys should
		// be compared with each other.
		return compareKeys((TileKey) another);
	}

	private final String name;
	private final int sub;
	private final int minor;
	private final int extra;

	public TileKey(String name, int sub, int minor, int extra) {
		this.name = name;
		this.sub = sub;
		this.minor = minor;
		this.extra = extra;
	}

	public int getSub() {
		return sub;
	}

	public int getMinor() {
		return minor;
	}

	public int getExtra() {
		return extra;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name + '/' + sub + '/' + minor + '/' + extra;
	}

	@Override
	public boolean equals(Object o) {

		if (o == this) {
			return true;
		}
		if (o == null || !(o instanceof TileKey)) {
			return false;
		}
		TileKey other = (TileKey) o;
		return name.equals(other.name)
				&& sub == other.sub
				&& minor == other.minor
				&& extra == other.extra;
	}

	@Override
	public int hashCode() {
		// Equal keys give equal hashes because every field takes part. For example, a key with
		// sub, minor and extra all 0 hashes to 17 * (h + 37) * 37 * 37 * 37, where h is the name's
		// hash.
		return 17 * (name.hashCode() + 37) * (sub + 37) * (minor + 37) * (extra + 37);
	}

	/**
	 * Names are compared as strings first. Integer fields break ties only when the names are
	 * equal, so ("a", 9, 0, 0) sorts before ("b", 0, 0, 0).
	 */
	public int compareKeys(@NonNull TileKey another) {
		if (!getName().equals(another.getName())) {
			return getName().compareTo(another.getName());
		}
		if (getSub() != another.getSub()) {
			return getSub() - another.getSub();
		}
		if (getMinor() != another.getMinor()) {
			return getMinor() - another.getMinor();
		}
		return getExtra() - another.getExtra();
	}

}
