/*
 * Handles authorization failures for already authenticated requests by reusing the entry point's
 * JSON writer.
 */
package com.web.motopower.interceptors;

import org.springframework.http.HttpStatus;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.web.server.authorization.ServerAccessDeniedHandler;
import org.springframework.stereotype.Component;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

/**
 * Answers 403 with the same JSON shape as the entry point.
 */
@Component
public class CustomAccessDeniedHandler implements ServerAccessDeniedHandler {

  @Override
  public Mono<Void> handle(ServerWebExchange exchange, AccessDeniedException denied) {
    // Calls a package-private static helper, so this class must stay in the entry point's package.
    return CustomAuthenticationEntryPoint.writeError(exchange, HttpStatus.FORBIDDEN, denied.getMessage());
  }
}
