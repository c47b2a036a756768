/*
 * Holds the data for one downloadable piece of a journey plan or network map: a journey, its
 * index, a download state, normal, selected and fallback background bitmaps, a priority and a
 * product. Each field is set in the constructor, and only network and priority can change
 * afterwards, through their setters.
 */
package de.talnolor.maps;

import android.graphics.Bitmap;

import de.talnolor.data.Journey;
import de.talnolor.maps.pojo.LiveMapProduct;

/**
 * Represents a part of a journey plan or railway network map.
 */
public class MapDownloadItem {
    private final int flags;
    private int index;
    private int state;
    private Bitmap image;
    private Bitmap selectedImage;
    private int priority;
    private final Bitmap backgroundImage;
    /**
     * Starts at 2503 and has no setter, so getScale always returns this value for every item.
     */
    private float scale = 2503;
    private Journey network;
    private LiveMapProduct product;

    public MapDownloadItem(Journey network, int index, Bitmap image, int state, Bitmap selectedImage, int flags, Bitmap backgroundFallback, int priority, LiveMapProduct product) {
        // Assigns through setNetwork instead of the field directly; setNetwork does nothing more
        // than store the value.
        setNetwork(network);
        this.index = index;
        this.image = image;
        this.state = state;
        this.selectedImage = selectedImage;
        this.flags = flags;
        this.backgroundImage = backgroundFallback;
        this.priority = priority;
        this.product = product;
    }

    public Journey getNetwork() {
        return network;
    }

    public void setNetwork(Journey network) {
        this.network = network;
    }

    public int getIndex() {
        return index;
    }

    public Bitmap getImage() {
        return image;
    }

    public int getState() {
        return state;
    }

    public Bitmap getSelectedImage() {
        return selectedImage;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public LiveMapProduct getProduct() {
        return product;
    }

    public float getScale() {
        return scale;
    }
}
