/*
 * Application object that builds the app-wide helpers once at startup and hands them out through
 * getters, so activities, services and gateways reach them by casting their application context.
 * It also keeps one lazily built domain service per class. The steps in onCreate run in a set
 * order, since later helpers read the ones built before them.
 */
package com.raltalix.digivents;

import android.app.Application;
import android.content.Context;

import com.goapp.pushnotifications.PushProvider;
import com.raltalix.digivents.application.ApplicationData_V2;
import com.raltalix.digivents.application.DatabaseHelper;
import com.raltalix.digivents.application.PrefHelper;
import com.raltalix.digivents.application.services.ServiceFactory;
import com.raltalix.digivents.domain.services.IDomainService;

import java.util.HashMap;
import java.util.Map;

public class Digivents extends Application {
    private DatabaseHelper dbHelper;
    private ApplicationData_V2 applicationData;
    private PrefHelper prefHelper;
    private PushProvider pushProvider;
    private final Map<Class<?>, IDomainService> services = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first so that ServiceFactory.getService returns a configured client for everything
        // built after it.
        ServiceFactory.init(getString(R.string.server_url));
        dbHelper = new DatabaseHelper(this);
        prefHelper = new PrefHelper(this);
        // Must follow the PrefHelper line: the ApplicationData_V2 constructor reads the saved
        // groups through getPrefHelper.
        applicationData = new ApplicationData_V2(this);
        pushProvider = new PushProvider();
        prefHelper.pushClientDeviceId(pushProvider.register());
    }

    public DatabaseHelper getDbHelper() {
        return dbHelper;
    }

    public ApplicationData_V2 getApplicationData() {
        return applicationData;
    }

    public PrefHelper getPrefHelper() {
        return prefHelper;
    }

    public PushProvider getPushProvider() {
        return pushProvider;
    }

    /**
     * Builds a service through its public constructor taking a Context, caches it, and returns the
     * cached one on later calls. A class without that constructor, or one whose constructor
     * throws, surfaces as a RuntimeException. Synchronized so two threads asking at once get the
     * same instance.
     */
    public synchronized <S extends IDomainService> S getDomainService(Class<S> type) {
        IDomainService s = services.get(type);
        if (s == null) {
            try {
                s = type.getConstructor(Context.class).newInstance(this);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            services.put(type, s);
        }
        return type.cast(s);
    }
}
