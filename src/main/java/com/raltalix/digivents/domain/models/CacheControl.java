package com.raltalix.digivents.domain.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

// When the server last changed the table tabella; useCache: the local copy is up to date.
@DatabaseTable
public class CacheControl {
    @DatabaseField(id = true)
    String tabella;
    @DatabaseField
    Date dataAggiornamento;
    transient boolean useCache;

    public Date getDataAggiornamento() { return dataAggiornamento; }

    public boolean isUseCache() { return useCache; }

    public void setUseCache(boolean useCache) { this.useCache = useCache; }
}
