/*
 * Stored field of a profile with its edit and required flags and an optional link to a standard
 * EvtUser field, tested by the is methods.
 */
package com.raltalix.digivents.domain.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

// A ParametriEvtUser shown in a profile; standardField names the EvtUser field it stands for, if any.
@DatabaseTable
public class EvtUserProfileField {
    @DatabaseField(id = true)
    long id;
    @DatabaseField
    String evtUserProfileName;
    @DatabaseField
    long idParametro;
    @DatabaseField
    boolean canEdit;
    @DatabaseField
    boolean required;
    @DatabaseField
    String standardField;

    public void setEvtUserProfileName(String name) { evtUserProfileName = name; }

    public long getIdParametro() { return idParametro; }

    /**
     * Case-insensitive, and false when standardField is null; for example, "EMAIL" makes isEmail
     * true and every other test false.
     */
    private boolean is(String field) { return field.equalsIgnoreCase(standardField); }

    public boolean isUsername() { return is("Username"); }

    public boolean isFirstName() { return is("FirstName"); }

    public boolean isLastName() { return is("LastName"); }

    public boolean isCompany() { return is("Company"); }

    public boolean isRole() { return is("Role"); }

    public boolean isEmail() { return is("Email"); }

    public boolean isPassword() { return is("Password"); }
}
