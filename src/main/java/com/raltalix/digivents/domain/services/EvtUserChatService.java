/*
 * Loads the chat user list. When online it comes from EvtUserChatsGateway, is sorted by name
 * ignoring case, and replaces and persists EvtUserChatsRepository. When offline the repository
 * reloads its saved copy. The static methods are the entry points; the constructor only binds the
 * base class to EvtUserChat.
 */
package com.raltalix.digivents.domain.services;

import android.content.Context;

import com.raltalix.digivents.Digivents;
import com.raltalix.digivents.domain.models.EvtUserChat;
import com.raltalix.digivents.gateways.EvtUserChatsGateway;
import com.raltalix.digivents.repositories.EvtUserChatsRepository;
import com.raltalix.digivents.synchro.AsyncCallback;
import com.raltalix.digivents.synchro.IoUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class EvtUserChatService extends DomainService {

    public EvtUserChatService(Context appCtx) {
        super(EvtUserChat.class, appCtx);
    }

    public static void load(final Context ctx, final AsyncCallback<Boolean> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // On success only notifyComplete(true) is called and on failure only
                    // notifyError, so the callback receives exactly one of the two.
                    load(ctx);
                    callback.notifyComplete(true);
                }
                catch(Exception e) {
                    callback.notifyError(e);
                }
            }
        }).start();
    }

    public static void load(Context ctx) throws Exception {
        if(IoUtils.isNetworkConnected(ctx)) {
            List<EvtUserChat> result = EvtUserChatsGateway.instance(ctx).get();
            // Compares lowercased full names, so "bianchi" sorts before "Rossi" even though
            // uppercase letters come first in plain string order.
            Collections.sort(result,new Comparator<EvtUserChat>() {
                @Override
                public int compare(final EvtUserChat object1, final EvtUserChat object2) {
                    String n1 = object1.getFullName();
                    String n2 = object2.getFullName();
                    return  n1.toLowerCase().compareTo(n2.toLowerCase());
                }
            });
            // The sorted list replaces the repository data and is then persisted, so offline loads
            // return the same order.
            EvtUserChatsRepository.instance((Digivents)ctx.getApplicationContext()).setData(result);
            EvtUserChatsRepository.instance((Digivents)ctx.getApplicationContext()).save();
        }
        else {
            EvtUserChatsRepository.instance((Digivents) ctx.getApplicationContext()).load();
        }
    }


    /**
     * Works only on whatever EvtUserChatsRepository currently holds in memory and makes no network
     * call.
     */
    public static EvtUserChat findByQRCode(Context ctx, String qrCode) {
        return EvtUserChatsRepository.instance((Digivents)ctx.getApplicationContext()).findItemByQrCode(qrCode);
    }

}
