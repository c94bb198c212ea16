/*
 * Generic base for services that load lists of one model type from a remote export endpoint and
 * mirror them into the local SQLite database through the application's DatabaseHelper. load picks
 * between the local table and a download based on connectivity, whether the table exists, and a
 * cache-control object that subclasses supply; a non-empty download replaces the whole table and
 * then refreshes the cache record. find searches locally first and falls back to an online export,
 * whose results are appended to the table without clearing it. Subclasses change behaviour by
 * overriding getQueryParams, getCacheResultObject, saveToDb, loadFromDb, findInDb and sort. The
 * asynchronous overloads run the same logic on a new thread and report through a
 * TaskCompleteHandler.
 */
package com.raltalix.digivents.domain.services;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.raltalix.digivents.Digivents;
import com.raltalix.digivents.application.ApplicationData_V2;
import com.raltalix.digivents.application.DatabaseHelper;
import com.raltalix.digivents.application.TaskCompleteHandler;
import com.raltalix.digivents.domain.models.CacheControl;
import com.raltalix.digivents.gateways.ExportGateway;
import com.raltalix.digivents.synchro.IoUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DomainService<T> implements IDomainService, DatabaseHelper.EventHandler {

    private Context appContext;
    private Class<T> type;

    public DomainService(Class<T> type, Context appCtx) {
        // Stores the application context rather than the caller's context, and every later cast to
        // Digivents depends on the application object being of that type.
        appContext = appCtx.getApplicationContext();
        this.type = type;
        // Registering in the constructor hooks every instance into database lifecycle callbacks as
        // soon as it is built, so the Digivents cast must already succeed here.
        getDigiventsContext().getDbHelper().registerHandler(this);
    }

    protected final Context getApplicationContext() {
        return appContext;
    }

    protected final Digivents getDigiventsContext() {
        return (Digivents)getApplicationContext();
    }

    protected final ApplicationData_V2 getApplicationData() {
        return getDigiventsContext().getApplicationData();
    }

    /**
     * Extra parameters for the export request. The default null is passed unchanged to
     * ExportGateway.
     */
    protected Map<String, Object> getQueryParams() throws Exception {
        return null;
    }

    /**
     * Returning null forces load to download whenever the device is online.
     */
    protected CacheControl getCacheResultObject() throws Exception {
        return null;
    }

    public final List<T> load() throws Exception {
        List<T> res;
        if(!IoUtils.isNetworkConnected(getApplicationContext())) {
            res = loadFromDb(type);
        }
        else {
            DatabaseHelper dbHelper = getDigiventsContext().getDbHelper();
            CacheControl cacheControl = getCacheResultObject();
            // Only an existing table combined with a cache object that allows reuse reads locally.
            // A missing table, a null cache object or a cache that may not be used all trigger a
            // download.
            if (!dbHelper.tableExists(type, null) || cacheControl == null || !cacheControl.isUseCache()) {
                res = downloadData();
                // A null or empty download leaves the stored table untouched and returns that
                // result as is.
                if(res != null && !res.isEmpty()) {
                    saveToDb(res, true);
                    if(cacheControl!=null) {
                        // The cache record is updated only after saveToDb has returned without
                        // throwing.
                        getDigiventsContext().getDomainService(CacheControlService.class).aggiornaCache(cacheControl);
                    }
                    // Sorting happens after saving, so the stored rows keep the download order.
                    sort(res);
                }
            } else {
                res = loadFromDb(type);
            }
        }
        return res;
    }

    protected List<T> downloadData() throws Exception {
        String cookie = getDigiventsContext().getPrefHelper().authCookie();
        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", cookie);
        Map<String, Object> extraParams = getQueryParams();
        return ExportGateway.export(getDigiventsContext(), type,headers, extraParams);
    }

    protected void saveToDb(List<T> data, boolean emptyBeforeSave) throws Exception {
        DatabaseHelper dbHelper = getDigiventsContext().getDbHelper();
        if(emptyBeforeSave) {
            // With true, the whole table is emptied first and the list becomes its full content.
            // With false, the rows are appended.
            dbHelper.deleteAll(this.type);
        }
        dbHelper.addAll(this.type, data);
    }

    protected List<T> loadFromDb(Class<T> type) throws Exception {
        List<T> res = getDigiventsContext().getDbHelper().getAll(type);
        sort(res);
        return res;
    }

    protected List<T> findInDb(Map<String, Object> findParams) throws Exception {
        DatabaseHelper dbHelper = getDigiventsContext().getDbHelper();
        List<T> res = dbHelper.find(this.type, findParams);
        sort(res);
        return res;
    }

    // Hook for subclasses that need to order the loaded data
    protected void sort(List<T> data) {
    }

    /**
     * Runs the blocking load on a new thread. notifyComplete follows either notifySuccess or
     * notifyError, and all callbacks run on that background thread.
     */
    public final void load(final TaskCompleteHandler<List<T>> handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<T> res = load();
                    handler.notifySuccess(res);
                }
                catch(Exception e) {
                    handler.notifyError(e);
                }
                finally {
                    handler.notifyComplete();
                }
            }
        }).start();
    }


    public List<T> find(Map<String, Object> findParams) throws Exception {
        List<T> result = findInDb(findParams);
        // The online search runs only when the local result is empty. A non-empty local result is
        // returned even if the server holds more matches.
        if(result.isEmpty()  && IoUtils.isNetworkConnected(getApplicationContext()) ) {
            result = findOnLine(findParams);
        }
        return result;
    }


    private List<T> findOnLine(Map<String,Object> findParams) throws Exception {
        String cookie = getDigiventsContext().getPrefHelper().authCookie();
        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", cookie);
        List<T> list = ExportGateway.export(getDigiventsContext(), type, headers, findParams);
        if(!list.isEmpty()) {
            // Saved with emptyBeforeSave false, so online matches are added to the rows already in
            // the table.
            saveToDb(list, false);
        }
        return list;
    }

    public final void find(Map<String, Object> findParams, final TaskCompleteHandler<List<T>> handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<T> res = find(findParams);
                    handler.notifySuccess(res);
                }
                catch(Exception e) {
                    handler.notifyError(e);
                }
                finally {
                    handler.notifyComplete();
                }
            }
        }).start();
    }


    @Override
    public void onDbCreate() {

    }

    @Override
    public void onDbUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

    }
}
