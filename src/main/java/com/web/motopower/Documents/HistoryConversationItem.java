/*
 * MongoDB document carrying only a platform id, which repository queries page and count by.
 */
package com.web.motopower.Documents;

import lombok.Data;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

@Data
@Document
public class HistoryConversationItem {
    @Id
    private String id;
    private String idPlatform;
}
