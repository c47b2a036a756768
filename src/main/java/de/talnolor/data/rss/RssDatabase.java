/*
 * Stores RSS channels, their items and images in the SQLite tables rsschannels, rssitems and
 * images. An instance keeps one writable database from the constructor until close(), while
 * deleteUnlistedChannels opens its own. Loading runs a single LEFT OUTER JOIN query from
 * buildChannelQuery whose columns carry "channel_" and "item_" aliases, and then folds the rows
 * back into channels whose items follow list order. Saving upserts images first, so that their _id
 * can go into the "icon" or "image" column, then replaces all items of the channel, and last
 * writes the channel row.
 */
package de.talnolor.data.rss;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import de.talnolor.data.rss.database.RssDatabaseHelper;
import de.talnolor.utils.CursorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RssDatabase {

    private final SQLiteDatabase database;

    public RssDatabase(Context context) {
        database = new RssDatabaseHelper(context).getWritableDatabase();
    }

    public void close() {
        database.close();
    }

    static void deleteUnlistedChannels(@NonNull Context context, @NonNull List<RssChannel> channels) {
        SQLiteDatabase database = new RssDatabaseHelper(context).getWritableDatabase();
        // On a read-only database nothing is deleted.
        if (!database.isReadOnly()) {
            String labels = "";
            for (RssChannel channel : channels) {
                if (!labels.isEmpty()) {
                    labels += ",";
                }
                // Each label is quoted and its embedded quotes are doubled, so labels a and b give
                // 'a','b', and a null label becomes the literal 'null'. An empty list leaves an
                // empty NOT IN (), which SQLite accepts, so every channel and item is deleted.
                labels += DatabaseUtils.sqlEscapeString(String.valueOf(channel.getLabel()));
            }
            database.execSQL(String.format(Locale.US, "DELETE FROM %1$s WHERE %2$s NOT IN (%3$s)", "rsschannels", "id", labels));
            database.execSQL(String.format(Locale.US, "DELETE FROM %1$s WHERE %2$s NOT IN (%3$s)", "rssitems", "channel", labels));
            database.close();
        }
    }

    @NonNull
    public List<RssChannel> loadChannels() {
        List<RssChannel> channels = new ArrayList<>();

        try (final Cursor cursor = database.rawQuery(buildAllChannelsQuery(), null)) {
            if (cursor.moveToFirst()) {
                // The join yields one row per item, or one row for a channel with no items, so a
                // channel repeats across rows. The map keyed by channel_id builds each channel
                // once from its first row. Example: channel A with items i1 and i2 and channel B
                // with no items give rows A/i1, A/i2, B/null, which become [A(i1, i2), B()].
                Map<String, RssChannel> channelCache = new HashMap<>();
                RssChannel channel;

                do {
                    String channelId = cursor.getString(cursor.getColumnIndexOrThrow("channel_id"));
                    channel = channelCache.get(channelId);

                    if (channel == null) {
                        channel = channelFromCursor(cursor);
                        channelCache.put(channelId, channel);
                        channels.add(channel);
                    }

                    String itemId = cursor.getString(cursor.getColumnIndexOrThrow("item_guid"));
                    // A null guid means the LEFT JOIN found no item for this channel row.
                    if (itemId != null) {
                        RssItem item = itemFromCursor(channel, cursor);
                        channel.addItem(item);
                    }
                    // Else: Channel without items.

                } while (cursor.moveToNext());
            }
        }

        return channels;
    }

    @NonNull
    private String buildAllChannelsQuery() {
        return buildChannelQuery();
    }

    @NonNull
    private String buildChannelQuery(String... channelIds) {
        // Every result column gets a "channel_" or "item_" alias, so same-named columns of the joined tables stay apart.
        String query = "SELECT c.%3$s AS channel_url, c.%4$s AS channel_subscribable, c.%5$s AS channel_automatic_display, c.%6$s AS channel_description, c.%7$s AS channel_list_position, c.%26$s AS channel_pubdate, c.%1$s AS channel_id, c.%2$s AS channel_name, channel_icon.%23$s AS channel_icon_id, channel_icon.%8$s AS channel_icon_url, channel_icon.%9$s AS channel_icon_external_url, channel_icon.%10$s AS channel_icon_data, c.%11$s AS channel_push_id, i.%12$s AS item_guid, i.%14$s AS item_title, i.%15$s AS item_link, i.%16$s AS item_description, i.%17$s AS item_pubdate, item_image.%23$s AS item_image_data_id, item_image.%8$s AS item_image_url, item_image.%9$s AS item_image_external_url, item_image.%10$s AS item_image_data, i.%18$s AS item_category, i.%25$s AS item_read_date " +
                "FROM %19$s c " +
                "LEFT OUTER JOIN %20$s i ON c.%1$s = i.%13$s " +
                "LEFT OUTER JOIN %21$s channel_icon ON c.%22$s = channel_icon.%23$s " +
                "LEFT OUTER JOIN %21$s item_image ON i.%24$s = item_image.%23$s ";
        // The arguments are positional: %8$s to %10$s and %23$s are used for both image joins,
        // which are told apart by the aliases channel_icon and item_image.
        query = String.format(Locale.US,
                query,
                // Channel.
                "id", // %1$s
                "name", // %2$s
                "url", // %3$s
                "subscribable", // %4$s
                "automatic_display", // %5$s
                "description", // %6$s
                "list_position", // %7$s
                // Image.
                "url", // %8$s
                "external_url", // %9$s
                "data", // %10$s
                // Channel.
                "pushId", // %11$s
                // Item.
                "guid", // %12$s
                "channel", // %13$s
                "title", // %14$s
                "link", // %15$s
                "description", // %16$s
                "pubdate", // %17$s
                "category", // %18$s
                // Table.
                "rsschannels", // %19$s
                "rssitems", // %20$s
                "images", // %21$s
                // Join keys.
                "icon", // %22$s (channel)
                "_id", // %23$s (image)
                "image", // %24$s (item)
                // Item.
                "read_date", // %25$s
                // Channel.
                "pubdate"  // %26$s
        );

        // Append the channel ID selection part if not all channels are queried.
        if (channelIds.length > 0) {
            // Ids are quoted the same way as in deleteUnlistedChannels, so a quote inside an id
            // cannot end the literal.
            String[] quotedIds = new String[channelIds.length];
            for (int i = 0; i < channelIds.length; i++) {
                quotedIds[i] = DatabaseUtils.sqlEscapeString(String.valueOf(channelIds[i]));
            }
            // The WHERE clause must come before the ORDER BY appended next, and the trailing
            // spaces keep the fragments apart.
            query += String.format(Locale.US,
                    "WHERE c.%1$s in (%2$s) ",
                    "id", // %1$s
                    // Filter.
                    TextUtils.join(",", quotedIds) // %2$s = channel ID filter.
            );
        }

        // Channels are sorted by their list_position and the items within a channel by theirs, and
        // the loaders add items in this row order.
        query += String.format(Locale.US,
                "ORDER BY c.%1$s,i.%2$s",
                "list_position", // %1$s = list position (channel).
                "list_position" // %2$s = list position (item).
        );

        return query;
    }

    /**
     * This throws RuntimeException when the database is read-only. The image is saved first so
     * that its id is known, and the items are rewritten before the channel row.
     */
    public void saveChannel(@NonNull RssChannel channel, boolean saveImage) {
        if (!database.isReadOnly()) {
            ContentValues values = new ContentValues();
            values.put("id", channel.getLabel());
            values.put("name", channel.getTitle());
            values.put("url", channel.getUrl());
            values.put("subscribable", channel.isEnabled());
            values.put("automatic_display", channel.isVisible());
            values.put("description", channel.getDescription());
            values.put("pubdate", channel.getPubDate());
            values.put("list_position", channel.getSortOrder());
            values.put("pushId", channel.getFeedId());
            // The "icon" column is set only when saveImage is true and the image has content.
            // Because CONFLICT_REPLACE deletes the old row and inserts a new one, a save without
            // it leaves "icon" at its column default rather than the earlier value.
            if (saveImage && saveImage(channel.getImage(), channel.getLabel())) {
                values.put("icon", channel.getImage().getTitle());
            }
            saveItems(channel, saveImage);
            database.insertWithOnConflict(
                    "rsschannels",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
            );
        } else {
            throw new RuntimeException("Could not write to database");
        }
    }

    private void saveItems(@NonNull RssChannel channel, boolean saveImage) {
        // Every stored item of the channel is removed first, so items no longer in the channel
        // disappear, and the rest are inserted again with positions 0 to n-1.
        database.execSQL(String.format(Locale.US,
                "DELETE FROM %1$s WHERE %2$s=%3$s",
                // Table.
                "rssitems", // %1$s
                // Filter.
                "channel", // %2$s
                // Value.
                DatabaseUtils.sqlEscapeString(String.valueOf(channel.getLabel()))  // %3$s = quoted channel label.
        ));
        for (int i = 0; i < channel.getItemCount(); i++) {
            saveItem(channel.getItem(i), i, saveImage);
        }
    }

    /**
     * The position becomes list_position, which orders the items when a channel is loaded.
     */
    public void saveItem(@NonNull RssItem item, int position, boolean saveImage) {
        ContentValues values = new ContentValues();
        values.put("channel", item.getChannel().getLabel());
        values.put("title", item.getTitle());
        values.put("link", item.getLink());
        values.put("description", item.getDescription());
        values.put("guid", item.getID());
        values.put("pubdate", item.getPubDate());
        // The item guid is the image id when the image has no title.
        if (saveImage && saveImage(item.getImage(), item.getID())) {
            values.put("image", item.getImage().getTitle());
        }
        values.put("category", item.getCategory());
        values.put("read_date", item.getVisitDate());
        values.put("list_position", position);
        database.insertWithOnConflict(
                "rssitems",
                null,
                values,
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }

    public void markItemRead(@NonNull RssItem item) {
        ContentValues values = new ContentValues();
        values.put("read_date", item.getVisitDate());
        // Only read_date changes, on every row whose guid matches, whatever its channel.
        database.update("rssitems", values, "guid=?", new String[]{item.getID()});
    }

    /**
     * The result is true whenever the image has content, whether it was inserted or updated, and
     * false with no write otherwise. A missing title is set to the key on the image object itself,
     * and that title is what callers then store as the foreign key.
     */
    public boolean saveImage(@NonNull RssImage image, String key) {
        boolean result = false;

        if (image.hasContent()) {
            // Use the key parameter as image id if no id was set.
            if (image.getTitle() == null) {
                image.setTitle(key);
            }

            ContentValues values = new ContentValues();
            values.put("_id", image.getTitle());
            if (image.getUrl() != null) {
                values.put("url", image.getUrl());
            }
            if (image.getLink() != null) {
                values.put("external_url", image.getLink());
            }
            if (image.getData() != null) {
                values.put("data", image.getData());
            }
            // Android's insert returns -1 on failure, for example when the _id already exists, and
            // then the same values update that row. Since null fields were never put, the update
            // keeps their stored values.
            if (database.insert("images", null, values) == -1) {
                values.remove("_id");
                database.update(
                        "images",
                        values,
                        "_id=?",
                        new String[]{image.getTitle()}
                );
            }

            result = true;
        }

        return result;
    }

    /**
     * The result is null when no row matches channelId.
     */
    @Nullable
    public RssChannel loadChannel(@NonNull String channelId) {
        RssChannel channel = null;

        try (Cursor cursor = database.rawQuery(buildSingleChannelQuery(channelId), null)) {
            if (cursor.moveToFirst()) {
                // The WHERE filter limits every row to this one channel, so the first row alone
                // fills its fields and each row adds at most one item.
                channel = channelFromCursor(cursor);

                do {
                    String itemId = cursor.getString(cursor.getColumnIndexOrThrow("item_guid"));
                    if (itemId != null) {
                        RssItem item = itemFromCursor(channel, cursor);
                        channel.addItem(item);
                    }
                    // Else: A channel without items.

                } while (cursor.moveToNext());
            }
        }

        return channel;
    }

    // Assumes all channel columns to be prefixed.
    private static RssChannel channelFromCursor(Cursor cursor) {
        // Name and id are read as they are, while a missing URL becomes "".
        RssChannel channel = new RssChannel(
                cursor.getString(cursor.getColumnIndexOrThrow("channel_name")),
                CursorUtils.getStringOrDefault(cursor, "channel_url", ""),
                cursor.getString(cursor.getColumnIndexOrThrow("channel_id"))
        );
        channel.setEnabled(CursorUtils.getBooleanOrDefault(cursor, "channel_subscribable", channel.isEnabled()));
        channel.setVisible(CursorUtils.getBooleanOrDefault(cursor, "channel_automatic_display", channel.isVisible()));
        channel.setDescription(CursorUtils.getStringOrDefault(cursor, "channel_description", channel.getDescription()));
        channel.setPubDate(cursor.getLong(cursor.getColumnIndexOrThrow("channel_pubdate")));
        channel.setSortOrder(cursor.getInt(cursor.getColumnIndexOrThrow("channel_list_position")));
        channel.setFeedId(cursor.getString(cursor.getColumnIndexOrThrow("channel_push_id")));
        channel.setImage(channelIconFromCursor(cursor));
        return channel;
    }

    // Assumes all item columns to be prefixed.
    private static RssItem itemFromCursor(RssChannel channel, Cursor cursor) {
        // Each item keeps a reference to the channel it was read for.
        RssItem item = new RssItem(channel);
        item.setID(cursor.getString(cursor.getColumnIndexOrThrow("item_guid")));
        item.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("item_title")));
        item.setLink(cursor.getString(cursor.getColumnIndexOrThrow("item_link")));
        item.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("item_description")));
        item.setPubDate(cursor.getLong(cursor.getColumnIndexOrThrow("item_pubdate")));
        item.setCategory(cursor.getString(cursor.getColumnIndexOrThrow("item_category")));
        item.setVisitDate(cursor.getLong(cursor.getColumnIndexOrThrow("item_read_date")));
        item.setImage(imageFromCursor(cursor));
        return item;
    }

    // Assumes all item columns to be prefixed.
    @NonNull
    private static RssImage imageFromCursor(@NonNull Cursor cursor) {
        // When the item has no image row all four columns are null, which gives an RssImage with
        // no fields set.
        RssImage image = new RssImage();
        image.setTitle(cursor.getString(
                cursor.getColumnIndexOrThrow(
                        "item_image_data_id"
                )
        ));
        image.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("item_image_url")));
        image.setLink(cursor.getString(cursor.getColumnIndexOrThrow("item_image_external_url")));
        image.setData(cursor.getBlob(cursor.getColumnIndexOrThrow("item_image_data")));
        return image;
    }

    // Assumes all channel columns to be prefixed.
    @NonNull
    private static RssImage channelIconFromCursor(@NonNull Cursor cursor) {
        // The columns come from the channel_icon join and are all null when the channel has no
        // icon row.
        RssImage image = new RssImage();
        image.setTitle(cursor.getString(
                cursor.getColumnIndexOrThrow(
                        "channel_icon_id"
                )
        ));
        image.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("channel_icon_url")));
        image.setLink(cursor.getString(cursor.getColumnIndexOrThrow("channel_icon_external_url")));
        image.setData(cursor.getBlob(cursor.getColumnIndexOrThrow("channel_icon_data")));
        return image;
    }

    @NonNull
    private String buildSingleChannelQuery(@NonNull String channelId) {
        return buildChannelQuery(channelId);
    }

}
