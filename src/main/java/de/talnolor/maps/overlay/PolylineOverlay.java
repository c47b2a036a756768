/*
 * Draws a polyline of geo points as a stroked path, optionally with a colored outline, by
 * rendering into an offscreen bitmap the size of the target canvas and then copying that bitmap
 * onto the canvas. The paints are built from the stored widths and colors and rebuilt when a width
 * changes; the bitmap is reused across frames until the canvas size changes.
 */
package de.talnolor.maps.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.tile.Projection;
import de.talnolor.maps.view.MapView;

import java.util.List;

/**
 * Overlay that draws a poly line
 */
public class PolylineOverlay extends Overlay {

	private List<GeoPoint> points;
	private float lineWidth;
	private int lineColor;
	private float outlineWidth;
	private int outlineColor;
	
	private Paint linePaint;
	private Paint clearPaint;
	private Paint outlinePaint;
	
	/**
	 * Offscreen layer reused between draws; replaced when missing, recycled or of a different size
	 * than the canvas.
	 */
	private Bitmap layerBitmap;
	private Canvas layerCanvas;
	
	private Context context;
	
	public PolylineOverlay(Context context, List<GeoPoint> points, float lineWidth, int color) {
		this(context, points, lineWidth, color, 0, Color.BLACK);
	}
	
	public PolylineOverlay(Context context, List<GeoPoint> points, float lineWidth, int color, 
			float outlineWidth, int outlineColor) {
		this.context = context;
		this.points = points;
		this.lineWidth = lineWidth;
		this.lineColor = color;
		this.outlineWidth = outlineWidth;
		this.outlineColor = outlineColor;
		
		layerCanvas = new Canvas();
		initPaints();
	}
	
	private void initPaints() {
	    linePaint = new Paint();
	    linePaint.setAntiAlias(false);
	    linePaint.setColor(lineColor);
	    linePaint.setStrokeWidth(lineWidth);
	    linePaint.setStyle(Style.STROKE);

	    clearPaint = new Paint();
	    clearPaint.setAntiAlias(false);
	    clearPaint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));
	    // Same width as the line, so the CLEAR stroke erases exactly the band the line will cover.
	    clearPaint.setStrokeWidth(lineWidth);
	    clearPaint.setStyle(Style.STROKE);
	    
	    // With a width of 0 or less no outline is drawn; the four-argument constructor passes 0.
	    if (outlineWidth > 0f) {
		    outlinePaint = new Paint();
		    outlinePaint.setAntiAlias(false);
		    outlinePaint.setColor(outlineColor);
		    outlinePaint.setStrokeWidth(outlineWidth);
		    outlinePaint.setStyle(Style.STROKE);
	    } else {
		    outlinePaint = null;
	    }
	}
	
	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
		initPaints();
	}
	
	public void setOutlineWidth(float width) {
		this.outlineWidth = width;
		initPaints();
	}
	
	@Override
	protected void draw(Canvas canvas, MapView mapView, boolean shadow) {
	    if (shadow) {
	    	return;
	    }
		
	    if (points.size() < 2) {
	    	// safety check: there should be at least two points in the polyline
	    	return;
	    }

	    if (layerBitmap == null || 
	    		layerBitmap.isRecycled() || 
	    		layerBitmap.getWidth() != canvas.getWidth() ||
	    		layerBitmap.getHeight() != canvas.getHeight()) {
	    	
	    	if(layerBitmap != null) {
	    		layerBitmap.recycle();
	    	}
	    	
	    	layerBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
	    	layerCanvas.setBitmap(layerBitmap);
	    }
	    
	    // Wipes the previous frame's path, since the bitmap is reused.
	    layerCanvas.drawColor(0, Mode.CLEAR);
	    
	    Projection projection = mapView.getProjection();
	    
	    Point currentPoint = projection.toPixel(points.get(0), null);
	    
	    Path path = new Path();
	    // Every vertex is shifted up and left by half the line width; with width 6, a point at
	    // (100, 40) becomes (97, 37).
	    path.moveTo(currentPoint.x - lineWidth/2, currentPoint.y - lineWidth/2);
		for (int i=1; i<points.size(); i++) {
			currentPoint = projection.toPixel(points.get(i), null);
		    path.lineTo(currentPoint.x - lineWidth/2, currentPoint.y - lineWidth/2);
		}
	    
	    // draw outline and clear line
	    if (outlinePaint != null) {
		    layerCanvas.drawPath(path, outlinePaint);
		    layerCanvas.drawPath(path, clearPaint);
	    }
	    
	    // draw line
	    layerCanvas.drawPath(path, linePaint);
	    // Copied at the canvas origin under whatever transform the canvas already has.
	    canvas.drawBitmap(layerBitmap, 0, 0, null);
	    
	}
	
	
}
