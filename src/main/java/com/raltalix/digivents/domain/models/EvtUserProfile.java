/*
 * Stored profile keyed by name, holding the list of fields it shows.
 */
package com.raltalix.digivents.domain.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable
public class EvtUserProfile {
    public enum ProfileNames { DGV_PROFILE_MYUSER }

    @DatabaseField(id = true)
    String name;
    // Kept in their own table, tied by EvtUserProfileField.evtUserProfileName.
    List<EvtUserProfileField> fields = new ArrayList<>();

    public String getName() { return name; }

    public List<EvtUserProfileField> fields() { return fields; }
}
