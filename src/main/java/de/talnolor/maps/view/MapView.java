package de.talnolor.maps.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.Scroller;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;
import de.talnolor.maps.AnimationCallback;
import de.talnolor.maps.drawable.TileKey;
import de.talnolor.maps.overlay.Overlay;
import de.talnolor.maps.overlay.OverlayList;
import de.talnolor.maps.overlay.TileOverlay;
import de.talnolor.maps.tile.LongPressDetector;
import de.talnolor.maps.tile.MapController;
import de.talnolor.maps.tile.MapTransform;
import de.talnolor.maps.tile.MapGestureListener;
import de.talnolor.maps.tile.MapTouchListener;
import de.talnolor.maps.tile.ZoomScaleListener;
import de.talnolor.maps.tile.MercatorProjection;
import de.talnolor.maps.view.tile.OnMapTapListener;
import de.talnolor.maps.view.tile.ItemClickListener;
import de.talnolor.maps.tile.TapListener;
import de.talnolor.maps.tile.LongPressListener;
import de.talnolor.maps.view.tile.ItemTouchListener;
import de.talnolor.maps.tile.Projection;
import de.talnolor.maps.tile.TileConfig;
import de.talnolor.maps.tiles.TileLayerBase;
import de.talnolor.maps.tiles.TileSourceType;
import de.talnolor.maps.engine.tiles.animation.ZoomAnimation;
import de.talnolor.maps.tiles2.OsmTileSource;
import de.talnolor.maps.tiles2.TileSource;
import de.talnolor.utils.AppUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The MapView is the main view to display maps and move around them.
 */
public class MapView extends ViewGroup
{
    // component members
    private TileLayerBase tileProvider;
    private OverlayList mapLayer;

    private Scroller scroller;
    private MapController mapController;
    private MapTransform mapCamera;

    private TileOverlay tileOverlay;
    private Projection projection;

    // ui detectors
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private com.a.a.a.b rotationDetector;
    private LongPressDetector touchHandler;

    // animation members
    private ScaleAnimation zoomInAnimation;
    private ScaleAnimation zoomOutAnimation;
    private AnimationCallback animationCallback;

    private int backgroundColor = Color.WHITE;

    private int zoomLevel = 0;
    private int scrollOffsetX = 0;
    private int scrollOffsetY = 0;

    private final AtomicInteger pendingZoom = new AtomicInteger();
    private final AtomicBoolean animating = new AtomicBoolean(false);

    private boolean multiTouchActive = false;
    private int pointerCount = 0;

    private boolean rotationEnabled = true;

    /**
     * Standard constructor for MapView.
     *
     * @param context the current context of this view.
     */
    public MapView(Context context)
    {
        super(context);
        initViews(context);
    }

    /**
     * Constructor for the MapView that instantiates this view from xml.
     *
     * @param context the current context of this view.
     * @param attrs   the attributes set from the xml file.
     */
    public MapView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Constructor for the MapView that instantiates this view from xml.
     *
     * @param context      the current context of this view.
     * @param attrs        the attributes set from the xml file.
     * @param defStyleAttr the attributes set from the xml file.
     */
    public MapView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context)
    {
        // Order matters: the camera needs the scroller, the controller needs the camera, and the
        // tile overlay needs the provider and the camera.
        projection = new MercatorProjection(this);

        scroller = new Scroller(context);
        mapCamera = new MapTransform(this, scroller);
        mapController = new MapController(this, mapCamera);

        tileProvider = new de.talnolor.maps.tiles.TileLayerStack(
                context,
                new OsmTileSource(context, 0, 18),
                this
        );

        tileProvider.enableSource(TileSourceType.FILESYSTEM);
        tileProvider.enableSource(TileSourceType.ZIPFILE);
        tileProvider.enableSource(TileSourceType.DOWNLOAD);

        tileOverlay = new TileOverlay(tileProvider, mapCamera);
        mapLayer = new OverlayList(tileOverlay);

        MapGestureListener gestureListener = new MapGestureListener(this, mapCamera);
        gestureDetector = new GestureDetector(context, gestureListener);
        scaleDetector = new ScaleGestureDetector(context, new ZoomScaleListener(this, mapCamera));
        rotationDetector = new com.a.a.a.b(context, new MapTouchListener(this, mapCamera));
        touchHandler = new LongPressDetector(this);

        // Scales 1 to 2 for one step in and 1 to 0.5 for one step out, both around the view
        // centre.
        zoomInAnimation = new ZoomAnimation(1.0f, 2.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        zoomOutAnimation = new ZoomAnimation(1.0f, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

        zoomInAnimation.setDuration(TileConfig.getAnimationDuration());
        zoomOutAnimation.setDuration(TileConfig.getAnimationDuration());

        updateLayerType();
    }


    @TargetApi(11)
    private void updateLayerType()
    {
        if (AppUtils.getSdkVersion() >= 11)
        {
            // setLayerType exists from API 11 on, so older versions skip the call.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Change the current tile provider.
     *
     * @param overlay the new tile provider for this MapView.
     */
    public void setTileProvider(@NonNull TileLayerBase overlay)
    {
        tileProvider = overlay;
        // A new overlay wraps the provider with the existing camera and replaces the old one in
        // the list.
        tileOverlay = new TileOverlay(tileProvider, mapCamera);
        getTileLayer().setTileOverlay(tileOverlay);
    }

    /**
     * Changes the current TileSource. The source used for retrieving map tiles.
     *
     * @param source the new TileSource for this MapView.
     */
    public void setTileSource(TileSource source)
    {
        // Overlays are detached from the map before the source changes. A new projection is then
        // built, the tile overlays in the list are dropped, and an attached map attaches its
        // overlays again.
        mapLayer.onMapDetached(this);
        tileProvider.updateTileSource(source);

        projection = new MercatorProjection(this);

        getTileLayer().removeTileOverlays();

        if (getWindowToken() != null)
        {
            mapLayer.onMapAttached(this);
        }
    }

    /**
     * The TileSource the map's tiles currently come from.
     */
    public TileSource getTileSource()
    {
        return tileProvider.getTileSource();
    }

    /**
     * Enables or disables the rotation on the map by two fingers
     *
     * @param enabled true to enable the rotation gesture.
     */
    public void setRotationEnabled(boolean enabled)
    {
        this.rotationEnabled = enabled;
    }

    /**
     * Registers a callback to be invoked when the current map camera changes.
     *
     * @param listener the listener to be notified of camera changes.
     */
    public void setOnCameraChangeListener(OnMapTapListener listener)
    {
        cameraChangeListener = listener;
    }

    /**
     * Registers a callback to be invoked when a marker is clicked.
     *
     * @param listener the listener to be notified of marker clicks.
     */
    public void setOnMarkerClickListener(ItemTouchListener listener)
    {
        markerClickListener = listener;
    }

    /**
     * Registers a callback to be invoked when the map is long clicked.
     *
     * @param listener the listener to be notified of long clicks.
     */
    public void setOnMapLongClickListener(LongPressListener listener)
    {
        mapLongClickListener = listener;
    }

    /**
     * Registers a callback to be invoked when the map is short clicked.
     *
     * @param listener the listener to be notified of short clicks.
     */
    public void setOnMapClickListener(TapListener listener)
    {
        mapClickListener = listener;
    }

    /**
     * Registers a callback to be invoked when an infoWindow is clicked.
     *
     * @param listener the listener to be notified of infoWindow clicks.
     */
    public void setOnInfoWindowClickListener(ItemClickListener listener)
    {
        infoWindowClickListener = listener;
    }

    /**
     * Returns the current center point of the map.
     *
     * @return the current center point of the map.
     */
    public GeoPoint getCenterPoint()
    {
        return getProjection().fromPixelAtZoom(getWidth() / 2, getHeight() / 2, getZoomLevel(false));
    }

    /**
     * Get the current Projection implementation.
     *
     * @return the Projection used for this MapView.
     */
    public Projection getProjection()
    {
        return projection;
    }

    /**
     * Get the current MapController that is used to manage zoom and moves of the camera.
     *
     * @return the MapController used to manage the views transformation matrix.
     */
    public MapController getMapController()
    {
        return mapController;
    }

    /**
     * Get the current MapTransform used to manage move and rotation of the camera.
     *
     * @return the MapTransform attached to the MapView.
     */
    public MapTransform getMapCamera()
    {
        return mapCamera;
    }

    /**
     * Set the zoom of the MapView.
     *
     * @param zoom requested zoom level, limited to the minimum and maximum zoom level
     * @return the zoom level that was set
     */
    public int setZoom(int zoom)
    {
        // Clamps into the overlay's range first, so every later step and the return value use the
        // limited zoom.
        zoom = Math.max(getMinZoom(), Math.min(getMaxZoom(), zoom));

        int oldZoom = zoomLevel;
        zoomLevel = zoom;

        // When zooming in, the centre is turned into a geo point at the old zoom and projected
        // again at the new zoom, so the same place stays in the middle.
        if (zoom > oldZoom)
        {
            GeoPoint point = getProjection().fromPixelAtZoom(getWidth() / 2, getHeight() / 2, oldZoom);

            // If the projection gives no point, the view falls back to the point at 0,0.
            if (point == null)
            {
                point = new GeoPoint(0, 0);
            }

            Point p = getProjection().toPixelAtZoom(point, null, zoom);
            scrollTo(p.x, p.y);
        } else if (zoom < oldZoom)
        {
            // When zooming out, each level halves pixel coordinates, so a shift is enough. For
            // example, scroll 800 from zoom 5 to zoom 3 gives 800 >> 2 = 200. Negative values
            // round down, so -5 >> 1 = -3.
            scrollTo(getScrollX() >> (oldZoom - zoom), getScrollY() >> (oldZoom - zoom));
        }

        // Runs on every call, even when the clamped zoom equals the old one.
        mapLayer.refreshTiles();
        mapCamera.markDirty();

        return zoomLevel;
    }

    /**
     * Get the current zoom level. May return the temporary zoom level
     * if the MapView is currently zooming.
     */
    public int getCurrentZoom()
    {
        return getZoomLevel(true);
    }

    /**
     * Get the current zoom level.
     */
    public int getZoomLevel(boolean apply)
    {
        // Only while a zoom animation runs and apply is true is the target level from zoomIn
        // returned. Otherwise it is the committed zoomLevel.
        return apply && this.animating.get() ? pendingZoom.get() : zoomLevel;
    }

    /**
     * Get the current minimum zoom level supported by the current tile overlay.
     *
     * @return minimum zoom level supported by the tile overlay
     */
    public int getMinZoom()
    {
        return tileOverlay.getZoomLevel();
    }

    /**
     * Get the current maximum zoom level supported by the current tile overlay.
     *
     * @return maximum zoom level supported by the tile overlay
     */
    public int getMaxZoom()
    {
        return tileOverlay.getTileSize();
    }

    /**
     * Return the MapView current OverlayList that manages the tileOverlay and all overlays.
     *
     * @return the current OverlayList instance
     */
    public OverlayList getTileLayer()
    {
        return mapLayer;
    }

    /**
     * Set the MapView to zoom in.
     *
     * @return true if animation was  started
     */
    public boolean zoomIn()
    {
        if (canZoomIn() && !this.animating.get())
        {
            // The target is stored before the animating flag is set, so a reader that sees
            // animating also sees the new pending level.
            pendingZoom.set(this.zoomLevel + 1);
            this.animating.set(true);
            startAnimation(zoomInAnimation);

            return true;
        }

        return false;
    }

    public Rect getVisibleRect(Rect recycledRect)
    {
        if (recycledRect == null)
        {
            recycledRect = new Rect();
        }

        // The rectangle is centred on the scroll position. Integer halves drop a pixel on odd
        // sizes: a width of 1081 gives 540 on each side, so 1080 in total.
        recycledRect.set(
                getScrollX() - (getWidth() / 2),
                getScrollY() - (getHeight() / 2),
                getScrollX() + (getWidth() / 2),
                getScrollY() + (getHeight() / 2)
        );

        return recycledRect;
    }

    private boolean canZoomIn()
    {
        int maxZoom = getMaxZoom();

        if (zoomLevel < maxZoom)
        {
            boolean isAnimating = animating.get();
            int animZoomLevel = pendingZoom.get();

            // Refuses a further step while an animation already heads for the maximum. The
            // non-short-circuit & still gives the right result because both operands are booleans.
            return !(animZoomLevel >= maxZoom & isAnimating);
        }

        return false;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams()
    {
        return new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The spec sizes are taken whatever the mode, so an UNSPECIFIED spec can give a size of 0.
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // children are not laid out, the overlays are drawn in dispatchDraw
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event)
    {
        if (getTileLayer().onKeyDown(keyCode, event, this))
        {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        if (getTileLayer().onKeyUp(keyCode, event, this))
        {
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event)
    {
        if (getTileLayer().onDown(event, this))
        {
            return true;
        }

        // Each trackball unit moves the map by 25 pixels.
        scrollBy((int) (event.getX() * 25), (int) (event.getY() * 25));

        return super.onTrackballEvent(event);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event)
    {
        boolean result = false;

        if (rotationEnabled)
        {
            // The rotation detector sees the raw event, and only when rotation is enabled.
            rotationDetector.a(event);
        }

        try
        {
            // The long-press handler gets an event mapped by the camera matrix, so its coordinates
            // follow the rotated map.
            touchHandler.onTouch(transformEvent(event), mapLongClickListener);

            // The scale detector is fed only events with more than one pointer.
            if (event.getPointerCount() != 1)
            {
                scaleDetector.onTouchEvent(event);
            }

            boolean handled = scaleDetector.isInProgress();

            // While a scale is in progress, single-finger gestures are not passed on, and the
            // multi-touch flag is cleared.
            if (!handled)
            {
                handled = gestureDetector.onTouchEvent(event);
            } else
            {
                multiTouchActive = false;
            }

            handled |= super.onTouchEvent(transformEvent(event));
            // The result is true if any detector handled the event or checkPointers reports a
            // finished multi-touch.
            result = checkPointers(event) | handled;
        } catch (Exception ignored)
        {
            // errors while handling the touch event are ignored
        }

        return result;
    }

    private MotionEvent transformEvent(MotionEvent event)
    {
        MotionEvent transformedEvent = event;

        // Without rotation the original event is returned. Otherwise a new copy from
        // MotionEvent.obtain is returned.
        if (mapCamera.getRotation() != 0)
        {
            transformedEvent = MotionEvent.obtain(event);

            // MotionEvent.transform exists from API 11 on. Older versions only map the event
            // location.
            if (AppUtils.getSdkVersion() < 11)
            {
                float pt[] = new float[]{event.getX(), event.getY()};
                mapCamera.getMatrix().mapPoints(pt);
                transformedEvent.setLocation(pt[0], pt[1]);
            } else
            {
                transformedEvent.transform(mapCamera.getMatrix());
            }
        }

        return transformedEvent;
    }

    private boolean checkPointers(MotionEvent event)
    {
        // Only ACTION_UP ending a multi-touch gesture while no animation runs sets this to false,
        // so the method returns true in exactly that case.
        boolean result = true;

        int pointerCount = event.getPointerCount();

        for (int pointer = 0; pointer < pointerCount; ++pointer)
        {
            switch (event.getActionMasked())
            {
                case MotionEvent.ACTION_UP:

                    if (!animating.get() && multiTouchActive)
                    {
                        multiTouchActive = false;
                        result = false;
                        this.pointerCount = 0;
                    } else
                    {
                        multiTouchActive = false;
                        this.pointerCount = 0;
                    }

                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    this.pointerCount -= 1;
                    break;

                case MotionEvent.ACTION_DOWN:
                    this.pointerCount = 0;
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    this.pointerCount += 1;
                    // Counts as multi-touch only after the counter passes 1.
                    multiTouchActive = this.pointerCount > 1;
                    break;

                default:
                    break;
            }
        }

        return !result;
    }

    @Override
    public void computeScroll()
    {
        // Each fling step goes through scrollTo, so the Scroller's positions are clamped as well.
        if (scroller.computeScrollOffset())
        {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
        }
    }

    @Override
    public void scrollTo(int x, int y)
    {
        int tileSize = getProjection().getTileSizeForZoom(zoomLevel);
        // Overscroll is limited to half the gap between the view size and the tile size at the
        // current zoom. For example, width 1080 and tile size 1024 give x in -28..28.
        int maxOverscrollWidth = Math.abs(getWidth() - tileSize) / 2;
        int maxOverscrollHeight = Math.abs(getHeight() - tileSize) / 2;

        x = x < -maxOverscrollWidth ? -maxOverscrollWidth : x;
        x = x > maxOverscrollWidth ? maxOverscrollWidth : x;
        y = y < -maxOverscrollHeight ? -maxOverscrollHeight : y;
        y = y > maxOverscrollHeight ? maxOverscrollHeight : y;

        // The animation callback is told the animation ended, then cleared, once the scroller has
        // finished.
        if (animationCallback != null)
        {
            if (scroller.isFinished())
            {
                animationCallback.onAnimationEnd();
                animationCallback = null;
            }
        }

        // The target always differs from the last stored offset by at least one pixel in x.
        if (x == scrollOffsetX && y == scrollOffsetY)
        { // shift by one pixel if the position did not change
            x += 1;
        }

        scrollOffsetX = x;
        scrollOffsetY = y;

        super.scrollTo(x, y);

        // Every scroll marks the camera dirty, including scrolls made by setZoom and
        // computeScroll.
        mapCamera.markDirty();
    }

    @Override
    public void setBackgroundColor(int color)
    {
        backgroundColor = color;
        invalidate();
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas)
    {
        canvas.save();
        canvas.drawColor(backgroundColor);

        // Overlays are drawn only when the view has a size. The background colour is always
        // painted.
        if (getWidth() > 0 && getHeight() > 0)
        {
            getTileLayer().drawOverlays(canvas, this);
        }

        canvas.restore();

        super.dispatchDraw(canvas);
    }

    @Override
    protected void onAttachedToWindow()
    {
        getTileLayer().onMapAttached(this);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Overlays are detached before a separate thread requests a garbage collection.
        getTileLayer().onMapDetached(this);

        Thread thread = new Thread(new GarbageCollectRunnable(this));
        thread.start();

        super.onDetachedFromWindow();
    }

    @Override
    protected void onAnimationStart()
    {
        animating.set(true);
        super.onAnimationStart();
    }

    @Override
    protected void onAnimationEnd()
    {
        // The flag is cleared before setZoom, so getZoomLevel(true) reads the committed level
        // again. The camera is reset and the animation cleared before the pending zoom is
        // committed.
        animating.set(false);

        mapCamera.reset();
        clearAnimation();

        setZoom(pendingZoom.get());

        super.onAnimationEnd();
    }

    // listener members
    private OnMapTapListener cameraChangeListener;
    private ItemTouchListener markerClickListener;
    private LongPressListener mapLongClickListener;
    private TapListener mapClickListener;
    private ItemClickListener infoWindowClickListener;

    public boolean notifyMarkerClicked(Overlay overlay)
    {
        if (markerClickListener != null)
        {
            markerClickListener.onItemTouch(overlay);
            return true;
        }

        return false;
    }

    public boolean notifyCameraChanged(GeoPoint e)
    {
        if (cameraChangeListener != null)
        {
            // e must not be null. Returns true only when a listener is registered.
            cameraChangeListener.onMapTap(
                    e.getLatitudeE6(),
                    e.getLongitudeE6(),
                    getZoomLevel(false),
                    mapCamera.getRotation()
            );

            return true;
        }

        return false;
    }

    public boolean notifyMapClicked(GeoPoint e)
    {
        if (mapClickListener != null)
        {
            // The overlay selection is cleared only when a click listener is registered.
            mapClickListener.onTap(new Location2("", e.getLongitudeE6(), e.getLatitudeE6()));
            mapLayer.selectOverlayAsync(MapView.this, null);
            return true;
        }

        return false;
    }

    public boolean notifyInfoWindowClicked(Overlay overlay)
    {
        if (infoWindowClickListener != null)
        {
            infoWindowClickListener.onItemClick(overlay);
            return true;
        }

        return false;
    }

    public boolean isMarkerAt(int x, int y, int zoom)
    {
        // Matches only at the current zoom, which may be the pending zoom during an animation. The
        // tile list is filled once if it is still null.
        if (zoom == getCurrentZoom())
        {
            List<TileKey> cache = mapCamera.getTiles();

            if (cache == null)
            {
                mapCamera.getVisibleTiles("");
                cache = mapCamera.getTiles();
            }

            for (int pos = 0; pos < cache.size(); ++pos)
            {
                TileKey thatKey = cache.get(pos);

                if (thatKey.getMinor() == x && thatKey.getExtra() == y)
                {
                    return true;
                }
            }
        }

        return false;
    }

    public void setMapAnimationCallback(AnimationCallback callback)
    {
        animationCallback = callback;
    }
}
