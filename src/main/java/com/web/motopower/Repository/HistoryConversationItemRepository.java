/*
 * Reactive MongoDB access to HistoryConversationItem documents, giving a paged listing and a count
 * for one idPlatform value so callers can build pages with a total.
 */
package com.web.motopower.Repository;

import com.web.motopower.Documents.HistoryConversationItem;

import org.springframework.data.domain.Pageable;
import org.springframework.data.mongodb.repository.Query;
import org.springframework.data.mongodb.repository.ReactiveMongoRepository;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public interface HistoryConversationItemRepository extends ReactiveMongoRepository<HistoryConversationItem, String> {
    /**
     * Matches idPlatform exactly, while the Pageable adds skip, limit and sort.
     */
    @Query("{ 'idPlatform': ?0 }")
    Flux<HistoryConversationItem> findAllByIdPlatform(String idPlatform, Pageable pageable);

    Mono<Long> countByIdPlatform(String idPlatform);

}
