/*
 * Stand-in for SQLCipher for Android (net.zetetic:android-database-sqlcipher):
 * net.sqlcipher.DatabaseUtils, counting rows through Android's DatabaseUtils.
 */
package net.sqlcipher;

import net.sqlcipher.database.SQLiteDatabase;

public class DatabaseUtils {

    public static long queryNumEntries(SQLiteDatabase db, String table) {
        return android.database.DatabaseUtils.queryNumEntries(db.unwrap(), table);
    }
}
