/*
 * Keeps EvtUser items, shared per app through instance and written by save to
 * EvtUserRepository.json.
 */
package com.raltalix.digivents.repositories;

import com.raltalix.digivents.Digivents;
import com.raltalix.digivents.domain.models.EvtUser;

public class EvtUserRepository extends Repository<EvtUser> {

    private EvtUserRepository(Digivents ctx) {
        super(ctx, EvtUser.class);
    }

    public static EvtUserRepository instance(Digivents ctx) {
        return instance(ctx, EvtUserRepository.class, EvtUserRepository::new);
    }
}
