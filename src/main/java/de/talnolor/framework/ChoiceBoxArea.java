/*
 * A row that shows a title with the current choice as secondary text, where the chosen key is kept
 * as the tag. keys and labels are parallel arrays. onUpdate opens a new single-choice dialog with
 * the current key checked; choosing an entry stores its key and label, tells the host's item
 * listener with noCommand and shows the host again, while back only shows the host again.
 */
package de.talnolor.framework;

import android.util.Log;

import de.talnolor.android.R;
import de.talnolor.android.ui.dialog.SingleChoiceDialog;
import de.talnolor.app.AppContextProvider;

public class ChoiceBoxArea extends TextIconRow implements CommandListener{
	private SingleChoiceDialog choiceDialog;
	/**
	 * Compared by identity in onCommand, so only this instance, added to each dialog, counts as
	 * back.
	 */
	private Command backCommand = new Command(Localization.getString("CMD_BACK"), Command.TYPE_2, 1);
	private String[] keys;
	private String[] labels;
	private String title;
	private int alignMode = 0;
	private BaseDialogFragment hostFragment;
	
	public ChoiceBoxArea (AppContextProvider cp, String name, String flags, String[] choiceLabels, 
			String[] choices, String standard, BaseDialogFragment outerFragment){
		
		super (cp, name);
		this.setState ("TA_CHOICEBOX");
		setTextLines(new String[] {"BL", " R"});
		setSelectMode (flags);
		title = name;
		hostFragment = outerFragment;
		keys = choices;
		labels = choiceLabels;
		alignMode = cp.getTalnolorApp().getResources().getInteger(R.integer.haf_alignCheckbox_DEFAULT);

		// An empty or unknown default falls back to the first entry. For example, with choices
		// {"a","b"} and default "c", the loop ends with i == 2 and the tag becomes "a". choices
		// must not be empty.
		if (!standard.equals("")) {
			int i;
			for (i = 0; i < choices.length; i++) {
				if (choices[i].equals(standard)) {
					setSecondaryText (choiceLabels[i]);
					setTag (standard);
					break;
				}
			}
			if (i == choices.length) {
				setSecondaryText (choiceLabels[0]);
				setTag (choices[0]);
			}
		} else {
			setSecondaryText (choiceLabels[0]);
			setTag (choices[0]);
		}

		// The more icon appears only when there is more than one label; align mode 0 puts it on
		// the left, any other mode on the right.
		if (choiceLabels.length > 1) {
			MultiImageLoader icon = new MultiImageLoader(cp.getContext(), "haf_ic_more");
			if (alignMode == 0) {
				setLeftIcon(icon);
			} else {
				setRightIcon(icon);
			}
		}
		
	}
	
	@Override
	public void onUpdate(boolean selected) {
		Log.w ("ChoiceBoxArea", "setSelected - neue Optionsliste: " + title);
		// A new dialog is built on every update, so the preselection always follows the current
		// tag.
		choiceDialog = new SingleChoiceDialog(context, title, 3, 
				labels, null);
		choiceDialog.setCommandListener(this);
		for (int i = 0; i < keys.length; i++) {
			if (keys[i].equals((String)tag)) {
				choiceDialog.setChecked (i, true);
				break;
			}
		}
		choiceDialog.addCommand (backCommand);
		context.getTalnolorApp().showDialog(choiceDialog);
	}
	
	@Override
	public void onCommand(Command cmd, BaseDialogFragment frm){
		if (cmd == backCommand && frm == choiceDialog){
			context.getTalnolorApp().showFragment (hostFragment, hostFragment, 9);
		} else if (cmd == SingleChoiceDialog.selectCommand && frm == choiceDialog){
			// The key and the label come from the same index, which relies on keys and labels
			// being parallel.
			setTag(keys[choiceDialog.getSelectedIndex()]);
			setSecondaryText (labels[choiceDialog.getSelectedIndex()]);
			if (hostFragment != null && hostFragment.getItemListener() != null)
				hostFragment.getItemListener().onCommand(PageSetFragment.noCommand, hostFragment);
			context.getTalnolorApp().showFragment (hostFragment, hostFragment, 9);
		}
	}
	
	@Override
	public void setTag (Object tag){
		// When the tag matches a key, the secondary text follows it; an unmatched tag leaves the
		// text unchanged. The tag must not be null.
		super.setTag(tag);
		for (int i = 0; i < keys.length; i++){
			if (tag.equals(keys[i])){
				setSecondaryText (labels[i]);
				break;
			}
		}
	}
}
