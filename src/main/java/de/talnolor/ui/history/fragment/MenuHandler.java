/*
 * Adds the fragment's menu commands and dispatches them: the header command calls the app's
 * execute with code 9 for this fragment, the delete command uses the same confirmation as the
 * delete button, and other commands go to the base helper.
 */
package de.talnolor.ui.history.fragment;

import de.talnolor.android.R;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.Command;
import de.talnolor.utils.BaseFrameworkHelper;

class MenuHandler extends BaseFrameworkHelper {
    final HistoryFragment fragment;
    /**
     * Commands are matched by identity in onCommand, so these exact instances must be the ones
     * added.
     */
    private Command headerItem = new Command("", Command.TYPE_NONE, 1);
    private Command deleteItem = null;

    public MenuHandler(HistoryFragment fragment) {
        super(fragment.context, fragment);
        this.fragment = fragment;

        fragment.addItem(headerItem);
        deleteItem = new Command(fragment.context.getContext().getString(R.string.haf_delete_history), Command.TYPE_DELETE, 4);
        // The delete entry is added only for editable lists, though onCommand still checks
        // for it.
        if (fragment.editable) {
            fragment.addItem(deleteItem);
        }
    }

    @Override
    public void onCommand(Command command, BaseDialogFragment caller) {
        if (command == headerItem) {
            fragment.context.getTalnolorApp().execute(null, fragment, 9);
        } else if (command == deleteItem) {
            fragment.getRequest();
        } else {
            super.onCommand(command, caller);
        }
    }
}
