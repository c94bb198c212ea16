/*
 * Domain service for ParametriEvtUser, built by Digivents.getDomainService through its public
 * Context constructor.
 */
package com.raltalix.digivents.domain.services;

import android.content.Context;

import com.raltalix.digivents.domain.models.ParametriEvtUser;

public class ParametriEvtUserService extends DomainService<ParametriEvtUser> {

    public ParametriEvtUserService(Context appCtx) {
        super(ParametriEvtUser.class, appCtx);
    }
}
