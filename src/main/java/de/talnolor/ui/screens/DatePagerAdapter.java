/*
 * Feeds a ViewPager with one TextView page per day around a start date; each page gets the
 * formatted date as text, a longer accessibility description and the DateTime itself as a view
 * tag. Page indices map to day offsets from the start date: dateAtPosition turns an index into a
 * DateTime and positionOfDate turns a date back into an index. Changing the start date rebuilds
 * the visible pages because getItemPosition always reports POSITION_NONE.
 */
package de.talnolor.ui.screens;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.DateTime;
import de.talnolor.utils.DescriptionLength;
import de.talnolor.utils.TalnolorTextFormat;

import java.util.concurrent.TimeUnit;

public class DatePagerAdapter extends PagerAdapter {

    private Context context;
    private DateTime startDate;
    private View.OnClickListener clickListener;

    public DatePagerAdapter(@NonNull Context context, @NonNull DateTime startDate, @Nullable View.OnClickListener clickListener) {
        this.context = context;
        this.startDate = startDate;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        // Fixed page count: indices 0 to 1460, which indexToDayOffset maps to offsets -731 to +729
        // days.
        return 1461;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        DateTime date = dateAtPosition(position);
        String dateString = TalnolorTextFormat.formatDate(context, date);
        String accessibilityString = context.getString(R.string.haf_descr_date_prefix) + " " + TalnolorTextFormat.formatDateStyled(context, date, false, DescriptionLength.DESCRIPTION);
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.haf_date_viewpager_item, container, false);

        view.setText(dateString);
        view.setContentDescription(accessibilityString);
        // DateViewClickListener reads this tag back to learn which day was tapped.
        view.setTag(R.id.tag_date, date);
        view.setOnClickListener(clickListener);

        container.addView(view);

        // The view itself is the page key, matching the identity test in isViewFromObject.
        return view;
    }

    /**
     * Translates the page index into a number of days from the start date and returns that date.
     */
    @NonNull
    public DateTime dateAtPosition(int position) {
        int dayOffset = indexToDayOffset(position);
        long startMillis = startDate.getMillis();
        // Adds whole 24-hour spans in milliseconds; e.g. position 732 gives offset 1, so the start
        // time plus 86,400,000 ms.
        long millis = startMillis + TimeUnit.MILLISECONDS.convert(dayOffset, TimeUnit.DAYS);
        DateTime result = new DateTime();
        result.setMillis(millis);
        return result;
    }

    /**
     * We allow selecting dates up to a fixed number of days before and after the startDate, this method
     * calculates the number of days (negative, positive, zero) that the given page index represents.
     */
    private int indexToDayOffset(int position) {
        return position - 730 - 1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces the pager to destroy and recreate existing pages on notifyDataSetChanged, so new
        // labels appear after setStartDate.
        return PagerAdapter.POSITION_NONE;
    }

    public void setStartDate(@NonNull DateTime startDate) {
        this.startDate = new DateTime(startDate);
        notifyDataSetChanged();
    }

    public int positionOfDate(@NonNull DateTime selectedDate) {
        int startDay = startDate.getDaysSince1980();
        //noinspection UnnecessaryLocalVariable
        int selectedDay = selectedDate.getDaysSince1980();
        int dayOffset = selectedDay - startDay;
        // Inverse of indexToDayOffset, counted in calendar days via getDaysSince1980; the start
        // date itself gives 731. The result is not clamped, so dates outside the range give
        // indices below 0 or above 1460.
        return 730 + dayOffset + 1;
    }
}
