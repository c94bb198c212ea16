package com.raltalix.digivents.domain.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

// One entry of a user's agenda: typeMyAgenda 1 is an Appuntamento, 2 a SessioneCheckin, with id idObject.
@DatabaseTable
public class MyAgendaView {
    @DatabaseField(id = true)
    long id;
    @DatabaseField
    long idObject;
    @DatabaseField
    int typeMyAgenda;
    @DatabaseField
    Date startDate;
    @DatabaseField
    Date endDate;

    public long getIdObject() { return idObject; }

    public int getTypeMyAgenda() { return typeMyAgenda; }

    public Date getStartDate() { return startDate; }

    public Date getEndDate() { return endDate; }
}
