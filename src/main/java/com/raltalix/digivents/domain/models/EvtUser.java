/*
 * User record as the server sends it, filled by Gson under UpperCamelCase names, so
 * dataScadenzaPassword comes from "DataScadenzaPassword". It carries no ORMLite annotations, and
 * chat is the only field with a setter.
 */
package com.raltalix.digivents.domain.models;

import java.util.Date;

public class EvtUser {
    long id;
    String user;
    String pass;
    String nome;
    String cognome;
    String azienda;
    String ruolo;
    String email;
    String tag;
    // The user's groups, comma separated.
    String groups;
    Date dataScadenzaPassword;
    Date dataCessazioneUtente;
    boolean chat;

    public long getId() { return id; }

    public String getUser() { return user; }

    public String getPass() { return pass; }

    public String getNome() { return nome; }

    public String getCognome() { return cognome; }

    public String getAzienda() { return azienda; }

    public String getRuolo() { return ruolo; }

    public String getEmail() { return email; }

    public String getTag() { return tag; }

    public String getGroups() { return groups; }

    public Date getDataScadenzaPassword() { return dataScadenzaPassword; }

    public Date getDataCessazioneUtente() { return dataCessazioneUtente; }

    public void setChat(boolean chat) { this.chat = chat; }
}
