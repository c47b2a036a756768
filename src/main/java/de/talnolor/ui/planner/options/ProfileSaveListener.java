/*
 * Saves the current connection options as a request profile when clicked. With no active profile
 * it goes straight to a name dialog. With one, a replace question comes first: yes overwrites the
 * active profile's parameters, and no falls back to the name dialog. The dialog listeners call
 * back into saveProfile and showSavedMessage, which is why those two are package-visible.
 */
package de.talnolor.ui.planner.options;

import android.annotation.SuppressLint;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import de.talnolor.android.R;
import de.talnolor.cache.RequestProfile;
import de.talnolor.cache.RequestProfileStorage;
import de.talnolor.ui.dialog.DialogStyler;
import de.talnolor.utils.AppUtils;

class ProfileSaveListener implements View.OnClickListener {

    final ConnectionOptions options;

    ProfileSaveListener(ConnectionOptions options) {
        this.options = options;
    }

    @Override
    public void onClick(View view) {
        RequestProfileStorage profiles = new RequestProfileStorage();
        // Wraps the current request in a new profile; nothing is stored until a dialog button
        // confirms.
        RequestProfile newProfile = new RequestProfile(options.getRequest());
        if (profiles.hasActive()) {
            confirmReplace(profiles, newProfile);
        } else {
            saveProfile(profiles, newProfile);
        }
    }

    /**
     * Builds the name dialog. Cancel has no listener, so it closes without saving anything.
     */
    final void saveProfile(RequestProfileStorage profiles, RequestProfile newProfile) {
        TextView editInput = createNameInput();
        AlertDialog.Builder builder = new AlertDialog.Builder(options.context)
                .setView(editInput)
                .setTitle(R.string.haf_profiles_name_input_title)
                .setPositiveButton(R.string.haf_ok,
                        new ProfileNameConfirmListener(this, newProfile, editInput, profiles))
                .setNegativeButton(R.string.haf_cancel, null);
        AlertDialog dialog;
        // AppUtils.testEnabled selects DialogStyler, which is given the same title resource;
        // otherwise the builder's own dialog is used.
        if (AppUtils.testEnabled) {
            dialog = DialogStyler.apply(builder, R.string.haf_profiles_name_input_title);
        } else {
            dialog = builder.create();
        }
        // Asks for the soft keyboard to show as the dialog opens, so the name can be typed at
        // once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    private void confirmReplace(RequestProfileStorage profileStorage,
            RequestProfile newRequest) {
        RequestProfile oldRequest = profileStorage.getActive();
        // Even after hasActive returned true, a null active profile ends the click with no dialog
        // shown.
        if (oldRequest == null) {
            return;
        }
        // An empty or null name is replaced by the no-name placeholder in the replace question.
        String profileName = TextUtils.isEmpty(oldRequest.getName()) ? options.context.getString(
                R.string.haf_option_active_profile_noname) : oldRequest.getName();
        String message = options.context.getString(R.string.haf_profiles_replace_message, profileName);
        new AlertDialog.Builder(options.context)
                .setTitle(R.string.haf_profiles_replace_title)
                .setMessage(message)
                .setPositiveButton(R.string.haf_profiles_replace_positive,
                        new ProfileReplaceConfirmListener(this, oldRequest, newRequest,
                                profileStorage))
                .setNegativeButton(R.string.haf_profiles_replace_negative,
                        new ProfileReplaceCancelListener(this, profileStorage, newRequest))
                .show();
    }

    final void showSavedMessage() {
        Toast.makeText(options.context, R.string.haf_profiles_saved_message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Inflated with a null parent, which the lint suppression accepts, because AlertDialog.setView
     * attaches the view itself.
     */
    @SuppressLint("InflateParams")
    private TextView createNameInput() {
        LayoutInflater inflater = LayoutInflater.from(options.context);
        return (TextView) inflater.inflate(R.layout.haf_input_profile_name, null);
    }

}
