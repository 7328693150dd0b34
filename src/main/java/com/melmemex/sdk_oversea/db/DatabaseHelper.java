/*
 * Opens the SQLite database file for the account SDK through ORMLite and builds its schema from
 * the table classes listed in DatabaseConfig.TABLES.
 */
package com.melmemex.sdk_oversea.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    public DatabaseHelper(Context context) {
        // The file name is DatabaseConfig.DB_PREFIX followed by a fixed name; the null argument
        // keeps the default cursor factory, and the schema version is 1.
        super(context, DatabaseConfig.DB_PREFIX + "oversea_game_sdk_1.db",
                null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            for (Class clazz : DatabaseConfig.TABLES) {
                TableUtils.createTable(connectionSource, clazz);
            }
        } catch (SQLException e) {
            // The SQLException is rethrown unchecked, so the failure propagates out of opening the
            // database instead of being swallowed.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database,
                          ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class clazz : DatabaseConfig.TABLES) {
                // The true flag ignores errors for tables that do not exist; every stored row is
                // discarded before onCreate rebuilds the tables.
                TableUtils.dropTable(connectionSource, clazz, true);
            }
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
