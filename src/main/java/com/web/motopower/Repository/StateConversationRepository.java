/*
 * Reactive MongoDB access to StateConversation documents looked up by conversationId, including
 * two queries that each fetch a single field.
 */
package com.web.motopower.Repository;

import com.web.motopower.Documents.StateConversation;

import org.springframework.data.mongodb.repository.Query;
import org.springframework.data.mongodb.repository.ReactiveMongoRepository;

import reactor.core.publisher.Mono;

public interface StateConversationRepository extends ReactiveMongoRepository<StateConversation, String> {
    Mono<StateConversation> findByConversationId(String conversationId);

    Mono<Boolean> existsByConversationId(String conversationId);

    /**
     * The projection returns only stateConversation plus the _id that MongoDB includes by default,
     * so every other field on the mapped object is null.
     */
    @Query(value = "{ 'conversationId' : ?0 }", fields = "{ 'stateConversation' : 1 }")
    Mono<StateConversation> findStateConversationByConversationId(String conversationId);

    @Query(value = "{ 'conversationId' : ?0 }", fields = "{ 'callbackId' : 1 }")
    Mono<StateConversation> getCallbackByConversationId(String conversationId);
}
