/*
 * Checks RatingStore's asynchronous lookups. Ratings added for a line name come back under that
 * name, after whatever the first lookup found, and a lookup by several names returns all their
 * ratings together. Results arrive through a callback, so each lookup hands its list to a one-slot
 * queue and waits up to five seconds for it. The names carry the class name, which keeps them
 * apart from other tests' ratings in the shared instance.
 */
package de.talnolor.ui.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class RatingStoreTest {

    @Test
    public void storedRatingsComeBackByLineNameAndTogetherForAConnection() throws Exception {
        RatingStore store = RatingStore.getInstance();
        FeedbackItem first = new FeedbackItem("RatingStoreTest S1");
        first.setRating(4f);
        first.setDelay("3");
        FeedbackItem second = new FeedbackItem("RatingStoreTest S1");
        second.setRating(2f);
        FeedbackItem other = new FeedbackItem("RatingStoreTest U2");
        other.setRating(5f);
        // The first lookup of a name fixes its list; later ratings are added to it.
        List<FeedbackItem> seeded = load(store, "RatingStoreTest S1");
        // seededCount records what the store already held for the name, so the expectations hold
        // however many entries it started with.
        int seededCount = seeded.size();
        store.addRating(first);
        store.addRating(second);
        int otherSeeded = load(store, "RatingStoreTest U2").size();
        store.addRating(other);

        List<FeedbackItem> line = load(store, "RatingStoreTest S1");
        assertEquals(seededCount + 2, line.size());
        assertTrue(line.contains(first) && line.contains(second));
        // first was added before second, so it sits right after the seeded entries, at index
        // seededCount.
        assertEquals("3", line.get(seededCount).getDelay());

        BlockingQueue<List<FeedbackItem>> result = new ArrayBlockingQueue<>(1);
        // This overload takes a list of names and answers with one combined list.
        store.loadRatings(result::add, Arrays.asList("RatingStoreTest S1", "RatingStoreTest U2"));
        List<FeedbackItem> connection = result.poll(5, TimeUnit.SECONDS);
        // For example, with nothing seeded for either name this is 0 + 2 + 0 + 1 = 3.
        assertEquals(seededCount + 2 + otherSeeded + 1, connection.size());
        assertTrue(connection.contains(other) && connection.contains(first));
    }

    /**
     * poll returns null if no callback arrives within five seconds, so a lookup that never answers
     * surfaces as a null list in the caller.
     */
    private static List<FeedbackItem> load(RatingStore store, String name) throws InterruptedException {
        BlockingQueue<List<FeedbackItem>> result = new ArrayBlockingQueue<>(1);
        store.loadRatings(result::add, name);
        return result.poll(5, TimeUnit.SECONDS);
    }
}
