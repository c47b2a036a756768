/*
 * RecyclerView adapter that shows one settings row per string in the given array, inflating
 * settings_rec_view_items for each row and writing the string at that position into the holder's
 * text view.
 */
package co.tallato.MVP.View.settings.rec_view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.tallato.App;
import co.tallato.R;

public class SettingsRecViewAdapter extends RecyclerView.Adapter<ViewHolder> {

    private String[] settingsOptions;

    public SettingsRecViewAdapter(String[] settingsOptions) {
        this.settingsOptions = settingsOptions;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(App.getActivity()).inflate(R.layout.settings_rec_view_items, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.settingsItemText.setText(settingsOptions[position]);
    }

    @Override
    public int getItemCount() {
        // A null array gives zero rows, so onBindViewHolder never indexes into it.
        return settingsOptions != null ? settingsOptions.length : 0;
    }
}
