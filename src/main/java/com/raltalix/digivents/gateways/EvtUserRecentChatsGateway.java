/*
 * Fetches, with the stored session cookie, the list of ids that the server's recentChats call
 * returns. Each instance call builds a new gateway bound to the application object, so any Context
 * can be passed in.
 */
package com.raltalix.digivents.gateways;

import android.content.Context;

import com.raltalix.digivents.Digivents;
import com.raltalix.digivents.application.services.ServiceFactory;

import java.util.List;

public class EvtUserRecentChatsGateway {
    private final Digivents ctx;

    private EvtUserRecentChatsGateway(Digivents ctx) {
        this.ctx = ctx;
    }

    /**
     * The cast requires the application context to be the Digivents app; a different Application
     * class would throw ClassCastException here.
     */
    public static EvtUserRecentChatsGateway instance(Context ctx) {
        return new EvtUserRecentChatsGateway((Digivents) ctx.getApplicationContext());
    }

    // The ids of the users the logged user chatted with lately.
    public List<Long> get() throws Exception {
        return ServiceFactory.execute(ServiceFactory.getService().recentChats(ctx.getPrefHelper().authCookie())).body().result;
    }
}
