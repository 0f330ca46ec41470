/*
 * Produces the JSON error responses for failed security checks: commence answers missing or
 * invalid authentication, and writeError also serves the access-denied handler.
 */
package com.web.motopower.interceptors;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.server.reactive.ServerHttpResponse;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.server.ServerAuthenticationEntryPoint;
import org.springframework.stereotype.Component;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

/**
 * Answers 401 with a JSON body carrying the exception's message.
 */
@Component
public class CustomAuthenticationEntryPoint implements ServerAuthenticationEntryPoint {

  /**
   * One mapper is reused for every error instead of being built per response.
   */
  private static final ObjectMapper MAPPER = new ObjectMapper();

  @Override
  public Mono<Void> commence(ServerWebExchange exchange, AuthenticationException ex) {
    return writeError(exchange, HttpStatus.UNAUTHORIZED, ex.getMessage());
  }

  /**
   * Writes {"status": code, "message": text} with the given status.
   */
  static Mono<Void> writeError(ServerWebExchange exchange, HttpStatus status, String message) {
    ServerHttpResponse response = exchange.getResponse();
    // Status and content type must be set before writeWith, which commits the headers.
    response.setStatusCode(status);
    response.getHeaders().setContentType(MediaType.APPLICATION_JSON);
    // Serialization runs lazily in fromCallable on subscription, so a Jackson failure becomes an
    // error signal; String.valueOf turns a null message into "null", which Map.of would reject,
    // e.g. 401 gives {"status":401,"message":"..."}.
    return response.writeWith(Mono.fromCallable(() -> response.bufferFactory().wrap(
        MAPPER.writeValueAsBytes(Map.of("status", status.value(), "message", String.valueOf(message))))));
  }
}
