/*
 * Draws map tiles for the area that a MapTransform reports as visible, fetching each tile's
 * drawable from a TileLayerBase. For each visible key inside the level's grid it draws the loaded
 * tile. When no tile is loaded, it tries a coarser tile from up to three levels above, and failing
 * that a stretched piece of the level 0 tile. The MapTransform's canvas transform applies only for
 * one draw and is restored afterwards. Attach resets the provider, while detach and release both
 * refresh it.
 */
package de.talnolor.maps.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import de.talnolor.maps.drawable.TileKey;
import de.talnolor.maps.tile.MapTransform;
import de.talnolor.maps.tiles.TileLayerBase;
import de.talnolor.maps.view.MapView;

import java.util.Iterator;
import java.util.List;

public class TileOverlay extends Overlay {

	/**
	 * Set from the transform's horizontal center offset on each draw and subtracted from both x
	 * and y of every destination rectangle.
	 */
	private int tileOffset;
	/**
	 * Reused destination rectangle; drawTiles resets it for each tile before it is offset.
	 */
	private final Rect tmpRect;
	protected final TileLayerBase tileProvider;
	protected final MapTransform tileSource;

	public TileOverlay(@NonNull TileLayerBase provider, @NonNull MapTransform source) {
		tmpRect = new Rect();
		tileProvider = provider;
		tileSource = source;
	}

	@Override
	public void onAttach(MapView mapView) {
		tileProvider.reset();
	}

	@Override
	public void onDetach(MapView mapView) {
		tileProvider.refresh(true);
	}

	@Override
	public void onRelease() {
		tileProvider.refresh(true);
	}

	public int getZoomLevel() {
		return tileProvider.getMinZoom();
	}
	
	public int getTileSize() {
		return tileProvider.getMaxZoom();
	}

	@Override
	protected void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow)
			return;

		List<TileKey> visibleTiles = tileSource.getVisibleTiles(tileProvider.getTileSource().getName());
		
		tileOffset = tileSource.getCenterOffsetX();

		int save = canvas.save();
		
		tileSource.applyTransform(canvas);
		
		drawTiles(canvas, mapView.getCurrentZoom(), mapView.getProjection().getTileSize(), visibleTiles);
		canvas.restoreToCount(save);
	}

	protected void drawTile(Canvas canvas, Drawable drawable, Rect rect) {
		rect.offset(-tileOffset, -tileOffset);
		drawable.setBounds(rect);
		drawable.draw(canvas);
	}

	private void drawTiles(Canvas canvas, int level, int tileSize, List<TileKey> tiles) {
		
		// Tiles per axis at this level; level 3 gives 8, so only keys with minor and extra in 0..7
		// are drawn.
		int total = 1 << level;
		// Counts all visible keys, including ones skipped below.
		tileProvider.setTileCount(tiles.size());

		Drawable drawable;
		TileKey tileKey;
		for (Iterator<TileKey> iter = tiles.iterator(); iter.hasNext();) {
			tileKey = iter.next();			
			if (tileKey.getMinor() < 0 || tileKey.getMinor() >= total)
				continue;
			
			if (tileKey.getExtra() < 0 || tileKey.getExtra() >= total)
				continue;

			drawable = tileProvider.getTileDrawable(tileKey);
			
			// Grid cell in pixels; with tileSize 256, minor 2 and extra 5 it spans (512, 1280) to
			// (768, 1536).
			tmpRect.set(tileKey.getMinor() * tileSize, tileKey.getExtra() * tileSize, tileKey.getMinor() * tileSize + tileSize, 
					tileKey.getExtra() * tileSize + tileSize);
			if (drawable != null) {
				drawTile(canvas, drawable, tmpRect);
			} else if (!drawFallbackTile(canvas, tmpRect, level, tileKey.getMinor(), tileKey.getExtra())) {
				drawScaledTile(canvas, tmpRect, level, tileKey.getMinor(), tileKey.getExtra());
			}
			
		}
		
	}

	private void drawScaledTile(Canvas canvas, Rect tmpRect2, int level, int tileX, int tileY) {
		Rect tmpRect = new Rect();
		TileKey fallbackTile = new TileKey(tileProvider.getTileSource().getName(), 0, 0, 0);
		Drawable fallbackTileDrawable = tileProvider.getTileProvider().loadTile(tileProvider.getTileSource(), fallbackTile);
		if(fallbackTileDrawable == null || !(fallbackTileDrawable instanceof BitmapDrawable)) {
			return;
		}
			
		// Pixel size of one tile's share of the level 0 image; a 256-pixel source at level 3 gives
		// 32, and tileX 5 then reads x from 160 to 192.
		int size = tileProvider.getTileSource().getTileSize() >> level;
		Bitmap tileBitmap = ((BitmapDrawable)fallbackTileDrawable).getBitmap();
		
		int x = (tileX % (1 << level)) * size;
		int y = (tileY % (1 << level)) * size;
		tmpRect.set(x, y, x + size, size + y);

		tmpRect2.offset(-tileOffset, -tileOffset);

		Paint paint = new Paint();
		// Filtering smooths the strong upscale of the small source region.
		paint.setFilterBitmap(true);
		canvas.drawBitmap(tileBitmap, tmpRect, tmpRect2, paint);
	}

	private boolean drawFallbackTile(Canvas canvas, Rect tmpRect2, int level, int tileX, int tileY) {
		Rect tmpRect = new Rect();
		Drawable fallbackTileDrawable = null;
		Bitmap tileBitmap;
		int size;
		boolean result = false;
		int fallbackLevel = level - 1;
		int minFallbackLevel = level - 3;
		// Tries the parent one, two and three levels up, stopping at the first bitmap found.
		// Example: level 5, tile (13, 6), level 4 missing, level 3 found with diff 2 and parent
		// (3, 1); a 256-pixel bitmap gives size 64, so the source is (64, 128) to (128, 192).
		while (fallbackLevel >= minFallbackLevel) {
			int diff = Math.abs(level - fallbackLevel);
			TileKey fallbackTile = new TileKey(tileProvider.getTileSource().getName(), fallbackLevel, tileX >> diff, tileY >> diff);
			fallbackTileDrawable = tileProvider.getTileProvider().loadTile(tileProvider.getTileSource(), fallbackTile);
			if (fallbackTileDrawable != null && fallbackTileDrawable instanceof BitmapDrawable) {
				size = ((BitmapDrawable) fallbackTileDrawable).getBitmap().getWidth() >> diff;
				tileBitmap = ((BitmapDrawable) fallbackTileDrawable).getBitmap();
				int x = (tileX % (1 << diff)) * size;
				int y = (tileY % (1 << diff)) * size;
				tmpRect.set(x, y, x + size, size + y);

				// The destination is shifted only when a fallback is actually drawn.
				tmpRect2.offset(-tileOffset, -tileOffset);
				
				canvas.drawBitmap(tileBitmap, tmpRect, tmpRect2, null);
				result = true;
				break;
			}
			--fallbackLevel;
		}

		return result;
	}

}
