/*
 * Creates one inflated button per preset product group name and serves them by position. The
 * buttons are built once in the constructor, and no click handling is attached here.
 */
package de.talnolor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import de.talnolor.android.R;
import de.talnolor.utils.ProductGroups;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter für Produktgruppen-Buttons
 */
public class ProductPresetAdapter extends CustomListAdapter {
	
	private Context context;
	private List<Button> buttons = new ArrayList<Button>();
	
	public ProductPresetAdapter(Context context) {
		this.context = context;
		rebuild();
	}
	
	private void rebuild() {
		buttons.clear();
		populateButtons();
	}
	
	private void populateButtons() {
		LayoutInflater li = LayoutInflater.from(context);
		ProductGroups prodgroups = new ProductGroups(context,R.array.haf_prodgroups_presets);
		for (String name : prodgroups.getNames()) {
			// Inflated without a parent, so the layout attributes on the XML root get no
			// LayoutParams at this point.
			Button b = (Button) li.inflate(R.layout.haf_button_product_preset, null);
			b.setText(name);

			buttons.add(b);
		}
	}
	
	
	@Override
	public int getCount() {
		return buttons.size();
	}

	@Override
	public View getEmptyView(ViewGroup parent) {
		return null;
	}

	@Override
	public View getView(int position, ViewGroup parent) {
		// Returns the same Button instance every time; the parent argument is ignored.
		return buttons.get(position);
	}	

}
