/*
 * Persists bitmaps as PNG-compressed files in the app's private bitmaps directory, one file per
 * random handle, and reads them back with BitmapFactory. The handle determines the file name, so
 * save, load and delete need only the handle and the context.
 */
package de.talnolor.cache;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Random;

public class FileBitmapStore implements BitmapStore {
    private final Context context;

    public FileBitmapStore(Context context) {
        this.context = context;
    }

    @Override
    public int save(Bitmap bitmap) {
        boolean success = true;
        Random rnd = new Random();
        // nextInt(MAX_VALUE - 1) yields 0 to MAX_VALUE - 2, so adding 1 gives a handle from 1 to
        // MAX_VALUE - 1 and leaves 0 to signal failure.
        int handle = rnd.nextInt(Integer.MAX_VALUE - 1) + 1;
        File file = fileFor(handle);
        FileOutputStream writer = null;
        try {
            writer = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, writer);
        } catch (Exception e) {
            success = false;
        } finally {
            // If the stream was never opened, writer is null and close throws; that is caught here
            // and also makes the result 0.
            try {
                writer.close();
            } catch (Exception e) {
                success = false;
            }
        }
        return success ? handle : 0;
    }

    @Override
    public Bitmap load(int handle) {
        Bitmap bitmap = null;
        FileInputStream reader = null;
        try {
            reader = new FileInputStream(fileFor(handle));
            // Returns null when the file is missing or decodeStream cannot decode it.
            bitmap = BitmapFactory.decodeStream(reader);
        } catch (FileNotFoundException e) {
            // Achtung: In diesem Fall darf und wird nichts exceptional sein, da
            // dies ein moeglicher Zustand waehrend der App Nutzung ist!
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    // A failure while closing does not affect the decoded bitmap.
                }
            }
        }
        return bitmap;
    }

    @Override
    public void delete(int handle) {
        File file = fileFor(handle);
        file.delete();
    }
    @NonNull
    private File fileFor(int handle) {
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir("bitmaps", Context.MODE_PRIVATE);
        // The name is the lower-case hex form of the handle, e.g. handle 255 maps to ff.jpg.
        return new File(directory, Integer.toHexString(handle) + ".jpg");
    }
}
