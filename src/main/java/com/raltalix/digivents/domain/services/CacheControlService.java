/*
 * Compares the server's last-update time of the EvtUserProfile table with the locally saved one,
 * and saves a CacheControl row locally on request.
 */
package com.raltalix.digivents.domain.services;

import android.content.Context;

import com.raltalix.digivents.domain.models.CacheControl;
import com.raltalix.digivents.domain.models.EvtUserProfile;
import com.raltalix.digivents.gateways.ExportGateway;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CacheControlService extends DomainService<CacheControl> {

    public CacheControlService(Context appCtx) {
        super(CacheControl.class, appCtx);
    }

    // The server's row for EvtUserProfile, useCache when the local row has the same update time.
    public CacheControl isCacheEvtUserProfileOk() throws Exception {
        // The key is the simple class name, here "EvtUserProfile".
        Map<String, Object> params = Collections.<String, Object>singletonMap("Tabella", EvtUserProfile.class.getSimpleName());
        List<CacheControl> server = ExportGateway.export(getDigiventsContext(), CacheControl.class, ExportGateway.headers(getDigiventsContext()), params);
        // null when the server has no row for the table.
        if (server.isEmpty()) return null;
        List<CacheControl> local = findInDb(params);
        CacheControl res = server.get(0);
        // Example: server and local rows with the same time give useCache true; no local row, or a
        // different time, gives false.
        res.setUseCache(!local.isEmpty() && res.getDataAggiornamento().equals(local.get(0).getDataAggiornamento()));
        return res;
    }

    public void aggiornaCache(CacheControl cacheControl) throws Exception {
        saveToDb(Collections.singletonList(cacheControl), false);
    }
}
