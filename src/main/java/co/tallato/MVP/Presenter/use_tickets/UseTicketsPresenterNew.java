/*
 * Presents the user's passes for the use-tickets screen. loadPasses starts a GetPassesRequest with
 * this presenter as listener, and its callbacks deliver local passes and cloud passes. Each batch
 * is deduplicated and filtered on a computation thread, optionally grouped into rows by
 * PassOrganizerByGroupType, and handed to the attached view on the main thread. Shared state ties
 * the steps together: the event name filter and grouping flag set beforehand, the local UUID list
 * that the cloud filter reads, the subscriptions that cancelRequests clears, and one Timer that
 * raises expiry notices until purgeTimers cancels it.
 */
package co.tallato.MVP.Presenter.use_tickets;

import android.app.Activity;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import co.tallato.App;
import co.tallato.Helpers.Utils;
import co.tallato.MVP.View.use_tickets.UseTicketsViewNew;
import co.tallato.MVP.View.use_tickets.organizers.PassOrganizerByGroupType;
import co.tallato.MVP.View.use_tickets.utils.WrappedPass;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.GetPassesRequest;
import co.tallato.sdk.Pass;
import co.tallato.sdk.Passes;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class UseTicketsPresenterNew extends MvpBasePresenter<UseTicketsViewNew> implements GetPassesRequest.GetPassesRequestListener {

    private static final String TAG = UseTicketsPresenterNew.class.getSimpleName();

    private GetPassesRequest passesRequest;
    private Timer timer;
    @Inject
    SharedPreferences sharedPreferences;
    /**
     * Holds the live Rx pipelines from both callbacks so that cancelRequests can drop them
     * together.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Empty means no filtering. The setter turns null into empty, so the filters can call isEmpty
     * and equals without a null check.
     */
    private String eventNameFilter = "";
    private boolean shouldGroupPass = true;
    /**
     * UUIDs of the most recent non-empty local pass batch, read by CLOUD_PASS_FILTER. An empty
     * batch leaves the previous contents in place.
     */
    private final List<String> uuidList = new ArrayList<>();

    /**
     * Filter out the passes.
     */
    private final Func1<Pass, Boolean> CLOUD_PASS_FILTER = new Func1<Pass, Boolean>() {
        @Override
        public Boolean call(Pass pass) {
            // Keeps a cloud pass only if it is not treated as a local copy locked to this
            // installation and, when a filter is set, its event name matches case-insensitively.
            if (pass == null) return false;

            //Skip passes locked to this installation when no local passes are known or the pass is one of them
            boolean isDeviceNotValid = TallatoSDK.SDKUtility.getDeviceAppInstallationUUID().equals(pass.getLockedToDeviceAppInstallationId()) &&
                    (uuidList.isEmpty() || uuidList.contains(pass.getUuid()));
            // Example: a pass locked to this installation whose UUID is absent from a non-empty
            // uuidList is kept, while the same pass is dropped when uuidList is empty.
            if (isDeviceNotValid) return false;

            // Names go through getEventPassName first, so a null name becomes empty and never
            // matches a non-empty filter.
            return eventNameFilter.isEmpty() || getEventPassName(pass).equalsIgnoreCase(eventNameFilter);
        }

        @NonNull
        private String getEventPassName(@NonNull Pass pass) {
            String passEventName = Utils.getPassEventName(pass);
            if (passEventName != null) {
                // Swaps the three-character QUESTION_MARKS sequence for the arrow, so names stored
                // with that sequence compare equal to a filter written with the arrow.
                if (passEventName.contains(QUESTION_MARKS)) {
                    passEventName = passEventName.replace(QUESTION_MARKS, CORRECT_ARROWS);
                }
            } else {
                passEventName = "";
            }
            return passEventName;
        }

        private static final String QUESTION_MARKS = "\uFFFD\uFFFD\uFFFD";
        private static final String CORRECT_ARROWS = "↔";
    };

    private final Func1<Pass, Boolean> LOCAL_PASS_FILTER = new Func1<Pass, Boolean>() {
        @Override
        public Boolean call(Pass pass) {
            // Keeps non-null passes when no filter is set; otherwise it compares the name of the
            // pass's highest weighted event to the filter, case-sensitively.
            return ((pass != null) && eventNameFilter.isEmpty()) || pass.getHighestWeightedEvent().getEvent().getName().equals(eventNameFilter);
        }
    };

    public UseTicketsPresenterNew() {
        // Fills sharedPreferences, which setDifferentRoutesAndEvent needs as soon as any callback
        // arrives.
        App.inject(this);
    }

    /**
     * Read when each batch arrives, so it must be set before the callbacks fire to affect them.
     */
    public void setShouldGroupPasses(boolean groupPasses) {
        this.shouldGroupPass = groupPasses;
    }

    public void setEventNameFilter(@Nullable String eventNameFilter) {
        this.eventNameFilter = (eventNameFilter == null) ? "" : eventNameFilter;
    }

    public void loadPasses(@Nullable Activity activity) {
        if ((activity != null)) {
            if (isViewAttached()) {
                // Clears what the view showed from a previous load before the spinner appears.
                getView().reset();
                getView().showLoading();
            }
            // The old request and pipelines are dropped first so their callbacks cannot push stale
            // passes into the reset view, and old expiry timers go with them.
            cancelRequests();
            purgeTimers();
            // This presenter is the listener, so results come back through the three callbacks
            // below.
            passesRequest = new GetPassesRequest(activity, this, null);
            passesRequest.execute();
        } else {
            Log.e(TAG, "Load passes called will null activity. API call skipped");
        }
    }

    @Override
    public void onGetPassesRequestSuccess(Passes passes) {
        Log.d(TAG, "onGetPassesRequestSuccess: passes:" + passes.getPasses());
        // Locked and regular passes are counted together for route statistics, but only regular
        // passes go through CLOUD_PASS_FILTER.
        ArrayList<Pass> allCloudPasses = new ArrayList<>();
        allCloudPasses.addAll(passes.getLockedPasses());
        allCloudPasses.addAll(passes.getPasses());
        setDifferentRoutesAndEvent(allCloudPasses);

        // The pipeline subscribes on a computation thread, so hideLoading runs right after
        // subscription rather than when the passes are delivered.
        handleCloudPasses(passes);
        if (isViewAttached()) {
            getView().hideLoading();
        }
    }

    @Override
    public void onGetPassesRequestLocalPasses(ArrayList<Pass> passes) {
        Log.d(TAG, "onGetPassesRequestLocalPasses: passes:" + passes);
        setDifferentRoutesAndEvent(passes);
        handleLocalPasses(passes);
        // uuidList is rebuilt only for a non-empty batch, and only after handleLocalPasses, which
        // does not read it.
        if (passes != null && passes.size() > 0) {
            uuidList.clear();
            for (Pass pass : passes) {
                uuidList.add(pass.getUuid());
            }
        }
    }

    @Override
    public void onGetPassesRequestError(@Nullable BMErrors errors) {
        // Null or empty error lists are ignored, and this check also guarantees that get(0) in the
        // log line has an element.
        if (errors != null && !errors.getErrors().isEmpty()) {
            if (isViewAttached()) {
                // Special errors go to the SDK's own handler with the view's context, and others
                // are forwarded to callback. In either case the spinner is hidden, but only while
                // a view is attached.
                if (TallatoSDK.SDKUtility.checkIfTheErrorIsSpecialErrorOrNot(errors)) {
                    TallatoSDK.SDKUtility.handleSpecialErrors(getView().getActivityContext(), errors);
                } else {
                    callback.onGetPassesRequestError(errors);
                }
                getView().hideLoading();
            }

            Log.e(TAG, "onGetPassesRequestError: error = [" + errors.getErrors().get(0).getCode() + " --> " + errors.getErrors().get(0).getMessage() + "]");
        }
    }

    public void cancelRequests() {
        Log.d(TAG, "cancelRequests");
        if (passesRequest != null) {
            passesRequest.cancel();
            passesRequest = null;
        }
        // clear() unsubscribes the pipelines but, unlike unsubscribe(), leaves the composite able
        // to accept new ones on the next load.
        subscriptions.clear();
    }

    private void handleCloudPasses(Passes passes) {
        // Locked passes skip distinct and CLOUD_PASS_FILTER. getFilteredLockedPass applies only
        // the event name filter to them, and only in the grouped branch.
        final ArrayList<Pass> unFilteredLockedPass = passes.getLockedPasses();
        // distinct relies on Pass equality, and the chain up to toList runs on a computation
        // thread and yields one list per batch.
        Observable<List<Pass>> filteredPassObservable = Observable.from(passes.getPasses())
                .distinct()
                .subscribeOn(Schedulers.computation())
                .filter(CLOUD_PASS_FILTER)
                .toList();
        Subscription cloudPassSubscription;
        if (shouldGroupPass) {
            // In this branch expiry tasks are scheduled on the computation thread, whether or not
            // a view is attached.
            cloudPassSubscription = filteredPassObservable.flatMap(new Func1<List<Pass>, Observable<ArrayList<WrappedPass>>>() {
                @Override
                public Observable<ArrayList<WrappedPass>> call(List<Pass> passes) {
                    scheduleForExpiration((ArrayList<Pass>) passes);
                    // organizePasses returns a list of rows. Observable.from emits each row, and
                    // the toList below gathers them back into one list for the view.
                    return Observable.from(organizePasses((ArrayList<Pass>) passes, getFilteredLockedPass(unFilteredLockedPass)));
                }
            })
                    .toList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<ArrayList<WrappedPass>>>() {
                        @Override
                        public void call(List<ArrayList<WrappedPass>> groupedPasses) {
                            if (isViewAttached()) {
                                getView().setGroupedCloudPasses(groupedPasses);
                            }
                        }
                    });
        } else {
            cloudPassSubscription = filteredPassObservable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<Pass>>() {
                        @Override
                        public void call(List<Pass> passes) {
                            if (isViewAttached()) {
                                getView().setUnGroupedCloudPasses(passes);
                                // In this branch expiry tasks are scheduled on the main thread,
                                // and only while a view is attached.
                                scheduleForExpiration((ArrayList<Pass>) passes);
                            }
                        }
                    });
        }

        subscriptions.add(cloudPassSubscription);
    }

    private void handleLocalPasses(ArrayList<Pass> passes) {
        // Unlike the cloud path, locked passes and the device check play no part, and grouping
        // happens on the main thread inside the subscriber.
        Subscription localPassSubscription = Observable.from(passes)
                .distinct()
                .subscribeOn(Schedulers.computation())
                .filter(LOCAL_PASS_FILTER)
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Pass>>() {
                    @Override
                    public void call(List<Pass> passes) {
                        if (isViewAttached()) {
                            if (shouldGroupPass) {
                                getView().setGroupedLocalPasses(organizePasses((ArrayList<Pass>) passes, null));
                            } else {
                                getView().setUnGroupedLocalPasses(passes);
                            }
                            scheduleForExpiration((ArrayList<Pass>)passes);
                        }
                    }
                });

        subscriptions.add(localPassSubscription);
    }

    public void activatePasses(@NonNull ArrayList<Pass> passes) {
        // Navigation happens only when the SDK reports a logged-in user and a view is attached;
        // otherwise the call does nothing.
        if (TallatoSDK.isLoggedIn() && isViewAttached()) {
            getView().gotoV3Screen(passes);
        }
    }

    public void registerAnalytics() {
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Use Tickets Screen Entered")
                .putContentType("Use Tickets Screen")
                .putContentId("USE_TICKETS"));
    }

    @NonNull
    private ArrayList<Pass> getFilteredLockedPass(@NonNull final ArrayList<Pass> unFilteredLockedPass) {
        ArrayList<Pass> enrichedFilteredLockedPass;
        // With a filter set, a locked pass is kept when the name of its first pass event equals
        // the filter exactly. With no filter, the same list instance is returned.
        if (!eventNameFilter.isEmpty()) {
            final ArrayList<Pass> filteredLockedPasses = new ArrayList<>();
            for (Pass pass : unFilteredLockedPass) {
                if (pass.getPassEvents().get(0).getEvent().getName().equals(eventNameFilter))
                    filteredLockedPasses.add(pass);
            }
            enrichedFilteredLockedPass = filteredLockedPasses;
        } else {
            enrichedFilteredLockedPass = unFilteredLockedPass;
        }
        return enrichedFilteredLockedPass;
    }

    /*
    * Groups the passes, together with the locked passes, into rows
    * */
    private ArrayList<ArrayList<WrappedPass>> organizePasses(ArrayList<Pass> passesToOrganizeByZone, @Nullable ArrayList<Pass> lockedPasses) {
        // A new organizer is built for each call, so rows from earlier batches never carry over.
        // Locked passes may be null, as they are on the local path.
        final PassOrganizerByGroupType passOrganizerByGroupType = new PassOrganizerByGroupType();
        final Passes passes = new Passes(passesToOrganizeByZone, lockedPasses);
        passOrganizerByGroupType.add(passes);
        return passOrganizerByGroupType.getRowedObjects();
    }

    public void purgeTimers() {
        if (timer != null) {
            // A cancelled Timer cannot take new tasks, so the field is nulled and
            // scheduleForExpiration creates a fresh Timer on its next use.
            timer.cancel();
            timer.purge();
            timer = null;
            Log.d(TAG, "purgeTimers: Cleared scheduled tasks");
        }
    }

    private void scheduleForExpiration(@NonNull ArrayList<Pass> passes) {
        if (timer == null) {
            timer = new Timer();
        }

        // One task is scheduled for each pass that has an earliest use end, and passes without one
        // get none. Each task only notifies the view of expiry, and only if it is still attached.
        for (int i = 0; i < passes.size(); i++) {
            if (passes.get(i).getEarliestPassUseEnd() != null) {
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (isViewAttached()) {
                            getView().onPassExpired();
                        }
                    }
                }, passes.get(i).getEarliestPassUseEnd().getTime());
                Log.i(TAG, "scheduleForExpiration: Scheduled " + passes.get(i).getLabelName() + " for expiration at" + passes.get(i).getEarliestPassUseEnd().getTime());
            }
        }

    }

    public void getUserPhoto() {
    }

    private void setDifferentRoutesAndEvent(ArrayList<Pass> passes) {
        // Counts distinct event names, with a null name counting as one, and stores the count in
        // App.
        ArrayList<String> differentRoutesList = new ArrayList<String>();
        for (Pass pass : passes) {
            String eventPassName = Utils.getPassEventName(pass);
            if (!differentRoutesList.contains(eventPassName)) {
                differentRoutesList.add(eventPassName);
            }
        }

        App.setNumberOfDifferentRoutes(differentRoutesList.size());

        // When every pass shares one event name, that name is saved through sharedPreferences.
        // Example: names A, A, B give 2 routes and nothing is saved, while A, A give 1 and A is
        // saved. An empty list gives 0 and skips get(0).
        if (differentRoutesList != null && differentRoutesList.size() == 1) {
            App.setEventname(sharedPreferences, Utils.getPassEventName(passes.get(0)));
        }
    }

    /**
     * Receives the non-special errors from onGetPassesRequestError; all three of its methods have
     * empty bodies.
     */
    GetPassesRequest.GetPassesRequestListener callback = new GetPassesRequest.GetPassesRequestListener() {
        @Override
        public void onGetPassesRequestSuccess(Passes passes) {
        }

        @Override
        public void onGetPassesRequestLocalPasses(ArrayList<Pass> passes) {

        }

        @Override
        public void onGetPassesRequestError(@Nullable BMErrors errors) {

        }
    };
}
