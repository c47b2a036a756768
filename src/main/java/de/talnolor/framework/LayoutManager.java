/*
 * Builds lookup tables from resource names to resource ids by scanning the generated R classes
 * with reflection, then uses them to apply a named style to a TextIconRow. A lazily created
 * singleton builds the tables once. Each table keeps only the R.drawable or R.color fields whose
 * names start with one fixed prefix. The getters build a key from that prefix, the style id and,
 * for some of them, an "_ODD" suffix, and return 0 or a default color when the key is absent. On
 * each call, applyLayout also scans R.bool, R.integer and R.color for per-style options, then
 * hands every id it collected to the row.
 */
package de.talnolor.framework;

import android.util.Log;

import de.talnolor.android.R;

import java.lang.reflect.Field;
import java.util.Hashtable;

@Deprecated
public class LayoutManager
{
    private static LayoutManager instance = null;

    Hashtable backgroundMap; // farbe des hintergrunds für alle elemente eines Stils

    Hashtable textColorMap; // Textfarbe für alle elemente eines Stils

    Hashtable topDividerMap; // Linie über allen elementen eines Stils

    Hashtable dividerMap; // Linie unter allen elementen eines Stils

    /**
     * Maps R.drawable field names starting with "haf_vdivider" to their ids; only
     * getVerticalDivider reads it, and it has no odd-row variant.
     */
    Hashtable verticalDividerMap;

    private LayoutManager()
    {
        // alle Icons (Drawables) für das Hintergrundbild das mit Ressourcen
        // hereingeladen wird vorbereiten
        backgroundMap = new Hashtable();
        // The fields of a generated R class are public static int constants, so getInt(null) reads
        // each one without an instance.
        Field[] fields = R.drawable.class.getFields();
        // alle Fields durchsuchen
        try
        {
            // An exception inside the loop stops it, so the map keeps only the entries added
            // before the failure; each later block has its own try, so its map is still built.
            for (int i = 0; i < fields.length; i++)
            {
                if (fields[i].getName().startsWith("haf_drawable"))
                {
                    // The key is the full field name, prefix included, for example
                    // "haf_drawable_TA_TIME"; the value is the drawable's resource id.
                    backgroundMap.put(fields[i].getName(), fields[i].getInt(null));
                }
            }
        }
        catch (Exception e)
        {
            Log.e("LayoutManager", "kann Hintergrund nicht initialisieren", e);
        }

        // textFarben enstprechend
        textColorMap = new Hashtable();
        Field[] tcolors = R.color.class.getFields();
        try
        {
            for (int i = 0; i < tcolors.length; i++)
            {
                if (tcolors[i].getName().startsWith("haf_color"))
                {
                    // Colors are kept as resource ids, not resolved color values.
                    textColorMap.put(tcolors[i].getName(), tcolors[i].getInt(null));
                }
            }
        }
        catch (Exception e)
        {
            Log.e("LayoutManager", "kann Textfarbe nicht initialisieren", e);
        }

        // obere trennlinie
        topDividerMap = new Hashtable();
        // Every divider block fetches the drawable fields again and scans the whole class.
        Field[] tdividers = R.drawable.class.getFields();
        try
        {
            for (int i = 0; i < tdividers.length; i++)
            {
                // The prefixes "haf_tdivider", "haf_divider" and "haf_vdivider" differ at their
                // fifth character, and none of them matches "haf_drawable", so each drawable lands
                // in at most one of the four drawable maps.
                if (tdividers[i].getName().startsWith("haf_tdivider"))
                {
                    topDividerMap
                            .put(tdividers[i].getName(), tdividers[i].getInt(null));
                }
            }
        }
        catch (Exception e)
        {
            Log.e("LayoutManager", "kann oberen Trenner nicht initialisieren", e);
        }

        // untere trennlinie
        dividerMap = new Hashtable();
        Field[] bdividers = R.drawable.class.getFields();
        // alle Fields durchsuchen
        try
        {
            for (int i = 0; i < bdividers.length; i++)
            {
                if (bdividers[i].getName().startsWith("haf_divider"))
                {
                    dividerMap.put(bdividers[i].getName(), bdividers[i].getInt(null));
                }
            }
        }
        catch (Exception e)
        {
            Log.e("LayoutManager", "kann unteren Trenner nicht initialisieren", e);
        }

        // seitliche trennlinie
        verticalDividerMap = new Hashtable();
        Field[] vdividers = R.drawable.class.getFields();
        try
        {
            for (int i = 0; i < vdividers.length; i++)
            {
                if (vdividers[i].getName().startsWith("haf_vdivider"))
                {
                    verticalDividerMap.put(vdividers[i].getName(), vdividers[i]
                            .getInt(null));
                }
            }
        }
        catch (Exception e)
        {
            Log.e("LayoutManager", "kann seitlichen Trenner nicht initialisieren", e);
        }

    }

    /**
     * The first call builds the instance, and later calls reuse it, so the tables reflect the R
     * classes as they were at that first call.
     */
    public static LayoutManager getInstance()
    {
        if (instance == null)
        {
            instance = new LayoutManager();
        }
        return instance;
    }

    /**
     * Example with layoutId "TA_TIME" and oddRow true: the method tries "haf_drawable_TA_TIME_ODD"
     * and, if that key is missing or maps to 0, falls back to "haf_drawable_TA_TIME"; if both are
     * missing, it returns 0.
     */
    public int getBackground(String layoutId, boolean oddRow)
    {
        int key = 0;

        // zuerst wird versucht, einen stil für ungerade reihen zu finden
        if (oddRow)
        {
            Integer x = (Integer) backgroundMap.get("haf_drawable_" + layoutId
                    + "_ODD");
            if (x != null)
            {
                key = x;
            }
        }

        // wenn die vorige Suche erfolglos blieb, wird die background Farbe ganz
        // normal erfragt
        if (key == 0)
        {
            Integer x = (Integer) backgroundMap.get("haf_drawable_" + layoutId);
            if (x != null)
            {
                key = x;
            }
        }

        return key;
    }

    private int getTextColor(String layoutId)
    {
        // Used when the map has no "haf_color_" entry for this style.
        int textColorKey = R.color.haf_color_TA_DEF;

        Integer a = (Integer) textColorMap.get("haf_color_" + layoutId);
        if (a != null)
        {
            textColorKey = a;
        }
        return textColorKey;
    }

    private int getTopDivider(String layoutId, boolean oddRow)
    {
        int dividerKey = 0;

        // Unlike getBackground, there is no fallback: with oddRow true, a style that defines only
        // the plain key yields 0.
        Integer a = (Integer) topDividerMap.get("haf_tdivider_" + layoutId
                + (oddRow ? "_ODD" : ""));
        if (a != null)
        {
            dividerKey = a;
        }
        return dividerKey;
    }

    private int getDivider(String layoutId, boolean oddRow)
    {
        int dividerKey = 0;

        Integer a = (Integer) dividerMap.get("haf_divider_" + layoutId
                + (oddRow ? "_ODD" : ""));
        if (a != null)
        {
            dividerKey = a;
        }
        return dividerKey;
    }

    private int getVerticalDivider(String layoutId)
    {
        int dividerKey = 0;

        // Vertical dividers ignore odd and even rows and use only the plain style key.
        Integer a = (Integer) verticalDividerMap.get("haf_vdivider_" + layoutId);
        if (a != null)
        {
            dividerKey = a;
        }
        return dividerKey;
    }

    /**
     * Setzt die Layout-Eigenschaften eines Stils an der übergebenen Zeile.
     */
    public void applyLayout(TextIconRow row, String layoutId, boolean oddRow)
    {
        // All five table-based ids are looked up before any setter runs; they are applied together
        // at the end.
        int bg = getBackground(layoutId, oddRow);

        int textcolor = getTextColor(layoutId);

        int topdivider = getTopDivider(layoutId, oddRow);

        int bottomdivider = getDivider(layoutId, oddRow);

        int paddingRight = getVerticalDivider(layoutId);

        try
        {
            // Each call scans R.bool linearly for an exact name and stops at the first match. If
            // no field matches, the setter is never called and the row keeps whatever value it
            // had.
            Field[] fields = R.bool.class.getFields();
            for (int i = 0; i < fields.length; i++)
            {
                if (fields[i].getName().equals("haf_fillContent_" + layoutId))
                {
                    row.setFillContentRes(fields[i].getInt(null));
                    break;
                }
            }
        }
        catch (Exception e)
        {
            Log.e("LayoutManager.setLayout", "kann Ausrichtung nicht setzen <"
                    + layoutId + "> ", e);
        }

        try
        {
            Field[] fields = R.bool.class.getFields();
            for (int i = 0; i < fields.length; i++)
            {
                if (fields[i].getName().equals("haf_gravityLeft_" + layoutId))
                {
                    row.setGravityLeftRes(fields[i].getInt(null));
                    break;
                }
            }
        }
        catch (Exception e)
        {
            Log.e("LayoutManager.setLayout", "kann Ausrichtung nicht setzen <"
                    + layoutId + "> ", e);
        }

        // The checkbox alignment is looked up only when the row is a CheckBoxArea; other rows skip
        // this block.
        if (row instanceof CheckBoxArea)
        {
            try
            {
                Field[] fields =
                        R.integer.class.getFields();
                for (int i = 0; i < fields.length; i++)
                {
                    if (fields[i].getName().equals("haf_alignCheckbox_" + layoutId))
                    {
                        // As in the other blocks, the value passed on is the value of the
                        // R.integer constant.
                        int alignement = fields[i].getInt(null);
                        ((CheckBoxArea) row).setAlignMode(alignement);
                        break;
                    }
                }
            }
            catch (Exception e)
            {
                Log.e("LayoutManager.setLayout",
                        "kann Ausrichtung von CheckBox nicht setzen <" + layoutId + "> ",
                        e);
            }
        }

        try
        {
            Field[] fields = R.bool.class.getFields();
            for (int i = 0; i < fields.length; i++)
            {
                if (fields[i].getName().equals("haf_alignVertical_" + layoutId))
                {
                    row.setAlignVerticalRes(fields[i].getInt(null));
                    break;
                }
            }
        }
        catch (Exception e)
        {
            Log.e("LayoutManager.setLayout", "kann Ausrichtung nicht setzen <"
                    + layoutId + "> ", e);
        }

        try
        {
            Field[] fields =
                    R.integer.class.getFields();
            for (int i = 0; i < fields.length; i++)
            {
                if (fields[i].getName().equals("haf_alignText_" + layoutId))
                {
                    row.setAlignTextRes(fields[i].getInt(null));
                    break;
                }
            }
        }
        catch (Exception e)
        {
            Log.e("LayoutManager.setLayout", "kann Ausrichtung nicht setzen <"
                    + layoutId + "> ", e);
        }

        try
        {
            Field[] fields =
                    R.integer.class.getFields();
            for (int i = 0; i < fields.length; i++)
            {
                // Failures in this block and in the next two are swallowed without logging, unlike
                // the blocks above.
                if (fields[i].getName().equals("haf_alignLeftIcons_" + layoutId))
                {
                    row.setLeftGravityRes(fields[i].getInt(null));
                    break;
                }
            }
        }
        catch (Exception e)
        {
        }

        try
        {
            Field[] fields =
                    R.integer.class.getFields();
            for (int i = 0; i < fields.length; i++)
            {
                if (fields[i].getName().equals("haf_alignRightIcons_" + layoutId))
                {
                    row.setRightGravityRes(fields[i].getInt(null));
                    break;
                }
            }
        }
        catch (Exception e)
        {
        }

        try
        {
            Field[] fields = R.color.class.getFields();
            for (int i = 0; i < fields.length; i++)
            {
                // A "haf_imcolor_" name does not start with "haf_color", so it is never in
                // textColorMap and has to be searched in R.color here.
                if (fields[i].getName().equals("haf_imcolor_" + layoutId))
                {
                    row.setIconTint(fields[i].getInt(null));
                    break;
                }
            }
        }
        catch (Exception e)
        {
        }

        // Ids of 0, where a style defines no entry, are passed to the setters unchanged.
        row.setBackgroundRes(bg);

        row.setTextColorRes(textcolor);

        row.setLeftIconRes(topdivider);

        row.setIconRes(bottomdivider);

        row.setSeparatorRes(paddingRight);
    }
}
