/*
 * Domain service for MyAgendaView, built by Digivents through its Context constructor.
 */
package com.raltalix.digivents.domain.services;

import android.content.Context;

import com.raltalix.digivents.domain.models.MyAgendaView;

import java.util.HashMap;
import java.util.Map;

public class MyAgendaService extends DomainService<MyAgendaView> {

    public MyAgendaService(Context appCtx) {
        super(MyAgendaView.class, appCtx);
    }

    @Override
    protected Map<String, Object> getQueryParams() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("IdEvtUser", getDigiventsContext().getApplicationData().ID_USER());
        return params;
    }
}
