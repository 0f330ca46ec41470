/*
 * MongoDB document recording, per conversation id, its current state text and a callback id.
 */
package com.web.motopower.Documents;

import lombok.Data;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

@Data
@Document
public class StateConversation {
    @Id
    private String id;
    private String conversationId;
    private String stateConversation;
    private String callbackId;
}
