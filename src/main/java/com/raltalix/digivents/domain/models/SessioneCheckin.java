/*
 * Stored check-in session, looked up through SessioneCheckinService; nome and location become the
 * title and message of the dialog opened by Utility.showBookingSessionView.
 */
package com.raltalix.digivents.domain.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class SessioneCheckin {
    @DatabaseField(id = true)
    long id;
    @DatabaseField
    String nome;
    @DatabaseField
    String location;
    @DatabaseField
    boolean statoGenerale;

    public long getId() { return id; }

    public String getNome() { return nome; }

    public String getLocation() { return location; }

    public boolean isStatoGenerale() { return statoGenerale; }
}
