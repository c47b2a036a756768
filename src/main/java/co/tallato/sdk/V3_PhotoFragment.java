/*
 * Fragment that shows one user photo. newInstance stores the UserPhoto as a Parcelable argument,
 * onCreate reads it back, and onViewCreated binds it into the inflated layout. The photo's status
 * picks the background colour and is shown as text, the image is decoded from Base64, and the
 * signed-in user's name is shown when available. setUpViews reads userPhoto, so the fragment has
 * to be created through newInstance for the photo to be there when the view is built.
 */
package co.tallato.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class V3_PhotoFragment extends Fragment {

    /**
     * Bundle key shared by newInstance and onCreate for the photo argument.
     */
    private static final String ARG_PHOTO = "PHOTO";
    private final String TAG = getClass().getSimpleName();
    private UserPhoto userPhoto;
    private RelativeLayout container;
    private ImageView photo;
    private TextView status;
    private TextView name;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment V3_PhotoFragment.
     */
    public static V3_PhotoFragment newInstance(UserPhoto userPhoto){
        V3_PhotoFragment fragment = new V3_PhotoFragment();
        Bundle args = new Bundle();
        // Arguments set this way are restored when the system recreates the fragment, so the photo
        // survives recreation.
        args.putParcelable(ARG_PHOTO, userPhoto);
        fragment.setArguments(args);
        return fragment;
    }
    public V3_PhotoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userPhoto = getArguments().getParcelable(ARG_PHOTO);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_v3__photo, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Speaks the display_photo string to accessibility services as soon as the view exists.
        view.announceForAccessibility(getResources().getString(R.string.display_photo));
        setUpViews(view);
    }

    private void setUpViews(View view) {
        container = view.findViewById(R.id.container);
        photo = view.findViewById(R.id.photo);
        status = view.findViewById(R.id.status);
        name = view.findViewById(R.id.name);

        // "REJECTED" gives a red background and "PENDING" a yellow one; any other status,
        // including approved ones, falls to white.
        switch (userPhoto.getStatus()) {
            case "REJECTED":
                container.setBackgroundColor(getActivity().getResources().getColor(R.color.v3_photo_red));
                break;
            case "PENDING":
                container.setBackgroundColor(getActivity().getResources().getColor(R.color.v3_photo_yellow));
                break;
            default:
                container.setBackgroundColor(getActivity().getResources().getColor(R.color.v3_photo_white));
                break;
        }

        // A string that fails to decode yields null, which leaves the image view empty rather than
        // failing.
        photo.setImageBitmap(StringToBitMap(userPhoto.getData()));
        status.setText(userPhoto.getStatus());
        // Without user info the name keeps whatever text the layout gives it.
        User user = TallatoSDK.SDKUtility.getUserInfo();
        if (user != null) {
            name.setText(user.getFullName());
        }
    }

    /**
     * Any exception while decoding, such as malformed Base64, is caught and turned into a null
     * bitmap.
     */
    private Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }
}
