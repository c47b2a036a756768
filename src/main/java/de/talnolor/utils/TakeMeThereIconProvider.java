/*
 * Resolves icons and labels for saved destinations from resource arrays that share the positions
 * of the icon-id list. getItemDrawable first tries a built-in icon for the item's address, then
 * the item's own bitmap, then an emoji composed onto a pin image. A built-in icon is rendered from
 * an emoji code point when one is set and the platform is Honeycomb or newer; otherwise it is
 * taken from the drawable array. Rendered drawables go into a static cache keyed by emoji text,
 * shared by every instance.
 */
package de.talnolor.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

import de.talnolor.android.R;
import de.talnolor.data.favorites.TakeMeThereItem;

import java.util.Hashtable;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TakeMeThereIconProvider {
	final Context context;
	final String[] iconIds;
	final Resources resources;
	
	private static Map<String, Drawable> iconCache;

	private final int emojiWidth;
	private final int emojiHeight;
	private final float emojiScale;

	public TakeMeThereIconProvider(@NonNull Context context) {
		this.context = context;
		resources = context.getResources();
		iconIds = resources.getStringArray(R.array.haf_takemethere_icon_ids);

		// The home emoji drawable's minimum size fixes the bitmap size used by renderEmoji.
		Drawable template = ContextCompat.getDrawable(context, R.drawable.haf_emoji_home);

		emojiWidth = template.getMinimumWidth();

		emojiHeight = template.getMinimumHeight();

		TypedValue scale = new TypedValue();
		resources.getValue(R.dimen.haf_takemethere_emoji_scale, scale, true);
		// This scale sets how much of the bitmap height the rendered emoji text fills.
		emojiScale = scale.getFloat();
	}

	public Drawable getItemDrawable(@NonNull TakeMeThereItem item) {
		// The address is matched against the icon ids, so only an address equal to an id yields a
		// built-in icon.
		Drawable icon = getDrawableById(item.getAddress());
		if (icon == null) {
			icon = getBitmapDrawable(item);
		}
		if (icon == null) {
			String iconId = item.getIconId();
			icon = getEmojiDrawable(iconId);
		}
		return icon;
	}
	
	@Nullable
	public Drawable getDrawableById(@Nullable String id) {
		Drawable icon = null;
		int index = indexOfId(id);
		if (index >= 0) {
			String emojiText = getEmojiForIndex(index);
			// An emoji code point is drawn as text only on Honeycomb or newer. Otherwise, or when
			// no code point is set, the drawable at the same index of the icon array is used.
			if (emojiText != null && AppUtils.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
				icon = loadIconDrawable(emojiText);
			} else {
				TypedArray icons = resources.obtainTypedArray(R.array.haf_takemethere_icons);
				icon = icons.getDrawable(index);
				icons.recycle();
			}
		}
		return icon;
	}

	@Nullable
	public Drawable getBitmapDrawable(@NonNull TakeMeThereItem item) {
		return item.getIcon() == null ? null : new BitmapDrawable(resources, item.getIcon());
	}

	@Nullable
	public Drawable getEmojiDrawable(String emojiText) {
		Drawable emojiDrawable = null;
		// Null or empty text gives null. Otherwise the home pin image is decoded and composed with
		// the text once, and later calls reuse the cached drawable.
		if (emojiText != null && emojiText.length() != 0) {
			if (getIconCache().containsKey(emojiText)) {
				emojiDrawable = getIconCache().get(emojiText);
			} else {
				Bitmap positionPin = BitmapFactory.decodeResource(resources, R.drawable.haf_emoji_home, null);
				Bitmap colored = BitmapUtils.composeAvatar(context, null, positionPin, emojiText);
				emojiDrawable = new BitmapDrawable(resources, colored);
				getIconCache().put(emojiText, emojiDrawable);
			}
		}

		return emojiDrawable;
	}

	@NonNull
	public static String getInitials(@NonNull String name, int characters) {
		String initials;
		// A non-empty name no longer than the limit is returned whole in upper case, so "ab" with
		// 2 gives "AB". An empty name takes the matching path and ends as "?".
		if (name.length() > 0 && name.length() <= characters) {
			initials = name.toUpperCase();
		} else {
			// Each match is one word character or listed accented letter at the start of the name
			// or right after a space; the space is trimmed off below.
			Matcher matcher = Pattern.compile("((^| )[\\wÄÁÀÂÅÆÉÈÊÎÖÓÒÔØÜÚÙÛäáàâåæéèêîöóòôøüúùû])").matcher(name);

			String fallbackInitials = "";
			initials = "";

			// initials keeps only upper-case word starts; fallbackInitials keeps any word start as a
			// fallback. "Hauptbahnhof am Markt" with 2 gives initials "HM" and fallbackInitials "Ha".
			while (matcher.find() && initials.length() < characters) {
				String initial = matcher.group().trim();

				if (fallbackInitials.length() < characters) {
					fallbackInitials += initial;
				}

				if (Character.isUpperCase(initial.charAt(0))) {
					initials += initial;
				}
			}

			// The loop stops early only once the upper-case initials reach the limit. When none
			// were found, the fallback is upper-cased, and a name with no match at all gives "?".
			if (initials.length() <= 0) {
				if (fallbackInitials.length() > 0) {
					initials = fallbackInitials.toUpperCase();
				} else {
					initials = "?";
				}
			}
		}

		return initials;
	}

	@NonNull
	public static String getShortInitials(@NonNull String name) {
		return getInitials(name, 2);
	}

	public String getTextById(@Nullable String id) {
		String text = null;
		int index = indexOfId(id);
		if (index >= 0) {
			String[] strings = resources.getStringArray(R.array.haf_takemethere_texts);
			// The texts array may be shorter than the id list; an index past its end leaves the
			// text null.
			if (index >= 0 && index < strings.length) {
				text = strings[index];
			}
		}
		return text;
	}

	public String[] getIconIds() {
		return iconIds;
	}

	public TakeMeThereItem getTemplateItem(int index) {
		TakeMeThereItem templateItem = null;
		int[] templateIcons = resources.getIntArray(R.array.haf_takemethere_template_icons);
		// The template entry is itself an index into the icon ids, and the item's text comes from
		// that id. An index past the template list gives null.
		if (index < templateIcons.length) {
			String id = iconIds[templateIcons[index]];
			String text = getTextById(id);
			templateItem = new TakeMeThereItem(text, id, null, index);
		}
		return templateItem;
	}

	public int getTemplateCount() {
		return resources.getIntArray(R.array.haf_takemethere_template_icons).length;
	}

	private int indexOfId(@Nullable String id) {
		if (id != null) {
			for (int i = 0; i < iconIds.length; ++i) {
				if (id.equals(iconIds[i])) {
					return i;
				}
			}
		}
		return -1;
	}

	private String getEmojiForIndex(int index) {
		String emojiText = null;
		int[] icons = resources.getIntArray(R.array.haf_takemethere_emojis);
		// A code point of 0 or an index past the emoji array means no emoji. An invalid code point
		// makes Character.toChars throw, which is swallowed, so null is returned.
		if (index < icons.length) {
			int icon = icons[index];
			if (icon != 0) {
				try {
					emojiText = String.copyValueOf(Character.toChars(icon));
				} catch (Exception ignored) {
					// Ignore the error if the character is invalid
				}
			}
		}
		return emojiText;
	}

	/**
	 * Synchronized lazy creation makes concurrent first calls share a single map; the Hashtable
	 * then synchronizes each get and put.
	 */
	private static synchronized Map<String, Drawable> getIconCache() {
		if (iconCache == null) {
			iconCache = new Hashtable<>();
		}
		return iconCache;
	}

	private Drawable loadIconDrawable(String emojiText) {
		final Drawable iconDrawable;
		if (getIconCache().containsKey(emojiText)) {
			iconDrawable = getIconCache().get(emojiText);
		} else {
			Bitmap iconBitmap = renderEmoji(emojiText);
			iconDrawable = new BitmapDrawable(resources, iconBitmap);
			getIconCache().put(emojiText, iconDrawable);
		}
		return iconDrawable;
	}

	private Bitmap renderEmoji(String emojiText) {
		Bitmap result = Bitmap.createBitmap(emojiWidth, emojiHeight, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(result);

		Paint textPaint = new Paint();

		textPaint.setTextSize(100f);
		Paint.FontMetrics metrics = textPaint.getFontMetrics();
		// The text is measured at size 100, then rescaled so the font's full top-to-bottom height
		// equals emojiScale times the bitmap height. With a 50 px height, a scale of 0.8 and a
		// measured height of 120, the size becomes 100*0.8*50/120, about 33.3.
		textPaint.setTextSize(100f * emojiScale * emojiHeight / (metrics.bottom - metrics.top));
		metrics = textPaint.getFontMetrics();
		textPaint.setTextAlign(Paint.Align.CENTER);

		// CENTER alignment makes the x coordinate the bitmap's horizontal middle. The baseline y
		// is the bitmap height times the ascent's share of the full font height.
		canvas.drawText(emojiText, emojiWidth / 2, -metrics.top * emojiHeight / (metrics.bottom - metrics.top), textPaint);
		return result;
	}

}
