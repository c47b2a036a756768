package de.talnolor.ar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;

/**
 * Layout of the AR view's entry point mode: the selected station (the "head") sits at the top and
 * a line ("kraken") runs from each entry point's centre to it. ARActivity passes the lines as four
 * floats each (x0, y0, x1, y1); slots left at zero draw nothing.
 */
@SuppressWarnings("deprecation")
public class KrakenLayout extends AbsoluteLayout {

	private final Point headPosition = new Point();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float[] krakens;

	public KrakenLayout(Context context) {
		this(context, null);
	}

	public KrakenLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
		setWillNotDraw(false);
	}

	public Point getHeadPosition() {
		return new Point(headPosition);
	}

	public void setHeadPosition(int x, int y) {
		headPosition.set(x, y);
	}

	/** Forgets the lines; ARActivity calls it before each placing pass, which sets them again. */
	public void reset() {
		krakens = null;
	}

	public void setKrakens(float[] lines) {
		krakens = lines;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		float[] lines = krakens;
		if (lines != null) {
			for (int i = 0; i + 3 < lines.length; i += 4) {
				if (lines[i] == 0 && lines[i + 1] == 0 && lines[i + 2] == 0 && lines[i + 3] == 0) continue;
				canvas.drawLine(lines[i], lines[i + 1], lines[i + 2], lines[i + 3], paint);
			}
		}
		super.dispatchDraw(canvas);
	}
}
