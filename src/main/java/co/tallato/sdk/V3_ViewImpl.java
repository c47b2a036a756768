/*
 * Displays a set of passes in a full-screen fragment. The screen has an animated header, body and
 * footer, an optional QR code pager and an optional user photo pager. A caller configures it
 * through the nested Builder, which packs every option into the arguments bundle. onCreate unpacks
 * the options, swaps in cached passes whose status is USING, and collects the payload strings the
 * QR pages show. Each onResume registers on the static event bus, runs the presenter's checks and,
 * when logged in, rebuilds the views and starts the QR refresh timer; onPause undoes both.
 * Activation requests report back through the JsonRestRequestListener methods, and most error
 * codes end in a dialog that finishes the host activity.
 */
package co.tallato.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequestListener;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.squareup.otto.Bus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import me.grantland.widget.AutofitHelper;

/**
 * Mosby fills the presenter field from createPresenter. The fragment is both the view that
 * presenter drives and the listener for the activation requests it sends.
 */
public class V3_ViewImpl extends MvpFragment<V3_Presenter> implements V3_View, JsonRestRequestListener {

    private final static String TAG = V3_ViewImpl.class.getSimpleName();
    /**
     * One bus shared by every instance. MiniQrClickEvent posts go through it, and an instance is
     * subscribed only between its onResume and onPause.
     */
    private static Bus eventBus = new Bus();
    /**
     * Static, so a value set through Builder.setFooterBottomText applies to every instance whose
     * footer is set up afterwards, until it is changed again.
     */
    private static String footerText;
    AlertDialog alertDialog;
    private boolean backgrounded;
    private MaterialDialog errorDialog;
    private MaterialDialog messageErrorDialog;
    private Calendar expirationTime;
    private String loadingMessage;
    private String mActivationWarningTitle;
    private String mBackgroundColor;
    V3_BodySurfaceView mBodySurfaceView;
    private String mCenterHeaderText;
    private String mCombinesQrCodes;
    private String mDarkerColor;
    private boolean mDisplayOriginAndDestination = true;
    V3_FooterSurfaceView mFooterSurfaceView;
    V3_HeaderSurfaceView mHeaderSurfaceView;
    private String mLighterColor;
    private NfcAdapter mNfcAdapter;
    private String mOnTouchColor;
    /**
     * Recreated on each checkForViewPagerPreference call; expandQR and the page scroll listener
     * read its page count.
     */
    private V3_ViewPagerAdapter mPagerAdapter;
    private String mPassLabels;
    /**
     * Filled in onCreate with each pass's encrypted payload, in list order.
     */
    private ArrayList<String> mPassesAsStringsEncryptedPayload = new ArrayList<>();
    /**
     * Only passes with a non-null, non-empty IATA payload are added here, so the IATA pager can
     * have fewer pages than mPassesList has passes.
     */
    private ArrayList<String> mPassesAsStringsIATAPayload = new ArrayList<>();
    private ArrayList<Pass> mPassesList;

    /**
     * True while the QR pager is expanded; expandQR sets it and the QR close button clears it.
     */
    private boolean mQrDisplayed;
    /**
     * Null whenever no refresh is scheduled; checkQrTimer only creates and schedules a new timer
     * when it finds null here.
     */
    private Timer mQrTimestampRefreshTimer;
    private boolean mShowBottomText = true;
    boolean mShowOriginAndDestination = true;
    private boolean mUseColorsFromV3;
    /**
     * Chooses between a single combined QR page (false) and one page per IATA payload (true). It
     * also decides whether expandQR shows the arrows and counter or starts the refresh timer
     * itself.
     */
    boolean mUseIATA = true;
    private V3 mV3;
    /**
     * Kept so hideSplashScreen can hand the same bitmap to the body view again.
     */
    private Bitmap mV3Bitmap;
    /**
     * Set to the construction time and never reassigned in this class; it is the reference time
     * handed to every presenter expiration, duration and activation check.
     */
    Calendar currentTime = new GregorianCalendar();
    private Passes mPasses;
    boolean showOneHeaderTitle = false;
    /**
     * Static, so the most recent Builder.build call sets it for all instances; handleResponseCode
     * reads it to pick which expiry broadcast to send.
     */
    private static int requestValue;
    private boolean mShowActivationWarning = false;
    private boolean mUseParentLabels = false;
    private boolean mUseQrCode = true;
    private String mExpireTime = "";
    /**
     * Either RIDE_BASED or PASS_BASED; selects getDisplayDuration or getExpirationTime wherever an
     * expiry time is computed.
     */
    private int mExpirationTypeToDisplay = RIDE_BASED;
    private boolean mUsePhoto;
    private boolean mCenterTextAsVenue;
    /**
     * Passed together with mUseParentLabels and mNumericQtySuffix to buildPassLabelString when the
     * pass label is built.
     */
    private boolean mNumericQtyForSinglePass = true;
    private String mNumericQtySuffix = "";
    private V3_PhotoViewPagerAdapter mPhotoPagerAdapter;

    //constants and keys
    private static final int QR_TIMESTAMP_REFRESH_INTERVAL = 150 * 1000; // 150 secs. (2.5 mins.)

    /**
     * Indices into the color list from mV3.getColors(), used by setUpSurfaceViewColors only when
     * mUseColorsFromV3 is true.
     */
    private static final int COLOR_POS_MIDDLE_TAP = 0;
    private static final int COLOR_POS_BOTTOM_TAP = 1;
    private static final int COLOR_POS_TOP_MOVING_ARROW = 2;
    private static final int COLOR_POS_MIDDLE_INITIAL = 3;
    private static final int COLOR_POS_BOTTOM_INITIAL = 4;
    private static final int COLOR_POS_TOP_BACKGROUND = 5;

    /**
     * The timer thread posts qrRefreshRunnable to this handler, so the bus post runs on the thread
     * whose Looper the handler was created with, not on the Timer's own thread.
     */
    private static final Handler mHandler = new Handler();
    /**
     * Public and static, so all instances see whatever the latest onCreate or setTheDateFormat
     * wrote.
     */
    public static String mDateFormat = "LLL d, yyyy";
    public static String mTimeFormat = "h:mm:ssa";

    /**
     * Argument keys; each one must be the same in newInstanceFromBuilder and in onCreate, or the
     * option silently falls back to the Bundle default.
     */
    private static String ARG_PASSES_ARRAY = "PASSES"; //Key for the PASSES  array List
    private static String ARG_SHOW_BOTTOM_TEXT = "SHOWBOTTOMTEXT"; // Key for ShowBottom boolean
    private static String ARG_LIGHTER_COLOR = "LIGHTERCOLOR";  //Key for lighter color hex string
    private static String ARG_DARKER_COLOR = "DARKERCOLOR";  //Key for darker color hex string
    /**
     * Despite the name, this key carries the useIATA flag in both directions.
     */
    private static String ARG_USE_VIEW_PAGER = "USEVIEWPAGER";
    private static String ARG_TOUCH_COLOR = "TOUCHCOLOR";  //Key for OnTouch color hex string
    private static String ARG_BACKGROUND_COLOR = "BACKGROUNDCOLOR";  //Key for background color hex string
    private static String ARG_USE_COLORS_FROM_V3 = "USECOLORSFROMV3";
    private static String ARG_ACTIVATION_WARNING_TITLE = "ACTIVATIONWARNINGTITLE"; //Key for the title of the activation warning dialog
    private static String ARG_DISPLAY_ORIGIN_AND_DESTINATION = "DISPLAYORIGINANDDESTINATION"; //Key to ascertain wether or not to show origin and destination lables
    private static String ARG_DATE_FORMAT = "DATEFORMAT";
    private static String ARG_TIME_FORMAT = "TIMEFORMAT";
    private static String ARG_USE_QR_CODE = "USEQRCODE";
    private static String ARG_HEADER_TEXT = "HEADERTEXT";
    private static String ARG_USE_PARENT_LABELS = "USEPARENTLABELS";
    private static String ARG_EXPIRATION_TYPE_TO_DISPLAY = "EXPIRATIONTYPETODISPLAY";
    private static String ARG_USE_PHOTO = "USEPHOTO";
    private static String ARG_CENTER_TEXT_AS_VENUE = "CENTERTEXTASVENUE";
    private static String ARG_NUMERIC_QTY_FOR_PASSES = "NUMERICQTYFORPASSES";
    private static String ARG_NUMERIC_QTY_SUFFIX = "NUMERICQTYUFFIX";
    private final int NFC_MESSAGE_SENT = 1;
    /**
     * Index of the IATA page last reported by onPageScrolled; expandQR uses it for the counter
     * text and the arrow visibility.
     */
    private int mPosition = 0;
    /**
     * Values for mExpirationTypeToDisplay. With any other value no expiry time is computed in
     * setUpViews or showActivationWarning, and slideSplashScreenDown only logs an error.
     */
    public static final int RIDE_BASED = 1;
    public static final int PASS_BASED = 2;
    /**
     * Local broadcast action sent when the display duration expires for a USE_TICKETS request, and
     * whenever a pass is reported spoiled.
     */
    public static String ACTION_V3_EXPIRED_USE_TICKETS = "ACTION_V3_EXPIRED_USE_TICKETS";

    View mCooridnatorLayout;

    ViewPager mViewPager;

    ImageView mLeftPagerArrow;

    RelativeLayout mCloseQrFragment;

    RelativeLayout mClosePhoto;

    ImageView mRightPagerArrow;

    TextView mTxtOrigin;

    TextView mTxtDestination;

    TextView mTxtHeaderCenter;

    TextView mTxtPassLabel;

    TextView mTxtFooterTop;

    TextView mTxtFooterBottom;

    RelativeLayout mPreactivationSplash;

    ImageView miniQr;

    ImageView miniPhoto;

    TextView showCode;

    TextView showPhoto;

    ViewPager mPhotoViewPager;

    TextView mTxtxOfx;

    FrameLayout mContainer;

    RelativeLayout wrapperMiniPhoto;

    View view;


    //QR timestamp refresh timer stuff
    private static class qrRefreshTask extends TimerTask {

        /**
         * Runs on the Timer's background thread and only hands the work to mHandler, so the bus is
         * never posted to from that thread.
         */
        @Override
        public void run() {
            mHandler.post(qrRefreshRunnable);
        }

        @Override
        public boolean cancel() {
            Log.d(TAG, "cancel() called for TimerTask");
            return super.cancel();
        }

    }

    /**
     * Posts one MiniQrClickEvent at once, then schedules qrRefreshTask every 150 * 1000 = 150000
     * ms, with the first run also after 150000 ms. It does nothing while a timer exists, so
     * repeated calls from onResume and expandQR never stack timers. The QR close button and
     * onPause null the field so the next call starts fresh.
     */
    public void checkQrTimer() {
        if (mQrTimestampRefreshTimer == null) {
            Log.d(TAG, "mQrTimestampRefreshTimer == null");
            eventBus.post(new MiniQrClickEvent());
            Log.d(TAG, "creating new Timer()");
            mQrTimestampRefreshTimer = new Timer();
            mQrTimestampRefreshTimer.schedule(new qrRefreshTask(), QR_TIMESTAMP_REFRESH_INTERVAL, QR_TIMESTAMP_REFRESH_INTERVAL); // 150 secs. (2.5 mins)
        }
    }

    /**
     * Shared by all instances and posting to the static bus, so every registered subscriber
     * reacts, not only the fragment whose timer fired.
     */
    private static final Runnable qrRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "qrRefreshRunnable run() called, " + "sending MiniQrClickEvent over eventBus");
            eventBus.post(new MiniQrClickEvent());
        }
    };
    //end timer stuff

    public static Bus getEventBus() {
        // eventBus is created at class load, so this branch only runs if the field has been set to
        // null since.
        if (eventBus == null) {
            eventBus = new Bus();
        }
        return eventBus;
    }

    /**
     * Copies every option into an arguments bundle so Android can recreate the fragment with the
     * same settings; onCreate reads them back under the same keys. The passes go in as a
     * parcelable list, which is why Pass must be Parcelable.
     */
    private static V3_ViewImpl newInstanceFromBuilder(@NonNull ArrayList<Pass> passes,
                                                      boolean showBottomText,
                                                      @Nullable String lighterColor,
                                                      @Nullable String darkerColor,
                                                      @Nullable String onTouchColor,
                                                      @Nullable String backgroundColor,
                                                      boolean useIATA,
                                                      boolean useColorsFromV3,
                                                      @NonNull String activationWarningTitle,
                                                      boolean displayOriginAndDestination,
                                                      String dateFormat,
                                                      String timeFormat,
                                                      boolean useQrCode, String headerText,
                                                      boolean useParentLabels,
                                                      int expirationTypeToDisplay,
                                                      boolean usePhoto,
                                                      boolean centerTextAsVenue,
                                                      boolean numericQtyForSinglePass,
                                                      String numericQtySuffix) {
        V3_ViewImpl fragment = new V3_ViewImpl();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_PASSES_ARRAY, passes);
        Log.d(TAG, "putting value " + Boolean.toString(showBottomText) + " in to ARG_SHOW_BOTTOM_TEXT");
        args.putBoolean(ARG_SHOW_BOTTOM_TEXT, showBottomText);
        args.putString(ARG_LIGHTER_COLOR, lighterColor);
        args.putString(ARG_DARKER_COLOR, darkerColor);
        args.putString(ARG_TOUCH_COLOR, onTouchColor);
        args.putString(ARG_BACKGROUND_COLOR, backgroundColor);
        // The IATA flag goes in under the view-pager key, and onCreate reads it from that same key
        // into mUseIATA.
        args.putBoolean(ARG_USE_VIEW_PAGER, useIATA);
        args.putBoolean(ARG_USE_COLORS_FROM_V3, useColorsFromV3);
        args.putString(ARG_ACTIVATION_WARNING_TITLE, activationWarningTitle);
        args.putBoolean(ARG_DISPLAY_ORIGIN_AND_DESTINATION, displayOriginAndDestination);
        args.putString(ARG_DATE_FORMAT, dateFormat);
        args.putString(ARG_TIME_FORMAT, timeFormat);
        args.putBoolean(ARG_USE_QR_CODE, useQrCode);
        args.putString(ARG_HEADER_TEXT, headerText);
        args.putBoolean(ARG_USE_PARENT_LABELS, useParentLabels);
        args.putInt(ARG_EXPIRATION_TYPE_TO_DISPLAY, expirationTypeToDisplay);
        args.putBoolean(ARG_USE_PHOTO, usePhoto);
        args.putBoolean(ARG_CENTER_TEXT_AS_VENUE, centerTextAsVenue);
        args.putBoolean(ARG_NUMERIC_QTY_FOR_PASSES, numericQtyForSinglePass);
        args.putString(ARG_NUMERIC_QTY_SUFFIX, numericQtySuffix);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Unpacks the Builder options, refreshes pass statuses from the local cache and gathers the
     * payload strings for the QR pager. Without arguments every field keeps its initializer and
     * only the time format is set from the device setting.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate() called");

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            Log.d(TAG, "getArgurments()! = null)");
            mShowBottomText = bundle.getBoolean(ARG_SHOW_BOTTOM_TEXT);
            mPassesList = bundle.getParcelableArrayList(ARG_PASSES_ARRAY);
            mLighterColor = bundle.getString(ARG_LIGHTER_COLOR);
            mDarkerColor = bundle.getString(ARG_DARKER_COLOR);
            mOnTouchColor = bundle.getString(ARG_TOUCH_COLOR);
            mBackgroundColor = bundle.getString(ARG_BACKGROUND_COLOR);
            mUseIATA = bundle.getBoolean(ARG_USE_VIEW_PAGER);
            mUseColorsFromV3 = bundle.getBoolean(ARG_USE_COLORS_FROM_V3);
            mActivationWarningTitle = bundle.getString(ARG_ACTIVATION_WARNING_TITLE);
            mDisplayOriginAndDestination = bundle.getBoolean(ARG_DISPLAY_ORIGIN_AND_DESTINATION);
            // These overwrite the static formats shared by all instances; the time format is then
            // replaced again by setTheDateFormat at the end of this method.
            mDateFormat = bundle.getString(ARG_DATE_FORMAT);
            mTimeFormat = bundle.getString(ARG_TIME_FORMAT);
            mUseQrCode = bundle.getBoolean(ARG_USE_QR_CODE);
            mCenterHeaderText = bundle.getString(ARG_HEADER_TEXT);
            mUseParentLabels = bundle.getBoolean(ARG_USE_PARENT_LABELS);
            mExpirationTypeToDisplay = bundle.getInt(ARG_EXPIRATION_TYPE_TO_DISPLAY);
            mUsePhoto = bundle.getBoolean(ARG_USE_PHOTO);
            mCenterTextAsVenue = bundle.getBoolean(ARG_CENTER_TEXT_AS_VENUE);
            mNumericQtyForSinglePass = bundle.getBoolean(ARG_NUMERIC_QTY_FOR_PASSES);
            mNumericQtySuffix = bundle.getString(ARG_NUMERIC_QTY_SUFFIX);
            // The wrapper is built before the status check because that check walks and edits
            // mPasses.getPasses().
            mPasses = new Passes(mPassesList, null);
            checkIfThePassesStatusIsUpdated();
            // An empty list opens the no-pass dialog, whose OK button finishes the activity; the
            // loops below then run zero times.
            if (mPasses == null || mPassesList.size() < 1) {
                Log.d(TAG, "mPasses is null here");
                handleResponseCode(TallatoSDK.ResponseCode.NO_PASS_SPECIFIED);
            }
            for (Pass pass : mPassesList) {
                Log.d(TAG, pass.getEncryptedPayload());
                mPassesAsStringsEncryptedPayload.add(pass.getEncryptedPayload());
            }
            // Null passes and empty IATA payloads are skipped, so a pass without a payload gets no
            // IATA page.
            try {
                for (Pass pass : mPassesList) {
                    if (pass != null && pass.getIataPayload() != null && !pass.getIataPayload().equals("")) {
                        mPassesAsStringsIATAPayload.add(pass.getIataPayload());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //set full screen brightness for the QR code
            WindowManager.LayoutParams layout = getActivity().getWindow().getAttributes();
            // 1 is the top of the 0 to 1 window brightness range, so the QR code is shown at full
            // brightness while this window is in front.
            layout.screenBrightness = 1;
            getActivity().getWindow().setAttributes(layout);
        }
        // Runs whether or not arguments were present, so the time format always follows the device
        // setting.
        setTheDateFormat();
    }

    /**
     * Replaces, in place, each pass whose cached copy has the same UUID and status USING, so a
     * pass already in use shows its stored state. ListIterator.remove followed by add lets the
     * list change during the walk, and the inserted element lands before the cursor so it is not
     * visited again. Example: list [A, B] with a cached B marked USING becomes [A, B'], where B'
     * is the cached object.
     */
    private void checkIfThePassesStatusIsUpdated() {
        Passes localPasses = PassCacheDatabaseManager.getInstance(getActivity()).getRecentPasses();
        ListIterator<Pass> add = mPasses.getPasses().listIterator();
        while (add.hasNext()){
            Pass mCurrentPass = add.next();
            for (Pass lPass: localPasses.getPasses()) {
                if (lPass.getUuid().equals(mCurrentPass.getUuid())){
                    if (lPass.getStatus().equals("USING")){
                        add.remove();
                        add.add(lPass);
                    }
                }
            }
        }
    }

    /**
     * Follows the device's 12/24-hour setting and replaces any time format passed in: 24-hour
     * gives HH:mm, such as 14:05, otherwise h:mma, such as 2:05PM in an English locale.
     */
    private void setTheDateFormat() {
        if (DateFormat.is24HourFormat(getContext())){
                mTimeFormat = "HH:mm";
        }
        else {

            mTimeFormat = "h:mma";
        }
    }

    /**
     * Looks up every view by id and wires the click handlers. It must run before anything touches
     * these fields, which is why onCreateView calls it right after inflating.
     */
    private void setUpViewsAndListeners(View view) {
        mViewPager = (ViewPager)view.findViewById(R.id.v3ViewPager);
        mPhotoViewPager = (ViewPager)view.findViewById(R.id.photoViewPager);
        mContainer =  (FrameLayout)view.findViewById(R.id.v3Container);
        mCooridnatorLayout = view.findViewById(R.id.coordinatorLayout);
        mHeaderSurfaceView = (V3_HeaderSurfaceView)view.findViewById(R.id.headerSurfaceView);
        mBodySurfaceView = (V3_BodySurfaceView)view.findViewById(R.id.bodySurfaceView);
        mLeftPagerArrow = (ImageView)view.findViewById(R.id.leftPagerArrow);
        mRightPagerArrow = (ImageView)view.findViewById(R.id.rightPagerArrow);
        mTxtOrigin = (TextView)view.findViewById(R.id.origin);
        mTxtDestination = (TextView)view.findViewById(R.id.destination);
        mTxtHeaderCenter = (TextView)view.findViewById(R.id.headerCenterText);
        mCloseQrFragment = (RelativeLayout) view.findViewById(R.id.v3_qr_close_x_layout);
        mClosePhoto = (RelativeLayout) view.findViewById(R.id.v3_photo_close_x_layout);
        mTxtPassLabel = (TextView)view.findViewById(R.id.passLabel);
        mPreactivationSplash = (RelativeLayout) view.findViewById(R.id.preactivationscreen);
        mFooterSurfaceView = (V3_FooterSurfaceView)view.findViewById(R.id.footerSurfaceView);
        mTxtFooterTop = (TextView)view.findViewById(R.id.footerTopText);
        mTxtFooterBottom = (TextView)view.findViewById(R.id.footerBottomText);
        miniQr = (ImageView)view.findViewById(R.id.miniQR);
        miniPhoto = (ImageView)view.findViewById(R.id.miniPhoto);
        showCode =(TextView) view.findViewById(R.id.txtShowCode);
        showPhoto = (TextView)view.findViewById(R.id.txtShowPhoto);
        mTxtxOfx = (TextView)view.findViewById(R.id.xOfx);
        wrapperMiniPhoto = (RelativeLayout) view.findViewById(R.id.wrapper_miniPhoto);
        mLeftPagerArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps one page back or forward; ViewPager clamps the index at either end, so a
                // tap at the edge stays on the same page.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);


            }
        });
        mRightPagerArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);


            }
        });

        // Tapping the small QR image or its caption expands the QR pager; the small photo and its
        // caption do the same for the photo pager.
        miniQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expandQR();
            }
        });
        showCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expandQR();
            }
        });
        miniPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expandPhoto();
            }
        });
        showPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expandPhoto();
            }
        });
        // Collapses the photo view back to the small image and restores the 24-pixel side padding
        // that expandPhoto removed; setPadding takes raw pixels, not dp.
        mClosePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContainer.setVisibility(View.GONE);
                mClosePhoto.setVisibility(View.GONE);
                mViewPager.setVisibility(View.GONE);
                mPhotoViewPager.setVisibility(View.GONE);
                miniPhoto.setVisibility(View.VISIBLE);
                mTxtPassLabel.setVisibility(View.VISIBLE);
                mContainer.setPadding(24,0,24,0);

            }
        });
        // Collapses the QR view and stops the refresh timer, so no periodic MiniQrClickEvent is
        // posted while the code is hidden.
        mCloseQrFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mQrDisplayed = false;
                mContainer.setVisibility(View.GONE);
                mCloseQrFragment.setVisibility(View.GONE);
                mViewPager.setVisibility(View.GONE);
                mPhotoViewPager.setVisibility(View.GONE);
                miniQr.setVisibility(View.VISIBLE);
                mTxtPassLabel.setVisibility(View.VISIBLE);
                if (mUseIATA){
                    mRightPagerArrow.setVisibility(View.GONE);
                    mLeftPagerArrow.setVisibility(View.GONE);
                }
                mTxtxOfx.setVisibility(View.GONE);
                if (mQrTimestampRefreshTimer != null) {
                    mQrTimestampRefreshTimer.cancel();
                    mQrTimestampRefreshTimer.purge();
                    // a cancelled Timer cannot be reused, so checkQrTimer() must create a new one
                    mQrTimestampRefreshTimer = null;
                }
            }
        });
    }

    /**
     * Shows the photo pager in place of the small photo. Padding is set to zero so the photo uses
     * the full container width, and the close handler puts the padding back.
     */
    private void expandPhoto() {
        miniPhoto.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
        mPhotoViewPager.setVisibility(View.VISIBLE);
        mContainer.setVisibility(View.VISIBLE);
        mClosePhoto.setVisibility(View.VISIBLE);
        mTxtPassLabel.setVisibility(View.GONE);
        mContainer.setPadding(0,0,0,0);

    }

    /**
     * Shows the QR pager over the body. In IATA mode the counter gets position plus one and the
     * page count, so mPosition 1 with 3 pages gives 2 and 3. Arrows appear only with more than one
     * IATA payload, minus the left one on the first page and the right one on the last. Only
     * non-IATA mode starts the periodic refresh here, but every expand posts one refresh event
     * right away.
     */
    private void expandQR() {
        mQrDisplayed = true;
        miniQr.setVisibility(View.GONE);
        mViewPager.setVisibility(View.VISIBLE);
        mPhotoViewPager.setVisibility(View.GONE);
        mContainer.setVisibility(View.VISIBLE);
        mCloseQrFragment.setVisibility(View.VISIBLE);
        mTxtPassLabel.setVisibility(View.GONE);
        if (mUseIATA) {
            mTxtxOfx.setVisibility(View.VISIBLE);
            mTxtxOfx.setText(getString(R.string.pass_counter, (mPosition+1), mPagerAdapter.getCount()));
        }
        else {
            mTxtxOfx.setVisibility(View.GONE);
        }
        if (mUseIATA && mPassesAsStringsIATAPayload.size() > 1){

            mLeftPagerArrow.setVisibility(View.VISIBLE);
            mRightPagerArrow.setVisibility(View.VISIBLE);
            if (mPosition == 0){
                mLeftPagerArrow.setVisibility(View.GONE);
            }
            if (mPosition == mPagerAdapter.getCount()-1){
                mRightPagerArrow.setVisibility(View.GONE);
            }
        }
        eventBus.post(new MiniQrClickEvent());
        if (!mUseIATA) {
            checkQrTimer();
        }
        mQrDisplayed = true;
    }


    /**
     * Inflates the layout and binds the views here, so they exist before onViewCreated and the
     * presenter calls that follow it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView() called with: " + "inflater = [" + inflater + "], container = [" + container + "], savedInstanceState = [" + savedInstanceState + "]");
        view = inflater.inflate(R.layout.fragment_use_passes_v3, container, false);
        setUpViewsAndListeners(view);
        return view;
    }

    /**
     * The size is applied in dp units.
     */
    @Override
    public void setPassLabelsTextSize(int fontSize) {

        mTxtPassLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
    }

    /**
     * Fills the screen from the current mPasses. It hides the QR or photo parts that are switched
     * off, tints the photo frame and writes the expiry into the footer. It then builds the body
     * bitmap, colors, pagers, header and pass label. It runs on every onResume and after a
     * successful activation, so each step must tolerate running again.
     */
    @Override
    public void setUpViews() {
        // Skipped entirely when the fragment has no activity, because the resource lookups and
        // presenter calls below need one.
        if (getActivity() != null) {
            if (!mUseQrCode){
                miniQr.setVisibility(View.GONE);
                miniQr.setClickable(false);
                showCode.setVisibility(View.GONE);
                mViewPager.setVisibility(View.GONE);
            }
            if (!mUsePhoto){
                wrapperMiniPhoto.setVisibility(View.GONE);
                miniPhoto.setVisibility(View.GONE);
                miniPhoto.setClickable(false);
                showPhoto.setVisibility(View.GONE);
                mPhotoViewPager.setVisibility(View.GONE);
            }
            else {
                // With photos enabled but no stored photo, every photo control is hidden and made
                // unclickable, just as with photos disabled.
                if (TallatoSDK.SDKUtility.getUserPhoto() != null) {
                    miniPhoto.setImageBitmap(presenter.base64ToBitmap(TallatoSDK.SDKUtility.getUserPhoto().getData()));
                    // The frame color follows the photo status: REJECTED uses the red color,
                    // PENDING the yellow one, and any other status the white one.
                    switch (TallatoSDK.SDKUtility.getUserPhoto().getStatus()){
                        case "REJECTED":
                            wrapperMiniPhoto.setBackgroundColor(getActivity().getResources().getColor(R.color.v3_photo_red));
                            break;
                        case "PENDING":
                            wrapperMiniPhoto.setBackgroundColor(getActivity().getResources().getColor(R.color.v3_photo_yellow));
                            break;
                        default:
                            wrapperMiniPhoto.setBackgroundColor(getActivity().getResources().getColor(R.color.v3_photo_white));

                    }
                }
                else {
                    wrapperMiniPhoto.setVisibility(View.GONE);
                    showPhoto.setVisibility(View.GONE);
                    miniPhoto.setVisibility(View.GONE);
                    miniPhoto.setClickable(false);
                }
            }

            Calendar expireTime = null;
            // A failure in the expiry part is only logged, so the bitmap, pager and header setup
            // in the next block still runs.
            try {
                // PASS_BASED shows when the passes expire, RIDE_BASED when the display duration
                // ends; both are measured from currentTime.
                if (mExpirationTypeToDisplay == PASS_BASED) {
                    expireTime = presenter.getExpirationTime(mPasses, currentTime);
                }
                else if (mExpirationTypeToDisplay == RIDE_BASED){
                    expireTime = presenter.getDisplayDuration(mPasses, currentTime);
                }
                String expire = presenter.formatDateAndTime(expireTime, mDateFormat, mTimeFormat);
                setFooterText(expire);
            }
            catch (Exception e ){
                e.printStackTrace();
                Log.d(TAG, "failed getting expire time");
            }
            // Any exception in this block is only printed, and every step after the failing one is
            // skipped, leaving the screen partly set up.
            try {
                mV3 = presenter.getV3FromPasses(mPasses, getActivity());
                mV3Bitmap = presenter.getBitmapFromV3(mV3, getActivity());
                mBodySurfaceView.setBitmap(mV3Bitmap);
                // Only the first animation direction is used; an empty list throws here and skips
                // the rest of this block.
                mBodySurfaceView.setDirection((int) mV3.getAnimationDirections().get(0));
                setUpSurfaceViewColors();
                //get the viewPager and its fragments here and displayed them over the three-up-view
                mViewPager.bringToFront();
                mTxtPassLabel.bringToFront();
                checkForViewPagerPreference();
                checkIfFooterBottomTextEnabled();
                //check the preference on displaying origin and destination
                checkifShouldShowOriginAndDestination();
                //build the pass label text
                mPassLabels = presenter.buildPassLabelString(mPasses, mUseParentLabels, mNumericQtyForSinglePass, mNumericQtySuffix);
                mTxtPassLabel.setText(mPassLabels);
            }
            catch (Exception e){
                e.printStackTrace();
            }





        }
    }

    /**
     * Joins the parts as date + " at " + time and invalidates the footer surface so it redraws
     * behind the new text.
     */
    @Override
    public void setFooterText(String date, String time) {
        Log.d(TAG, "setFooterText() called");
        mTxtFooterTop.setText(date + " at " + time);
        mFooterSurfaceView.invalidate();
    }

    @Override
    public void setFooterText(String dateTimeString) {
        mTxtFooterTop.setText(dateTimeString);
        mFooterSurfaceView.invalidate();
    }

    /**
     * AutofitHelper shrinks each header, label and footer text to fit its view. The fraud and
     * last-access checks run here and again in onResume, so they happen on first display and on
     * every return.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated() called with: " + "view = [" + view + "], savedInstanceState = [" + savedInstanceState + "]");
        setTypeFaces();
        AutofitHelper.create(mTxtOrigin);
        AutofitHelper.create(mTxtDestination);
        AutofitHelper.create(mTxtHeaderCenter);
        AutofitHelper.create(mTxtPassLabel);
        AutofitHelper.create(mTxtFooterTop);
        AutofitHelper.create(mTxtFooterBottom);
        presenter.checkForFraud(getActivity());
        Log.d(TAG, "checkForFraud() called with: " + "presenter");
        presenter.insertOrUpdateLastAccessTime(getActivity());
        Log.d(TAG, "insertOrUpdateLastAccessTime() called with: " + "presenter");
        view.announceForAccessibility(getResources().getString(R.string.loading_passes));
    }

    /**
     * With custom colors, the header uses lighter and darker, the body uses background and touch,
     * and the footer reuses darker as its background. With V3 colors each surface reads fixed
     * positions from mV3.getColors(), so that list needs entries at positions 0 to 5.
     */
    private void setUpSurfaceViewColors() {
        if (!mUseColorsFromV3){
            mHeaderSurfaceView.setLighterColor(mLighterColor);
            mHeaderSurfaceView.setDarkerColor(mDarkerColor);
            mBodySurfaceView.setBackgroundColor(mBackgroundColor);
            mBodySurfaceView.setOnTouchColor(mOnTouchColor);
            mFooterSurfaceView.setBackgroundColor(mDarkerColor);
            mFooterSurfaceView.setOnTouchColor(mOnTouchColor);
        }
        else {
            mHeaderSurfaceView.setLighterColor(mV3.getColors().get(COLOR_POS_TOP_BACKGROUND));
            mHeaderSurfaceView.setDarkerColor(mV3.getColors().get(COLOR_POS_TOP_MOVING_ARROW));
            mBodySurfaceView.setOnTouchColor(mV3.getColors().get(COLOR_POS_MIDDLE_TAP));
            mBodySurfaceView.setBackgroundColor(mV3.getColors().get(COLOR_POS_MIDDLE_INITIAL));
            mFooterSurfaceView.setBackgroundColor(mV3.getColors().get(COLOR_POS_BOTTOM_INITIAL));
            mFooterSurfaceView.setOnTouchColor(mV3.getColors().get(COLOR_POS_BOTTOM_TAP));
        }
    }

    /**
     * Non-IATA mode packs all passes into one combined QR string for the adapter. IATA mode gives
     * the adapter one payload per page and keeps the arrows and counter in step with scrolling.
     */
    private void checkForViewPagerPreference() {
        mViewPager.setOffscreenPageLimit(0);

        if (!mUseIATA){
            mCombinesQrCodes = presenter.prepareQrCodesForCombinedUsage(mPasses);
            mPagerAdapter = new V3_ViewPagerAdapter(getChildFragmentManager(), mCombinesQrCodes);
            mViewPager.setAdapter(mPagerAdapter);
        }
        else {
            mPagerAdapter = new V3_ViewPagerAdapter(getChildFragmentManager(), mPassesAsStringsIATAPayload);
            mViewPager.setAdapter(mPagerAdapter);
            // onPageScrolled fires repeatedly during a swipe, so mPosition and the arrows follow
            // the page being scrolled from. With 3 pages, position 0 hides the left arrow, 2 hides
            // the right one and 1 shows both; two pages swap which arrow shows; one page hides
            // both. The counter gets position + 1 and the count, such as 1 and 3 on the first
            // page.
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    mPosition = position;
                    //show or hide the arrows depending on the number of pages
                    if (mPagerAdapter.getCount() >2) {
                        if (position == 0) {
                            mLeftPagerArrow.setVisibility(View.GONE);
                        } else if (position >= mPagerAdapter.getCount() - 1) {
                            mRightPagerArrow.setVisibility(View.GONE);
                        } else {
                            mLeftPagerArrow.setVisibility(View.VISIBLE);
                            mRightPagerArrow.setVisibility(View.VISIBLE);
                        }
                    }
                    else if (mPagerAdapter.getCount() == 2){
                        if (position == 0){
                            mLeftPagerArrow.setVisibility(View.GONE);
                            mRightPagerArrow.setVisibility(View.VISIBLE);
                        }
                        if (position == 1){
                            mRightPagerArrow.setVisibility(View.GONE);
                            mLeftPagerArrow.setVisibility(View.VISIBLE);
                        }
                    }
                    else if (mPagerAdapter.getCount() == 1){
                        mLeftPagerArrow.setVisibility(View.GONE);
                        mRightPagerArrow.setVisibility(View.GONE);
                    }
                    mTxtxOfx.setText(getString(R.string.pass_counter, position+1, mPagerAdapter.getCount()));


                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        // The photo pager is given the stored user photo as it is at the time of this call.
        if (mUsePhoto){
            miniPhoto.setVisibility(View.VISIBLE);
            mPhotoPagerAdapter = new V3_PhotoViewPagerAdapter(getChildFragmentManager(), TallatoSDK.SDKUtility.getUserPhoto());
            mPhotoViewPager.setAdapter(mPhotoPagerAdapter);
        }
    }

    /**
     * check the preference for displaying origin and destination; if false, show a single center header text,
     * either the venue or the text set by the caller
     */
    private void checkifShouldShowOriginAndDestination() {
        // Origin and destination take priority over the other two modes; Builder.build rejects
        // combining them with the venue mode.
        if (mDisplayOriginAndDestination){
            mTxtOrigin.setVisibility(View.VISIBLE);
            mTxtDestination.setVisibility(View.VISIBLE);
            mTxtHeaderCenter.setVisibility(View.GONE);
            setOriginAndDestination();
        }
        else if (mCenterTextAsVenue){
                mTxtOrigin.setVisibility(View.GONE);
                mTxtDestination.setVisibility(View.GONE);
                mTxtHeaderCenter.setVisibility(View.VISIBLE);
                mTxtHeaderCenter.setText( V3_VenueHelper.getSingleVenue(mPasses));
        }
        else {
            mTxtOrigin.setVisibility(View.GONE);
            mTxtDestination.setVisibility(View.GONE);
            mTxtHeaderCenter.setVisibility(View.VISIBLE);
            mTxtHeaderCenter.setText(mCenterHeaderText);
        }

    }

    /**
     * Loads the font asset on each call and applies it to every text view, including the two
     * tap-to-expand captions.
     */
    private void setTypeFaces() {
        Typeface gothamBlackTypeface = Typeface.createFromAsset(getResources().getAssets(), "gothamblack.ttf");
        mTxtDestination.setTypeface(gothamBlackTypeface);
        mTxtOrigin.setTypeface(gothamBlackTypeface);
        mTxtHeaderCenter.setTypeface(gothamBlackTypeface);
        mTxtPassLabel.setTypeface(gothamBlackTypeface);
        mTxtFooterTop.setTypeface(gothamBlackTypeface);
        mTxtFooterBottom.setTypeface(gothamBlackTypeface);
        showCode.setTypeface(gothamBlackTypeface);
        showPhoto.setTypeface(gothamBlackTypeface);

    }

    /**
     * Both values come from V3_VenueHelper reading the current mPasses, so call this again after
     * mPasses changes.
     */
    private void setOriginAndDestination() {
        mTxtOrigin.setText(V3_VenueHelper.getOrigin(mPasses));
        mTxtDestination.setText(V3_VenueHelper.getDestination(mPasses));
    }

    /**
     * Checks the value for the show bottom text V3 preference
     * if its true, display the text and set it to the footer text if one was given
     * if its false, DO NOT display the text
     */
    private void checkIfFooterBottomTextEnabled() {
        // footerText is static and only applied when it has been set; otherwise the bottom line
        // keeps its current text.
        if (mShowBottomText) {
            Log.d(TAG, "mShowBottomtext == true");
            mTxtFooterTop.setVisibility(View.VISIBLE);
            if (footerText != null){
                mTxtFooterBottom.setText(footerText);
            }
            mTxtFooterBottom.setVisibility(View.VISIBLE);
        }
       else {
            Log.d(TAG, "mShowBottomtext == false");
            mTxtFooterBottom.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView() called");
        ButterKnife.unbind(this);
    }

    /**
     * The splash is shown first so the pass stays covered until the presenter's checks finish.
     * Registering on the bus here pairs with the unregister in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");
        mPreactivationSplash.setVisibility(View.VISIBLE);
        eventBus.register(this);
        presenter.checkForFraud(getActivity());
        Log.d(TAG, "checkForFraud() called with: " + "presenter");
        // Without a login only the splash and the fraud check run; the access time, pass checks,
        // views and QR timer are all skipped.
        if (TallatoSDK.isLoggedIn()) {
            presenter.insertOrUpdateLastAccessTime(getActivity());
            // This fragment is passed as the listener, so any request started here reports to
            // onSuccessfulResponse or onErroneousResponse.
            presenter.checkNumberOfPasses(mPasses, mPassesList, getActivity(), currentTime, getActivity(), this);
            setUpViews();
            checkQrTimer();
        }
    }

    /**
     * Stops the QR timer and the presenter's expire task and closes the activation dialog, so none
     * of them act while the fragment is in the background. The splash is raised again to cover the
     * pass.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause() called");
        mPreactivationSplash.setVisibility(View.VISIBLE);
        eventBus.unregister(this);
        if (mQrTimestampRefreshTimer != null){
            mQrTimestampRefreshTimer.cancel();
            mQrTimestampRefreshTimer.purge();
            // a cancelled Timer cannot be reused, so checkQrTimer() must create a new one
            mQrTimestampRefreshTimer = null;
        }
        presenter.insertOrUpdateLastAccessTime(getActivity());
        presenter.cancleExpireTask();
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Mosby calls this to create the presenter that is bound to this view.
     */
    @Override
    protected V3_PresenterImpl createPresenter() {
        return new V3_PresenterImpl();
    }

    /**
     * The same layout that onCreateView inflates.
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_use_passes_v3;
    }

    /**
     * Only swaps the reference; the views keep showing the old data until setUpViews or another
     * refresh reads mPasses.
     */
    @Override
    public void updatePasses(Passes passes) {
        Log.d(TAG, "updatePasses() called. updating passes");
        mPasses = passes;
    }

    /**
     * Asks the user to confirm activation, with the expiry time in the message, behind the splash.
     * Yes re-checks the passes and starts activation with this fragment as listener, and No
     * finishes the activity. Because the dialog is not cancelable, one of the two buttons must be
     * chosen.
     */
    @Override
    public void showActivationWarning() {
        Calendar durationEnd = null;
        mPreactivationSplash.setVisibility(View.VISIBLE);
        if (mExpirationTypeToDisplay == PASS_BASED) {
            durationEnd = presenter.getExpirationTime(mPasses, currentTime);
        }
        else if (mExpirationTypeToDisplay == RIDE_BASED){
            durationEnd = presenter.getDisplayDuration(mPasses, currentTime);
        }

        SimpleDateFormat formatter;
        // Joins the date pattern, a quoted localized word and the time pattern; the quotes stop
        // SimpleDateFormat from reading the word's letters as fields. For example LLL d, yyyy, the
        // word at and h:mma give LLL d, yyyy 'at' h:mma. Without multi-language support, English
        // month names are forced.
        if (TallatoSDK.SDKUtility.is_support_mutli_lang()){
           formatter = new SimpleDateFormat( mDateFormat + " '" + getResources().getString(R.string.date_time_format_at) + "' " + mTimeFormat);
        }else {
             formatter = new SimpleDateFormat( mDateFormat + " '" + getResources().getString(R.string.date_time_format_at) + "' " + mTimeFormat, Locale.ENGLISH);
        }
        String durationEndFormatted = null;
        if (durationEnd != null){
            durationEndFormatted = formatter.format(durationEnd.getTime());
        }

        String unsubstitutedWarningMessage;
        // One pass allowing more than one use, one single-use pass, and several passes each get
        // their own message; the formatted end time is the one value substituted into it.
        if (mPasses.getPasses().size() == 1) {
            if (mPasses.getPasses().get(0).getAllowedUses()>1){
                unsubstitutedWarningMessage = getResources().getString(R.string.activation_warning_message_multiple_uses);
            }
            else {
                unsubstitutedWarningMessage = getResources().getString(R.string.activation_warning_message_single_pass);
            }
        } else {
            unsubstitutedWarningMessage = getResources().getString(R.string.activation_warning_message_multiple_passes);
        }

        String warningMessage = String.format(unsubstitutedWarningMessage, durationEndFormatted);
        // Kept in a local because inside the click listener below, this refers to the listener and
        // not the fragment.
        JsonRestRequestListener fragment = this;

        alertDialog = new AlertDialog.Builder(getActivity())
                .setIcon(R.drawable.warning_alert)
                .setTitle(mActivationWarningTitle)
                .setMessage(warningMessage)
                .setPositiveButton(getResources().getString(R.string.dialog_yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                if (presenter.checkIfPassCanBeDisplayed(mPasses, mPassesList, getActivity(), currentTime, getActivity())) {
                                    presenter.activatePasses(getActivity(), currentTime, mPasses, "Loading Message", fragment);
                                }

                            }
                        })
                .setNegativeButton(getResources().getString(R.string.dialog_no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                getActivity().finish();
                            }
                        })
                .setCancelable(false)
                .show();
    }

    /**
     * Hands the saved bitmap back to the body view and starts its animation, then runs the splash
     * exit animation and hides the splash.
     */
    @Override
    public void hideSplashScreen() {
        mBodySurfaceView.setBitmap(mV3Bitmap);
        mBodySurfaceView.setVisibility(View.GONE);
        mBodySurfaceView.setVisibility(View.VISIBLE);
        mBodySurfaceView.startAnimation();
        slideSplashScreenDown();
        mPreactivationSplash.setVisibility(View.GONE);
    }

    /**
     * Typically the footer text is already set by the time the splash is hidden;
     * it is only computed here from the passes when it is still empty
     */
    private void slideSplashScreenDown() {
        // Only the two known expiration types can fill an empty footer here; any other value just
        // logs.
        if ((mExpirationTypeToDisplay == PASS_BASED )|| (mExpirationTypeToDisplay == RIDE_BASED)){
            if (mTxtFooterTop.getText().equals("") || mTxtFooterTop.getText() == null){
                Calendar expirationTime = null;
                if (mExpirationTypeToDisplay == PASS_BASED) {
                    expirationTime = presenter.getExpirationTime(mPasses, currentTime);
                }
                else if (mExpirationTypeToDisplay == RIDE_BASED){
                    expirationTime = presenter.getDisplayDuration(mPasses, currentTime);
                }
                String expires = presenter.formatDateAndTime(expirationTime, mDateFormat, mTimeFormat);
                setFooterText(expires);
            }
        }
        else {
            Log.e("","UNABLE TO GET EXPIRATION DATE TO DISPLAY");
        }
        Animation hideSplash = AnimationUtils.loadAnimation(getActivity(), R.anim.exit);
        mPreactivationSplash.startAnimation(hideSplash);
        // Runs after the footer has been filled, so the spoken text includes the expiry.
        accessibility();
    }

    /**
     * Copies each visible text into its content description and announces a summary. The summary
     * is the localized prefix, then either origin to destination or the center text, then the
     * label and expiry, matching the header mode chosen in checkifShouldShowOriginAndDestination.
     */
    private void accessibility(){
        mTxtOrigin.setContentDescription(mTxtOrigin.getText());
        mTxtDestination.setContentDescription(mTxtDestination.getText());
        mTxtHeaderCenter.setContentDescription(mTxtHeaderCenter.getText());
        mTxtPassLabel.setContentDescription(mTxtPassLabel.getText());
        mTxtFooterTop.setContentDescription("expires " + mTxtFooterTop.getText());
        if (mDisplayOriginAndDestination) {
            view.announceForAccessibility(
                    getResources().getString(R.string.accessibility_v3) + mTxtOrigin.getText().toString() + " to " +
                    mTxtDestination.getText().toString() +
                    mTxtPassLabel.getText().toString() + "expires "  + mTxtFooterTop.getText().toString());
        }
        else {
            view.announceForAccessibility(
                    getResources().getString(R.string.accessibility_v3) + mTxtHeaderCenter.getText().toString() +
                    mTxtPassLabel.getText().toString() + "expires "  + mTxtFooterTop.getText().toString());

        }
    }
    /**
     * Handles the response from JSON REST API; basically re-ensures that the passes that the user wishes to display are in a valid state
     */
    @Override
    public void onErroneousResponse(JsonResponse response) {
        Log.d(TAG, "onErroneousResponse() called with: " + "response = [" + response.toString() + "]");
        BMErrors errors = new BMErrors(response);
        // Only the first error in the response is used, both for the log and for the handling
        // below.
        String error_mesg = TallatoSDK.ResponseCode.getResultMessage(errors.getErrors().get(0).getCode());
        Log.d(TAG,error_mesg);
        try {
            // Code 0 means retry: the passes are re-checked and, if still displayable, activated
            // again with this fragment as listener. The same code is then still passed to
            // handleResponseCode.
            if (errors.getErrors().get(0).getCode() == 0) {
                if (presenter.checkIfPassCanBeDisplayed(mPasses, mPassesList, getActivity(), currentTime, getActivity())) {
                    presenter.activatePasses(getActivity(), currentTime, mPasses, "Loading Message", this);
                }
            }
            handleResponseCode(errors.getErrors().get(0).getCode()); //Handle 1st error code only
        }
        catch (Exception e ) {
            handleResponseCode(TallatoSDK.ResponseCode.API_ERROR);
        }
    }

    @Override
    public void onSuccessfulResponse(JsonResponse response) {
        // Once activation succeeds, the response is stored and the views are rebuilt from it. The
        // display-duration timer then starts from currentTime, and the presenter is asked to hide
        // the splash.
        Log.d(TAG, "onSuccessfulResponse() called with: " + "response = [" + response.toString() + "]");
        presenter.updateDatabaseWithResponseFromJson(getActivity(), response);
        setUpViews();
        Log.d(TAG, "currentTime = " + currentTime.toString());
        presenter.setUpDisplayDurationTimer(mPasses, currentTime);
        presenter.prepareToHideSplash();
    }

    /**
     * Handles the response from a possibly failed JSON REST API transaction
     */
    @Override
    public void handleResponseCode(int responseCode) {
        // Most codes raise the splash over the pass and show an error dialog whose OK button
        // finishes the activity.
        switch (responseCode) {
            case TallatoSDK.ResponseCode.NO_EVENT_SPECIFIED:
                Log.d(TAG, "handleResponseCode: No EVENT SPECIFIED" );
                showErrorDialog(R.string.no_event_specified);
                break;
            case TallatoSDK.ResponseCode.NO_PASS_SPECIFIED:
                Log.d(TAG, "handleResponseCode() NO_PASS_SPECIFIED");
                showErrorDialog(R.string.no_pass_specified);
                break;
            case TallatoSDK.ResponseCode.PASS_ACTIVATION_RESTRICTION:
                Log.d(TAG, "handleResponseCode() PASS_ACTIVATION_RESTRICTION");
                mPreactivationSplash.setVisibility(View.VISIBLE);
                showErrorDialog(R.string.pass_activation_restriction);
                break;
            case TallatoSDK.ResponseCode.PASS_ACTIVATION_RESTRICTION_API:
                Log.d(TAG, "handleResponseCode() PASS_ACTIVATION_RESTRICTION_API");
                showErrorDialog(R.string.pass_activation_restriction);
                break;
            case TallatoSDK.ResponseCode.V3_DISPLAY_DURATION_EXPIRED:
                Log.d(TAG, "handleResponseCode() V3_DISPLAY_DURATION_EXPIRED");
                mPreactivationSplash.setVisibility(View.VISIBLE);
                showErrorDialog(R.string.v3_display_duration_expired);
                // Which expiry broadcast goes out depends on the static requestValue from the last
                // build; any other value sends none.
                if(requestValue == TallatoSDK.ACTIVE_TILE) {
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("ACTION_V3_EXPIRED"));
                }else if(requestValue == TallatoSDK.USE_TICKETS){
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(ACTION_V3_EXPIRED_USE_TICKETS));
                }
                break;
            case TallatoSDK.ResponseCode.UNEXPECTED_ERROR:
                Log.d(TAG, "handleResponseCode() UNEXPECTED_ERROR");
                mPreactivationSplash.setVisibility(View.VISIBLE);
                showErrorDialog(R.string.unexpected_error);
                break;
            case TallatoSDK.ResponseCode.PASS_EXPIRED:
                Log.d(TAG, "handleResponseCode() PASS_EXPIRED");
                mPreactivationSplash.setVisibility(View.VISIBLE);
                showErrorDialog(R.string.pass_expired);
                break;
            case TallatoSDK.ResponseCode.PASS_REQUIRED_ENABLER_MISSING:
                Log.d(TAG, "handleResponseCode() PASS_REQUIRED_ENABLER_MISSING");
                mPreactivationSplash.setVisibility(View.VISIBLE);
                showErrorDialog(R.string.pass_required_enabler_missing);
                break;
            case TallatoSDK.ResponseCode.TIME_INCONSISTENCY_DETECTED:
                Log.d(TAG, "handleResponseCode() TIME_INCONSISTENCY_DETECTED");
                mPreactivationSplash.setVisibility(View.VISIBLE);
                // A time inconsistency logs the user out, broadcasts the logout action app-wide,
                // and then shows the dialog.
                TallatoSDK.logout(getActivity());
                Intent intent = new Intent();
                intent.setAction("co.tallato.LOGOUT_INTENT");
                getActivity().sendBroadcast(intent);
                showErrorDialog(R.string.time_inconsistancy);
                break;
            case TallatoSDK.ResponseCode.PASS_STATUS_SPOILED:
                Log.d(TAG, "handleResponseCode() PASS_STATUS_SPOILED ");
                showErrorDialog(R.string.pass_status_spoiled);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(ACTION_V3_EXPIRED_USE_TICKETS));
                break;
            case TallatoSDK.ResponseCode.API_ERROR:
                Log.d(TAG, "handleResponseCode() API_ERROR");
                showErrorDialog(R.string.api_error);
                break;
            // SUCCESS runs the pass count check again instead of showing anything.
            case TallatoSDK.ResponseCode.SUCCESS:
                Log.d(TAG, "handleResponseCode() SUCCESS");
                presenter.checkNumberOfPasses(mPasses, mPassesList, getActivity(), currentTime, getActivity(), this);
                break;
            case TallatoSDK.ResponseCode.PHOTO_STATUS_ERROR:
                Log.d(TAG, "handleResponseCode() PHOTO_STATUS_ERROR");
                showErrorDialog(R.string.photo_requirement_not_met);
                break;
            case TallatoSDK.ResponseCode.PHOTO_STATUS_REJECTED:
                Log.d(TAG, "handleResponseCode() PHOTO_STATUS_ERROR");
                showErrorDialog(R.string.photo_status_rejected);
                break;
            // These two codes show the SDK's own message for the code rather than a string
            // resource; an expired session also logs out before finishing.
            case TallatoSDK.ResponseCode.NETWORK_NOT_AVAILABLE:
                Log.d(TAG, "handleResponseCode() NETWORK_NOT_AVAILABLE ");
                String response = TallatoSDK.ResponseCode.getResultMessage(responseCode);
                showErrorDialog(response);
                break;
            case TallatoSDK.ResponseCode.SESSION_HAS_EXPIRED:
                Log.d(TAG, "handleResponseCode() Session expired ");
                response = TallatoSDK.ResponseCode.getResultMessage(responseCode);
                showErrorDialogWithExitApp(response);
                break;

            // Unknown codes are only logged, and the screen stays as it is.
            default:
                Log.e(TAG, "handleResponseCode() default");
        }
    }


    /**
     * Like showErrorDialog, but it logs out before finishing the activity; the dialog is not
     * cancelable, so OK is the only way out.
     */
    private void showErrorDialogWithExitApp(String response) {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.dialog_error)
                .content(response)
                .negativeText(R.string.dialog_ok)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.cancel();
                        TallatoSDK.logout(getActivity());
                        getActivity().finish();
                    }
                })
                .show().setCancelable(false);
    }

    @Override
    public void handleResponseMessage(String responseMessage) {
        showErrorDialog(responseMessage);
    }

    /**
     * Dismisses any dialog from the string variant before showing this one, so a dialog of one
     * variant is never left under one of the other; OK finishes the activity.
     */
    protected void showErrorDialog(@StringRes int messageId) {
        if (messageErrorDialog != null) {
            messageErrorDialog.dismiss();
        }
        errorDialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.dialog_error)
                .content(messageId)
                .negativeText(R.string.dialog_ok)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                        getActivity().finish();
                    }
                })
                .show();
        errorDialog.setCancelable(false);
    }

    /**
     * Mirror of the resource variant for ready-made text, used for presenter messages and for
     * messages looked up from response codes.
     */
    protected void showErrorDialog(String message) {
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
        messageErrorDialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.dialog_error)
                .content(message)
                .negativeText(R.string.dialog_ok)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                        getActivity().finish();
                    }
                })
                .show();
        messageErrorDialog.setCancelable(false);
    }

    /**
     * Collects the display options and produces a configured fragment. The context and useIATA are
     * fixed at construction, every other option has a default, and build checks the combinations
     * the fragment relies on.
     */
    public static class Builder {

        private final Context ctx;
        private ArrayList<Pass> passes = new ArrayList<>();
        private boolean showBottomText = true;
        private String darkerColor;
        private String lighterColor;
        private String onTouchColor;
        private String backgroundColor;
        private final boolean useIATA;
        private boolean useColorsFromV3 = true;
        private String title;
        /**
         * Same defaults as the fragment's static formats; the time format is still replaced by the
         * device's 12/24-hour setting in onCreate.
         */
        private String dateFormat = "LLL d, yyyy";
        private String timeFormat = "h:mm:ssa";
        private boolean useQrCode = true;
        private String headerText;
        private boolean showOriginAndDestination = true;
        private boolean useParentLabels = false;
        private int expirationTypeToDisplay = RIDE_BASED;
        private boolean usePhoto = false;
        private boolean centerTextAsVenue = false;
        private boolean numericQtyForSinglePass = true;
        private String numericQtySuffix = "";


        public Builder(Context ctx, boolean useIATA) {
            this.ctx = ctx;
            this.useIATA = useIATA;
        }

        public Builder setPasses(ArrayList<Pass> passes) {
            this.passes = passes;
            return this;
        }

        public Builder setDarkerColor(String darkerColor) {
            this.darkerColor = darkerColor;
            return this;
        }

        public Builder setLigterColor(String lighterColor) {
            this.lighterColor = lighterColor;
            return this;
        }

        public Builder setOnTouchColor(String onTouchColor) {
            this.onTouchColor = onTouchColor;
            return this;
        }

        public Builder setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setShowBottomText(boolean showBottomText) {
            this.showBottomText = showBottomText;
            return this;
        }

        public Builder setUseColorsFromV3(boolean useColorsFromV3) {
            this.useColorsFromV3 = useColorsFromV3;
            return this;
        }

        public Builder setActivationWarningTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDateFormat(String format) {
            this.dateFormat = format;
            return this;
        }

        public Builder setTimeFormat(String format) {
            this.timeFormat = format;
            return this;
        }

        public Builder setUseQrCode(boolean useQrCode) {
            this.useQrCode = useQrCode;
            return this;
        }

        public Builder setSingleHeaderText(String text) {
            this.headerText = text;
            return this;
        }

        public Builder setShowOriginAndDestination(boolean showOriginAndDestination) {
            this.showOriginAndDestination = showOriginAndDestination;
            return this;
        }

        public Builder setUseParentLabels(boolean useParentLabels) {
            this.useParentLabels = useParentLabels;
            return this;
        }

        public Builder setExpirationTypeToDisplay(int expirationTypeToDisplay) {
            this.expirationTypeToDisplay = expirationTypeToDisplay;
            return this;
        }

        /**
         * Unlike the other setters this returns nothing and writes the static footerText directly.
         * It therefore affects every fragment whose footer is set up afterwards, including ones
         * already built, and it cannot be chained.
         */
        public void setFooterBottomText(String footerTextV3) {
            footerText = footerTextV3;
        }

        public Builder setUsePhoto(boolean usePhoto) {
            this.usePhoto = usePhoto;
            return  this;
        }

        public Builder setCenterHeaderTextAsVenue(boolean centerTextAsVenue) {
            this.centerTextAsVenue = centerTextAsVenue;
            return this;
        }

        public Builder setShowNumericQtyForSinglePass(boolean numericQtyForSinglePass) {
            this.numericQtyForSinglePass = numericQtyForSinglePass;
            return this;
        }

        public Builder setNumericQtySuffix(String numericQtySuffix) {
            this.numericQtySuffix = numericQtySuffix;
            return this;
        }

        /**
         * Stores requestValue statically, creates the fragment, then validates: passes must be
         * non-null, and with custom colors all four colors must be set. A warning title is
         * required, a header text is needed when neither origin-destination nor venue is shown,
         * and venue cannot be combined with origin-destination. A missing photo, or venue together
         * with a header text, is only logged. A failed check throws, so the created fragment is
         * never returned.
         */
        public V3_ViewImpl build(int requestValue) {
            V3_ViewImpl.requestValue = requestValue;
            V3_ViewImpl fragment = newInstanceFromBuilder(passes, showBottomText, lighterColor, darkerColor, onTouchColor,
                    backgroundColor, useIATA, useColorsFromV3, title, showOriginAndDestination, dateFormat,
                    timeFormat, useQrCode, headerText, useParentLabels, expirationTypeToDisplay, usePhoto, centerTextAsVenue,
                    numericQtyForSinglePass, numericQtySuffix);

            // The bundle accepts a null list, so this check is what keeps onCreate from iterating
            // null.
            if (passes == null) {
                throw new NullPointerException("Passes can not be null");
            }

            // The colors are checked in the order lighter, darker, on-touch, background, and only
            // the first missing one is reported.
            if (!useColorsFromV3) {
                if (lighterColor == null) {
                    throw new NullPointerException("make sure to set a lighter color when you dont use colors from V3");
                } else if (darkerColor == null) {
                    throw new NullPointerException("make sure to set a darker color when you dont use colors from V3");
                } else if (onTouchColor == null) {
                    throw new NullPointerException("make sure to set an onTouch color when you dont use colors from V3");
                } else if (backgroundColor == null) {
                    throw new NullPointerException("make sure to set a background color when you dont use colors from V3");
                }
            }

            if (title == null) {
                throw new NullPointerException("The title used in the activation warning cannont be null; typically it is the name of the Transit Organization");
            }

            // With both flags false, checkifShouldShowOriginAndDestination shows headerText alone,
            // so it has to exist.
            if (!showOriginAndDestination && !centerTextAsVenue) {
                if (headerText == null)
                    throw new NullPointerException("If you dont want to show the origin and destination or a venue, you must setSingleHeaderText() to a value other then null");
            }

            if (usePhoto){
                if(TallatoSDK.SDKUtility.getUserPhoto() == null)
                    Log.e(TAG,"No User Photo is present");
            }

            if (centerTextAsVenue && headerText != null) {
                Log.e(TAG, "you should choose to use venue name as center header text OR set the header text yourself with setSingleHeaderText()");
            }
            // Because origin-destination defaults to true, enabling the venue header also requires
            // calling setShowOriginAndDestination(false).
            if (centerTextAsVenue && showOriginAndDestination) {
                throw new RuntimeException("Pick either to display a single venue OR an origin destination pair in the center header text field");
            }

            return fragment;

        }
    }

}
