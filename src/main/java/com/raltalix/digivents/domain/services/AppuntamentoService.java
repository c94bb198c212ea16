/*
 * Domain service for Appuntamento; Digivents.getDomainService calls its public Context constructor
 * by reflection.
 */
package com.raltalix.digivents.domain.services;

import android.content.Context;

import com.raltalix.digivents.domain.models.Appuntamento;

public class AppuntamentoService extends DomainService<Appuntamento> {

    public AppuntamentoService(Context appCtx) {
        super(Appuntamento.class, appCtx);
    }
}
