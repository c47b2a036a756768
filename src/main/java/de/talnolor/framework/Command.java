package de.talnolor.framework;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import de.talnolor.app.AppContextProvider;

/**
 * Erzeugt ein Command, das beispielsweise als Optionsmenue-Eintrag oder als Button verwendet werden kann.
 */
public final class Command {

    public static String actionUp = "ACTION_UP";

    private String name;
    private int type;
    private int code;
    private MultiImageLoader icon = null;
    private int iconRes = 0;
    private boolean enabled = true;

    public static int TYPE_1 = 1;
    public static int TYPE_2 = 2;
    public static int TYPE_3 = 3;
    public static int TYPE_4 = 4;
    public static int TYPE_5 = 5;
    public static int TYPE_6 = 6;
    public static int TYPE_7 = 7;
    public static int TYPE_8 = 8;
    public static int TYPE_9 = 9;

    /*
     * The names the screens give the types above. Back, OK and cancel types are the back key's
     * command and never enter the menu (see BaseDialogFragment.addItem); a default type becomes the
     * back key's command only when no other is set, and is listed; headers are not listed; items are
     * listed; actions are listed and shown in the action bar when there is room.
     */
    public static final int SCREEN = 1;
    public static final int TYPE_DEFAULT = 1;
    public static final int STYLE_DEFAULT = 1;
    public static final int BACK = 2;
    public static final int TYPE_BACK = 2;
    public static final int UP = 2;
    public static final int NONE = 2;
    public static final int TYPE_NONE = 2;
    public static final int TYPE_EMPTY = 2;
    public static final int TYPE_BLANK = 2;
    public static final int DEFAULT_TYPE = 2;
    public static final int TYPE_CANCEL = 3;
    public static final int NEGATIVE = 3;
    public static final int NEUTRAL = 3;
    public static final int OK = 4;
    public static final int TYPE_OK = 4;
    public static final int TYPE_DONE = 4;
    public static final int POSITIVE = 4;
    public static final int TYPE_HEADER = 5;
    public static final int EXIT = 7;
    public static final int ITEM = 8;
    public static final int MENU = 8;
    public static final int TYPE_MENU = 8;
    public static final int TYPE_TEXT = 8;
    public static final int TYPE_RESET = 8;
    public static final int TYPE_DELETE = 8;
    public static final int ACTION = 9;
    public static final int TYPE_ACTION = 9;
    public static final int TYPE_ICON = 9;
    public static final int OPTIONS = 9;
    public static final int TYPE_OPTIONS = 9;
    public static final int REFRESH = 9;
    public static final int TYPE_REFRESH = 9;
    public static final int TYPE = 9;


    public Command(String name, int type, int code) {
        this.name = name;
        this.type = type;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    /**
     * The menu title: the name.
     */
    public String getTitle() {
        return name;
    }

    /**
     * The position in the menu: the code.
     */
    public int getOrder() {
        return code;
    }

    /**
     * The label shown in a list of commands: the name.
     */
    public String getLabel() {
        return name;
    }

    /**
     * name must not be null. equals is not overridden, and listeners in this package compare
     * commands with ==. Two commands with the same name, type and code therefore share a hash but
     * still count as different commands.
     */
    @Override
    public int hashCode() {
        return name.hashCode() + type + code;
    }

    /**
     * A bitmap icon takes precedence over iconRes, and an iconRes of 0 means none. Without an
     * icon, or on any exception while loading, the result is null.
     */
    public Drawable getDrawable(AppContextProvider cp) {
        Drawable icon = null;

        try {
            if (this.icon != null) {
                Resources r = cp.getContext().getResources();
                icon = new BitmapDrawable(r, this.icon.getBitmap());
            }
            else if (iconRes != 0) {
                icon = ContextCompat.getDrawable(cp.getContext(), iconRes);
            }
        }
        catch (Exception ignored) {
        }

        return icon;
    }

    public Drawable getIcon(AppContextProvider cp) {
        return getDrawable(cp);
    }

    public void setIcon(MultiImageLoader icon) {
        this.icon = icon;
    }

    public void setIcon(int icon) {
        setIconRes(icon);
    }

    public void setIconResource(int icon) {
        setIconRes(icon);
    }

    public void setIconRes(int icon) {
        this.iconRes = icon;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
