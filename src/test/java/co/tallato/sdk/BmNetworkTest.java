/*
 * Tests BmNetwork's request bookkeeping on a dynamic proxy that implements API. Its getAllVenues
 * returns a PublishSubject the test controls, so a request stays pending until the test completes
 * the subject. Whether a request is live is read from the subject's observers and from BmNetwork's
 * static CompositeSubscription. Each test builds BmNetwork on the proxy, and the tear-down calls
 * getInstance() again.
 */
package co.tallato.sdk;

import static co.tallato.testsupport.Purchase.waitFor;
import static org.junit.Assert.assertFalse;

import co.tallato.sdk.Api.buy_tickets.GetAllVenuesResponse;
import co.tallato.sdk.Api.buy_tickets.Venue;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

/** BmNetwork's Rx requests, on an API whose answers the test holds back. */
@RunWith(RobolectricTestRunner.class)
public class BmNetworkTest {

    /**
     * Never emits on its own, so a request stays subscribed until it is cancelled or the test
     * completes the subject.
     */
    private final PublishSubject<GetAllVenuesResponse> venues = PublishSubject.create();
    /**
     * Ignores every callback; the tests check only subscriptions.
     */
    private final BmNetwork.GetAllVenuesListener listener = new BmNetwork.GetAllVenuesListener() {
        public void onComplete() { }
        public void onError(BMErrors errors, Throwable throwable) { }
        public void onNext(ArrayList<Venue> venueArrayList) { }
    };

    @After
    public void tearDown() {
        // back to the app's API for the later tests
        BmNetwork.getInstance();
    }

    @Test
    public void cancelRequestsStopsTheRequestsInFlightAndLaterOnesStillRun() throws Exception {
        BmNetwork network = BmNetwork.getInstance((API) Proxy.newProxyInstance(API.class.getClassLoader(),
                new Class<?>[] {API.class}, (proxy, method, args) -> method.getName().equals("getAllVenues") ? venues : "test API"));
        network.getAllVenues(listener);
        // Waits until the request has subscribed before cancelling.
        waitFor(venues::hasObservers);

        network.cancelRequests();
        // cancelRequests has unsubscribed it by the time it returns.
        assertFalse(venues.hasObservers());

        network.getAllVenues(listener);
        // A request made after cancelling still subscribes, so cancelling doesn't stop later
        // requests.
        waitFor(venues::hasObservers);
        network.cancelRequests();
        assertFalse(venues.hasObservers());
    }

    @Test
    public void aFinishedRequestNoLongerHoldsItsListener() throws Exception {
        BmNetwork network = BmNetwork.getInstance((API) Proxy.newProxyInstance(API.class.getClassLoader(),
                new Class<?>[] {API.class}, (proxy, method, args) -> method.getName().equals("getAllVenues") ? venues : "test API"));
        // Cleared first so no earlier request's subscription is counted.
        network.cancelRequests();
        Field shared = BmNetwork.class.getDeclaredField("subscription");
        shared.setAccessible(true);
        // Read after cancelRequests, so this is the object the field holds when the next request
        // is added.
        CompositeSubscription requests = (CompositeSubscription) shared.get(null);
        network.getAllVenues(listener);
        waitFor(venues::hasObservers);

        venues.onCompleted();
        // Completing the subject ends the request, which is then removed from the shared
        // composite.
        waitFor(() -> !requests.hasSubscriptions());
    }
}
