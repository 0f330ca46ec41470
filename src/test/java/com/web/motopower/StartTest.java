/*
 * Checks that the actuator health and info endpoints answer without credentials and that health
 * reports UP.
 */
package com.web.motopower;

import org.junit.jupiter.api.Test;

class StartTest extends ServiceTest {

  @Test
  void healthAndInfoAreOpen() {
    web.get().uri("/actuator/health").exchange()
        .expectStatus().isOk().expectBody().jsonPath("$.status").isEqualTo("UP");
    web.get().uri("/actuator/info").exchange().expectStatus().isOk();
  }
}
