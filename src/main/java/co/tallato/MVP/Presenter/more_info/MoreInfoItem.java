/*
 * Holds one immutable entry for the more-information list: a title, a URL, a web-item flag and an
 * optional click listener. The private constructor means instances come only from the nested
 * Builder, whose setters each return the builder so calls chain before build().
 */
package co.tallato.MVP.Presenter.more_info;

import android.view.View;

public class MoreInfoItem {
    private final String title;
    private final String url;
    private final boolean isWebItem;
    private final View.OnClickListener onClickListener;

    private MoreInfoItem(String title,
                         String url,
                         boolean isWebItem,
                         View.OnClickListener onClickListener) {
        this.title = title;
        this.url = url;
        this.isWebItem = isWebItem;
        this.onClickListener = onClickListener;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isWebItem() {
        return isWebItem;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    /**
     * Fields that are never set keep their defaults: title and url null, isWebItem false, listener
     * null. Each build() call makes a new item from the builder's current values, so one builder
     * can produce several items.
     */
    public static class Builder {
        private String title;
        private String url;
        private boolean isWebItem;
        private View.OnClickListener onClickListener = null;

        public Builder() {}

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setIsWebItem(boolean isWebItem) {
            this.isWebItem = isWebItem;
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        public MoreInfoItem build() {
            return new MoreInfoItem(title, url, isWebItem, onClickListener);
        }
    }
}
