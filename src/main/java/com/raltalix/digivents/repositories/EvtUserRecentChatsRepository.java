/*
 * A second store of EvtUserChat items, kept apart from the chats because each subclass saves to a
 * file named after itself.
 */
package com.raltalix.digivents.repositories;

import com.raltalix.digivents.Digivents;
import com.raltalix.digivents.domain.models.EvtUserChat;

public class EvtUserRecentChatsRepository extends Repository<EvtUserChat> {

    private EvtUserRecentChatsRepository(Digivents ctx) {
        super(ctx, EvtUserChat.class);
    }

    public static EvtUserRecentChatsRepository instance(Digivents ctx) {
        return instance(ctx, EvtUserRecentChatsRepository.class, EvtUserRecentChatsRepository::new);
    }

    public void addItem(EvtUserChat item) {
        // Appends with no duplicate check; save writes the items in the order they were added.
        data.add(item);
    }
}
