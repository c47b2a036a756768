package de.talnolor.ui.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.data.request.search.DestinationSearchParams;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.utils.BaseFrameworkHelper;

/**
 * A screen to define a new shortcut to a connection.
 */
public class ShortcutEditorFragment extends BaseDialogFragment {

    /**
     * The connection for which a shortcut is created, if the shortcut points to a connection. {@code null} if the
     * shortcut points to a station.
     */
    private JourneyRequest connection;

    /**
     * The station for which a shortcut is created, if the shortcut points to a station. {@code null} if the shortcut
     * points to a connection.
     */
    private DestinationSearchParams station;

    /**
     * The control displaying whether the request should be started automatically.
     */
    private CheckBox autoRequestBox;

    /**
     * The controls displaying whether the current time should be used.
     */
    private CheckBox currentTimeBox;

    /**
     * The "add" button.
     */
    Button addButton;

    /**
     * The text box containing the shortcut name.
     */
    private EditText nameInput;

    /**
     * Creates a new {@code ShortcutEditorFragment} object.
     *
     * @param context    the context in which the screen is created.
     * @param callback   the calling screen.
     * @param connection the connection for which a shortcut is created.
     */
    public ShortcutEditorFragment(AppContextProvider context, BaseDialogFragment callback, JourneyRequest connection) {
        // The shared constructor runs first; afterwards exactly one of connection and station is
        // set, and the class chooses by connection != null.
        this(context, callback);
        this.connection = connection;
    }

    /**
     * Creates a new {@code ShortcutEditorFragment} object.
     *
     * @param context  the context in which the screen is created.
     * @param callback the calling screen.
     * @param station  the station for which a shortcut is created.
     */
    public ShortcutEditorFragment(AppContextProvider context, BaseDialogFragment callback, DestinationSearchParams station) {
        this(context, callback);
        this.station = station;
    }

    /**
     * Creates a new {@code ShortcutEditorFragment} object. The shortcut is not directly bound to a connection/station.
     *
     * @param context  the context in which the dialog is created.
     * @param callback the calling screen.
     */
    private ShortcutEditorFragment(AppContextProvider context, BaseDialogFragment callback) {
        super(context);
        // The helper links this fragment to the calling screen.
        setItemListener(new BaseFrameworkHelper(context, this, callback));
        setTitle(getContext().getString(R.string.haf_shortcut_editor_screen_title));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.haf_screen_shortcut_editor, container, false);
        autoRequestBox = (CheckBox) view.findViewById(R.id.check_auto_request);
        currentTimeBox = (CheckBox) view.findViewById(R.id.check_current_time);
        addButton = (Button) view.findViewById(R.id.btn_shortcut_add);
        nameInput = (EditText) view.findViewById(R.id.input_shortcut_name);

        // Requires connection or station to be set; with connection null, station must not be
        // null.
        nameInput.setText(buildShortcutName(connection, station));
        watchNameInput(nameInput);
        bindAddButton(addButton);

        return view;
    }

    /**
     * Binds the add button.
     *
     * @param btn the add button.
     */
    private void bindAddButton(Button btn) {
        btn.setOnClickListener(new ShortcutAddClickListener(this));
    }

    /**
     * Adds a shortcut.
     */
    final void getRequest() {
        // Builds the launcher's INSTALL_SHORTCUT broadcast with the launch intent, the typed name
        // and an icon.
        Intent addIntent = new Intent();
        addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        addIntent.putExtra("android.intent.extra.shortcut.INTENT", setupToolbar());
        // The name is taken as typed; the add button is only enabled for a non-empty name when the
        // screen resumes.
        addIntent.putExtra("android.intent.extra.shortcut.NAME", nameInput.getText().toString());
        // The icon follows the same connection != null test as the request data.
        addIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(
                getContext(), connection != null ? R.mipmap.haf_icon_connection : R.mipmap.haf_icon_station));

        addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        getContext().sendBroadcast(addIntent);

    }

    /**
     * Creates an intent for calling this app with the shortcut contents.
     *
     * @return the created intent.
     */
    private Intent setupToolbar() {
        // Explicitly targets the main activity class; NEW_TASK allows a start from outside the
        // app, SINGLE_TOP reuses an instance already on top.
        Intent shortcutIntent = new Intent(Intent.ACTION_VIEW);
        shortcutIntent.setClass(talnolorContext.getMainActivity(), talnolorContext.getMainActivity().getClass());
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        Bundle intentData = new Bundle();
        // 2: shortcut to a connection request, 1: shortcut to a station
        intentData.putInt("de.talnolor.android.source",
                connection != null ? 2 : 1);
        // The request string comes from whichever target is set; the source value tells the two
        // apart.
        intentData.putString("de.talnolor.android.requestdata",
                connection != null ? connection.serialize() : station.serialize());
        // Both checkbox states are fixed into the shortcut at creation time, not read again at
        // launch.
        intentData.putBoolean("de.talnolor.android.time", currentTimeBox.isChecked());
        intentData.putBoolean("de.talnolor.android.search", autoRequestBox.isChecked());
        shortcutIntent.putExtras(intentData);
        return shortcutIntent;
    }

    /**
     * Builds a name for the shortcut.
     *
     * @param request the request for which a shortcut is created, if the shortcut points to a connection. {@code null} if the
     *                shortcut points to a station.
     * @param station the station for which a shortcut is created, if the shortcut points to a station. {@code null} if the shortcut
     *                points to a connection.
     * @return the canonical shortcut name.
     */
    private String buildShortcutName(JourneyRequest request, DestinationSearchParams station) {
        String stationName;
        if (request != null) {
            // Start name, the arrow string and the target name, joined by single spaces.
            stationName = request.getStartLocation().getName() + " "
                    + getContext().getString(R.string.haf_arrow_right)
                    + " " + request.getTarget().getName();

        } else {
            String direction = getContext().getString(station.isDeparture()
                    ? R.string.haf_shortcut_editor_screen_depart : R.string.haf_shortcut_editor_screen_arrival);
            // Station name, " - ", then the departure or arrival label.
            stationName = station.getStartLocation().getName() + " - " + direction;
        }
        return stationName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void markResumed() {
        super.markResumed();
        // Rechecked on every resume; relies on onCreateView having set addButton and nameInput.
        addButton.setEnabled(nameInput.getText().length() != 0);
    }

    /**
     * Binds an update listener to a name input text box.
     *
     * @param nameInput the input to bind.
     */
    private void watchNameInput(EditText nameInput) {
        nameInput.addTextChangedListener(new ShortcutNameWatcher(this));
    }

}
