// Stand-in for Google Maps' com.google.android.gms.maps.model.TileProvider (play-services-maps
// 17 is androidx-only): supplies the tiles of a tile overlay.
package com.google.android.gms.maps.model;

public interface TileProvider {
}
