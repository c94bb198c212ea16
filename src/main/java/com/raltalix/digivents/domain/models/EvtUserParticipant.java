/*
 * Participant entry read by EvtUserParticipantsGateway; only its id is mapped.
 */
package com.raltalix.digivents.domain.models;

public class EvtUserParticipant {
    long id;
}
