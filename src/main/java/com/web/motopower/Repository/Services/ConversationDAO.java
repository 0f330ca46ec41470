/*
 * Reads and writes conversation data for callers that hold only a conversation id, using both the
 * state and the history collections. The three getters each reduce a stored document to one field.
 * State and callback id come from projected queries on StateConversation. The nickname comes from
 * the HistoryConversation whose idPlatform equals the conversation id. An unknown id gives an
 * empty Mono, not an error, and the remaining methods pass straight through to the state
 * repository.
 */
package com.web.motopower.Repository.Services;

import com.web.motopower.Documents.HistoryConversation;
import com.web.motopower.Documents.StateConversation;
import com.web.motopower.Repository.HistoryConversationRepository;
import com.web.motopower.Repository.StateConversationRepository;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

import reactor.core.publisher.Mono;

@Service
@RequiredArgsConstructor
public class ConversationDAO {

    private final StateConversationRepository stateConversationRepository;
    private final HistoryConversationRepository historyConversationRepository;

    /**
     * If the matched document lacks the projected field, map gets null back and Reactor signals an
     * error instead of completing empty.
     */
    public Mono<String> getStatusConversationByConversationId(String conversationId) {
        return stateConversationRepository.findStateConversationByConversationId(conversationId)
                .map(StateConversation::getStateConversation);
    }

    public Mono<String> getNameByConversationId(String conversationId) {
        return historyConversationRepository.findByIdPlatform(conversationId)
                .map(HistoryConversation::getNick);
    }

    public Mono<String> getCallbackByConversationId(String conversationId) {
        return stateConversationRepository.getCallbackByConversationId(conversationId)
                .map(StateConversation::getCallbackId);
    }

    public Mono<Boolean> existsByConversationId(String conversationId) {
        return stateConversationRepository.existsByConversationId(conversationId);
    }

    public Mono<StateConversation> findByConversationId(String conversationId) {
        return stateConversationRepository.findByConversationId(conversationId);
    }

    public Mono<StateConversation> save(StateConversation stateConversation) {
        return stateConversationRepository.save(stateConversation);
    }
}
