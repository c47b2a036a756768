/*
 * Holds an image's title, URL, link and raw bytes, each optional and null by default, and decodes
 * the bytes into a Drawable on request. RssChannel's image merge fills only fields that are null,
 * so null here means the value is not known yet.
 */
package de.talnolor.data.rss;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.Log;

import de.talnolor.utils.AppUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Rss-Entry Image
 */
public class RssImage {
    private String title;
    private String url;
    private String link;
    private byte[] data;

    public RssImage() {
        this(null, null, null, null);
    }

    public RssImage(@Nullable String title, @Nullable String url, @Nullable String link, @Nullable byte[] data) {
        this.title = title;
        this.url = url;
        this.link = link;
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Nullable
    public Drawable createDrawable() {
        // Stays null when there are no bytes or decoding throws; the exception is logged only in
        // debug builds.
        Drawable d = null;
        if (data != null) {
            try {
                InputStream in = new ByteArrayInputStream(data, 0, data.length);
                d = BitmapDrawable.createFromStream(in, "");
            } catch (Exception e) {
                if (AppUtils.isDebugBuild()) {
                    Log.e("RssImage", "Error creating Drawable!", e);
                }
            }
        }
        return d;
    }

    /**
     * The title alone does not count. Example: a new RssImage gives false; once an enclosure sets
     * its URL it gives true.
     */
    public boolean hasContent() {
        return getData() != null || getUrl() != null || getLink() != null;
    }
}
