/*
 * Immutable description of one settings row: a title, an icon value and a click handler. It is put
 * together through the nested Builder, and SettingsItemView reads it back when it renders the row.
 */
package co.tallato.MVP.View.settings;

import android.support.annotation.StringRes;
import android.view.View;

import co.tallato.App;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

public class SettingsItem {
    private String title;
    private MaterialDrawableBuilder.IconValue icon;
    private View.OnClickListener onClickListener;

    private SettingsItem(String title, MaterialDrawableBuilder.IconValue icon, View.OnClickListener listener) {
        this.title = title;
        this.icon = icon;
        this.onClickListener = listener;
    }

    public String getTitle() {
        return title;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public MaterialDrawableBuilder.IconValue getIcon() {
        return icon;
    }


    public static class Builder{
        private View.OnClickListener onClickListener;
        private MaterialDrawableBuilder.IconValue icon;
        private String title;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Resolves the string resource right away through the app context, so the stored title is
         * plain text; whichever setTitle overload is called last wins.
         */
        public Builder setTitle(@StringRes int text){
            title = App.getContext().getString(text);
            return this;
        }

        public Builder setIcon(MaterialDrawableBuilder.IconValue icon){
            this.icon = icon;
            return this;
        }

        public Builder setSettingsItemClickListener(View.OnClickListener onClickListener){
            this.onClickListener  = onClickListener;
            return this;
        }

        /**
         * Fields that were never set stay null; each call makes a new item that shares the same
         * listener and icon.
         */
        public SettingsItem build(){
            return new SettingsItem(title,icon,onClickListener);
        }

    }
}
