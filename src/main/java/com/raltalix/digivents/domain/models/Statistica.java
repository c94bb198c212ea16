/*
 * Statistics record about one or two objects, stamped with the current user and event.
 */
package com.raltalix.digivents.domain.models;

import com.raltalix.digivents.Digivents;
import com.raltalix.digivents.ui.components.StatsManager;

public class Statistica {
    long idEvtUser;
    int idEvento;
    long idObject;
    StatsManager.StatsType type;
    long idObject2;
    StatsManager.StatsType type2;

    public Statistica(Digivents ctx, long idObject, StatsManager.StatsType type, long idObject2, StatsManager.StatsType type2) {
        // Read at construction, so a record built before ID_USER is set carries user 0.
        idEvtUser = ctx.getApplicationData().ID_USER();
        idEvento = ctx.getApplicationData().ID_EVENTO();
        this.idObject = idObject;
        this.type = type;
        this.idObject2 = idObject2;
        this.type2 = type2;
    }
}
