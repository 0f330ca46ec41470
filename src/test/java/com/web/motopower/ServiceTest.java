package com.web.motopower;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpHeaders;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.reactive.server.WebTestClient;

/**
 * One service context for all test classes, pointed at the stand-ins started on free ports, and a
 * local receiver for the outgoing posts that records the last request and sends the set reply.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = "API_KEY=test-key")
public abstract class ServiceTest {

  /**
   * Port 0 binds a free port; the bound port is read back for the properties below.
   */
  static final int MONGO_PORT = LocalServers.startMongo(0).getLocalAddress().getPort();
  static final int SIGN_IN_PORT;
  static final HttpServer RECEIVER;
  /**
   * volatile because the receiver thread and the test thread each write some of these and read the
   * others.
   */
  static volatile int replyStatus = 200;
  static volatile String replyBody = "";
  static volatile String receivedPath;
  static volatile String receivedType;
  static volatile String receivedBody;

  static {
    try {
      SIGN_IN_PORT = LocalServers.startSignIn(0).getAddress().getPort();
      RECEIVER = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    RECEIVER.createContext("/", exchange -> {
      receivedPath = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
      receivedType = exchange.getRequestHeaders().getFirst("Content-Type");
      receivedBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      byte[] reply = replyBody.getBytes(StandardCharsets.UTF_8);
      // -1 tells HttpServer there is no body; 0 would mean a chunked body of unknown length.
      exchange.sendResponseHeaders(replyStatus, reply.length == 0 ? -1 : reply.length);
      exchange.getResponseBody().write(reply);
      exchange.close();
    });
    RECEIVER.start();
  }

  protected WebTestClient web;

  /**
   * A new connection per request: the server can leave a reused connection unread when the
   * previous response finished off its event loop, and the next request then hangs.
   */
  @Autowired
  void useClient(WebTestClient client) {
    web = client.mutate().defaultHeader(HttpHeaders.CONNECTION, "close").build();
  }

  static String receiverUrl(String path) {
    return "http://127.0.0.1:" + RECEIVER.getAddress().getPort() + path;
  }

  @DynamicPropertySource
  static void stands(DynamicPropertyRegistry registry) {
    // The suppliers run after the static initializer has started the servers and fixed their
    // ports.
    registry.add("spring.data.mongodb.uri", () -> "mongodb://127.0.0.1:" + MONGO_PORT + "/motopower");
    registry.add("spring.security.oauth2.resourceserver.jwt.jwk-set-uri",
        () -> "http://127.0.0.1:" + SIGN_IN_PORT + "/jwks");
    // {channel} stays a URI template variable for the client to fill.
    registry.add("tsa.api.url.messages", () -> receiverUrl("/channels/{channel}/messages"));
  }
}
