/*
 * Presents the user's passes on the use-tickets screen. loadPasses starts a GetPassesRequest, and
 * that request calls back into this presenter with cloud passes, locally stored passes or an
 * error. Passes are filtered on the main thread by the event name held in eventNameToUse and
 * collected into the shared cloudPassesToUse and localPassesList. They are then handed to the
 * attached view either as flat lists or, when groupPasses(true) was called beforehand, as rows
 * built by PassOrganizerByGroupType. After each delivery a shared Timer schedules a refresh task
 * for each pass that has an earliest use end, and the task asks the view to reload.
 */
package co.tallato.MVP.Presenter.use_tickets;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.util.Log;
import android.widget.Toast;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.Helpers.Utils;
import co.tallato.MVP.View.use_tickets.UseTicketsView;
import co.tallato.MVP.View.use_tickets.organizers.PassOrganizerByGroupType;
import co.tallato.MVP.View.use_tickets.utils.WrappedPass;
import co.tallato.R;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.GetPassesRequest;
import co.tallato.sdk.Pass;
import co.tallato.sdk.Passes;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Acts as its own GetPassesRequest listener, so each request created in loadPasses reports back
 * through onGetPassesRequestSuccess, onGetPassesRequestLocalPasses or onGetPassesRequestError on
 * this instance.
 */
public class UseTicketsPresenterImpl extends MvpBasePresenter<UseTicketsView>
        implements UseTicketsPresenter, GetPassesRequest.GetPassesRequestListener {

    /**
     * Set during construction by App.inject. It is read when a response holds a single route, so
     * that route's event name can be saved.
     */
    @Inject
    SharedPreferences sharedPreferences;

    /**
     * Cloud event names that contain QUESTION_MARKS have that sequence replaced with
     * CORRECT_ARROWS before they are compared with eventNameToUse. The local and locked-pass
     * checks skip this replacement.
     */
    private static final String QUESTION_MARKS = "\uFFFD\uFFFD\uFFFD";
    private static final String CORRECT_ARROWS = "\u2194";
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Captured once at construction. If App.getActivity() returned null then, loadPasses never
     * issues a request for this presenter's lifetime.
     */
    private final Activity activity = App.getActivity();
    private GetPassesRequest getPassesRequest;
    /**
     * Refilled on each cloud response and passed to the view and to initTimer. It is cleared first
     * so passes from an earlier load do not carry over.
     */
    private final ArrayList<Pass> cloudPassesToUse = new ArrayList<>();
    private final ArrayList<Pass> localPassesList = new ArrayList<>();
    /**
     * Filter key for every pass stream, where null or empty keeps every pass. It is set by
     * loadPasses and read later inside the asynchronous filters.
     */
    private String eventNameToUse;
    /**
     * Created lazily and kept for the presenter's lifetime, so tasks from successive loads share
     * one timer thread.
     */
    private Timer timer;

    public UseTicketsPresenterImpl() {
        App.inject(this);
    }

    @Override
    public void loadPasses(String event_name) {
        // Stored before the request starts because the filters that read it run only when the
        // callbacks arrive.
        this.eventNameToUse = event_name;
        Log.d(TAG, "UseTicketsPresenterImpl.loadPasses eventNameToUse: " + event_name);
        if (activity != null) {
            if (isViewAttached()) {
                getView().clearAdapter();
                getView().showLoading();
            }

            // Cancelling the previous request keeps an older, slower response from refilling the
            // lists after the new one.
            if (getPassesRequest != null) {
                getPassesRequest.cancel();
            }
            getPassesRequest = new GetPassesRequest(activity, this, null);
            getPassesRequest.execute();
        }
    }

    @Override
    public void onGetPassesRequestSuccess(Passes passes) {
        Log.d(TAG, "onGetPassesRequestSuccess: cloud passes : " + passes.getPasses());
        // Chosen by the last groupPasses call, and false if that was never called.
        if (shouldGroupPasses) {
            handleGroupedPassesResponse(passes);
        } else {
            handleUnGroupedPassesResponse(passes);
        }
    }

    private void handleUnGroupedPassesResponse(Passes passes) {
        Log.d(TAG, "handleUnGroupedPassesResponse: ");
        ArrayList<Pass> allPasses = new ArrayList<>();
        allPasses.addAll(passes.getLockedPasses());
        allPasses.addAll(passes.getPasses());
        // Counts distinct event names across locked and unlocked passes, so passes named A, A and
        // B give 2 routes. A name is saved only when there is exactly one route, taken from the
        // first pass since all passes share it. An empty response gives 0 and saves nothing.
        ArrayList<String> passRoutes = new ArrayList<>();
        for (Pass pass : allPasses) {
            String eventName = Utils.getPassEventName(pass);
            if (!passRoutes.contains(eventName)) {
                passRoutes.add(eventName);
            }
        }
        App.setNumberOfDifferentRoutes(passRoutes.size());
        if (passRoutes != null && passRoutes.size() == 1) {
            App.setEventname(sharedPreferences, Utils.getPassEventName(allPasses.get(0)));
        }
        clearCloudPassesList();
        // distinctUntilChanged drops a pass only when it equals the one directly before it, not
        // duplicates further apart. subscribeOn moves emission to the io scheduler, while
        // observeOn(mainThread) placed before the filters makes the filters and observer run on
        // the main thread, where cloudPassesToUse is written.
        Observable.from(allPasses)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .filter(new Func1<Pass, Boolean>() {
                    @Override
                    public Boolean call(Pass pass) {

                        // Drops passes locked to this app installation. A pass with no locked
                        // installation id is kept, because equals(null) is false.
                        return !TallatoSDK.getAppInstallationId().equals(pass.getLockedToDeviceAppInstallationId());
                    }
                })
                .filter(new Func1<Pass, Boolean>() {
                    @Override
                    public Boolean call(Pass pass) {

                        Boolean matchesEventName;

                        if (eventNameToUse == null || eventNameToUse.isEmpty()) {
                            matchesEventName = true;
                        } else {
                            // Only the first pass event is checked, so every pass needs at least
                            // one. The full name wins, and shortName is used when name is null or
                            // empty. For example, eventNameToUse "X" with name "" and shortName
                            // "X" gives a match.
                            String shortName = pass.getPassEvents().get(0).getEvent().getShortName();
                            String name = pass.getPassEvents().get(0).getEvent().getName();
                            String eventNamePassHas;
                            String correctNameToUse;

                            if (name == null || name.isEmpty()) {
                                // passed pass does not have name so use short name.
                                eventNamePassHas = shortName;
                            } else {
                                eventNamePassHas = name;
                            }
                            if (eventNamePassHas.contains(QUESTION_MARKS)) {
                                correctNameToUse = eventNamePassHas.replace(QUESTION_MARKS, CORRECT_ARROWS);
                            } else {
                                correctNameToUse = eventNamePassHas;
                            }
                            // The comparison is exact and case-sensitive, applied after the
                            // replacement.
                            matchesEventName = correctNameToUse.equals(eventNameToUse);
                        }

                        return matchesEventName;
                    }
                })
                .subscribe(new Observer<Pass>() {
                    @Override
                    public void onCompleted() {
                        // If the view detached before completion, the collected passes are neither
                        // shown nor given timers.
                        if (isViewAttached()) {
                            getView().setAllUnWrappedCloudPasses(cloudPassesToUse);
                            initTimer(cloudPassesToUse);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Pass pass) {
                        Log.d(TAG, "handleUnGroupedPassesResponse.onNext() called with Pass label name = [" + pass.getLabelName() + "] Pass device model = [" + pass.getLockedToDeviceNickname() + "]");
                        cloudPassesToUse.add(pass);
                    }
                });
    }

    @Override
    public void getUserPhotoCall() {
        Log.e(TAG, "handleUserPhotoStatus(): Trying to check for available account photos without enabling USES_ACCOUNT_PHOTO. Please enable 'USES_ACCOUNT_PHOTO' in the build.gradle file to be able to use this feature..");
    }

    private void handleGroupedPassesResponse(final Passes passes) {
        ArrayList<Pass> allPasses = new ArrayList<>();
        allPasses.addAll(passes.getLockedPasses());
        allPasses.addAll(passes.getPasses());
        ArrayList<String> passRoutes = new ArrayList<>();
        for (Pass pass : allPasses) {
            String eventName = Utils.getPassEventName(pass);
            if (!passRoutes.contains(eventName)) {
                passRoutes.add(eventName);
            }
        }
        App.setNumberOfDifferentRoutes(passRoutes.size());
        if (passRoutes != null && passRoutes.size() == 1) {
            App.setEventname(sharedPreferences, Utils.getPassEventName(allPasses.get(0)));
        }
        clearCloudPassesList();
        // Unlike the ungrouped path, only unlocked passes are streamed here, and locked passes are
        // added in onCompleted.
        Observable.from(passes.getPasses())
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .filter(new Func1<Pass, Boolean>() {
                    @Override
                    public Boolean call(Pass pass) {

                        return !TallatoSDK.getAppInstallationId().equals(pass.getLockedToDeviceAppInstallationId());
                    }
                })
                .filter(new Func1<Pass, Boolean>() {
                    @Override
                    public Boolean call(Pass pass) {

                        Boolean matchesEventName;

                        if (eventNameToUse == null || eventNameToUse.isEmpty()) {
                            matchesEventName = true;
                        } else {
                            String shortName = pass.getPassEvents().get(0).getEvent().getShortName();
                            String name = pass.getPassEvents().get(0).getEvent().getName();
                            String eventNamePassHas;
                            String correctNameToUse;

                            if (name == null || name.isEmpty()) {
                                // passed pass does not have name so use short name.
                                eventNamePassHas = shortName;
                            } else {
                                eventNamePassHas = name;
                            }
                            if (eventNamePassHas.contains(QUESTION_MARKS)) {
                                correctNameToUse = eventNamePassHas.replace(QUESTION_MARKS, CORRECT_ARROWS);
                            } else {
                                correctNameToUse = eventNamePassHas;
                            }
                            matchesEventName = correctNameToUse.equals(eventNameToUse);
                        }

                        return matchesEventName;

                    }
                })
                .subscribe(new Observer<Pass>() {
                    @Override
                    public void onCompleted() {
                        final ArrayList<Pass> lockedPassesToUse = new ArrayList<>();
                        if (isViewAttached()) {
                            // Locked passes are matched on the full event name only, without the
                            // shortName fallback or QUESTION_MARKS replacement used for cloud
                            // passes. With no event name set, every locked pass is passed on.
                            if (eventNameToUse != null && !eventNameToUse.isEmpty()) {
                                for (Pass pass : passes.getLockedPasses()) {

                                    if (eventNameToUse.equals(pass.getPassEvents().get(0).getEvent().getName())) {
                                        lockedPassesToUse.add(pass);
                                    }
                                }
                                getView().setAllWrappedCloudPasses(organizePasses(cloudPassesToUse, lockedPassesToUse));
                            } else {
                                getView().setAllWrappedCloudPasses(organizePasses(cloudPassesToUse, passes.getLockedPasses()));
                            }
                            // Timers are set only for the streamed unlocked passes, not for the
                            // locked ones.
                            initTimer(cloudPassesToUse);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Pass pass) {
                        Log.d(TAG, "handleGroupedPassesResponse.onNext() called with Pass label name = [" + pass.getLabelName() + "] Pass device model = [" + pass.getLockedToDeviceNickname() + "]");
                        cloudPassesToUse.add(pass);
                    }
                });
    }

    @Override
    public void onGetPassesRequestLocalPasses(ArrayList<Pass> local_passes) {
        Log.d(TAG, "onGetPassesRequestLocalPasses: " + local_passes);
        // Local passes arrive through a separate callback and fill their own list, independently
        // of the cloud list.
        clearLocalPassesList();
        displayLocalPasses(local_passes);
    }

    private void displayLocalPasses(ArrayList<Pass> local_passes) {

        if (local_passes != null) {

            // distinct drops every repeated pass by equals, not just consecutive ones.
            Observable.from(local_passes)
                    .distinct()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .filter(new Func1<Pass, Boolean>() {
                        @Override
                        public Boolean call(Pass pass) {
                            // Matches only the first event's full name, with no shortName
                            // fallback.
                            return eventNameToUse == null || eventNameToUse.isEmpty() || eventNameToUse.equals(pass.getPassEvents().get(0).getEvent().getName());
                        }
                    })
                    .subscribe(new Observer<Pass>() {
                        @Override
                        public void onCompleted() {
                            if (isViewAttached()) {
                                if (shouldGroupPasses) {

                                    // Local passes are grouped with no locked list, so
                                    // organizePasses receives null there.
                                    getView().setAllWrappedLocalPasses(organizePasses(localPassesList, null));
                                } else {
                                    Log.e(TAG, "onCompleted: local passes : " + localPassesList);
                                    getView().setAllUnwrappedLocalPasses(localPassesList);
                                }
                                initTimer(localPassesList);
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(Pass pass) {
                            localPassesList.add(pass);
                        }
                    });
        } else {
            Log.d(TAG, "onGetPassesRequestLocalPasses -----> have no local passes on this device.");
        }
    }

    @Override
    public void onGetPassesRequestError(BMErrors errors) {
        // Reads only the first error, so the error list must hold at least one entry.
        Log.e(TAG, "onGetPassesRequestError() called with: error = [" + errors.getErrors().get(0).getCode() + " --> " + errors.getErrors().get(0).getMessage() + "]");
        if (isViewAttached()) {
            getView().hideLoading();
            // error code reported when the device is offline
            if (errors.getErrors().get(0).getCode() == 5033333) {
                getView().showTopOfflineView();
            }
        }
    }

    /**
     * Wraps both lists in a Passes object and lets PassOrganizerByGroupType turn it into rows of
     * WrappedPass for the grouped view. lockedPasses may be null, as it is for local passes.
     */
    private ArrayList<ArrayList<WrappedPass>> organizePasses(ArrayList<Pass> passesToOrganizeByZone, @Nullable ArrayList<Pass> lockedPasses) {
        PassOrganizerByGroupType passOrganizerByGroupType = new PassOrganizerByGroupType();
        Passes passes;
        if (lockedPasses != null) {
            passes = new Passes(passesToOrganizeByZone, lockedPasses);
        } else {
            passes = new Passes(passesToOrganizeByZone, null);
        }
        passOrganizerByGroupType.add(passes);
        return passOrganizerByGroupType.getRowedObjects();
    }

    @Override
    public void activatePasses(ArrayList<Pass> passes) {
        // Does nothing when no user is logged in. A null list is only logged and is still
        // forwarded to buildV3Screen.
        if (TallatoSDK.isLoggedIn()) {
            if (passes == null) {
                Log.d(TAG, "passes is null");
            }

            if (isViewAttached()) {
                getView().buildV3Screen(passes);
            }
        }
    }

    /**
     * Must be set before a response arrives, since each callback reads it at that moment.
     */
    private boolean shouldGroupPasses;

    @Override
    public void groupPasses(boolean shouldGroupPasses) {
        this.shouldGroupPasses = shouldGroupPasses;
    }

    /**
     * Both counters live on the presenter and are never reset, not even after a correct PIN, so
     * failures across dialogs add up.
     */
    private int pinDialogCount = 0;
    private int triesLeft = 3;

    @Override
    public void showPinDialog(final Context context) {

        new MaterialDialog.Builder(context)
                .title(R.string.enter_pin)
                .content(R.string.pin_to_continue)
                .positiveText(R.string.dialog_continue)
                .inputRange(4, 4, Color.RED)
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .cancelable(false)
                .input("Confirm PIN", null, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        if (AppConstants.getPinCode() == Integer.parseInt(input.toString())) {
                            dialog.dismiss();
                        } else {
                            // For example, after the first wrong entry pinDialogCount is 1 and
                            // triesLeft is 2, so the toast reports 2 tries and a fresh dialog
                            // opens. The third wrong entry logs out, resets the stored PIN to 0
                            // and opens no new dialog.
                            pinDialogCount++;
                            triesLeft--;
                            if (pinDialogCount == 3) {
                                TallatoSDK.logout(context);
                                Toast.makeText(context, "Entered incorrect PIN 3 times. You have been logged out.", Toast.LENGTH_SHORT).show();
                                AppConstants.setPinCode(0);
                            } else {
                                Toast.makeText(context, "Incorrect PIN. You have " + triesLeft + " more tries left.", Toast.LENGTH_SHORT).show();
                                showPinDialog(context);
                            }
                        }
                    }
                }).show();
    }

    @Override
    public void cancel() {

        // Cancels the request started by the latest loadPasses, if there was one.
        if (getPassesRequest != null) {
            getPassesRequest.cancel();
        }
    }

    @Override
    public void registerAnalytics() {
        // Logs one content-view event to Answers each time it is called.
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Use Tickets Screen Entered")
                .putContentType("Use Tickets Screen")
                .putContentId("USE_TICKETS"));
    }

    private void clearLocalPassesList() {
        if (!localPassesList.isEmpty()) {
            localPassesList.clear();
        }
    }

    private void clearCloudPassesList() {
        if (!cloudPassesToUse.isEmpty()) {
            cloudPassesToUse.clear();
        }
    }

    /**
     * Schedules one refreshTask for each pass that has an earliest use end, using that Date's
     * getTime() value as the schedule argument. Passes without an end get no task, and tasks from
     * previous calls stay scheduled on the same timer.
     */
    private void initTimer(ArrayList<Pass> pass) {

        if (timer == null) {
            timer = new Timer();
        }
        for (int i = 0; i < pass.size(); i++){
            if (pass.get(i).getEarliestPassUseEnd() != null) {
                timer.schedule(new refreshTask(), pass.get(i).getEarliestPassUseEnd().getTime());
            }
        }
    }

    /**
     * Runs on the Timer's background thread rather than the main thread, and only reaches the view
     * if one is attached at that moment.
     */
    private class refreshTask extends TimerTask {
        @Override
        public void run() {
            if (isViewAttached()) {
                getView().loadPassesOnExpiration();
            }
        }
    }
}
