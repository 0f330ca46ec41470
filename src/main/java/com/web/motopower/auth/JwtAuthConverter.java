/*
 * Adapts a validated JWT into an authentication token wrapped in a Mono, as a reactive resource
 * server expects.
 */
package com.web.motopower.auth;

import org.springframework.core.convert.converter.Converter;
import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.oauth2.jwt.Jwt;
import org.springframework.security.oauth2.server.resource.authentication.JwtAuthenticationToken;
import org.springframework.security.oauth2.server.resource.authentication.JwtGrantedAuthoritiesConverter;
import org.springframework.stereotype.Component;

import reactor.core.publisher.Mono;

/**
 * Turns a verified Jwt into an authenticated token, authorities taken from its scopes.
 */
@Component
public class JwtAuthConverter implements Converter<Jwt, Mono<AbstractAuthenticationToken>> {

  /**
   * Default settings read the scope or scp claim and prefix each scope with SCOPE_; it keeps no
   * per-request state, so one instance serves every call.
   */
  private final JwtGrantedAuthoritiesConverter authoritiesConverter = new JwtGrantedAuthoritiesConverter();

  @Override
  public Mono<AbstractAuthenticationToken> convert(Jwt jwt) {
    // Mono.just is eager, so authorities are computed when convert runs.
    return Mono.just(new JwtAuthenticationToken(jwt, authoritiesConverter.convert(jwt)));
  }
}
