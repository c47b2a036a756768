/*
 * Builds a full-screen pass display from a Passes collection. The constructor inflates a layout
 * looked up by name, fills the header, pass-label and footer text, and inserts three SurfaceViews
 * that paint the header arrow, the scrolling body images and the footer. Tapping the thumbnail
 * swaps the body for a QR panel whose contents are the joined pass payloads plus a fresh
 * timestamp. A Timer re-encodes it every interval and hands the bitmap update to a main-thread
 * Handler. The first onLayout records the QR holder size that generateTimestampedQr scales to, so
 * QR generation must come after a layout pass.
 */
package co.tallato.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.tallato.sdk.Api.ApiUtility;

import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

/**
 * The screen is its own click listener, and onClick tells the five registered views apart by their
 * runtime-resolved ids.
 */
class V3Screen extends RelativeLayout implements View.OnClickListener{
	private static final String TAG = V3Screen.class.getSimpleName(); 
		
	/**
	 * Indexes into v3.getColors(). Each one is read only after checking that the list is longer
	 * than the index, so a short palette leaves the surface view's built-in default color in
	 * place.
	 */
	private static final int COLOR_POS_MIDDLE_TAP = 0;
	private static final int COLOR_POS_BOTTOM_TAP = 1;
	private static final int COLOR_POS_TOP_MOVING_ARROW = 2;
	private static final int COLOR_POS_MIDDLE_INITIAL = 3;
	private static final int COLOR_POS_BOTTOM_INITIAL = 4;
	private static final int COLOR_POS_TOP_BACKGROUND = 5;
	
	/**
	 * Static, so a value set through setEnableFooterExpirationDate is seen by every instance, not
	 * just the one it was called on.
	 */
	private static boolean enableFooterExpirationDate = false;
	
	/**
	 * These ids are resolved by name with getIdentifier against the host app's package rather than
	 * through generated constants; a name that does not exist resolves to 0.
	 */
	private final int mV3RootLayoutId;
	private final int mV3BodyLayoutId;
	private final int mV3FooterLayoutId;
	private final int mV3QRLayoutId;
	private final int mLabelTapToLoadQrId;
	private final int mLabelCloseId;
	private final int mImageViewV3QrThumbnailId;
	private final int mImageViewQrHolderId;
	private final int mImageViewQrCloseXId;
	private final int mOutputFooterBottomTextId;
	private final int mOutputFooterTopTextId;

	/**
	 * Because inflate is given this as root, it returns this layout itself, so mView and the
	 * constructor's view refer to the screen.
	 */
	private View mView;
	/**
	 * Created on the constructing thread; the Timer's background thread posts qrRefreshRunnable
	 * here so the ImageView is only touched on this Handler's thread.
	 */
	private final Handler mHandler = new Handler();
	private boolean mFirstOnLayoutCall = true;
	private String qrText;
	private Bitmap qrCodeBitmap;
	/**
	 * Zero until the first onLayout fills them in; generateTimestampedQr scales the QR bitmap to
	 * exactly these dimensions.
	 */
	int mQrWidth;
	int mQrHeight;
	/**
	 * Regenerates the QR with the current time and swaps it into the holder; posted by
	 * qrRefreshTask and removed in onDetachedFromWindow.
	 */
	private final Runnable qrRefreshRunnable = new Runnable() {
		public void run() {
			generateTimestampedQr();
			((ImageView) findViewById(mImageViewQrHolderId)).setImageBitmap(qrCodeBitmap);
		}
	};
	/**
	 * Records whether the QR panel is open, so checkQrTimer can restart the refresh timer after
	 * the view is reattached.
	 */
	private boolean mQrDisplayed = false;
	private Timer mQrTimestampRefreshTimer;
	/**
	 * Milliseconds as used by Timer.schedule: 150000 ms is 150 seconds, for both the first delay
	 * and the period.
	 */
	private static final int QR_TIMESTAMP_REFRESH_INTERVAL = 150000;


	/**
	 * Header, footer-time and QR-visibility choices come from the first pass only, while the label
	 * counts and the QR payload use every pass; an empty pass list makes get(0) throw.
	 */
	@SuppressLint("SimpleDateFormat")
	public V3Screen(final Context context, Passes passes) {
		super(context);
		final Pass pass = passes.getPasses().get(0);//Honestly, just the first pass
		final int mV3WhiteTextId = this.getResources().getIdentifier("v3_white_text", "color", context.getPackageName());
		mImageViewQrCloseXId = this.getResources().getIdentifier("imageview_qr_close_x", "id", context.getPackageName());
		mImageViewQrHolderId = this.getResources().getIdentifier("imageview_qr_holder", "id", context.getPackageName());
		mImageViewV3QrThumbnailId = this.getResources().getIdentifier("imageview_v3_qr_thumbnail", "id", context.getPackageName());
		mLabelCloseId = this.getResources().getIdentifier("label_close", "id", context.getPackageName());
		mLabelTapToLoadQrId = this.getResources().getIdentifier("label_tap_to_load_qr", "id", context.getPackageName());
		final int mLayoutPassLabelsId = this.getResources().getIdentifier("layout_pass_labels", "id", context.getPackageName());
		mOutputFooterBottomTextId = this.getResources().getIdentifier("output_footer_bottom_text", "id", context.getPackageName());
		mOutputFooterTopTextId = this.getResources().getIdentifier("output_footer_top_text", "id", context.getPackageName());
		final int mOutputHeaderCenterTextId = this.getResources().getIdentifier("output_header_center_text", "id", context.getPackageName());
		final int mOutputHeaderLeftTextId = this.getResources().getIdentifier("output_header_left_text", "id", context.getPackageName());
		final int mOutputHeaderRightTextId = this.getResources().getIdentifier("output_header_right_text", "id", context.getPackageName());
		mV3BodyLayoutId = this.getResources().getIdentifier("v3_body_layout", "id", context.getPackageName());
		mV3FooterLayoutId = this.getResources().getIdentifier("v3_footer_layout", "id", context.getPackageName());
		final int mV3HeaderLayoutId = this.getResources().getIdentifier("v3_header_layout", "id", context.getPackageName());
		mV3QRLayoutId = this.getResources().getIdentifier("v3_qr_layout", "id", context.getPackageName());
		mV3RootLayoutId = this.getResources().getIdentifier("v3_root_layout", "id", context.getPackageName());
		final int mV3ScreenId = this.getResources().getIdentifier("v3_screen", "layout", context.getPackageName());
		final int mV3CapitalMetroId = this.getResources().getIdentifier("v3_capital_metro", "string", context.getPackageName());
		final int mV3FooterNictdId = this.getResources().getIdentifier("v3_footer_nictd_south_shore", "string", context.getPackageName());
		final int mV3FooterTicketExpiration = this.getResources().getIdentifier("v3_footer_ticket_expiration_date", "string", context.getPackageName());

		// The inflated children are attached directly into this layout, so later lookups by id on
		// view or on this find the same widgets.
		final LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(mV3ScreenId, this);
		
		mView = view;

		// The font must exist in the app's assets under this name; the same Typeface is shared by
		// the header, footer, tap label and every pass label.
		final Typeface myTypeface = Typeface.createFromAsset(getResources().getAssets(), "gothamblack.ttf");
		
		((TextView)view.findViewById(mOutputHeaderLeftTextId)).setTypeface(myTypeface);
		((TextView)view.findViewById(mOutputHeaderRightTextId)).setTypeface(myTypeface);
		((TextView)view.findViewById(mOutputHeaderCenterTextId)).setTypeface(myTypeface);
		((TextView)view.findViewById(mOutputFooterTopTextId)).setTypeface(myTypeface);
		((TextView)view.findViewById(mOutputFooterBottomTextId)).setTypeface(myTypeface);
		((TextView)view.findViewById(mLabelTapToLoadQrId)).setTypeface(myTypeface);

		// FIXME: Hardcoded
		if(pass.getAttribute("origin_zone") != null && pass.getAttribute("destination_zone") != null){
			((TextView)view.findViewById(mOutputHeaderLeftTextId)).setText(pass.getAttribute("origin_zone"));
			((TextView)view.findViewById(mOutputHeaderRightTextId)).setText(pass.getAttribute("destination_zone"));
		}else if(pass.getAttribute("origin_code") != null && pass.getAttribute("destination_code") != null){
			((TextView)view.findViewById(mOutputHeaderLeftTextId)).setText(pass.getAttribute("origin_code"));
			((TextView)view.findViewById(mOutputHeaderRightTextId)).setText(pass.getAttribute("destination_code"));
		}else if(TallatoSDK.SDKUtility.getOrganization().equals("Capital_Metro")) { //show the Capital Metro name in the header center
			((TextView) view.findViewById(mOutputHeaderCenterTextId)).setText(this.getResources().getString(mV3CapitalMetroId));
		}else if(TallatoSDK.SDKUtility.getOrganization().equals("TTC")){
			// Reached only when neither the zone pair nor the code pair is complete; for this
			// organization the center header shows a fixed code, enlarged to 48dp and centered.
			TextView mHeaderCenterText = (TextView)view.findViewById(mOutputHeaderCenterTextId);
			mHeaderCenterText.setText("TTC");
			mHeaderCenterText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,48f);
			mHeaderCenterText.setGravity(Gravity.CENTER_HORIZONTAL);
		}else if(TallatoSDK.SDKUtility.getOrganization().equals("Union Pearson Express")){
			// Underscores become spaces and the text is split at the first space, so "A_B_C" gives
			// origin "A" and destination " B C" with its leading space kept. The short name must
			// contain an underscore or a space, because indexOf returns -1 otherwise and substring
			// throws.
			String originDestination = pass.getPassEvents().get(0).getEvent().getShortName().replace("_"," ");
			String origin = originDestination.substring(0,originDestination.indexOf(" "));
			String destination = originDestination.substring(originDestination.indexOf(" "));
			TextView originTextView = (TextView)view.findViewById(mOutputHeaderLeftTextId);
			TextView destinationTextView = (TextView)view.findViewById(mOutputHeaderRightTextId);
			originTextView.setText(origin);
			originTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,35f);
			destinationTextView.setText(destination);
			destinationTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,35f);
		}

		// Counts passes per upper-cased label, so labels "Adult", "adult" and "Child" become
		// ADULT=2 and CHILD=1; upper-casing with Locale.US keeps the merge independent of the
		// device locale.
		HashMap<String,Integer> passLabelQtyInfo = new HashMap<String,Integer>();
		String[] parentLabels = new String[passes.getPasses().size()];
		for(int i=0;i<parentLabels.length;i++){
			parentLabels[i] = passes.getPasses().get(i).getLabelName().toUpperCase(Locale.US);
		}
		for(String parentLabel: parentLabels) {
			if(passLabelQtyInfo.containsKey(parentLabel)){
				passLabelQtyInfo.put(parentLabel,passLabelQtyInfo.get(parentLabel)+1);
			}else {
				passLabelQtyInfo.put(parentLabel, 1);
			}
		}
		ArrayList<String> passLabelOutput = new ArrayList<>();
		// Reverse natural order sorts the labels descending, so CHILD is listed before ADULT,
		// giving the lines "1 CHILD" then "2 ADULT".
		TreeSet<String> sortedPassLabels = new TreeSet<>(Collections.reverseOrder());
		sortedPassLabels.addAll(passLabelQtyInfo.keySet());
		for(String passLabel: sortedPassLabels){
			passLabelOutput.add( passLabelQtyInfo.get(passLabel)+" "+passLabel);
		}

		// Each count line gets its own TextView, appended in sorted order to the label container.
		LinearLayout passLabelLayout = (LinearLayout) view.findViewById(mLayoutPassLabelsId);
		for(String passLabel: passLabelOutput){
			TextView currentTextView = new TextView(context);
			currentTextView.setTypeface(myTypeface);
			currentTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35f);
			currentTextView.setTextColor(getResources().getColor(mV3WhiteTextId));
			currentTextView.setGravity(Gravity.CENTER_HORIZONTAL);
			currentTextView.setText(passLabel);
			passLabelLayout.addView(currentTextView);
		}


		// The earliest use end across all passes is used when the first pass has an origin_code or
		// has no expiration; otherwise one organization shows the expiration and the rest show the
		// first use.
		Calendar footerTime = null;
		if (pass.getAttribute("origin_code") != null || pass.getExpiration() == null) {
			footerTime = passes.getEarliestPassUseEnd();
		}
		else {
		    if(TallatoSDK.SDKUtility.getOrganization().equals("Capital_Metro")) {
		        footerTime = pass.getExpiration();
            }else{
		        footerTime = pass.getFirstUse();
            }
		}
		if (footerTime == null) {
			// Default if not others are available
			footerTime = new GregorianCalendar();
		}

		// The default pattern is month/day/year with a 12-hour clock and an am/pm marker with no
		// space; it uses the device's default locale, which is what the SuppressLint covers.
		SimpleDateFormat footerDateFormatter= new SimpleDateFormat("M/d/yyyy h:mma");
		if(TallatoSDK.SDKUtility.getOrganization().equals("TTC")) {
			footerDateFormatter = new SimpleDateFormat("MMMM dd, yyyy");
		}else if(TallatoSDK.SDKUtility.getOrganization().equals("Union Pearson Express")) {
			// For this organization the date and time are formatted separately and joined with "
			// at ", with both patterns tied to the default locale.
			footerDateFormatter = new SimpleDateFormat("yyyy-M-d", Locale.getDefault());
			SimpleDateFormat footerTimeFormatter = new SimpleDateFormat("h:mm a", Locale.getDefault());
			String dateText = footerDateFormatter.format(footerTime.getTime());
			String timeText = footerTimeFormatter.format(footerTime.getTime());
			String footerDateTimeText = dateText+" at "+timeText;
			((TextView) view.findViewById(mOutputFooterTopTextId)).setText(footerDateTimeText);
		}else{
			// The shared footerDateFormatter, default or replaced above, formats the chosen time
			// into the top footer line.
			String footerDateText = footerDateFormatter.format(footerTime.getTime());
			((TextView) view.findViewById(mOutputFooterTopTextId)).setText(footerDateText);
		}

		// Forcing this row VISIBLE means the first onLayout takes its two-row margin branch unless
		// the visibility is changed before then.
		TextView mFooterExpDateTV = (TextView) view.findViewById(mOutputFooterBottomTextId);
		mFooterExpDateTV.setVisibility(View.VISIBLE);
		mFooterExpDateTV.setText(this.getResources().getString(R.string.v3expirationtext));
		// The QR text is built only when the first pass has neither origin_zone nor grouping_id;
		// otherwise qrText stays null. Payloads are joined with "|" and null or empty ones are
		// skipped, so payloads "a", "" and "b" give "a|b".
		if (pass.getAttribute("origin_zone") == null && pass.getAttribute("grouping_id") == null) {
			// HACK: Concatenate the payloads on all the passes and use that for the QR code contents
			qrText = "";
			for(Pass qrPass: passes.getPasses()) {
				if (qrPass.getEncryptedPayload() != null && qrPass.getEncryptedPayload().length() > 0) {
					qrText = qrText + (qrText.length() == 0 ? "" : "|") + qrPass.getEncryptedPayload();
				}
			}
		}
		
		// Hiding both the thumbnail and the tap label removes the only two clicks that open the QR
		// panel, so no QR is generated from a null or empty qrText; for one organization they are
		// always hidden.
		if (TallatoSDK.SDKUtility.getOrganization().equals("TTC") || qrText == null || qrText.equals("")) {
			view.findViewById(mImageViewV3QrThumbnailId).setVisibility(View.GONE);
			view.findViewById(mLabelTapToLoadQrId).setVisibility(View.GONE);
		}
		
		// Use the V3 data of the weighted pass event
		final V3 v3 = passes.getWeightedPassEvent().getEvent().getV3().get(0);

		// Convert to bitmap
		String image_base64 = PassCacheDatabaseManager.getInstance(context).getBase64AnimationImage(v3, 0);

		// With no cached image the array stays empty. decodeByteArray then returns null, as it
		// also does for undecodable data, and a 1x1 placeholder takes its place, so the body view
		// always gets a bitmap with non-zero sides for its aspect-ratio math.
		byte[] decodedByte = new byte[0];
		if(image_base64!=null){
			decodedByte = Base64.decode(image_base64, Base64.DEFAULT);
		}
		Bitmap bm = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);		
		if (bm == null) {
			bm = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		}
	
		// For one organization, fixed colors replace the palette entries in this and the following
		// blocks, but only when the palette is long enough to have held them.
		V3HeaderSurfaceView headerSurfaceView = new V3HeaderSurfaceView(context);
		if(v3.getColors().size() > COLOR_POS_TOP_BACKGROUND) {
		    if(TallatoSDK.SDKUtility.getOrganization().equals("Union Pearson Express")) {
                headerSurfaceView.setLighterColor("#A09958");
            }else {
                headerSurfaceView.setLighterColor(v3.getColors().get(COLOR_POS_TOP_BACKGROUND));
            }
		}
		if(v3.getColors().size() > COLOR_POS_TOP_MOVING_ARROW) {
		    if(TallatoSDK.SDKUtility.getOrganization().equals("Union Pearson Express")) {
                headerSurfaceView.setDarkerColor("#555025");
            }else {
                headerSurfaceView.setDarkerColor(v3.getColors().get(COLOR_POS_TOP_MOVING_ARROW));
            }
		}
		((RelativeLayout)view.findViewById(mV3HeaderLayoutId)).addView(headerSurfaceView, 0);
		
		// Only the first animation direction of the weighted event's V3 data is used.
		V3BodySurfaceView bodySurfaceView = new V3BodySurfaceView(context, v3.getAnimationDirections().get(0), bm);

		if(v3.getColors().size() > COLOR_POS_MIDDLE_TAP) {
		    if(TallatoSDK.SDKUtility.getOrganization().equals("Union Pearson Express")) {
                bodySurfaceView.setOnTouchColor("#833921");
            }else {
                bodySurfaceView.setOnTouchColor(v3.getColors().get(COLOR_POS_MIDDLE_TAP));
            }
		}
		if(v3.getColors().size() > COLOR_POS_MIDDLE_INITIAL) {
		    if(TallatoSDK.SDKUtility.getOrganization().equals("Union Pearson Express")) {
                bodySurfaceView.setBackgroundColor("#CF7F00");
            }else {
                bodySurfaceView.setBackgroundColor(v3.getColors().get(COLOR_POS_MIDDLE_INITIAL));
            }
		}
		((RelativeLayout)view.findViewById(mV3BodyLayoutId)).addView(bodySurfaceView, 0);
        
		V3FooterSurfaceView footerSurfaceView = new V3FooterSurfaceView(context);
		if(v3.getColors().size() > COLOR_POS_BOTTOM_TAP) {
		    if(TallatoSDK.SDKUtility.getOrganization().equals("Union Pearson Express")) {
                footerSurfaceView.setOnTouchColor("#555025");
            }else {
                footerSurfaceView.setOnTouchColor(v3.getColors().get(COLOR_POS_BOTTOM_TAP));
            }
		}
		// Unlike the other colors, the footer background always comes from the palette, with no
		// per-organization override.
		if(v3.getColors().size() > COLOR_POS_BOTTOM_INITIAL) {
			footerSurfaceView.setBackgroundColor(v3.getColors().get(COLOR_POS_BOTTOM_INITIAL));
		}
		((RelativeLayout)view.findViewById(mV3FooterLayoutId)).addView(footerSurfaceView, 0);
		
		// All five clickable views route to onClick, which either opens the QR panel or closes it
		// depending on the id.
		view.findViewById(mImageViewV3QrThumbnailId).setOnClickListener(this);
		view.findViewById(mImageViewQrCloseXId).setOnClickListener(this);
		view.findViewById(mLabelTapToLoadQrId).setOnClickListener(this);
		view.findViewById(mLabelCloseId).setOnClickListener(this);
		view.findViewById(mImageViewQrHolderId).setOnClickListener(this);
	}
	
	
	/**
	 * All the work runs once, on the first layout. The QR holder size is read before its panel is
	 * set to GONE, because a GONE view is not laid out again and would then report zero.
	 */
	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if(mFirstOnLayoutCall) {
			mQrWidth = findViewById(mImageViewQrHolderId).getWidth();
			mQrHeight = findViewById(mImageViewQrHolderId).getHeight();
			mFirstOnLayoutCall = false;
			findViewById(mV3QRLayoutId).setVisibility(View.GONE);
			findViewById(mV3BodyLayoutId).setVisibility(View.VISIBLE);
			int totalFooterHeight = findViewById(mV3FooterLayoutId).getHeight();
			TextView footerTopTextView = (TextView) findViewById(mOutputFooterTopTextId);
			TextView footerBottomTextView = ((TextView)findViewById(mOutputFooterBottomTextId));
			if (footerBottomTextView.getVisibility() == View.VISIBLE) {
				// There are two rows to display
				int topMargin = (totalFooterHeight / 4) - footerTopTextView.getHeight() / 2;
				RelativeLayout.LayoutParams topLp = (LayoutParams) footerTopTextView.getLayoutParams();
				topLp.setMargins(0, topMargin, 0, 0);
				footerTopTextView.setLayoutParams(topLp);
				int bottomMargin = (totalFooterHeight / 4) - footerBottomTextView.getHeight() / 2;
				RelativeLayout.LayoutParams bottomLp = (LayoutParams) footerBottomTextView.getLayoutParams();
				bottomLp.setMargins(0, 0, 0, bottomMargin);
				footerBottomTextView.setLayoutParams(bottomLp);
			}else if (footerBottomTextView.getVisibility() == View.GONE) {
				// There is only one centered row to display
				int topMargin = totalFooterHeight / 4;
				RelativeLayout.LayoutParams topLp = (LayoutParams) footerTopTextView.getLayoutParams();
				topLp.setMargins(0, topMargin, 0, 0);
				footerTopTextView.setLayoutParams(topLp);
			}
			
			// HACK: Enforce a margin after a pause
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					findViewById(mV3RootLayoutId).requestLayout();
				}
				
			}, 100);


		}
	}

	/**
	 * Restarts the refresh cycle when the QR panel is open but no timer exists, as after a detach.
	 * The bitmap is regenerated at once because its timestamp may be stale, and the next refresh
	 * comes one full interval later.
	 */
	public void checkQrTimer() {
		if(mQrDisplayed && mQrTimestampRefreshTimer == null) {
			generateTimestampedQr();
			((ImageView) findViewById(mImageViewQrHolderId)).setImageBitmap(qrCodeBitmap);
			mQrTimestampRefreshTimer = new Timer();
			mQrTimestampRefreshTimer.schedule(new qrRefreshTask(), QR_TIMESTAMP_REFRESH_INTERVAL, QR_TIMESTAMP_REFRESH_INTERVAL);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		checkQrTimer();
	}

	/**
	 * The timer is nulled so checkQrTimer will create a new one on reattach, and any queued
	 * refresh is removed so no bitmap is set after detach; mQrDisplayed is kept so the panel
	 * resumes refreshing.
	 */
	@Override
	protected void onDetachedFromWindow() {
		if (mQrTimestampRefreshTimer != null) {
			mQrTimestampRefreshTimer.cancel();
			mQrTimestampRefreshTimer.purge();
			mQrTimestampRefreshTimer = null;
		}
		mHandler.removeCallbacks(qrRefreshRunnable);
		super.onDetachedFromWindow();
	}

	/**
	 * Opening builds the bitmap before the panel becomes visible and starts a timer whose first
	 * refresh comes a full interval later. Any close control, including a tap on the QR image
	 * itself, restores the body and cancels the timer.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == mImageViewV3QrThumbnailId || v.getId() == mLabelTapToLoadQrId) {
			generateTimestampedQr();
			findViewById(mV3BodyLayoutId).setVisibility(View.GONE);
			((ImageView) findViewById(mImageViewQrHolderId)).setImageBitmap(qrCodeBitmap);
			findViewById(mV3QRLayoutId).setVisibility(View.VISIBLE);
			mQrTimestampRefreshTimer = new Timer();
			mQrTimestampRefreshTimer.schedule(new qrRefreshTask(), QR_TIMESTAMP_REFRESH_INTERVAL, QR_TIMESTAMP_REFRESH_INTERVAL);
			mQrDisplayed = true;
		}else if(v.getId() == mImageViewQrCloseXId ||
				v.getId() == mLabelCloseId ||
				v.getId() == mImageViewQrHolderId){
			findViewById(mV3QRLayoutId).setVisibility(View.GONE);
			findViewById(mV3BodyLayoutId).setVisibility(View.VISIBLE);
			mQrTimestampRefreshTimer.cancel();
			mQrTimestampRefreshTimer.purge();
			mQrDisplayed = false;
		}
	}


	/**
	 * Encodes qrText plus "|" and the current timestamp at error correction level L. If encoding
	 * throws, the empty QRCode has no matrix, so the branch below is skipped and qrCodeBitmap
	 * keeps its previous value.
	 */
	private void generateTimestampedQr() {
		Log.d(TAG, "generateTimestampedQr()");
		QRCode qrCode = new QRCode();
		Calendar now = new GregorianCalendar();
		String timestampStr = ApiUtility.getSFromCalendar(now);
		try {
			qrCode = Encoder.encode(qrText + "|" + timestampStr, ErrorCorrectionLevel.L);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		ByteMatrix matrix = qrCode.getMatrix();
		if(matrix != null) {
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			// Pixels are laid out row-major at y * width + x, with set modules black and all
			// others white.
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				int offset = y * width;
				for (int x = 0; x < width; x++) {
					pixels[offset + x] = matrix.get(x, y) == 1 ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			// Filtering is off, so modules stay hard-edged when enlarged: a 25x25 matrix scaled to
			// 500x500 gives 20px squares.
			qrCodeBitmap = Bitmap.createScaledBitmap(bitmap, mQrWidth, mQrHeight,
					false);
		}
	}

	/**
	 * Timer tasks run on the Timer's own thread, so the task only posts the refresh runnable to
	 * the screen's Handler instead of touching views itself.
	 */
	private class qrRefreshTask extends TimerTask {
		@Override
		public void run() {
			mHandler.post(qrRefreshRunnable);
		}
		
	}
	
	/**
	 * Shows three copies of the animation bitmap moving in one direction and wrapping around the
	 * edges, redrawn every 40 ms. A tap toggles between the background color and the tap color.
	 */
	private class V3BodySurfaceView extends SurfaceView implements SurfaceHolder.Callback {
		/**
		 * Compared against the value passed in from the V3 animation directions, both in
		 * surfaceCreated for starting positions and in Image.move for motion.
		 */
		private static final int DIRECTION_UP = 1;
		private static final int DIRECTION_UP_RIGHT = 2;
		private static final int DIRECTION_RIGHT = 3;
		private static final int DIRECTION_DOWN_RIGHT = 4;
		private static final int DIRECTION_DOWN = 5;
		private static final int DIRECTION_DOWN_LEFT = 6;
		private static final int DIRECTION_LEFT = 7;
		private static final int DIRECTION_UP_LEFT = 8;
		
		private static final String TAG = "V3BodySurfaceView";
		
		/**
		 * This Handler shadows the screen's own, so the screen's removeCallbacks in
		 * onDetachedFromWindow does not cancel this view's animation; only the running flag stops
		 * it.
		 */
		private final Handler mHandler = new Handler();
		private int canvasWidth;
		private int canvasHeight;		
		/**
		 * Cleared by surfaceDestroyed, which stops animateImages on its next run; surfaceCreated
		 * sets it again and restarts the loop.
		 */
		private boolean running = true;
		private boolean firstRun = true;
		private boolean tapped = false;
		private final Paint color = new Paint();
		
		private String background = "#404040";
		private String tappedColor = "#FF0000";
		
		private Bitmap bm;
		private final Image[] images = new Image[3];
		private int direction = 1;
		private final SurfaceHolder holder;
		
		/**
		 * Each frame moves all three images, then draws only if lockCanvas returns a canvas, which
		 * it does not while the surface is unavailable. The loop reposts itself every 40 ms, about
		 * 25 frames per second.
		 */
		private final Runnable animateImages = new Runnable() {
			@Override
			public void run() {
				if(running) {

					for(Image image: images) {
						image.move();
					}
					Canvas canvas = getHolder().lockCanvas();
					if(canvas != null) {
						draw(canvas);
						getHolder().unlockCanvasAndPost(canvas);
					}
					mHandler.postDelayed(this, 40);
				}
				
			}
		};
		
		/**
		 * The only constructor that sets the bitmap and direction; the XML-style constructors
		 * leave bm null, so setBitmap must be called before the surface is created.
		 */
		public V3BodySurfaceView(Context context, int direction, Bitmap bm){
			super(context);
			this.direction = direction;
			this.bm = bm;
			holder = getHolder();
			holder.addCallback(this);
			
		}

		public V3BodySurfaceView(Context context, AttributeSet attrs) {
			super(context, attrs);
			holder = getHolder();
			holder.addCallback(this);
		}
		
		public V3BodySurfaceView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			holder = getHolder();
			holder.addCallback(this);
		}


		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}

		/**
		 * The bitmap is scaled to a third of the canvas height, capped at a third of the width. A
		 * 900x600 canvas with a 200x100 bitmap (ratio 2) first gives 400x200; 400 exceeds 300, so
		 * the result is 300x150.
		 */
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
				Canvas canvas = holder.lockCanvas();
				canvasWidth = canvas.getWidth();
				canvasHeight = canvas.getHeight();
				
				float ratio = (float) bm.getWidth() / (float) bm.getHeight();
				
				float targetHeight = canvasHeight / 3;
				float targetWidth = targetHeight * ratio;
				if(targetWidth > canvasWidth/3) {
					targetWidth = canvasWidth / 3;
					targetHeight = targetWidth / ratio;
				}
				
				images[0] = new Image(Bitmap.createScaledBitmap(bm, (int) targetWidth, (int) targetHeight, false), canvasWidth/2, canvasHeight/2);
				images[1] = new Image(images[0].bm, canvasWidth/6f, canvasHeight*(5f/6f));
				images[2] = new Image(images[0].bm, canvasWidth*(5f/6f), canvasHeight/6f);
				
				// Picks starting top-left positions per direction; a direction with no case here
				// keeps the center, lower-left and upper-right positions set just above.
				switch(direction) {
				case DIRECTION_UP:
					images[0].x = 1f/3*canvasWidth;
					images[0].y = 0-1f/6*canvasWidth;
					images[1].x = 1f/3*canvasWidth;
					images[1].y = 1f/3*canvasWidth;
					images[2].x = 1f/3*canvasWidth;
					images[2].y = 5f/6*canvasWidth;
					break;
				case DIRECTION_UP_LEFT:
					images[0].x = canvasWidth/3f;
					images[0].y = canvasWidth/3f;
					images[1].x = 0-1f/6*canvasWidth;
					images[1].y = 0-1f/6*canvasWidth;
					images[2].x = 5f/6*canvasWidth;
					images[2].y = 5f/6*canvasWidth;
					break;
				case DIRECTION_LEFT:
					images[0].x = 0-1f/6*canvasWidth;
					images[0].y = 1f/3*canvasHeight;
					images[1].x = 1f/3*canvasWidth;
					images[1].y = 1f/3*canvasHeight;
					images[2].x = 5f/6*canvasWidth;
					images[2].y = 1f/3*canvasHeight;
					break;
				case DIRECTION_DOWN:
					images[0].x = 1f/3*canvasWidth;
					images[0].y = 0-1f/6*canvasWidth;
					images[1].x = 1f/3*canvasWidth;
					images[1].y = 1f/3*canvasWidth;
					images[2].x = 1f/3*canvasWidth;
					images[2].y = 5f/6*canvasWidth;
					break;
				case DIRECTION_DOWN_RIGHT:
					images[0].x = canvasWidth/3f;
					images[0].y = canvasWidth/3f;
					images[1].x = 0-1f/6*canvasWidth;
					images[1].y = 0-1f/6*canvasWidth;
					images[2].x = 5f/6*canvasWidth;
					images[2].y = 5f/6*canvasWidth;
					break;
				case DIRECTION_RIGHT:
					images[0].x = 0-1f/6*canvasWidth;
					images[0].y = 1f/3*canvasHeight;
					images[1].x = 1f/3*canvasWidth;
					images[1].y = 1f/3*canvasHeight;
					images[2].x = 5f/6*canvasWidth;
					images[2].y = 1f/3*canvasHeight;
					break;
				}
				
				// The first frame is drawn at once, and the loop begins 100 ms later.
				draw(canvas);
				running = true;
				holder.unlockCanvasAndPost(canvas);
				mHandler.postDelayed(animateImages, 100);
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			running = false;
		}

		/**
		 * Replaces View.draw without calling super: it fills the state color, lays a fixed overlay
		 * color over the top half, then draws each image at its top-left corner.
		 */
		@Override
		public void draw(Canvas canvas) {
			if(tapped) {
				canvas.drawColor(Color.parseColor(tappedColor));	
			}else {
				canvas.drawColor(Color.parseColor(background));
			}
			color.setColor(Color.parseColor("#40FFFFFF"));
			canvas.drawRect(0, 0, canvasWidth, canvasHeight/2f, color);
			
			// Paint alpha scales drawBitmap's output, so an opaque color here draws the images
			// unchanged.
			color.setColor(Color.WHITE);
			
			for(Image image: images) {
				canvas.drawBitmap(image.bm, image.x, image.y, color);
			}
		}
		
		/**
		 * x and y are the bitmap's top-left corner in canvas pixels; all three images share one
		 * scaled bitmap.
		 */
		class Image {
			final Bitmap bm;
			float x, y;
			
			public Image(Bitmap bitmap, float x, float y) {
				bm = bitmap;
				this.x = x;
				this.y = y;
			}
			
			/**
			 * Straight moves step round(canvasWidth / 3 / 25) pixels per frame: for a 900px width
			 * that is 12px, so a third of the width is crossed in 25 frames. Diagonal moves step
			 * (4/3 * width * sqrt 2) / 75 on each axis, which is 23px for 900px. An image that
			 * leaves past an edge jumps back beyond the opposite side.
			 */
			public void move() {
				switch(direction) {
				case DIRECTION_UP:
					int speed = (int)(canvasWidth/3f / 25f  + 0.5f);
					y = y - speed;
					if(y < 0-canvasHeight/3f) {
						y = canvasHeight+1f/6*canvasHeight;
					}
					break;
				case DIRECTION_UP_LEFT:
					speed = (int)((float)(Math.sqrt(canvasWidth*(4f/3)*(canvasWidth*(4f/3))+canvasWidth*(4f/3)*(canvasWidth*(4f/3))))/3f/25f  + 0.5f);
					x = x - speed;
					y = y - speed;
					if(x < 0-canvasWidth/3f) {
						x = canvasWidth*(7f/6);
						y = canvasWidth*(7f/6);
					}
					break;
				case DIRECTION_LEFT:
					speed = (int)(canvasWidth/3f / 25f  + 0.5f);
					x = x - speed;
					if(x < 0-canvasWidth/3f) {
						x = canvasWidth+1f/6*canvasWidth;
					}
					break;
				case DIRECTION_DOWN_LEFT:
					speed = (int)((float)(Math.sqrt(canvasWidth*(4f/3)*(canvasWidth*(4f/3))+canvasWidth*(4f/3)*(canvasWidth*(4f/3))))/3f/25f  + 0.5f);
					x = x - speed;
					y = y + speed;
					if(x < 0-canvasWidth/3f) {
						x = canvasWidth*(7f/6);
						y = 0-canvasWidth/2f;
					}
					break;
				case DIRECTION_DOWN:
					speed = (int)(canvasWidth/3f / 25f  + 0.5f);
					y = y + speed;
					if(y > canvasHeight) {
						y = 0-canvasHeight*0.5f;
					}
					break;
				case DIRECTION_DOWN_RIGHT:
					speed = (int)((float)(Math.sqrt(canvasWidth*(4f/3)*(canvasWidth*(4f/3))+canvasWidth*(4f/3)*(canvasWidth*(4f/3))))/3f/25f  + 0.5f);
					x = x + speed;
					y = y + speed;

					if(x > canvasWidth) {
						x = 0-canvasWidth*0.5f;
						y = 0-canvasWidth*0.5f;
					}
					break;
				case DIRECTION_RIGHT:
					speed = (int)(canvasWidth/3f / 25f  + 0.5f);
					x = x + speed;

					if(x > canvasWidth) {
						x = 0-canvasWidth*0.5f;
					}
					break;
				case DIRECTION_UP_RIGHT:
					speed = (int)((float)(Math.sqrt(canvasWidth*(4f/3)*(canvasWidth*(4f/3))+canvasWidth*(4f/3)*(canvasWidth*(4f/3))))/3f/25f  + 0.5f);
					x = x + speed;
					y = y - speed;
					if(x > canvasWidth) {
						x = 0-canvasWidth/2f;
						y = canvasWidth*(7f/6);
					}
					break;
				}
			}
		}
		
		/**
		 * Only affects the scaled copies made in surfaceCreated, so a call after the surface
		 * exists has no visible effect until the surface is recreated.
		 */
		protected void setBitmap(Bitmap bm) {
			this.bm = bm;
		}
		
		/**
		 * Color strings are parsed with Color.parseColor on every draw, so an unparseable value
		 * throws at draw time rather than here.
		 */
		void setOnTouchColor(String color){
			this.tappedColor = color;
		}
		
		void setBackgroundColor(String color){
			this.background = color;
		}
		
		protected void setDirection(int direction) {
			this.direction = direction;
		}
		/**
		 * The tap color appears immediately through a direct redraw instead of waiting for the
		 * next animation frame.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {

			// Returning false on ACTION_DOWN means this view receives no further events from that
			// gesture.
			switch (event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				if (tapped) 
					tapped = false;
				else
					tapped = true;		

				Canvas canvas = getHolder().lockCanvas();
				if(canvas != null) {
					draw(canvas);
					getHolder().unlockCanvasAndPost(canvas);	
				}

                return false;
            default:
                return true;
            }
		}
	}
	
	/**
	 * Paints a flat footer background with the same top-half overlay. It draws only when the
	 * surface is created and on each tap, with no animation loop.
	 */
	private class V3FooterSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
		private static final String TAG = "V3FooterSurfaceView";
		private Handler mHandler = new Handler();
		private int canvasWidth;
		private int canvasHeight;
		private String background = "#77777A";
		private String tappedColor = "#FF0000";
		private final Paint color = new Paint();	
		private boolean tapped = false;
		private final SurfaceHolder holder;
				
		public V3FooterSurfaceView(Context context){
			super(context);
			holder = getHolder();
			holder.addCallback(this);
			
		}

		public V3FooterSurfaceView(Context context, AttributeSet attrs) {
			super(context, attrs);
			holder = getHolder();
			holder.addCallback(this);
		}
		
		public V3FooterSurfaceView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			holder = getHolder();
			holder.addCallback(this);
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {

			Canvas canvas = holder.lockCanvas();
			canvasWidth = canvas.getWidth();
			canvasHeight = canvas.getHeight();
			draw(canvas);
			holder.unlockCanvasAndPost(canvas);
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
		}

		/**
		 * Calls super.draw first, then covers the whole canvas with the state color and the
		 * top-half overlay.
		 */
		@Override
		public void draw(Canvas canvas) {
			super.draw(canvas);
			
			if(tapped){
				canvas.drawColor(Color.parseColor(tappedColor));	
			}else{
				canvas.drawColor(Color.parseColor(background));	
			}
			color.setColor(Color.parseColor("#40FFFFFF"));
			canvas.drawRect(0, 0, canvasWidth, (float)(canvasHeight/2.0), color);
		}
		
		void setOnTouchColor(String color){
			this.tappedColor = color;
		}
		
		void setBackgroundColor(String color){
			this.background = color;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction())
			{
			// 0 is the value of MotionEvent.ACTION_DOWN, so this branch toggles the color on
			// touch-down; returning false means the rest of the gesture is not delivered.
			case 0:
				if (tapped) 
					tapped = false;
				else
					tapped = true;				
					Canvas canvas = getHolder().lockCanvas();
					if(canvas != null) {
						draw(canvas);
						getHolder().unlockCanvasAndPost(canvas);
					}
					return false;
            default:
                return true;
            }
		}

	}

	/**
	 * Instance accessors for the static flag, so they read and write the value shared by all
	 * screens.
	 */
	public boolean isEnableFooterExpirationDate() {
		return enableFooterExpirationDate;
	}

	public void setEnableFooterExpirationDate(boolean enableFooterExpirationDate) {
		V3Screen.enableFooterExpirationDate = enableFooterExpirationDate;
	}

	/**
	 * Sweeps a darker band with an arrow head across a lighter background, 10px every 20 ms. It
	 * pauses for one second each time the arrow tip reaches the middle, and restarts from the left
	 * once the band's trailing edge leaves the right side.
	 */
	private class V3HeaderSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
		private static final String TAG = "TopSurfaceView";

		private final Handler mHandler = new Handler();
		private int canvasWidth;
		private int canvasHeight;
		/**
		 * arrow_X1 is the band's trailing edge and arrow_X2 its leading edge; both reset points
		 * keep the band canvasWidth * (1 + 0.0192875) wide, which is the full width plus the arrow
		 * head's depth.
		 */
		private float arrow_X1;
		private float arrow_X2;
		
		private boolean running = true;
		private String darkerColor = "#003A62";
		private String lighterColor = "#00ADEF";
		
		private final SurfaceHolder holder;
		private final int speed = 10;
		/**
		 * Ensures the one-second pause fires only once per sweep; it is cleared only after the
		 * wrap, when the tip is back at or left of the middle.
		 */
		private boolean paused = false;
		private final Paint color = new Paint();
		
		/**
		 * The positions advance before the checks. With a 1000px width the head is about 19.3px
		 * deep, and the run that moves X2 to 490 puts the tip at about 509.3, at or past the
		 * middle, so that run skips drawing and waits 1000 ms. After the wrap, X2 restarts at 0,
		 * the tip falls at or below 500, and paused resets.
		 */
		private final Runnable moveArrow = new Runnable() {
			@Override
			public void run() {
				if(running) {

					arrow_X1 = arrow_X1 + speed;
					arrow_X2 = arrow_X2 + speed;
					// Pause for a second when the arrow head reaches the middle
					if (arrow_X2 + canvasWidth*0.0192875f >= canvasWidth / 2f && !paused) {
						mHandler.postDelayed(this, 1000);
						paused = true;
					} else {
						if (arrow_X2 + canvasWidth*0.0192875f <= canvasWidth / 2f && paused) {
							paused = false;
						}
						Canvas canvas = getHolder().lockCanvas();
						if(canvas != null) {
							if(arrow_X1 > canvasWidth) {
								arrow_X1 = 0-(canvasWidth+canvasWidth*0.0192875f);
							    arrow_X2 = 0;
							}
							draw(canvas);
							getHolder().unlockCanvasAndPost(canvas);	
						}
						mHandler.postDelayed(this, 20);
					}
				}
				
			}
		};

		public V3HeaderSurfaceView(Context context){
			super(context);
			holder = getHolder();
			holder.addCallback(this);
		}
		
		public V3HeaderSurfaceView(Context context, AttributeSet attrs) {
			super(context, attrs);
			holder = getHolder();
			holder.addCallback(this);
		}
		
		public V3HeaderSurfaceView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			holder = getHolder();
			holder.addCallback(this);
		}

		@Override
		public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width,
				int height) {
		}

		/**
		 * The band starts with its leading edge exactly at the center, so the first step already
		 * puts the tip past the middle and the animation opens with its pause.
		 */
		@Override
		public void surfaceCreated(SurfaceHolder surfaceHolder) {
			Canvas canvas = holder.lockCanvas();
			canvasWidth = canvas.getWidth();
			canvasHeight = canvas.getHeight();
			arrow_X1 = 0-(canvasWidth*0.0192875f+canvasWidth/2f);
			arrow_X2 = canvasWidth/2f;
			draw(canvas);
			holder.unlockCanvasAndPost(canvas);
			running = true;
			mHandler.postDelayed(moveArrow, 100);
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			running = false;
		}
		
		void setLighterColor(String lighterColor){
			this.lighterColor = lighterColor;
		}
		
		void setDarkerColor(String darkerColor){
			this.darkerColor = darkerColor;
		}
		
		/**
		 * Besides the band, it draws a darker triangle ahead of the leading edge as the arrow
		 * head, and a matching lighter triangle on the trailing edge that cuts a notch into the
		 * band's tail. Each triangle is 20.5% of the canvas height tall, centered vertically, and
		 * ends in the same overlay used by the other views.
		 */
		@Override
		public void draw(Canvas canvas) {
		    // Draw Lighter Background
			canvas.drawColor(Color.parseColor(lighterColor));	
			// Draw Darker Color
			color.setColor(Color.parseColor(darkerColor));
			canvas.drawRect(arrow_X1, 0, arrow_X2, canvasHeight, color);

            // Draw arrow head at the leading edge
            float[] verts = new float[]{
                    arrow_X2, canvasHeight/2f+canvasHeight*0.1025f,
                    arrow_X2, canvasHeight/2f-canvasHeight*0.1025f,
                    arrow_X2+canvasWidth*0.0192875f, canvasHeight/2f
                };

            // drawVertices counts float values rather than points, so vertexCount is 6 for three
            // points, and the colors array is sized to match and reused for the second triangle.
            int[] verticiesColors = new int[verts.length];
            for (int i = 0; i < verticiesColors.length; i++) {
                    verticiesColors[i] = Color.parseColor(darkerColor);
            }
            canvas.drawVertices(Canvas.VertexMode.TRIANGLE_FAN, verts.length, verts, 0, null, 0, verticiesColors, 0, null, 0, 0, new Paint());
          
            // Draw arrow head at the trailing edge in the lighter color
            float[] verts2 = new float[]{
                    arrow_X1, canvasHeight/2f+canvasHeight*0.1025f,
                    arrow_X1, canvasHeight/2f-canvasHeight*0.1025f,
                    arrow_X1+canvasWidth*0.0192875f, canvasHeight/2f
                };
            
            for (int i = 0; i < verticiesColors.length; i++) {
                verticiesColors[i] = Color.parseColor(lighterColor);
            }
            canvas.drawVertices(Canvas.VertexMode.TRIANGLE_FAN, verts.length, verts2, 0, null, 0, verticiesColors, 0, null, 0, 0, new Paint());
            
			color.setColor(Color.parseColor("#40FFFFFF"));
			canvas.drawRect(0, 0, canvasWidth, (float)(canvasHeight/2.0), color);
		}
	}

}
