/*
 * Rebuilds the recent chat users list: when online it fetches user ids from a gateway, resolves
 * each through the user chats repository, then clears, refills and saves the recent chats
 * repository; offline, it loads the stored copy instead. The callback variant runs this on a new
 * thread.
 */
package com.raltalix.digivents.domain.services;

import android.content.Context;

import com.raltalix.digivents.Digivents;
import com.raltalix.digivents.domain.models.EvtUserChat;
import com.raltalix.digivents.gateways.EvtUserRecentChatsGateway;
import com.raltalix.digivents.repositories.EvtUserChatsRepository;
import com.raltalix.digivents.repositories.EvtUserRecentChatsRepository;
import com.raltalix.digivents.synchro.AsyncCallback;
import com.raltalix.digivents.synchro.IoUtils;

import java.util.List;

public final class EvtUserRecentChatsService extends DomainService {

    public EvtUserRecentChatsService(Context appCtx) {
        super(Long.class, appCtx);
    }

    public static void load(final Context ctx, final AsyncCallback<Boolean> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    load(ctx);
                    // The callback gets true whenever the load returns without throwing, the
                    // offline path included.
                    callback.notifyComplete(true);
                }
                catch(Exception e) {
                    // A failure may come after the clear, so the repository is reloaded before the
                    // error is reported.
                    EvtUserRecentChatsRepository.instance((Digivents)ctx.getApplicationContext()).load();
                    callback.notifyError(e);
                }
            }
        }).start();
    }

    public static void load(Context ctx) throws Exception {
        if(IoUtils.isNetworkConnected(ctx)) {
            List<Long> recentChats = EvtUserRecentChatsGateway.instance(ctx).get();
            EvtUserChat u;
            // Clearing happens only after the gateway call returns, so a failed fetch leaves
            // existing entries untouched.
            EvtUserRecentChatsRepository.instance((Digivents)ctx.getApplicationContext()).clear();
            for(long idUser : recentChats) {
                u = EvtUserChatsRepository.instance((Digivents)ctx.getApplicationContext()).findItem(idUser);
                // Unknown ids are skipped: fetched ids [3, 7] with only user 7 known yield one
                // entry.
                if(u!=null) {
                    EvtUserRecentChatsRepository.instance((Digivents)ctx.getApplicationContext()).addItem(u);
                }
            }
            EvtUserRecentChatsRepository.instance((Digivents)ctx.getApplicationContext()).save();
        }
        else {
            EvtUserRecentChatsRepository.instance((Digivents)ctx.getApplicationContext()).load();
        }
    }


}
