/*
 * Stored appointment with an id primary key and a title, looked up through AppuntamentoService and
 * shown by AgendaActivity.
 */
package com.raltalix.digivents.domain.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Appuntamento {
    @DatabaseField(id = true)
    long id;
    @DatabaseField
    String titolo;

    public long getId() { return id; }

    public String getTitolo() { return titolo; }
}
