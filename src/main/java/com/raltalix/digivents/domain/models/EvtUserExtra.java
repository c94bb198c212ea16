/*
 * ORMLite row linking a user, by idEvtUser, and a parameter, by idParametro, to a value kept as
 * text whatever the parameter's type.
 */
package com.raltalix.digivents.domain.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

// A user's value of a ParametriEvtUser.
@DatabaseTable
public class EvtUserExtra {
    @DatabaseField(id = true)
    long id;
    @DatabaseField
    long idEvtUser;
    @DatabaseField
    long idParametro;
    @DatabaseField
    String value;

    public String getValue() { return value; }
}
