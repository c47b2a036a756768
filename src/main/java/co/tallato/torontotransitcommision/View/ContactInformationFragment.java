/*
 * Shows contact information and places a phone call to the listed customer-service number when its
 * row is tapped. onCreateView inflates the layout, binds the views, renders the intro text as HTML
 * and installs the click handler. From Android M on, the handler checks the CALL_PHONE permission
 * first: if it is granted it dials at once, otherwise it requests the permission and
 * onRequestPermissionsResult finishes the call. The number read at tap time is kept in a field so
 * that the permission callback can dial the same number later.
 */
package co.tallato.torontotransitcommision.View;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.tallato.App;
import co.tallato.torontotransitcommision.MainActivity;
import co.tallato.torontotransitcommision.R;

public class ContactInformationFragment extends Fragment {

    private static final String TAG = ContactInformationFragment.class.getSimpleName();

    /**
     * Request code passed to requestPermissions; the case label 100 in onRequestPermissionsResult
     * must keep the same value, or the result falls into the default branch and no call is made.
     */
    private int MY_PERMISSIONS_REQUEST_CALL = 100;

    @Bind(R.id.contactUsTv)
    TextView contactUsTv;

    @Bind(R.id.customerServiceLL)
    LinearLayout customerServiceLL;

    @Bind(R.id.phoneNumber)
    TextView phoneNumber;

    /**
     * Number captured on the latest tap and read again by the permission callback; it is null
     * until the row has been tapped once.
     */
    private String phoneNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View layout = inflater.inflate(R.layout.contact_information, container, false);
        // Binding has to happen before the bound fields are used below; until then they are null.
        ButterKnife.bind(this, layout);

        // Re-parses the layout's text as HTML so that markup in the string resource shows as
        // styled text rather than literal tags.
        contactUsTv.setText(Html.fromHtml(contactUsTv.getText().toString()));

        customerServiceLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time so that whatever phoneNumber currently shows is the number
                // dialed and saved for the permission callback.
                phoneNum = phoneNumber.getText().toString();
                // Runtime permission checks exist only from API 23 (M); older versions grant
                // CALL_PHONE at install, so they dial directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int permissionCheck = ContextCompat.checkSelfPermission(getContext(),
                            android.Manifest.permission.CALL_PHONE);
                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                        callPhoneIntent(phoneNum);
                    } else {
                        // The answer comes back asynchronously through onRequestPermissionsResult
                        // with this request code.
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL);
                    }
                } else {
                    callPhoneIntent(phoneNum);
                }
            }
        });

        return layout;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 100:
                // A grant dials the saved number and a denial shows a toast; an empty result
                // array, which the platform delivers when the request is interrupted, matches
                // neither branch and does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhoneIntent(phoneNum);
                } else if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(App.getActivity(), "PHONE CALL permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Any other request code is left to the base Fragment.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * ACTION_CALL dials without a confirmation screen, which is why CALL_PHONE is required; the
     * number gets the tel: scheme, so 12345 becomes tel:12345.
     */
    private void callPhoneIntent(String phoneNum) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + phoneNum));
        startActivity(callIntent);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-applied on every resume because other screens set their own titles on the same shared
        // toolbar.
        MainActivity.toolbar.setTitle("Contact Information");
    }
}
