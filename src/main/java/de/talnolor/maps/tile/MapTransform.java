/*
 * Holds the map's canvas transform, a scale about a pivot and a rotation about the map center. It
 * also computes which tiles of the current zoom cover the possibly rotated viewport. That result
 * is cached: rotate, resetRotation and markDirty set the dirty flag, and getVisibleTiles
 * recomputes only then. A recompute also refreshes the rotation origin used by applyTransform and
 * notifies the view of a camera change. Scale changes do not mark the tiles dirty.
 */
package de.talnolor.maps.tile;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.widget.Scroller;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.drawable.TileKey;
import de.talnolor.maps.view.MapView;

import java.util.LinkedList;
import java.util.List;

public class MapTransform {

    private MapView mapView;
    private Scroller scroller;
    private float scale = 1.0f;
    private float pivotX = 0.0f;
    private float pivotY = 0.0f;
    private float rotation = 0.0f;

    /**
     * Null until the first getVisibleTiles call; the keys it holds have an empty layer name.
     */
    private List<TileKey> tiles;
    private boolean dirty = true;

    /**
     * Rotation pivot in view pixels; it stays null until the first tile computation, and until
     * then applyTransform skips the rotation.
     */
    private Point origin;

    private Matrix matrix = new Matrix();

    public MapTransform(@NonNull MapView mapView, @NonNull Scroller scroller) {
        this.mapView = mapView;
        this.scroller = scroller;
    }

    public void setScale(float scale, float pivotX, float pivotY) {
        this.scale = scale;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    public void reset() {
        scale = 1.0f;
        pivotX = 0.0f;
        pivotY = 0.0f;
    }


    /**
     * @param degrees  Grade der Rotation
     * @param relative {@code true} wenn die angegebenen Grade relativ zur aktuellen Ausrichtung sind
     *                             oder {@code false} wenn der gewünschte absolute Wert ist.
     */
    public void rotate(float degrees, boolean relative) {
        // A relative rotation subtracts: rotate(10, true) at 30 degrees leaves 20, while
        // rotate(10, false) sets 10.
        if (relative) {
            this.rotation -= degrees;
        } else {
            this.rotation = degrees;
        }

        markDirty();
    }

    public void resetRotation() {
        this.rotation = 0.0f;
        markDirty();
    }

    /**
     * @return die Anzahl der Grade der Rotation im Uhrzeigersinn
     */
    public float getRotation() {
        return rotation;
    }

    public Scroller getScroller() {
        return this.scroller;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    /**
     * Half the map's pixel size at the projection's zoom; e.g. 1024 gives 512.
     */
    public int getCenterOffsetX() {
        Projection projection = this.mapView.getProjection();
        return projection.getTileSizeForZoom(projection.getZoomLevel()) >> 1;
    }

    /**
     * Returns the latitude span in E6 units between pixel (x1, 0) and pixel (x2, visible height).
     * When the visible rect is taller than the map at this zoom, x2 moves to minus rect.left minus
     * half the map, and the span is scaled by height over map size; e.g. 2048 / 1024 gives k = 2.
     */
    public int getOffsetX() {
        Projection projection = this.mapView.getProjection();
        Rect r = this.mapView.getVisibleRect(null);
        int x1 = r.right - r.left;

        if (x1 > projection.getTileSizeForZoom(this.mapView.getCurrentZoom())) {
            x1 = (projection.getTileSizeForZoom(this.mapView.getCurrentZoom()) / 2) - r.left;
        }
        int x2 = 0;

        double k = 1;
        if (r.bottom - r.top > projection.getTileSizeForZoom(this.mapView.getCurrentZoom())) {
            int y1 = r.left;
            x2 = -1 * y1 - (projection.getTileSizeForZoom(this.mapView.getCurrentZoom()) / 2);
            k = (double) (r.bottom - r.top) / projection.getTileSizeForZoom(this.mapView.getCurrentZoom());
        }

        GeoPoint p1 = projection.fromPixelAtZoom(x1, 0.0f, this.mapView.getCurrentZoom());
        GeoPoint p2 = projection.fromPixelAtZoom(x2, r.bottom - r.top, this.mapView.getCurrentZoom());
        return (int)((p1.getLatitudeE6() - p2.getLatitudeE6()) * k);
    }

    /**
     * Longitude counterpart of getOffsetX; here the factor k is width over map size, used when the
     * visible rect is wider than the map.
     */
    public int getOffsetY() {

        Projection projection = this.mapView.getProjection();
        Rect r = this.mapView.getVisibleRect(null);

        int x1 = r.right - r.left;
        int x2;
        double k = 1;
        if (x1 > projection.getTileSizeForZoom(this.mapView.getCurrentZoom())) {
            x1 = (projection.getTileSizeForZoom(this.mapView.getCurrentZoom()) / 2) - r.left;
            k = (double) (r.right - r.left) / projection.getTileSizeForZoom(this.mapView.getCurrentZoom());
        }

        if (r.bottom - r.top > projection.getTileSizeForZoom(this.mapView.getCurrentZoom())) {
            x2 = -1 * r.left - (projection.getTileSizeForZoom(this.mapView.getCurrentZoom()) / 2);
        } else {
            x2 = 0;
        }

        GeoPoint p1 = projection.fromPixelAtZoom(x1, 0.0f, this.mapView.getCurrentZoom());
        GeoPoint p2 = projection.fromPixelAtZoom(x2, r.bottom - r.top, this.mapView.getCurrentZoom());
        return (int) ((p1.getLongitudeE6() - p2.getLongitudeE6()) * k);
    }

    /**
     * Canvas operations concatenate, so drawn content is first rotated about origin and then
     * scaled about the pivot.
     */
    public void applyTransform(@NonNull Canvas canvas) {
        canvas.scale(scale, scale, pivotX, pivotY);

        if (origin != null) {
            canvas.rotate(rotation, origin.x, origin.y);
        }

    }

    public void markDirty() {
        this.dirty = true;
    }

    public List<TileKey> getVisibleTiles(String layerName) {
        if (dirty) {
            Projection projection = this.mapView.getProjection();
            int z = projection.getZoomLevel();
            int centerOffset = projection.getTileSizeForZoom(z) >> 1;

            GeoPoint centerPoint = this.mapView.getCenterPoint();
            // Every recompute reports the current center to the view as a camera change.
            this.mapView.notifyCameraChanged(centerPoint);

            Rect rect = this.mapView.getVisibleRect(null);
            Point center = projection.toPixel(centerPoint, null);
            // The center pixel, shifted by the visible rect's top-left, becomes the pivot
            // applyTransform rotates around.
            center.offset(rect.left, rect.top);
            this.origin = center;

            Matrix matrix = new Matrix();
            // Moves projection pixels by the rect's top-left plus half the map size, into the
            // frame where a tile index is a coordinate divided by the tile size.
            matrix.setTranslate(rect.left + centerOffset, centerOffset + rect.top);

            // Eckpunkte des sichtbaren Bereichs: oben links, unten links, oben rechts, unten rechts
            Point tl = projection.toPixel(projection.fromPixel(0, 0), null);
            Point bl = projection.toPixel(projection.fromPixel(0, this.mapView.getHeight()), null);
            Point tr = projection.toPixel(projection.fromPixel(this.mapView.getWidth(), 0), null);
            Point br = projection.toPixel(projection.fromPixel(this.mapView.getWidth(), this.mapView.getHeight()), null);

            final int TILE_SIZE = projection.getTileSize();
            float halfTile = TILE_SIZE * 0.5f;

            // Each corner is pushed outward by half a tile, so tiles only partly visible at the
            // edges are included. The array runs top-left, top-right, bottom-right, bottom-left.
            float[] pCorners = { tl.x - halfTile, tl.y - halfTile, tr.x + halfTile, tr.y - halfTile,
                    br.x + halfTile, br.y + halfTile, bl.x - halfTile, halfTile + bl.y };
            // Half the corner spans, translated like the corners, serve as the pivot for undoing
            // the map rotation.
            float[] pCenter = { (tr.x - tl.x) / 2f, (bl.y - tl.y) / 2f };

            matrix.mapPoints(pCorners);
            matrix.mapPoints(pCenter);

            Matrix inverse = new Matrix();
            // Rotating the corners by the negative map rotation gives the footprint of the rotated
            // view in tile space.
            inverse.setRotate(rotation * -1, pCenter[0], pCenter[1]);
            inverse.mapPoints(pCorners);

            // Integer division truncates toward zero, so any coordinate between -TILE_SIZE and
            // TILE_SIZE lands in tile 0; e.g. with 256-pixel tiles, -100 and 200 both give 0.
            Point p1 = new Point((int) (pCorners[0] / TILE_SIZE), (int) (pCorners[1] / TILE_SIZE));
            Point p2 = new Point((int) (pCorners[2] / TILE_SIZE), (int) (pCorners[3] / TILE_SIZE));
            Point p3 = new Point((int) (pCorners[4] / TILE_SIZE), (int) (pCorners[5] / TILE_SIZE));
            Point p4 = new Point((int) (pCorners[6] / TILE_SIZE), (int) (pCorners[7] / TILE_SIZE));

            // Indices are clamped to [0, n - 1], with n tiles per axis equal to the map size over
            // the tile size; e.g. 1024 / 256 gives indices 0 to 3.
            int minX = Math.max(Math.min(Math.min(Math.min(p1.x, p2.x), p4.x), p3.x), 0);
            int maxX = Math.min(Math.max(Math.max(Math.max(p1.x, p2.x), p4.x), p3.x), (projection.getTileSizeForZoom(z) / projection.getTileSize()) - 1);

            int minY = Math.max(Math.min(Math.min(Math.min(p1.y, p2.y), p4.y), p3.y), 0);
            int maxY = Math.min(Math.max(Math.max(Math.max(p1.y, p2.y), p4.y), p3.y), (projection.getTileSizeForZoom(z) / projection.getTileSize()) - 1);

            // The grid is one cell larger than the clamped range on each axis; marks falling
            // outside it are dropped by markCell.
            int width = (maxX - minX) + 2;
            int height = (maxY - minY) + 2;

            boolean[][] data = new boolean[width][height];

            markCell(data, p1.x, p1.y, minX, minY);
            markCell(data, p4.x, p4.y, minX, minY);
            markCell(data, p2.x, p2.y, minX, minY);
            markCell(data, p3.x, p3.y, minX, minY);

            // The four edges are rasterised in order around the quadrilateral. Corners outside the
            // grid are skipped cell by cell, while the rest of each line is still marked.
            drawLine(p2.x, p2.y, p1.x, p1.y, data, minX, minY);
            drawLine(p1.x, p1.y, p4.x, p4.y, data, minX, minY);
            drawLine(p4.x, p4.y, p3.x, p3.y, data, minX, minY);
            drawLine(p3.x, p3.y, p2.x, p2.y, data, minX, minY);

            fillRows(data);

            List<TileKey> updates = new LinkedList<>();

            for (int x = minX; x <= maxX; x++) {
                for (int y = minY; y <= maxY; y++) {
                    if (data[x - minX][y - minY]) {
                        // Keys are stored with an empty layer name; sub, minor and extra carry
                        // zoom, x and y.
                        updates.add(new TileKey("", z, x, y));
                    }
                }
            }

            this.tiles = updates;
            this.dirty = false;
        }

        // With an empty layer name the cached list itself is returned; otherwise each key is
        // copied with the requested layer name.
        List<TileKey> updates = this.tiles;

        if (!layerName.isEmpty()) {
            List<TileKey> keys = new LinkedList<>();
            for (int i = 0; i < tiles.size(); i++) {
                TileKey tileKey = tiles.get(i);
                keys.add(new TileKey(layerName, tileKey.getSub(), tileKey.getMinor(), tileKey.getExtra()));
            }
            updates = keys;
        }

        return updates;
    }

    public List<TileKey> getTiles() {
        return this.tiles;
    }

    /**
     * Coordinates are shifted by the grid's minimum, and anything landing outside the grid is
     * ignored.
     */
    private void markCell(boolean[][] cells, int x, int y, int xOffset, int yOffset) {
        if ((x - xOffset) < 0 || (y - yOffset) < 0
                || (x - xOffset) >= cells.length || (y - yOffset) >= cells[(x - xOffset)].length) {
            return;
        }
        cells[x - xOffset][y - yOffset] = true;
    }

    /**
     * Bresenham's Algorithm: markiert alle Zellen auf der Linie von (x0, y0) nach (x1, y1).
     */
    private void drawLine(int x0, int y0, int x1, int y1, boolean[][] cells, int minX, int minY) {
        // Trace (0,0) to (2,1): dx = 2, dy = -1, err = 1, and the loop marks (0,0), (1,0) and
        // (2,1), both endpoints included.
        int dx = Math.abs(x1 - x0);
        int sx = x0 < x1 ? 1 : -1;
        int dy = -Math.abs(y1 - y0);
        int sy = y0 < y1 ? 1 : -1;
        int err = dx + dy, e2; /* error value e_xy */

        while (true) {
            markCell(cells, x0, y0, minX, minY);
            if (x0 == x1 && y0 == y1) {
                break;
            }
            e2 = 2 * err;
            if (e2 > dy) {
                err += dy;
                x0 += sx;
            }
            if (e2 < dx) {
                err += dx;
                y0 += sy;
            }
        }
    }

    /**
     * Füllt die Matrix zeilenweise zwischen den markierten Zellen.
     *
     * @param cells matrix
     */
    private void fillRows(boolean[][] cells) {
        // Here "row" is the first array index, which getVisibleTiles uses for x, so each x column
        // is filled between its lowest and highest marked y.
        for (int row = 0; row < cells.length; row++) {
            int left = 0;
            int right = cells[row].length - 1;

            for (int start = left; start <= right; start++) {
                if (cells[row][start]) {
                    left = start;
                    break;
                }
            }

            for (int end = right; end >= left; end--) {
                if (cells[row][end]) {
                    right = end;
                    break;
                }
            }

            for (int col = left; col <= right; col++) {
                cells[row][col] = true;
            }
        }
    }
}
