/*
 * Supplies tutorial pages to the dialog's ViewPager from string and image resources loaded once in
 * the constructor. Each page shows a heading, description and image, or only the image when the
 * app config asks for picture-only pages. Tapping a page advances to the next one, and every pager
 * update reports the current page as a tracked screen when it has changed since the last report.
 */
package de.talnolor.ui.screens;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.utils.AppUtils;

import java.util.LinkedList;
import java.util.List;

public class TutorialPagerAdapter extends PagerAdapter implements View.OnClickListener {
    final TutorialDialog dialog;

    private Context context;

    /**
     * Equals the number of headings; descriptions and images are looked up by heading index.
     */
    private int pageCount = 0;

    private List<String> headings;
    private List<String> descriptions;
    private List<Bitmap> bitmaps;
    /**
     * Starts at -1 so that the first update always reports page 0.
     */
    private int lastPage = -1;

    public TutorialPagerAdapter(TutorialDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
        bitmaps = new LinkedList<>();
        headings = new LinkedList<>();
        descriptions = new LinkedList<>();

        // Create local copies of the talnolor tutorial strings and images
        String[] headingTexts = context.getResources().getStringArray(R.array.haf_tutorial_head);
        String[] descTexts = context.getResources().getStringArray(R.array.haf_tutorial_desc);


        for (int i = 0; i < headingTexts.length; i++) {
            pageCount++;
            headings.add(headingTexts[i]);
            // A shorter description array leaves later pages without a description;
            // instantiateItem shows an empty string for them.
            if (descTexts.length > i) {
                descriptions.add(descTexts[i]);
            }
            // Every bitmap is decoded up front; a failed decode stores null and that page keeps
            // the layout's image.
            bitmaps.add(BitmapFactory.decodeResource(context.getResources(), getImageResource(i)));
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        trackPage();
    }

    private void trackPage() {
        int newPage = dialog.pager.getCurrentItem();
        if (newPage != lastPage) {
            lastPage = newPage;
            // Page names are one-based: item 0 is reported as tutorial-page-1.
            String pageName = "tutorial-page-" + (lastPage + 1);
            TrackingManager.trackScreen(pageName);
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v;

        // Picture-only pages use a layout without heading or description views.
        if (AppConfig.getInstance().showsTutorialPictureOnly()) {
            v = LayoutInflater.from(context).inflate(
                    R.layout.haf_view_tutorial_pic_item, null);
        } else {
            v = LayoutInflater.from(context).inflate(
                    R.layout.haf_view_tutorial_item, null);

            ((TextView) v.findViewById(R.id.text_tutorial_item_head))
                    .setText(headings.get(position));
            ((TextView) v.findViewById(R.id.text_tutorial_item_desc))
                    .setText(position < descriptions.size() ? descriptions.get(position) : "");
        }
        ImageView imageView = (ImageView) v.findViewById(R.id.image_tutorial_item);
        if (bitmaps.get(position) != null) {
            imageView.setImageBitmap(bitmaps.get(position));
        }
        v.setOnClickListener(this);
        container.addView(v, 0);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onClick(View v) {
        // On the last page a tap does nothing; otherwise the pager scrolls one page forward with
        // animation.
        if (dialog.pager.getCurrentItem() + 1 < getCount()) {

            dialog.pager.setCurrentItem(dialog.pager.getCurrentItem() + 1, true);
        }
    }

    public int getImageResource(int pagePosition) {
        int arrayId = (AppUtils.isTablet) ? R.array.haf_tutorial_images_tablet : R.array.haf_tutorial_images;
        TypedArray pics = context.getResources().obtainTypedArray(arrayId);
        // Falls back to the default tutorial image when the array has no resource id at this
        // index.
        int pic = pics.getResourceId(pagePosition, R.drawable.haf_tutorial_default_image);
        // TypedArray must be recycled after use; the id is read before that.
        pics.recycle();
        return pic;
    }
}
