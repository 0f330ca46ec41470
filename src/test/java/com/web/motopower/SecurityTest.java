/*
 * Checks the security rules over HTTP: bearer tokens verified against the sign-in key set, an
 * API-key header on its own path, and an open webhook path.
 */
package com.web.motopower;

import org.junit.jupiter.api.Test;

class SecurityTest extends ServiceTest {

  @Test
  void bearerTokenFromTheSignInServicePasses() throws Exception {
    String token = LocalServers.token("ana", LocalServers.KEY);
    // A 404 rather than 401 means the token passed and only the route is absent.
    web.get().uri("/conversations").headers(h -> h.setBearerAuth(token)).exchange().expectStatus().isNotFound();
    web.get().uri("/conversations").exchange().expectStatus().isUnauthorized()
        .expectBody().jsonPath("$.status").isEqualTo(401).jsonPath("$.message").isNotEmpty();
    // A token signed by a fresh key fails, since the configured JWK set holds only KEY.
    String foreign = LocalServers.token("ana", LocalServers.newKey());
    web.get().uri("/conversations").headers(h -> h.setBearerAuth(foreign)).exchange().expectStatus().isUnauthorized();
  }

  @Test
  void apiKeyGuardsItsPathAndOpenPathsNeedNoCredentials() {
    // The accepted key is test-key, set in the test properties.
    web.get().uri("/api-key/ms/orders").header("x-api-key", "test-key").exchange().expectStatus().isNotFound();
    web.get().uri("/api-key/ms/orders").header("x-api-key", "wrong").exchange().expectStatus().isUnauthorized()
        .expectBody().jsonPath("$.message").isEqualTo("No autorizado");
    // A 404 with no credentials shows this path is not guarded.
    web.post().uri("/webhook/response").exchange().expectStatus().isNotFound();
  }
}
