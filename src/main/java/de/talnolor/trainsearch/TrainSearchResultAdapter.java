/*
 * Feeds the train search result list: each journey becomes a row showing its product signet and
 * icon, an origin-to-destination line, a formatted date and its operation days. While the list is
 * null or empty a single EmptyAdapterView row stands in, switched between progress and message
 * mode by the overview screen. Row views are reused through a ResultHolder tag so the child
 * lookups happen once per inflated row.
 */
package de.talnolor.trainsearch;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Journey;
import de.talnolor.ui.view.EmptyAdapterView;
import de.talnolor.ui.view.ProductSignetView;
import de.talnolor.utils.TalnolorTextFormat;
import de.talnolor.utils.ProductStyle;
import de.talnolor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class TrainSearchResultAdapter extends BaseAdapter {

    private AppContextProvider activity;
    private List<Journey> journeys;
    private EmptyAdapterView emptyView;

    public TrainSearchResultAdapter(AppContextProvider activity) {
        this.activity = activity;
        // Starts empty so the adapter reports the single placeholder row until journeys arrive.
        this.journeys = new ArrayList<Journey>(0);
        emptyView = new EmptyAdapterView(activity.getContext());
        emptyView.setProgressMode(false);
        emptyView.setText("Hallo");
    }

    /**
     * Keeps the given list itself and does not redraw; callers follow with notifyDataSetChanged,
     * as RefreshResultsTask does. Null is accepted and treated like an empty list.
     */
    public void setJourneys(List<Journey> journeys) {
        this.journeys = journeys;
    }

    public void setProgress(boolean progress) {
        emptyView.setProgressMode(progress);
    }

    public void setEmptyText(String text) {
        emptyView.setText(text);
    }

    @Override
    public int getCount() {
        // Null or empty counts as one row, the placeholder; three journeys give a count of three.
        return journeys == null || journeys.isEmpty() ? 1 : journeys.size();
    }

    @Override
    public Object getItem(int index) {
        // The placeholder row maps to null, which lets click handlers ignore it.
        return journeys == null || journeys.isEmpty() ? null : journeys.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        if (index == 0 && (journeys == null || journeys.isEmpty())) {
            return emptyView;
        }


        ResultHolder holder;

        // A view with no tag cannot supply a holder, so a new row is inflated and its holder
        // stored as the tag.
        if (view == null || view.getTag() == null) {
            view = LayoutInflater.from(activity.getContext()).inflate(R.layout.haf_view_train_search_result_item, null, false);
            holder = new ResultHolder();
            holder.trainName = (ProductSignetView) view.findViewById(R.id.text_train_name);
            holder.description = (TextView) view.findViewById(R.id.text_journey_description);
            holder.productIcon = (ImageView) view.findViewById(R.id.image_trainsearch_product_icon);
            holder.date = (TextView) view.findViewById(R.id.text_train_date);
            holder.operationDays = (TextView) view.findViewById(R.id.text_journey_operation_days);
            view.setTag(holder);
        } else {
            holder = (ResultHolder) view.getTag();
        }

        Journey journey = journeys.get(index);

        holder.trainName.setProduct(journey);
        holder.productIcon.setImageDrawable(new ProductStyle(activity.getContext(), journey).getSmallIcon());

        String description = "";
        // Both names are required; if either is missing the line is passed on as an empty string.
        if (journey.getOriginName() != null && journey.getDestinationName() != null) {
            description = journey.getOriginName() + " " + activity.getContext().getString(R.string.haf_arrow_right) + " " + journey.getDestinationName();
        }
        ViewUtils.setTextOrHide(holder.description, description);

        String date = "";
        // Rows without a ticket get an empty date string.
        if (journey.getTicket() != null) {
            date = TalnolorTextFormat.formatDate(activity.getContext(), journey.getTicket());
        }
        ViewUtils.setTextOrHide(holder.date, date);


        ViewUtils.setTextOrHide(holder.operationDays, journey.getSections().getOperationDaysText());

        return view;
    }
}
