package de.talnolor.ui.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.talnolor.android.R;
import de.talnolor.framework.BaseDialogFragment;

/**
 * Gives dialogs the app's title bar: a toolbar with the title on the title colour. A styler builds
 * the title bar of a screen shown as a dialog, alone or above the screen's content; its static
 * methods build an alert dialog with that title bar.
 */
public class DialogStyler {

    private final Context context;
    private final BaseDialogFragment fragment;
    private final LinearLayout container;
    private CharSequence title;
    private View content;

    public DialogStyler(Context context, BaseDialogFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.container = new LinearLayout(context);
        this.container.setOrientation(LinearLayout.VERTICAL);
        this.title = fragment != null ? fragment.getTitleText() : null;
    }

    public DialogStyler setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    /**
     * Puts the content below the title bar.
     */
    public DialogStyler apply(View content) {
        this.content = content;
        return this;
    }

    /**
     * The view the content is inflated for.
     */
    public ViewGroup getParent() {
        return container;
    }

    /**
     * The title bar, or the title bar above the content when there is one.
     */
    public ViewGroup build() {
        Toolbar bar = createTitleBar(context, title);
        if (content == null) {
            return bar;
        }
        container.removeAllViews();
        container.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (content.getParent() != null) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        container.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return container;
    }

    private static Toolbar createTitleBar(Context context, CharSequence title) {
        Toolbar bar = new Toolbar(context);
        bar.setBackgroundResource(R.color.haf_color_TITLEBG);
        bar.setTitleTextColor(context.getResources().getColor(R.color.haf_color_TITLEFONT));
        bar.setTitle(title);
        return bar;
    }

    /**
     * Builds the dialog with the app's title bar.
     */
    public static AlertDialog createDialog(AlertDialog.Builder builder, CharSequence title) {
        builder.setCustomTitle(createTitleBar(builder.getContext(), title));
        return builder.create();
    }

    public static AlertDialog createDialog(AlertDialog.Builder builder, int titleRes) {
        return createDialog(builder, builder.getContext().getString(titleRes));
    }

    public static AlertDialog createStyled(AlertDialog.Builder builder, int titleRes) {
        return createDialog(builder, titleRes);
    }

    public static AlertDialog createStyledDialog(AlertDialog.Builder builder, int titleRes) {
        return createDialog(builder, titleRes);
    }

    public static AlertDialog style(AlertDialog.Builder builder, int titleRes) {
        return createDialog(builder, titleRes);
    }

    public static AlertDialog apply(AlertDialog.Builder builder, int titleRes) {
        return createDialog(builder, titleRes);
    }
}
