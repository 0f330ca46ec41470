/*
 * Builds the WebFlux security chain, which accepts either a JWT bearer token or, under one path
 * prefix, a shared API key sent in a header. The API key filter sits at the authentication
 * position and puts an authenticated principal into the reactive context before the authorization
 * rules run. Other requests go to the OAuth2 resource server, where JwtAuthConverter turns the JWT
 * into an Authentication. Failures go to the custom entry point and the access denied handler.
 */
package com.web.motopower.auth;

import com.web.motopower.interceptors.CustomAccessDeniedHandler;
import com.web.motopower.interceptors.CustomAuthenticationEntryPoint;

import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.config.annotation.web.reactive.EnableWebFluxSecurity;
import org.springframework.security.config.web.server.SecurityWebFiltersOrder;
import org.springframework.security.config.web.server.ServerHttpSecurity;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.context.ReactiveSecurityContextHolder;
import org.springframework.security.web.server.SecurityWebFilterChain;
import org.springframework.web.server.WebFilter;

@EnableWebFluxSecurity
@Configuration
public class WebSecurityConfig {

  @Value("${spring.webflux.base-path}")
  private String basePath;

  private static String PATH_API_KEY = "api-key/ms";

  private final JwtAuthConverter jwtAuthConverter;
  private final CustomAuthenticationEntryPoint customAuthenticationEntryPoint;
  private final CustomAccessDeniedHandler customAccessDeniedHandler;
  private final Environment env;

  public WebSecurityConfig(JwtAuthConverter jwtAuthConverter,
      CustomAuthenticationEntryPoint customAuthenticationEntryPoint,
      CustomAccessDeniedHandler customAccessDeniedHandler, Environment environment) {
    this.jwtAuthConverter = jwtAuthConverter;
    this.customAuthenticationEntryPoint = customAuthenticationEntryPoint;
    this.customAccessDeniedHandler = customAccessDeniedHandler;
    this.env = environment;
  }

  @Bean
  public SecurityWebFilterChain securityWebFilterChain(ServerHttpSecurity http) {
    // Matchers are checked in order and the first match decides. The four listed paths need no
    // credentials, and every other path, the API key prefix included, needs an authenticated
    // principal.
    return http
        .exceptionHandling(exceptionHandling -> exceptionHandling
            .authenticationEntryPoint(customAuthenticationEntryPoint)
            .accessDeniedHandler(customAccessDeniedHandler))
        .authorizeExchange(authorize -> authorize
            .pathMatchers("/actuator/info").permitAll()
            .pathMatchers("/actuator/health").permitAll()
            .pathMatchers("/webhook/response").permitAll()
            .pathMatchers("/chat-bp/js/script_motopower.js").permitAll()
            .pathMatchers(basePath + PATH_API_KEY + "/**").authenticated()
            .anyExchange().authenticated())
        .oauth2ResourceServer(oauth2 -> oauth2
            .jwt(jwt -> jwt
                .jwtAuthenticationConverter(jwtAuthConverter)))
        .csrf(csrf -> csrf.disable())
        .addFilterAt(apiKeyAuthenticationFilter(), SecurityWebFiltersOrder.AUTHENTICATION)
        .build();
  }

  private WebFilter apiKeyAuthenticationFilter() {
    return (exchange, chain) -> {
      String path = exchange.getRequest().getURI().getPath();
      // No separator is inserted, so a basePath of "/svc/" gives the prefix "/svc/api-key/ms/".
      // The trailing slash keeps a path like "/svc/api-key/msx" from matching.
      String pathApi = basePath + PATH_API_KEY + "/";
      if (path.startsWith(pathApi)) {
        String apiKey = exchange.getRequest().getHeaders().getFirst(env.getProperty("API_KEY_HEADER"));
        if (env.getProperty("API_KEY").equals(apiKey)) {
          // The three-argument constructor marks the token as authenticated, which the
          // authenticated() rule needs. Writing it into the Reactor context lets the later
          // authorization step see it.
          Authentication auth = new UsernamePasswordAuthenticationToken("apiKeyUser", null, List.of());
          return chain.filter(exchange)
              .contextWrite(ReactiveSecurityContextHolder.withAuthentication(auth));
        } else {
          // A missing or wrong key ends the exchange through the entry point.
          // AuthenticationException is abstract, so an anonymous subclass is created here.
          return customAuthenticationEntryPoint.commence(exchange, new AuthenticationException("No autorizado") {});
        }
      }
      // Paths outside the prefix pass through unchanged and are left to bearer token handling.
      return chain.filter(exchange);
    };
  }
}
