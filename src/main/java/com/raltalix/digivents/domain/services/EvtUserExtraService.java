/*
 * Fetches the logged user's extra field values through the generic DomainService load, narrowing
 * the export request to the current user id.
 */
package com.raltalix.digivents.domain.services;

import android.content.Context;

import com.raltalix.digivents.domain.models.EvtUserExtra;

import java.util.HashMap;
import java.util.Map;

public class EvtUserExtraService extends DomainService<EvtUserExtra> {

    public EvtUserExtraService(Context appCtx) {
        super(EvtUserExtra.class, appCtx);
    }

    @Override
    protected Map<String, Object> getQueryParams() throws Exception {
        // Without a positive user id this throws, so load and downloadData fail before any request
        // is sent.
        if(getDigiventsContext().getApplicationData().ID_USER()<=0) {
            throw new Exception();
        }
        Map<String, Object> extraParams = new HashMap<>();
        extraParams.put("IdEvtUser", getDigiventsContext().getApplicationData().ID_USER());
        return extraParams;
    }

}
