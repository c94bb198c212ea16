/*
 * Chat contact read from the server by EvtUserChatsGateway; its fields only have getters.
 */
package com.raltalix.digivents.domain.models;

public class EvtUserChat {
    long id;
    String fullName;
    String qrCode;

    public long getId() { return id; }

    public String getFullName() { return fullName; }

    public String getQrCode() { return qrCode; }
}
