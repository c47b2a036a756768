/*
 * Builds and shows a dialog with two optional checkboxes, push and reminder, whose states are
 * remembered between uses. The constructor opens the settings store and builds the whole dialog,
 * so show only has to display it. On OK, NavigateOptionsClickListener reads the checkboxes through
 * the package fields, saves them, and calls the callback. Cancel only dismisses the dialog.
 */
package de.talnolor.ui.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import de.talnolor.android.R;
import de.talnolor.cache.RecordStoreMap;

public class NavigateOptionsDialog {

   private final Activity activity;
   private final Context context;
   private AlertDialog dialog;

   /**
    * Either checkbox can be null if the layout lacks it; every user checks for that.
    */
   CheckBox pushCheckBox;
   CheckBox reminderCheckBox;

   final NavigateOptionsCallback callback;

   /**
    * Holds the saved option states under the keys written by the click listener.
    */
   RecordStoreMap settings;

   public NavigateOptionsDialog(Activity activity, Context context,
                                @StringRes int titleResId, boolean trainsearchOn, boolean reminderOn,
                                NavigateOptionsCallback callback) {
      this.activity = activity;
      this.context = context;
      this.callback = callback;
      settings = RecordStoreMap.open(context, "ConnectionDetails");

      // Must come after settings is opened, because building the view reads the saved options.
      buildDialog(titleResId, trainsearchOn, reminderOn);
   }

   private void buildDialog(@StringRes int titleResId, boolean trainsearchOn, boolean reminderOn) {
      dialog = new AlertDialog.Builder(context)
            .setTitle(titleResId)
            .setView(createOptionsView(trainsearchOn, reminderOn))
            .setPositiveButton(R.string.haf_ok, new NavigateOptionsClickListener(this, trainsearchOn, reminderOn))
            .setNegativeButton(R.string.haf_cancel, null)
            .create();
   }

   private View createOptionsView(boolean trainsearchOn, boolean reminderOn) {
      ViewGroup view = (ViewGroup) activity.getLayoutInflater()
            .inflate(R.layout.haf_dialog_navigate_options, null);

      pushCheckBox = (CheckBox) view.findViewById(R.id.check_push);
      reminderCheckBox = (CheckBox) view.findViewById(R.id.check_reminder);

      if (pushCheckBox != null) {
         if (!trainsearchOn) {
            // A turned-off option is hidden but still set from the saved value; the OK handler
            // ignores it.
            pushCheckBox.setVisibility(View.GONE);
         }
         pushCheckBox.setChecked(readOption("NavigateOptionPush"));
      }

      if (reminderCheckBox != null) {
         if (!reminderOn) {
            reminderCheckBox.setVisibility(View.GONE);
         }
         reminderCheckBox.setChecked(readOption("NavigateOptionReminder"));
      }

      return view;
   }

   /**
    * Reads a saved option under the given key. Example: "false" gives false, and no saved value
    * gives true, so options start checked.
    */
   private boolean readOption(String navigateOptionPush) {
      if (settings.containsKey(navigateOptionPush)) {
         return Boolean.parseBoolean(settings.getString(navigateOptionPush));
      }

      return true;
   }

   public void show() {
      dialog.show();
   }
}
