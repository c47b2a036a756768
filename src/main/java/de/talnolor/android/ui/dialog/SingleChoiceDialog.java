package de.talnolor.android.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import de.talnolor.app.AppContextProvider;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.Command;
import de.talnolor.framework.MultiImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog with a list of entries of which one is chosen. Choosing an entry closes the dialog and
 * sends {@link #selectCommand} to the item listener; {@link #getSelectedIndex()} then tells which.
 * Cancelling sends the dialog's back command, as for every screen.
 */
public class SingleChoiceDialog extends BaseDialogFragment implements DialogInterface.OnClickListener {

    /**
     * Sent to the item listener when an entry was chosen.
     */
    public static final Command selectCommand = new Command("", Command.ITEM, 0);
    public static final Command SELECTED = selectCommand;

    private final String title;
    private final int type;
    private final List<String> entries = new ArrayList<>();
    private int selectedIndex = -1;

    /**
     * @param type the list type; entries are chosen with one tap whatever it is
     */
    public SingleChoiceDialog(AppContextProvider context, String title, int type) {
        super(context);
        this.title = title;
        this.type = type;
        setTitle(title);
    }

    /**
     * @param icons not shown
     */
    public SingleChoiceDialog(AppContextProvider context, String title, int type, String[] entries, MultiImageLoader[] icons) {
        this(context, title, type);
        if (entries != null) {
            for (String entry : entries) {
                addEntry(entry, null);
            }
        }
    }

    public void addEntry(String entry, MultiImageLoader icon) {
        entries.add(entry);
    }

    public String getEntry(int index) {
        return index >= 0 && index < entries.size() ? entries.get(index) : null;
    }

    public void addCommand(Command command) {
        addItem(command);
    }

    public void setCommandListener(de.talnolor.framework.CommandListener listener) {
        setItemListener(listener);
    }

    /**
     * Marks the entry as the chosen one (checked); unchecking the chosen entry leaves none chosen.
     */
    public void setChecked(int index, boolean checked) {
        if (checked) {
            selectedIndex = index;
        } else if (selectedIndex == index) {
            selectedIndex = -1;
        }
    }

    public void setSelected(int index, boolean selected) {
        setChecked(index, selected);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setSingleChoiceItems(entries.toArray(new String[entries.size()]), selectedIndex, this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        selectedIndex = which;
        dialog.dismiss();
        if (getItemListener() != null) {
            getItemListener().onCommand(selectCommand, this);
        }
    }
}
