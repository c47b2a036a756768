/*
 * Builds one ProductCheckBox per default product group and sets their checked states from a
 * bitmask. Box i and group i both come from R.array.haf_prodgroups_default in the same order, and
 * setSelectedMask relies on that to pair each box with its group's bitfield. The last mask is
 * cached so that rebuild can reapply it to fresh boxes.
 */
package de.talnolor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.ui.view.ProductCheckBox;
import de.talnolor.utils.ProductGroups;
import de.talnolor.utils.ProductStyle;
import de.talnolor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Erzeugt ProductCheckboxen für die Verkehrsmittelgruppen.
 *
 */
public class ProductCheckBoxAdapter extends CustomListAdapter {

    private Context context;
    private List<ProductCheckBox> checkBoxes = new ArrayList<ProductCheckBox>();

    //Hier ist die Auswahl zwischengespeichert.
    private int selectedMask = 0;

    public ProductCheckBoxAdapter(Context context) {
        this.context = context;
        rebuild();
    }

    private void rebuild() {
        checkBoxes.clear();
        createCheckBoxes();
        // Only a positive cached mask is reapplied; with 0 the new boxes keep their default state.
        if( selectedMask > 0 ) {
            setSelectedMask(selectedMask);
        }
    }

    /**
     * Setzt den Zustand der Checkboxen anhand einer Bitmaske.
     */
    public void setSelectedMask(int mask) {
        selectedMask = mask;

        // The mask is stored even while no boxes exist, so a later rebuild can apply it.
        if( !checkBoxes.isEmpty() ) {
            ProductGroups prodgroups = new ProductGroups(context,R.array.haf_prodgroups_default);
            for (int i = 0; i < checkBoxes.size(); i++) {
                int bmsk = prodgroups.getBitfield(i);

                // A box is checked only when every bit of its group is in the mask. Group 0b0011
                // with mask 0b0111 gives 0b0011, so it is checked; with mask 0b0101 it gives
                // 0b0001, so it is unchecked.
                boolean checked = (bmsk & mask) == bmsk;

                checkBoxes.get(i).setChecked(checked);
            }
        }
    }


    private void createCheckBoxes() {
        ProductGroups prodgroups = new ProductGroups(context,R.array.haf_prodgroups_default);

        String items[] = prodgroups.getNames();
        for (int i = 0; i < items.length; i++) {
            ProductCheckBox checkBox = new ProductCheckBox(context);
            checkBox.setText(items[i]);
            checkBox.setTag(prodgroups.getBitfield(i));
            ViewUtils.setSelectableBackground(checkBox);

            ProductStyle style =
                    new ProductStyle(context,
                            prodgroups.getIconIndex(i));

            checkBox.setProductIcon(style.getIcon());
            checkBoxes.add(checkBox);
        }
    }

    @Override
    public int getCount() {
        return checkBoxes.size();
    }

    @Override
    public View getEmptyView(ViewGroup parent) {
        return null;
    }

    @Override
    public View getView(int position, ViewGroup parent) {
        return checkBoxes.get(position);
    }


}
