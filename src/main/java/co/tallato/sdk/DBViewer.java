package co.tallato.sdk;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Base of the DatabaseViewActivity viewers: lists every table of one SDK database with its
 * columns and rows, read through that database manager's getData(query).
 */
abstract class DBViewer extends Activity {

    /**
     * The manager's getData: index 0 is the result cursor (null when empty), index 1 the status.
     */
    protected abstract ArrayList<Cursor> getData(String query);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(dump());
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(text);
        setContentView(scrollView);
    }

    private String dump() {
        StringBuilder out = new StringBuilder();
        Cursor tables = getData("SELECT name FROM sqlite_master WHERE type='table'").get(0);
        if (tables == null) {
            return "No tables";
        }
        ArrayList<String> tableNames = new ArrayList<>();
        do {
            tableNames.add(tables.getString(0));
        } while (tables.moveToNext());
        tables.close();

        for (String table : tableNames) {
            out.append(table).append('\n');
            Cursor rows = getData("SELECT * FROM " + table).get(0);
            if (rows == null) {
                out.append("  (empty)\n");
                continue;
            }
            do {
                out.append("  ");
                for (int i = 0; i < rows.getColumnCount(); i++) {
                    out.append(rows.getColumnName(i)).append('=').append(rows.getString(i)).append("; ");
                }
                out.append('\n');
            } while (rows.moveToNext());
            rows.close();
        }
        return out.toString();
    }
}
