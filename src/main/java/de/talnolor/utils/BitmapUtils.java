package de.talnolor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import de.talnolor.android.R;
import de.talnolor.data.Note;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers for markers, avatars and message icons.
 */
public class BitmapUtils {

    /**
     * The largest power of two that keeps the decoded image at least as large as the requested
     * size, as BitmapFactory.Options.inSampleSize expects. Example: 2000x1000 for 400x200 gives 4.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Draws the drawable resource into a new mutable bitmap of the given height; the width keeps
     * the drawable's aspect ratio (square when it has no intrinsic size).
     */
    public static Bitmap loadScaledBitmap(Context context, int resId, int height) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        int width = scaledWidth(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The bitmap scaled to the given height, keeping its aspect ratio.
     */
    public static Bitmap scaleBitmap(Context context, Bitmap bitmap, int height) {
        int width = scaledWidth(bitmap.getWidth(), bitmap.getHeight(), height);
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    private static int scaledWidth(int width, int height, int newHeight) {
        if (width <= 0 || height <= 0) {
            return newHeight;
        }
        return Math.max(1, Math.round(newHeight * (float) width / height));
    }

    /**
     * A light tint of the color, for backgrounds under the full color: two thirds of the way to
     * white, fully opaque.
     */
    public static int getPastelColor(int color) {
        int r = (Color.red(color) + 2 * 255) / 3;
        int g = (Color.green(color) + 2 * 255) / 3;
        int b = (Color.blue(color) + 2 * 255) / 3;
        return Color.rgb(r, g, b);
    }

    /**
     * Puts a round cut of the photo, or else the text (e.g. an emoji), on a copy of the frame
     * bitmap, centered and filling 3/4 of the frame's smaller side. Returns null without a frame.
     */
    public static Bitmap composeAvatar(Context context, Bitmap photo, Bitmap frame, String text) {
        if (frame == null) {
            return null;
        }
        Bitmap result = frame.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        float size = Math.min(result.getWidth(), result.getHeight()) * 0.75f;
        float cx = result.getWidth() / 2f;
        float cy = result.getHeight() / 2f;
        if (photo != null) {
            float scale = size / Math.min(photo.getWidth(), photo.getHeight());
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate(cx - photo.getWidth() * scale / 2f, cy - photo.getHeight() * scale / 2f);
            BitmapShader shader = new BitmapShader(photo, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(matrix);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(shader);
            canvas.drawCircle(cx, cy, size / 2f, paint);
        } else if (text != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(size * 0.8f);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(Color.WHITE);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            canvas.drawText(text, cx, cy - (metrics.ascent + metrics.descent) / 2f, paint);
        }
        return result;
    }

    /**
     * The icon the note names ("haf_" + its icon name) if there is such a drawable, else the
     * critical icon for important notes and the warning icon for all others.
     */
    public static Drawable getMessageIcon(Context context, Note note) {
        int resId = 0;
        if (note != null && note.getIcon() != null && note.getIcon().length() > 0) {
            resId = context.getResources().getIdentifier("haf_" + note.getIcon().toLowerCase(),
                    "drawable", context.getPackageName());
        }
        if (resId == 0) {
            resId = note != null && note.isImportant() ? R.drawable.haf_ic_rt_critical : R.drawable.haf_ic_rt_warn;
        }
        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * The drawable drawn at its intrinsic size (1x1 if it has none) and encoded as PNG.
     */
    public static byte[] toPngBytes(Drawable drawable) {
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
