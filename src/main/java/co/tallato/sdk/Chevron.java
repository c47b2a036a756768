package co.tallato.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Arrays;

/**
 * A chevron drawn as two sheared bitmaps: the top half sheared by +skew and the bottom half by
 * -skew. They sit in a RelativeLayout twice the given width.
 */
@SuppressWarnings("JavadocReference")
final class Chevron {

    /**
     * The chevron is a relative layout holding two image views, one on top and one at the bottom.
     * The top half is a rectangle skewed one way and the bottom half the same rectangle skewed
     * the other way, so together the two trapezoids draw the chevron.
     */

    private RelativeLayout view;
    private int width;
    private int height;
    private int color;
    private float skew;
    private Context context;

    /**
     * Chevron object's constructor to specify height width and other parameters of the Chevron.
     * @param width the width of chevron
     * @param height the height of chevron
     * @param color the color of chevron
     * @param skew the skewness of the Chevron [0, 1]
     * @param context the context calling chevron
     */
    public Chevron(int width, int height, int color, float skew, Context context) {
        /** Draw a Chevron using the provided attributes.*/
        this.width = width;
        this.height = height;
        this.color = color;
        // The skew is clamped before build runs, because build reads the fields. All fields must
        // be assigned before the call below.
        this.skew = formatSkew(skew);
        this.context = context;
        view = new RelativeLayout(context);
        view.setLayoutParams(new RelativeLayout.LayoutParams(width * 2, height));

        build();
    }

    /**
     * Builds the Chevron View. (Upper Trapezoid and Lower Trapezoid).
     */
    private void build() {

        // Clearing first lets updateColor and updateSkew rebuild without stacking old halves under
        // the new ones.
        view.removeAllViews();

        // Only the first width * (height / 2) entries are used, since the bitmap below is half the
        // height.
        int[] colors = new int[width * height];
        Arrays.fill(colors, color);
        // Each half is height / 2 rows, so an odd height loses one row; 101 gives two halves of
        // 50. A height under 2 gives zero rows, which createBitmap rejects. RGB_565 has no alpha,
        // so the color's alpha is dropped.
        Bitmap rect_bitmap = Bitmap.createBitmap(colors, width, height / 2, Bitmap.Config.RGB_565);

        Matrix top_skew_matrix = new Matrix();
        // The shear shifts each row by skew times its y, so the output bitmap grows to fit. With
        // width 100, height 80 and skew 0.5, a half is 40 rows and about 120 pixels wide.
        top_skew_matrix.preSkew(skew, 0);
        Bitmap chevron_top_bitmap = Bitmap.createBitmap(rect_bitmap, 0, 0, width, height / 2, top_skew_matrix, false);

        Matrix bot_skew_matrix = new Matrix();
        bot_skew_matrix.preSkew(-skew, 0);
        Bitmap chevron_bot_bitmap = Bitmap.createBitmap(rect_bitmap, 0, 0, width, height / 2, bot_skew_matrix, false);

        // Top half
        ImageView chevron_top_view = new ImageView(context);
        chevron_top_view.setBackgroundColor(Color.TRANSPARENT);
        // Both halves fill the width and align right, so their sheared edges meet at the right
        // side of the layout.
        RelativeLayout.LayoutParams lp_top = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height / 2);
        lp_top.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp_top.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        chevron_top_view.setLayoutParams(lp_top);
        chevron_top_view.setImageBitmap(chevron_top_bitmap);

        view.addView(chevron_top_view);

        // Bottom half
        ImageView chevron_bot_view = new ImageView(context);
        chevron_bot_view.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams lp_bot = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height / 2);
        lp_bot.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp_bot.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        chevron_bot_view.setLayoutParams(lp_bot);
        chevron_bot_view.setImageBitmap(chevron_bot_bitmap);

        view.addView(chevron_bot_view);
    }

    /**
     * a function for applying conditions to skewness of the Chevron.
     * @param skew skewness of the Chevron
     * @return the formatted skewness of the Chevron
     */
    private float formatSkew(float skew) {
        // Clamps to [0, 1]: 1.7 becomes 1, and -0.2 becomes 0.
        return Math.max(Math.min(skew, 1f), 0f);
    }

    /**
     * Get the output view of this class.
     * @return Relative Layout of the viewed Chevron
     */
    public RelativeLayout getView() {
        return view;
    }

    /**
     * Get the color of the Chevron.
     * @return the color of the Chevron
     */
    @SuppressWarnings("unused")
    public int getColor() {
        return color;
    }

    /**
     * Get the skewness of the Chevron.
     * @return the skewness of the Chevron
     */
    @SuppressWarnings("unused")
    public float getSkew() {
        return skew;
    }

    /**
     * Set and update the color of the Chevron.
     * @param color the new color of the Chevron
     */
    @SuppressWarnings("unused")
    public void updateColor(int color) {
        this.color = color;
        build();
    }

    /**
     * Set and update the skewness of the Chevron.
     * @param skew the new skewness of the Chevron
     */
    @SuppressWarnings("unused")
    public void updateSkew(float skew) {
        this.skew = formatSkew(skew);
        build();
    }
}
