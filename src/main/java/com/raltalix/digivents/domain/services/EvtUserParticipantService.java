/*
 * Downloads the participant list from EvtUserParticipantsGateway and stores it in
 * EvtUserParticipantsRepository. The blocking load has no connectivity check and always calls the
 * gateway. The asynchronous load falls back to the repository's saved copy when that call throws.
 */
package com.raltalix.digivents.domain.services;

import android.content.Context;

import com.raltalix.digivents.Digivents;
import com.raltalix.digivents.domain.models.EvtUserParticipant;
import com.raltalix.digivents.gateways.EvtUserParticipantsGateway;
import com.raltalix.digivents.repositories.EvtUserParticipantsRepository;
import com.raltalix.digivents.synchro.AsyncCallback;

import java.util.List;

public final class EvtUserParticipantService extends DomainService {

    public EvtUserParticipantService(Context appCtx) {
        super(EvtUserParticipant.class, appCtx);
    }

    public static void load(final Context ctx, final AsyncCallback<Boolean> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    load(ctx);
                    callback.notifyComplete(true);
                }
                catch(Exception e) {
                    // After any failure the saved list is restored before the error is reported,
                    // so the repository holds the last persisted data when notifyError runs.
                    EvtUserParticipantsRepository.instance((Digivents)ctx.getApplicationContext()).load();
                    callback.notifyError(e);
                }
            }
        }).start();
    }

    public static void load(Context ctx) throws Exception {
        List<EvtUserParticipant> participants = EvtUserParticipantsGateway.instance(ctx).get();
        // The in-memory data is replaced first and persisted second.
        EvtUserParticipantsRepository.instance((Digivents)ctx.getApplicationContext()).setData(participants);
        EvtUserParticipantsRepository.instance((Digivents)ctx.getApplicationContext()).save();
    }

}
