/*
 * Fetches the chat contact list from the server's export endpoint for EvtUserChat.
 */
package com.raltalix.digivents.gateways;

import android.content.Context;

import com.raltalix.digivents.Digivents;
import com.raltalix.digivents.domain.models.EvtUserChat;

import java.util.List;

public class EvtUserChatsGateway {
    private final Digivents ctx;

    private EvtUserChatsGateway(Digivents ctx) {
        this.ctx = ctx;
    }

    /**
     * Each call makes a new gateway bound to the application context.
     */
    public static EvtUserChatsGateway instance(Context ctx) {
        return new EvtUserChatsGateway((Digivents) ctx.getApplicationContext());
    }

    public List<EvtUserChat> get() throws Exception {
        // No filter parameters are sent; the call blocks, and its exceptions reach the caller.
        return ExportGateway.export(ctx, EvtUserChat.class, ExportGateway.headers(ctx), null);
    }
}
