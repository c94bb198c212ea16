/*
 * SQLite helper that stores the ORMLite model classes, with generic query, insert-or-update and
 * delete methods keyed by model class. Its creation and upgrade callbacks build no tables; they
 * only forward to the registered EventHandler objects. Every data method goes through dao, which
 * makes the table on demand.
 */
package com.raltalix.digivents.application;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's OrmLite database. A model's table is created the first time it is used.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    public interface EventHandler {
        void onDbCreate();

        void onDbUpgrade(SQLiteDatabase database, int oldVersion, int newVersion);
    }

    /**
     * Handlers receive onDbCreate only if they were registered before the database file is first
     * created.
     */
    private final List<EventHandler> handlers = new ArrayList<>();

    public DatabaseHelper(Context ctx) {
        // Version 1: onUpgrade runs only once this number is raised above the version stored in an
        // existing file.
        super(ctx, "digivents.db", null, 1);
    }

    public synchronized void registerHandler(EventHandler handler) {
        handlers.add(handler);
    }

    @Override
    public synchronized void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        for (EventHandler h : handlers) h.onDbCreate();
    }

    @Override
    public synchronized void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        for (EventHandler h : handlers) h.onDbUpgrade(database, oldVersion, newVersion);
    }

    private <T> Dao<T, Object> dao(Class<T> type) throws SQLException {
        TableUtils.createTableIfNotExists(getConnectionSource(), type);
        return getDao(type);
    }

    // table: a table's name; null for the type's own table.
    public boolean tableExists(Class<?> type, String table) throws SQLException {
        // getDao does not create the table, so this check reports the real state of the file.
        String name = table != null ? table : getDao(type).getTableName();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{name})) {
            return c.moveToFirst();
        }
    }

    public <T> List<T> getAll(Class<T> type) throws SQLException {
        return dao(type).queryForAll();
    }

    // Rows whose columns equal every value of params.
    public <T> List<T> find(Class<T> type, Map<String, Object> params) throws SQLException {
        // Keys of params are column names, and every pair must match.
        return dao(type).queryForFieldValues(params);
    }

    public <T> T findFirst(Class<T> type, Map<String, Object> params) throws SQLException {
        List<T> res = find(type, params);
        return res.isEmpty() ? null : res.get(0);
    }

    public <T> void addAll(Class<T> type, final List<T> items) throws Exception {
        final Dao<T, Object> dao = dao(type);
        // createOrUpdate inserts a row or replaces the one with the same id; all items run inside
        // one ORMLite batch task.
        dao.callBatchTasks(() -> {
            for (T item : items) dao.createOrUpdate(item);
            return null;
        });
    }

    public <T> void deleteAll(Class<T> type) throws SQLException {
        // Creates the table first, so clearing a model that was never used does not fail.
        dao(type);
        TableUtils.clearTable(getConnectionSource(), type);
    }

    public <T> void deleteAllItems(Class<T> type, List<T> items) throws SQLException {
        // Rows are removed by the items' ids.
        dao(type).delete(items);
    }
}
