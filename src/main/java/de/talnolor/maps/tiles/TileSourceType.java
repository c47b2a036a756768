package de.talnolor.maps.tiles;

/**
 * Where a tile layer takes its tiles from: files in the source's local folder, the source's ZIP
 * package, or the source's server.
 */
public enum TileSourceType {
    FILESYSTEM,
    ZIPFILE,
    DOWNLOAD
}
