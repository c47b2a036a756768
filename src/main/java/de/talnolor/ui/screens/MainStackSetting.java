package de.talnolor.ui.screens;

import android.app.AlertDialog;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Setting for the main view selection.
 */
class MainStackSetting implements SettingItem {

    /**
     * The enclosing settings screen.
     */
    final AppSettingsScreen owner;

    /**
     * The internal names of the main stacks to choose from. These are the canonical main stack names used when
     * switching the main stack.
     */
    List<String> mainStacks;

    /**
     * The user-displayable names of the main stacks to choose from.
     */
    List<String> mainStackNames;

    /**
     * Creates a new {@code MainStackSetting} object.
     *
     * @param owner the enclosing settings screen.
     */
    public MainStackSetting(AppSettingsScreen owner) {
        this.owner = owner;
        // mainStacks and mainStackNames are filled together and stay index-parallel.
        mainStacks = new ArrayList<>();
        mainStackNames = new ArrayList<>();

        String[] allStackIds = owner.talnolorContext.getAppContext().getResources().getStringArray(R.array.haf_nav_stacknames);
        String[] allStackNames = owner.talnolorContext.getAppContext().getResources().getStringArray(R.array.haf_nav_titles);

        // Only configured IDs that also appear in haf_nav_stacknames are kept, in configured
        // order; unknown IDs are dropped, and duplicates are kept twice.
        String[] customizedStackIds = AppConfig.getInstance().getStringArray("SETTINGS_MAIN_STACK_VALUES", "");
        List<String> stackIdList = Arrays.asList(allStackIds);
        for (String customizedStackId : customizedStackIds) {
            if (stackIdList.contains(customizedStackId)) {
                mainStacks.add(customizedStackId);
                // haf_nav_titles must be index-parallel to haf_nav_stacknames: an ID found at
                // position 2 gets the title at position 2.
                int idx = stackIdList.indexOf(customizedStackId);
                mainStackNames.add(allStackNames[idx]);
            }
        }

    }

    @Override
    public boolean isAvailable() {
        // Offered only when SETTINGS_MAIN_STACK is set and at least two valid stacks remain.
        return AppConfig.getInstance().getBoolean("SETTINGS_MAIN_STACK", false) && mainStacks.size() > 1;
    }

    @Override
    public String getSummary() {
        // The name is looked up at the index of the current main stack in mainStacks; empty when
        // the current stack is not offered.
        int idx = mainStacks.indexOf(owner.talnolorContext.getMainActivity().getMainStackName());
        return idx >= 0 ? mainStackNames.get(idx) : "";
    }

    @Override
    public void showEditor(SettingDoneCallback callback) {
        // -1 when the current stack is not offered; the choice dialog then shows no item as
        // selected.
        int selectedItem = mainStacks.indexOf(owner.talnolorContext.getMainActivity().getMainStackName());

        AlertDialog.Builder adlg = new AlertDialog.Builder(owner.getContext());
        adlg.setTitle(owner.getContext().getString(R.string.haf_settings_main_stack));
        String[] nameArray = new String[mainStackNames.size()];
        adlg.setSingleChoiceItems(mainStackNames.toArray(nameArray), selectedItem,
                new MainStackClickListener(this, callback));
        adlg.create().show();
    }

}
