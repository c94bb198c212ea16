/*
 * Keeps the chats in a Repository saved under its own file, and adds two linear lookups over the
 * in-memory list.
 */
package com.raltalix.digivents.repositories;

import com.raltalix.digivents.Digivents;
import com.raltalix.digivents.domain.models.EvtUserChat;

public class EvtUserChatsRepository extends Repository<EvtUserChat> {

    private EvtUserChatsRepository(Digivents ctx) {
        super(ctx, EvtUserChat.class);
    }

    public static EvtUserChatsRepository instance(Digivents ctx) {
        return instance(ctx, EvtUserChatsRepository.class, EvtUserChatsRepository::new);
    }

    public EvtUserChat findItem(long id) {
        // Returns the first item with that id or null; it only sees what load or setData last put
        // in data.
        for (EvtUserChat c : data) if (c.getId() == id) return c;
        return null;
    }

    public EvtUserChat findItemByQrCode(String qrCode) {
        // Items without a QR code never match, and a null qrCode finds nothing because
        // equals(null) is false.
        for (EvtUserChat c : data) if (c.getQrCode() != null && c.getQrCode().equals(qrCode)) return c;
        return null;
    }
}
