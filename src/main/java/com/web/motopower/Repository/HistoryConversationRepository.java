/*
 * Reactive MongoDB access to HistoryConversation documents: a single lookup by idPlatform, an
 * unfiltered paged listing, and a paged pattern search on idPlatform.
 */
package com.web.motopower.Repository;

import com.web.motopower.Documents.HistoryConversation;

import org.springframework.data.domain.Pageable;
import org.springframework.data.mongodb.repository.Query;
import org.springframework.data.mongodb.repository.ReactiveMongoRepository;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public interface HistoryConversationRepository extends ReactiveMongoRepository<HistoryConversation, String> {
    Mono<HistoryConversation> findByIdPlatform(String idPlatform);

    /**
     * The empty filter matches every document, so only the Pageable bounds the result.
     */
    @Query("{}")
    Flux<HistoryConversation> findAllBy(Pageable pageable);

    /**
     * The Regex keyword treats the argument as a pattern, so characters such as a dot act as
     * pattern syntax.
     */
    Flux<HistoryConversation> findByIdPlatformRegex(String idPlatform, Pageable pageable);

}
