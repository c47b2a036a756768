/*
 * Keeps a map's overlays in a copy-on-write list behind the standard List interface, draws them
 * onto the map canvas and passes user input to them. The draw mode decides whether the list's tile
 * overlays are drawn before or after the other overlays, which are ordered by zComparator. Key and
 * gesture events go to a reversed snapshot of the list, so the overlay added last is asked first
 * and the first one that returns true ends the dispatch. Selection changes run on a new background
 * thread through SelectionTask.
 */
package de.talnolor.maps.overlay;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import de.talnolor.maps.view.MapView;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * OverlayList holds the overlays of a map.
 * It handles the overlay list and manages interaction between the overlays and the user.
 */
public class OverlayList extends AbstractList<Overlay> {
	
	/**
	 * Kept apart from the list. Drawing and attach/detach handle it before the list entries, so it
	 * is not the same as a TileOverlay added through addOverlay.
	 */
	public TileOverlay tileOverlay;
	/**
	 * Backing store for every List method; copy-on-write lets the background SelectionTask copy it
	 * while the UI thread adds or removes overlays without a ConcurrentModificationException.
	 */
	private final CopyOnWriteArrayList<Overlay> overlays;
	// 1 draws the tiles first, 2 draws the tiles last
	private int drawMode;
	private Overlay selected = null;
	private Comparator<Overlay> zComparator = new ZOrderComparator(this);

	public OverlayList(TileOverlay tileOverlay) {
		// Starts in mode 1, tiles first.
		this(tileOverlay, 1);
	}
	
	public OverlayList(TileOverlay tileOverlay, int drawMode) {
		this.tileOverlay = tileOverlay;
		overlays = new CopyOnWriteArrayList<Overlay>();
		// The mode is stored unchecked here; drawOverlays treats any value other than 1 or 2 as
		// mode 1.
		this.drawMode = drawMode;		
	}

	/**
	 * Positional insert and set bypass addOverlay, so they neither remove existing tile overlays
	 * nor reset the draw mode.
	 */
	@Override
	public void add(int location, Overlay object) {
		insertOverlay(location, object);
	}

	@Override
	public boolean add(Overlay object) {
		// Goes through addOverlay so plain add also enforces the tile overlay rule.
		return addOverlay(object);
	}

	@Override
	public Overlay get(int location) {
		return getOverlay(location);
	}

	@Override
	public Overlay remove(int location) {
		return removeOverlayAt(location);
	}

	@Override
	public Overlay set(int location, Overlay object) {
		return setOverlay(location, object);
	}

	public void setTileOverlay(TileOverlay tileOverlay) {
		this.tileOverlay = tileOverlay;
	}
	
	public TileOverlay getTileOverlay() {
		return this.tileOverlay;
	} 
	
	public boolean setDrawMode(int mode) {
		// Any other value returns false and keeps the current mode.
		if (mode == 1 || mode == 2) {
			drawMode = mode;
			return true;
		} else {
			return false;
		}
	}

	public void removeTileOverlays() {
		// Iterates a copied snapshot, so removing from the backing list inside the loop does not
		// disturb iteration; the tileOverlay field is left in place.
		Iterator<Overlay> iterator = reversedOverlays().iterator();
		while (iterator.hasNext()) {
			Overlay overlay = iterator.next();
			if (overlay instanceof TileOverlay) {
				overlays.remove(overlay);
				overlay.onRelease();
			}

		}
	}

	/**
	 * Clears all overlays from the list.
	 * Subsequent calls to {@link #size()} will return 0.
	 */
	@Override
	public void clear() {
		// Overlays are dropped without onDetach or onRelease, and the tileOverlay field stays set.
		overlays.clear();
	}
	
	public void refreshTiles() {
		// Only tile overlays inside the list have their providers cleared; the tileOverlay field
		// is not touched.
		Iterator<Overlay> iterator = reversedOverlays().iterator();
		while (iterator.hasNext()) {
			Overlay overlay = iterator.next();
			if (overlay instanceof TileOverlay)
				((TileOverlay) overlay).tileProvider.clear();
		}
	}

	/**
	 * Adding a tile overlay first drops and releases every tile overlay already in the list and
	 * resets the mode to tiles first. Through this path the list holds at most one TileOverlay.
	 */
	public boolean addOverlay(Overlay overlay) {
		if (overlay instanceof TileOverlay) {
			removeTileOverlays();
			setDrawMode(1);
		}
		
		return overlays.add(overlay);
	}

	public Overlay getOverlay(int index) {
		return overlays.get(index);
	}

	@Override
	public int size() {
		return overlays.size();
	}

	public void insertOverlay(int location, Overlay object) {
		overlays.add(location, object);
	}

	public Overlay removeOverlayAt(int location) {
		return overlays.remove(location);
	}

	/**
	 * Removes the specified object from this {@code List}.
	 * 
	 * @param object
	 *            the object to remove.
	 * @return true if the list contained the object.
	 */
	@Override
	public boolean remove(Object object) {
		return overlays.remove(object);
	}

	public Overlay setOverlay(int location, Overlay object) {
		return overlays.set(location, object);
	}

	@SuppressWarnings("unchecked")
	final Iterable<Overlay> reversedOverlays() {
		LinkedList<Overlay> copy = new LinkedList<Overlay>(overlays);
		Collections.reverse(copy);
		return copy;
	}

	@SuppressWarnings("unchecked")
	public void drawOverlays(Canvas canvas, MapView mapView) {
		switch (drawMode) {
		case 1:
			drawTilesFirst(canvas, mapView);
			break;
		case 2:
			drawTilesLast(canvas, mapView);
			break;
		// Unknown modes fall back to tiles first.
		default:
			drawTilesFirst(canvas, mapView);
			break;
		}
	}

	private void drawTilesFirst(Canvas canvas, MapView mapView) {
		// Saves the canvas so the center, camera and scroll translations below are undone by
		// restoreToCount at the end.
		int save = canvas.save();
		
		// Moves the origin to the view center. Integer division: a 1081-pixel-wide view moves by
		// 540, and the later -1081 / 2 also truncates to -540, so the two cancel.
		canvas.translate(mapView.getWidth() / 2, mapView.getHeight() / 2);

		if (tileOverlay != null && tileOverlay.isEnabled()) {
			tileOverlay.draw(canvas, mapView, false);
		}
		
		// A copy sorted with zComparator; the backing list keeps insertion order, and the sort is
		// stable, so overlays that compare equal stay in insertion order.
		LinkedList<Overlay> reversed = new LinkedList<Overlay>(overlays);
		Collections.sort(reversed, zComparator);

		for (Overlay overlay : reversed) {
			// First pass: enabled tile overlays from the list, still in center-origin coordinates.
			if (!overlay.isEnabled() || !(overlay instanceof TileOverlay)) {
				continue;
			}
			overlay.draw(canvas, mapView, false);
		}

		// The camera transform is applied after the tiles, so only the non-tile overlays below are
		// drawn under it.
		mapView.getMapCamera().applyTransform(canvas);
		
		canvas.translate(-mapView.getWidth() / 2, -mapView.getHeight() / 2);
		canvas.translate(mapView.getScrollX(), mapView.getScrollY());
		
		// Writes the inverse of the current canvas matrix into the camera's matrix, so that matrix
		// then maps device pixels back into the space the non-tile overlays draw in.
		canvas.getMatrix().invert(mapView.getMapCamera().getMatrix());
		
		for (Overlay overlay : reversed) {
			if (!overlay.isEnabled() || overlay instanceof TileOverlay) {
				continue;
			}
			overlay.draw(canvas, mapView, false);
		}

		canvas.restoreToCount(save);
	}
	
	/**
	 * Mode 2: non-tile overlays are drawn with only the scroll offset and no camera transform,
	 * then the list's tile overlays follow on top with the view-center offset added back.
	 */
	private void drawTilesLast(Canvas canvas, MapView mapView) {
		int save = canvas.save();
		
		canvas.translate(mapView.getWidth() / 2, mapView.getHeight() / 2);
		
		if (tileOverlay != null && tileOverlay.isEnabled()) {
			tileOverlay.draw(canvas, mapView, false);
		}
		
		// Undoes the center offset before the scroll offset is added.
		canvas.translate(-mapView.getWidth() / 2, -mapView.getHeight() / 2);

		LinkedList<Overlay> reversed = new LinkedList<Overlay>(overlays);
		Collections.sort(reversed, zComparator);

		canvas.translate(mapView.getScrollX(), mapView.getScrollY());
		
		for (Overlay overlay : reversed) {
			if (!overlay.isEnabled() || overlay instanceof TileOverlay) {
				continue;
			}
			overlay.draw(canvas, mapView, false);
		}

		// Adds the center offset on top of the scroll offset for the list's tile overlays.
		canvas.translate(mapView.getWidth() / 2, mapView.getHeight() / 2);
		
		for (Overlay overlay : reversed) {
			if (!overlay.isEnabled() || !(overlay instanceof TileOverlay)) {
				continue;
			}
			overlay.draw(canvas, mapView, false);
		}

		canvas.restoreToCount(save);
	}
	
	/**
	 * Asks all {@link Overlay} objects in this {@code OverlayList} to attach to the map.
	 * 
	 * @param mapView The MapView the overlays are attached to.
	 */
	public void onMapAttached(MapView mapView) {
		// The field overlay is attached first, then the list entries in reverse insertion order.
		if (tileOverlay != null) {
			tileOverlay.onAttach(mapView);
		}
		Iterator<Overlay> iterator = reversedOverlays().iterator();
		while (iterator.hasNext()) {
			iterator.next().onAttach(mapView);
		}
	}
	
	/**
	 * Asks all {@link Overlay} objects in this {@code OverlayList} to detach from the map.
	 * 
	 * @param mapView The MapView the overlays are attached to.
	 */
	public void onMapDetached(MapView mapView) {
		if (tileOverlay != null) {
			tileOverlay.onDetach(mapView);
		}
		Iterator<Overlay> iterator = reversedOverlays().iterator();
		while (iterator.hasNext()) {
			Overlay overlay = iterator.next();
			overlay.onDetach(mapView);
			// Location overlays also stop locating, after their onDetach call.
			if (overlay instanceof LocationOverlay) {
				((LocationOverlay) overlay).stopLocating();
			}
		}
	}

	/**
	 * Offers the key to each list overlay, last added first; the first true return consumes it.
	 * The tileOverlay field is not offered events.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event, MapView mapView) {
		Iterator<Overlay> iterator = reversedOverlays().iterator();
		while (iterator.hasNext()) {
			if (iterator.next().onKeyDown(keyCode, event, mapView)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Same order and stop rule as onKeyDown.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event, MapView mapView) {
		Iterator<Overlay> iterator = reversedOverlays().iterator();
		while (iterator.hasNext()) {
			if (iterator.next().onKeyUp(keyCode, event, mapView)) {
				return true;
			}
		}
		return false;
	}
	
	public void selectOverlayAsync(MapView mapView, Overlay overlay) {
		// Starts a new thread on each call, so the selection flags change off the calling thread
		// and the redraw is requested through postInvalidate.
		new Thread(new SelectionTask(this, overlay, mapView)).start();
	}
	
	public boolean onDown(MotionEvent e, MapView mapView) {
		Iterator<Overlay> iterator = reversedOverlays().iterator();
		while (iterator.hasNext()) {
			if (iterator.next().onDown(e, mapView)) {
				return true;
			}
		}
		return false;
	}

	public boolean onUp(MotionEvent e, MapView mapView) {
		Iterator<Overlay> iterator = reversedOverlays().iterator();
		while (iterator.hasNext()) {
			// Forwarded to each overlay's onTouchUp.
			if (iterator.next().onTouchUp(e, mapView)) {
				return true;
			}
		}
		return false;
	}
	
	public boolean onSingleTap(MotionEvent e, MapView mapView) {
		Iterator<Overlay> iterator = reversedOverlays().iterator();
		while (iterator.hasNext()) {
			Overlay overlay = iterator.next();
			if (overlay.onSingleTap(e, mapView)) {
				// Reports the consuming overlay to the map view before the event is marked
				// handled.
				mapView.notifyMarkerClicked(overlay);
				return true;
			}
		}
		return false;
	}
	
	public boolean onLongPress(MotionEvent e, MapView mapView) {
		Iterator<Overlay> iterator = reversedOverlays().iterator();
		while (iterator.hasNext()) {
			Overlay overlay = iterator.next();
			if (overlay.onSingleTap(e, mapView)) {
				mapView.notifyMarkerClicked(overlay);
				return true;
			}
		}
		return false;
	}
	
	public boolean onDoubleTap(MotionEvent e, MapView mapView) {
		Iterator<Overlay> iterator = reversedOverlays().iterator();
		while (iterator.hasNext()) {
			if (iterator.next().onDoubleTap(e, mapView)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Every overlay receives the raw event; nothing is returned, so no overlay can stop the others
	 * from seeing it.
	 */
	public void onTouch(MotionEvent e, MapView mapView) {
		Iterator<Overlay> iterator = reversedOverlays().iterator();
		while (iterator.hasNext()) {
			iterator.next().onTouchEvent(e, mapView);
		}
	}
	
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY, MapView mapView) {	
		Iterator<Overlay> iterator = reversedOverlays().iterator();
		while (iterator.hasNext()) {
			if (iterator.next().onScroll(e1, e2, distanceX, distanceY, mapView)) {
				return true;
			}
		}
		return false;
	}
	
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY, MapView mapView) {
		Iterator<Overlay> iterator = reversedOverlays().iterator();
		while (iterator.hasNext()) {
			if (iterator.next().onFling(e1, e2, velocityX, velocityY, mapView)) {
				return true;
			}
		}
		return false;
	}

}
