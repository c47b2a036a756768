/*
 * Stand-in for SQLCipher for Android (net.zetetic:android-database-sqlcipher):
 * net.sqlcipher.MatrixCursor, here Android's own MatrixCursor.
 */
package net.sqlcipher;

public class MatrixCursor extends android.database.MatrixCursor {

    public MatrixCursor(String[] columnNames) {
        super(columnNames);
    }
}
