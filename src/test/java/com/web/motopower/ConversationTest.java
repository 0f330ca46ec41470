/*
 * Tests the conversation DAO's lookups and the history repositories' paging, regex filtering and
 * counting against the MongoDB configured by ServiceTest, blocking on each reactive result.
 */
package com.web.motopower;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.web.motopower.Documents.HistoryConversation;
import com.web.motopower.Documents.HistoryConversationItem;
import com.web.motopower.Documents.ResponseModel;
import com.web.motopower.Documents.StateConversation;
import com.web.motopower.Repository.HistoryConversationItemRepository;
import com.web.motopower.Repository.HistoryConversationRepository;
import com.web.motopower.Repository.Services.ConversationDAO;
import com.web.motopower.Repository.UserResponseRepository;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;

class ConversationTest extends ServiceTest {

  @Autowired
  ConversationDAO dao;
  @Autowired
  HistoryConversationRepository histories;
  @Autowired
  HistoryConversationItemRepository items;
  @Autowired
  UserResponseRepository responses;

  @Test
  void stateIsSavedUpdatedAndReadBack() {
    StateConversation state = new StateConversation();
    state.setConversationId("c-1");
    state.setStateConversation("BOT");
    state.setCallbackId("cb-1");
    // The returned object carries the generated id, so the next save updates the same document
    // instead of adding a second one.
    state = dao.save(state).block();
    state.setStateConversation("ASESOR");
    dao.save(state).block();
    // The nick lookup finds the history whose idPlatform equals the conversation id.
    histories.save(history("c-1", "Ana")).block();

    assertEquals(true, dao.existsByConversationId("c-1").block());
    assertEquals("cb-1", dao.findByConversationId("c-1").block().getCallbackId());
    // The latest state, ASESOR, is returned, confirming the update replaced BOT.
    assertEquals("ASESOR", dao.getStatusConversationByConversationId("c-1").block());
    assertEquals("cb-1", dao.getCallbackByConversationId("c-1").block());
    assertEquals("Ana", dao.getNameByConversationId("c-1").block());

    // An unknown id gives false for the existence check and an empty Mono for every lookup, so
    // block returns null.
    assertEquals(false, dao.existsByConversationId("c-0").block());
    assertNull(dao.findByConversationId("c-0").block());
    assertNull(dao.getStatusConversationByConversationId("c-0").block());
    assertNull(dao.getCallbackByConversationId("c-0").block());
    assertNull(dao.getNameByConversationId("c-0").block());
  }

  @Test
  void historyIsPagedAndFiltered() {
    // Clears earlier histories first, because the context and database are shared across test
    // classes; a c-1 history saved elsewhere would sort before fb-1 and shift the pages.
    histories.deleteAll().thenMany(histories.saveAll(
        List.of(history("wa-2", "Luis"), history("fb-1", "Eva"), history("wa-1", "Ana")))).blockLast();
    Sort byPlatform = Sort.by("idPlatform");
    // Sorted by idPlatform the three records run fb-1, wa-1, wa-2; page 0 of size 2 takes the
    // first two and page 1 the remaining wa-2.
    assertEquals(List.of("fb-1", "wa-1"), histories.findAllBy(PageRequest.of(0, 2, byPlatform))
        .map(HistoryConversation::getIdPlatform).collectList().block());
    assertEquals(List.of("wa-2"), histories.findAllBy(PageRequest.of(1, 2, byPlatform))
        .map(HistoryConversation::getIdPlatform).collectList().block());
    // The anchored regex keeps only ids starting with wa-, which fit in one page of 10.
    assertEquals(List.of("wa-1", "wa-2"), histories.findByIdPlatformRegex("^wa-", PageRequest.of(0, 10, byPlatform))
        .map(HistoryConversation::getIdPlatform).collectList().block());

    // Three wa-1 items and one fb-1: the page of 2 returns two wa-1 items while the count sees all
    // three.
    items.saveAll(List.of(item("wa-1"), item("wa-1"), item("wa-1"), item("fb-1"))).blockLast();
    assertEquals(List.of("wa-1", "wa-1"), items.findAllByIdPlatform("wa-1", PageRequest.of(0, 2))
        .map(HistoryConversationItem::getIdPlatform).collectList().block());
    assertEquals(3L, items.countByIdPlatform("wa-1").block());

    // The repository assigns an id on save, which findById then resolves.
    ResponseModel saved = responses.save(new ResponseModel()).block();
    assertNotNull(responses.findById(saved.getId()).block());
  }

  /**
   * Builds an unsaved history whose id stays null, so MongoDB assigns one on save.
   */
  private static HistoryConversation history(String idPlatform, String nick) {
    HistoryConversation history = new HistoryConversation();
    history.setIdPlatform(idPlatform);
    history.setNick(nick);
    return history;
  }

  private static HistoryConversationItem item(String idPlatform) {
    HistoryConversationItem item = new HistoryConversationItem();
    item.setIdPlatform(idPlatform);
    return item;
  }
}
