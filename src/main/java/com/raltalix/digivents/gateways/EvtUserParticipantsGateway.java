/*
 * Fetches every event participant from the export endpoint for EvtUserParticipant, with no filter.
 */
package com.raltalix.digivents.gateways;

import android.content.Context;

import com.raltalix.digivents.Digivents;
import com.raltalix.digivents.domain.models.EvtUserParticipant;

import java.util.List;

public class EvtUserParticipantsGateway {
    private final Digivents ctx;

    private EvtUserParticipantsGateway(Digivents ctx) {
        this.ctx = ctx;
    }

    public static EvtUserParticipantsGateway instance(Context ctx) {
        // Stores the application context, so passing an activity does not keep that activity
        // alive.
        return new EvtUserParticipantsGateway((Digivents) ctx.getApplicationContext());
    }

    public List<EvtUserParticipant> get() throws Exception {
        return ExportGateway.export(ctx, EvtUserParticipant.class, ExportGateway.headers(ctx), null);
    }
}
