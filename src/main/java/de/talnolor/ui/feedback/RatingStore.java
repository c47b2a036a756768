package de.talnolor.ui.feedback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * A simple, local implementation of a rating storage.
 * <p/>
 * Caches the ratings for any name or connection presented to this store.
 * Names without stored ratings get randomly generated sample ratings.
 */
public class RatingStore implements RatingStorage {

    private static RatingStore instance;
    private HashMap<String, List<FeedbackItem>> ratingsByName = new HashMap<>();
    /**
     * Every added rating appends its name, duplicates included.
     */
    private List<String> names = new ArrayList<>();

    /**
     * Created lazily on first use; synchronized so only one instance is ever made.
     */
    public synchronized static RatingStore getInstance() {
        if (instance == null) instance = new RatingStore();
        return instance;
    }

    private RatingStore() {}

    /**
     * @param rating the feedback rating and the name the rating is for.
     */
    @Override
    public void addRating(FeedbackItem rating) {
        // A new name starts a list; a known name appends to the existing one.
        if (ratingsByName.containsKey(rating.getName())) {
            ratingsByName.get(rating.getName()).add(rating);
        } else {
            List<FeedbackItem> ls = new LinkedList<>();
            ls.add(rating);
            ratingsByName.put(rating.getName(), ls);
        }
        names.add(rating.getName());
    }

    /**
     * @param callback the result callback
     * @param name the name to look up
     */
    @Override
    public void loadRatings(RatingsCallback callback, String name) {
        // Returns at once. The callback runs later on the loader thread, not the main thread.
        new RatingLoaderThread(this, callback, name).start();
    }

    @Override
    public void loadRatings(RatingsCallback callback, List<String> names) {
        // Returns at once; results arrive only through callback.
        new FeedbackLoadThread(this, names, callback).start();
    }

    void addAll(List<FeedbackItem> dest, List<FeedbackItem> src) {
        for (FeedbackItem item : src) {
            dest.add(item);
        }
    }

    /**
     * @param name the key for lookup of or insert into the store
     * @return a list of ratings, that is empty, or has some faked data in it
     */
    List<FeedbackItem> getOrCreateRatings(String name) {
        // The first lookup of an unknown name fixes random sample data for it. Later lookups
        // return the same list, which addRating also appends to.
        if (!ratingsByName.containsKey(name)) {
            int[] numRatings = {0, 3, 0, 5, 8, 33, 11, 0, 9, 0, 0, 0};
            int rBound = numRatings.length - 1;

            int[] ratingValues = new int[]{0, 1, 2, 3, 3, 4, 4, 4, 5, 5, 5, 4};
            int vBound = ratingValues.length - 1;

            List<FeedbackItem> ratings = new LinkedList<>();

            // The count is picked uniformly by index, so values that repeat are likelier; a pick
            // of 0 leaves the list empty. Example: index 5 gives 33 items.
            int range = numRatings[randomInt(0, rBound)];

            for (int i = 0; i < range; i++) {
                FeedbackItem item = new FeedbackItem(name);
                // Each item's rating is drawn the same way from ratingValues.
                item.setRating((float) ratingValues[randomInt(0, vBound)]);
                ratings.add(item);
            }

            ratingsByName.put(name, ratings);
        }

        return ratingsByName.get(name);
    }

    static void sleepRandom() {
        try {
            // Waits 50 to 900 ms; an interrupt only ends the wait early.
            Thread.sleep(randomInt(50, 900));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static int randomInt(int min, int max) {
        Random r = new Random();
        // Both bounds are inclusive. Example: min 50, max 900 gives nextInt(851) + 50, that is 50
        // to 900.
        return r.nextInt((max - min) + 1) + min;
    }

}
