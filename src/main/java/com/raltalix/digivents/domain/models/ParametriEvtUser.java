/*
 * Stored definition of an event's user parameter: its key, value type, and edit, required and
 * standard flags.
 */
package com.raltalix.digivents.domain.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

// A user field of the event; standard ones are EvtUser's own, the others are kept as EvtUserExtra.
@DatabaseTable
public class ParametriEvtUser {
    public enum TipoParametro { Text, Boolean, Url }

    @DatabaseField(id = true)
    long id;
    @DatabaseField
    String key;
    @DatabaseField
    TipoParametro tipo;
    @DatabaseField
    boolean canEdit;
    @DatabaseField
    boolean required;
    @DatabaseField
    boolean standard;

    public String getKey() { return key; }

    public TipoParametro getTipo() { return tipo; }

    public boolean isCanEdit() { return canEdit; }

    public boolean isRequired() { return required; }

    public boolean isStandard() { return standard; }

    /**
     * Replaces this parameter's edit and required flags with the profile field's, leaving key,
     * type and standard unchanged; it reads the field's package-private fields directly.
     */
    public void copySettingsFromProfileField(EvtUserProfileField field) {
        canEdit = field.canEdit;
        required = field.required;
    }
}
