/*
 * Keeps participants as a plain Repository with no extra lookups. instance returns the shared
 * object for the app, and save writes EvtUserParticipantsRepository.json.
 */
package com.raltalix.digivents.repositories;

import com.raltalix.digivents.Digivents;
import com.raltalix.digivents.domain.models.EvtUserParticipant;

public class EvtUserParticipantsRepository extends Repository<EvtUserParticipant> {

    private EvtUserParticipantsRepository(Digivents ctx) {
        super(ctx, EvtUserParticipant.class);
    }

    public static EvtUserParticipantsRepository instance(Digivents ctx) {
        return instance(ctx, EvtUserParticipantsRepository.class, EvtUserParticipantsRepository::new);
    }
}
