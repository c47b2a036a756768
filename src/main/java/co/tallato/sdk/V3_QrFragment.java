/*
 * Renders a payload string as a QR bitmap in an ImageView built in code. newInstance passes the
 * payload and its type through the fragment arguments. The image is drawn once when the view is
 * created. For the encrypted type it is also redrawn on click events, which arrive only between
 * onResume and onPause, while the fragment is registered on the bus. Encoding uses ZXing's
 * Encoder; each module is painted black or white and then scaled up.
 */
package co.tallato.sdk;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import co.tallato.sdk.Api.ApiUtility;

import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;
import com.squareup.otto.Subscribe;

import java.util.GregorianCalendar;

/**
 * One page of the ticket's QR pager. An encrypted payload (type 0, the passes' combined payloads)
 * is shown with the current time appended ("payload|time") and drawn again on every
 * MiniQrClickEvent of V3_ViewImpl's event bus, so a scanned code shows when it was displayed. An
 * IATA payload (type 1) is shown as it is.
 */
public class V3_QrFragment extends Fragment {

    private static final String TAG = V3_QrFragment.class.getSimpleName();
    private static final String ARG_PAYLOAD = "PAYLOAD";
    private static final String ARG_TYPE_OF_QR = "TYPE_OF_QR";
    /**
     * Any other typeOfQr value, such as 1, is encoded without the time suffix.
     */
    private static final int ENCRYPTED_PAYLOAD = 0;
    /**
     * Each QR module becomes a square of this many pixels, drawn without filtering.
     */
    private static final int MODULE_SIZE = 10;

    private String payload;
    private int typeOfQr;
    private ImageView qrImage;

    /**
     * Keeping the values in the arguments Bundle lets them be restored when the system recreates
     * the fragment; onCreate reads them back.
     */
    public static V3_QrFragment newInstance(String payload, int typeOfQr) {
        V3_QrFragment fragment = new V3_QrFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PAYLOAD, payload);
        args.putInt(ARG_TYPE_OF_QR, typeOfQr);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, payload stays null and typeOfQr stays 0, so the encrypted form is
        // drawn from an empty payload.
        if (getArguments() != null) {
            payload = getArguments().getString(ARG_PAYLOAD);
            typeOfQr = getArguments().getInt(ARG_TYPE_OF_QR);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        qrImage = new ImageView(getActivity());
        qrImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        qrImage.setContentDescription("QR code");
        showQr();
        return qrImage;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering only while resumed means click events posted while the fragment is paused or
        // stopped are not received.
        V3_ViewImpl.getEventBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        V3_ViewImpl.getEventBus().unregister(this);
    }

    @Subscribe
    public void onMiniQrClick(MiniQrClickEvent event) {
        if (typeOfQr == ENCRYPTED_PAYLOAD) {
            showQr();
        }
    }

    private void showQr() {
        // Skips drawing until onCreateView has created the image view.
        if (qrImage == null) {
            return;
        }
        String text = payload == null ? "" : payload;
        if (typeOfQr == ENCRYPTED_PAYLOAD) {
            // For example, payload "ABC" becomes "ABC|" followed by the current time string, so
            // each redraw encodes a new time.
            text += "|" + ApiUtility.getSFromCalendar(new GregorianCalendar());
        }
        // If encoding failed, encode returns null, which clears the image.
        qrImage.setImageBitmap(encode(text));
    }

    private static Bitmap encode(String text) {
        QRCode qrCode;
        try {
            // Level L uses the least error correction, giving the smallest symbol for a given
            // text.
            qrCode = Encoder.encode(text, ErrorCorrectionLevel.L);
        } catch (WriterException e) {
            Log.e(TAG, "QR code could not be encoded", e);
            return null;
        }
        ByteMatrix matrix = qrCode.getMatrix();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The pixel array is filled row by row, at index y * width + x. A module value of
                // 1 is dark, and any other value is painted white.
                pixels[y * width + x] = matrix.get(x, y) == 1 ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        // For example, a 21 by 21 module matrix is scaled to 210 by 210 pixels.
        return Bitmap.createScaledBitmap(bitmap, width * MODULE_SIZE, height * MODULE_SIZE, false);
    }
}
