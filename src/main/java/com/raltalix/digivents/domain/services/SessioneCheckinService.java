/*
 * Domain service for SessioneCheckin, used by ApplicationData_V2.findSessioneCheckin and built
 * through its Context constructor.
 */
package com.raltalix.digivents.domain.services;

import android.content.Context;

import com.raltalix.digivents.domain.models.SessioneCheckin;

public class SessioneCheckinService extends DomainService<SessioneCheckin> {

    public SessioneCheckinService(Context appCtx) {
        super(SessioneCheckin.class, appCtx);
    }
}
