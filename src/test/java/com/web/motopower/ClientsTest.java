/*
 * Exercises both outgoing HTTP clients against ServiceTest's local receiver, checking the method,
 * path, content type and JSON body each one sends and how it maps the reply.
 */
package com.web.motopower;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.web.motopower.client.botpress.service.ApiBotpressService;
import com.web.motopower.client.tsa.TsaApiService;
import com.web.motopower.data.tsa.RequestMessageModel;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.skyscreamer.jsonassert.JSONAssert;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.reactive.function.client.WebClientResponseException;

class ClientsTest extends ServiceTest {

  @Autowired
  ApiBotpressService botpress;
  @Autowired
  TsaApiService tsa;

  @Test
  void webhookPostsJsonAndReturnsTheReply() throws Exception {
    replyStatus = 200;
    replyBody = "{\"ok\":true}";
    // Strict JSON comparison means the posted map is sent with no extra fields.
    assertEquals(replyBody, botpress.notifyWebHook(Map.of("text", "hola"), receiverUrl("/hook")).block());
    assertEquals("POST /hook", receivedPath);
    assertEquals("application/json", receivedType);
    JSONAssert.assertEquals("{\"text\":\"hola\"}", receivedBody, true);

    // An empty reply body makes the receiver send no content, and notifyWebHook then yields its
    // default text.
    replyBody = "";
    assertEquals("mensaje entregado", botpress.notifyWebHook(Map.of(), receiverUrl("/hook")).block());
    // A 500 reply surfaces as WebClientResponseException once the Mono is blocked.
    replyStatus = 500;
    assertThrows(WebClientResponseException.class,
        () -> botpress.notifyWebHook(Map.of(), receiverUrl("/hook")).block());
  }

  @Test
  void messageReachesTheAgentChannelWithTheCallbackUrl() throws Exception {
    replyStatus = 200;
    replyBody = "enviado";
    RequestMessageModel message = new RequestMessageModel();
    message.setMessage("hola asesor");
    assertEquals("enviado", tsa.sendMessageToAsesor(message, "ch-7").block());
    // The channel argument fills the {channel} placeholder in the configured messages URL.
    assertEquals("POST /channels/ch-7/messages", receivedPath);
    // The callback URL was never set on the model, so the service supplies it before posting.
    JSONAssert.assertEquals("{\"message\":\"hola asesor\","
        + "\"callbackUrl\":\"http://localhost:8080/motopower/webhook/response\"}", receivedBody, true);
  }
}
