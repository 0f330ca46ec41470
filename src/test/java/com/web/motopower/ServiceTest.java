package com.web.motopower;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.reactive.server.WebTestClient;

/**
 * One service context for all test classes, pointed at the stand-ins started on free ports.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class ServiceTest {

  static final int MONGO_PORT = LocalServers.startMongo(0).getLocalAddress().getPort();
  static final int SIGN_IN_PORT;

  static {
    try {
      SIGN_IN_PORT = LocalServers.startSignIn(0).getAddress().getPort();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  @Autowired
  protected WebTestClient web;

  @DynamicPropertySource
  static void stands(DynamicPropertyRegistry registry) {
    registry.add("spring.data.mongodb.uri", () -> "mongodb://127.0.0.1:" + MONGO_PORT + "/motopower");
    registry.add("spring.security.oauth2.resourceserver.jwt.jwk-set-uri",
        () -> "http://127.0.0.1:" + SIGN_IN_PORT + "/jwks");
  }
}
