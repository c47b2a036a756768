package de.talnolor.framework;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import de.talnolor.android.R;
import de.talnolor.utils.AppUtils;

import java.util.Hashtable;

/**
 * Lade lokale grafiken und cache diese damit es kein overhead gibt.
 */
public final class MultiImageLoader {

	/*
	 * speicherbares - Statische
	 */
	private static Hashtable propertiesCache = null; // cached zusatz-info: haupt
													 // Hashtable->name
													 //  properties
													 // Hashtable->key,val

	private static Hashtable bitmapCache = null; // cache fuer jeden Drawable
													// File

	private static Hashtable iconCache = null; // cache fuer alle einzelnen Icons, Schluessel
											   // aus Dateiname, Nummer und Flag

    private static int densityDpi = 0;

	private Bitmap bitmap; // fertiges (gecachede) Icon
	private int width = 0, height = 0;

    private boolean broken;

	/**
	 *
	 * @param context Context der Platform
	 * @param fileName Datei name damit gemeint (ohne .drawable)
	 * @param propertyKey Schluessel im properties file, der die Nummer des Icons angibt
	 * @param gray ob die kleine Variante der Grafik geladen wird
	 */
	public MultiImageLoader(Context context, String fileName, String propertyKey,
			boolean gray) {
		this(context, fileName, propertyKey, 0, gray);
	}

	/**
	 *
	 * @param context Context der Platform
	 * @param fileName Datei name damit gemeint (ohne .drawable)
	 * @param propertyKey Schluessel im properties file, der die Nummer des Icons angibt
	 * @param iconCount Aufteilung der Grafik in Icons (-1 = ganze Grafik, 0 =
	 *            quadratische Kacheln, n = Anzahl der Icons)
	 * @param border ob die kleine Variante der Grafik geladen wird
	 */
	public MultiImageLoader(Context context, String fileName, String propertyKey,
			int iconCount, boolean border) {
        // Must run first: loadImage creates propertiesCache and bitmapCache, which the lookup
        // below relies on.
        Bitmap source = loadImage(context, fileName, border);

		Hashtable properties = (Hashtable) propertiesCache.get(fileName);
		if (properties == null) {
			properties = AppUtils.loadRawProperties(context, fileName);
			if (properties != null) {
				propertiesCache.put(fileName, properties);
			}
		}
		// Without propertyKey, icon 0 is used.
		int num = 0;
		if (propertyKey != null) {
			try {
				// A missing file, missing key or non-numeric value ends in the broken image, with
				// isBroken() true.
				num = Integer.parseInt((String) properties.get(propertyKey));
			} catch (Exception e) {
				if (properties == null) {
					Log.i("MultiImage", fileName
							+ ".properties not found", e);
				} else {
					Log.i("MultiImage", "key " + propertyKey + " in "
							+ fileName + ".properties not found", e);
				}
				this.bitmap = getBrokenImage(context);
				return;
			}
		}

		this.bitmap = (cutIcon(context, fileName, propertyKey, source, num, iconCount, border));
	}

	public MultiImageLoader(Context context, String fileName) {
		this(context, fileName, null, -1, false);
	}
	
	public MultiImageLoader(Context context, String fileName, String propertyKey) {
		this(context, fileName, propertyKey, 0, false);
	}

	private Bitmap cutIcon(Context mainObj, String fileName,
			String propertyKey, Bitmap source, int num, int iconCount,
			boolean gray) {
		/*
		 * wenn num ueber die anzahl der icons geht, wird ein error bild
		 * angezeigt
		 */
		int icWidth;
		// -1 uses the whole width, 0 uses square tiles as wide as the height, and n splits the
		// width into n tiles. For a 96x32 strip with 0, tiles are 32 wide; num 2 covers pixels 64
		// to 96, and num 3 fails the check below.
		if (iconCount == -1) {
			icWidth = source.getWidth();
		} else {
			icWidth = source.getHeight(); // quadratisch
		}
		if (iconCount > 0) {
			icWidth = source.getWidth() / iconCount;
		}
		if ((num + 1) * icWidth  > source.getWidth()) {
			if(propertyKey == null){
				Log.i("MultiImage", propertyKey + ", icon nr " + num + " not found", new Exception());
			} else {
				Log.i("MultiImage", propertyKey + "," + propertyKey + ", icon nr " + num
						+ " not found", new Exception());
			}

			return getBrokenImage(mainObj);
		}

		if (iconCache == null) {
			iconCache = new Hashtable();
		}
		// Key example: "haf_ic_time" with num 0, iconCount 0 and false gives "haf_ic_time0_0false".
		// The density is not part of the key.
		Bitmap icon = getCachedIcon(fileName + num + "_" + iconCount + gray);
		if (icon == null) {
			// Crops the tile and scales it to the current densityDpi, because decoding used
			// inScaled=false. DENSITY_NONE stops it being scaled again when drawn.
			source = Bitmap.createBitmap(source, icWidth * num, 0, icWidth, source.getHeight());
            icon = Bitmap.createScaledBitmap(source, source.getScaledWidth(densityDpi), source.getScaledHeight(densityDpi), true);
            icon.setDensity(Bitmap.DENSITY_NONE);
            putCachedIcon(fileName + num + "_" + iconCount + gray, icon);
		}
		return icon;
	}

	private static Bitmap getCachedIcon(String name) {
		return iconCache == null ? null : (Bitmap) iconCache.get(name);
	}

	private static void putCachedIcon(String name, Bitmap icon) {
		if (iconCache == null) {
			iconCache = new Hashtable();
		}
		iconCache.put(name, icon);
	}

    private void updateDensity(Context context) {
        densityDpi = context.getApplicationContext().getResources().getDisplayMetrics().densityDpi;
    }

	/**
	 * Laedt eine Grafik aus den Ressourcen und cached sie.
	 * @param mainObj der Context der App
	 * @param name Name der Bild Datei ohne las Kuerzel (png, jpg, etc)
	 * @param smallImage nimmt kleine zeichnungen
	 */
	private Bitmap loadImage(Context mainObj, String name, boolean smallImage) {
        // Refreshes the static densityDpi on every load, before any icon is scaled.
        updateDensity(mainObj);

		if (smallImage) {
			name += "_small";
		}

		if (propertiesCache == null) {
			propertiesCache = new Hashtable();
		}
		if (bitmapCache == null) {
			bitmapCache = new Hashtable();
		}

		// Failed loads are not cached, so each attempt reads resources again and returns the
		// placeholder.
		Bitmap outName = (Bitmap) bitmapCache.get(name);
		if (outName == null) {
			outName = loadDrawable(mainObj, name);
			if (outName == null) {
				outName = getBrokenImage(mainObj);
			} else {
				bitmapCache.put(name, outName);
			}
		}
		return outName;
	}
	
	/**
	 * 
	 * @param context Context der App
	 * @param name Name der Datei
	 * @return Ein Bitmap des Bildes, oder null wenn es keines gibt
	 */
	public static Bitmap loadDrawable(Context context, String name) {
		Bitmap bitmap = null;

        Resources resources = context.getApplicationContext().getResources();
		// getIdentifier returns 0 for an unknown drawable, which leads to null here.
		final int id = resources.getIdentifier(name, "drawable", context.getPackageName());
		if (id != 0) {
			try {
				final BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes at the raw pixel size; density scaling happens later in cutIcon.
				options.inScaled = false;
				bitmap = BitmapFactory.decodeResource( resources, id, options);
			} catch (Exception e) {
				Log.i("imagename", name + " not found", e);
			}
		}
		return bitmap;
	}

    public Bitmap getBitmap() {
        return bitmap;
    }

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Side effect: marks this instance broken. The placeholder is cached in iconCache under its
	 * resource id as a string.
	 */
	public final Bitmap getBrokenImage(Context context) {
        this.broken = true;

		Bitmap broken = getCachedIcon(String.valueOf(R.drawable.haf_file_broken));
		if(broken == null) {
			broken = BitmapFactory.decodeResource(context.getResources(), R.drawable.haf_file_broken);
			putCachedIcon(String.valueOf(R.drawable.haf_file_broken), broken);
		}

		return broken;
	}

    /**
     * @return If this instance was broken, because there was a problem, when loading the
     *          requested image.
     */
    public boolean isBroken() {
        return this.broken;
    }
}
