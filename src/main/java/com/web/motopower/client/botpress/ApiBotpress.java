/*
 * Sends any payload as JSON in a POST to a URL the caller supplies, and returns the response body
 * as text.
 */
package com.web.motopower.client.botpress;

import com.web.motopower.client.botpress.service.ApiBotpressService;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Service;
import org.springframework.web.reactive.function.client.WebClient;

import reactor.core.publisher.Mono;

@Service
@RequiredArgsConstructor
public class ApiBotpress implements ApiBotpressService{

  private static final Logger log = LoggerFactory.getLogger(ApiBotpress.class);

  private final WebClient.Builder webClient;

  @Override
  public Mono<String> notifyWebHook(Object data, String API_URL){
    log.info(API_URL);
    HttpHeaders headers = new HttpHeaders();
    headers.setContentType(MediaType.APPLICATION_JSON);

    // A new WebClient is built from the shared builder on each call. retrieve turns 4xx and 5xx
    // replies into an error signal. An empty body becomes the fixed text, so success always emits
    // a value.
    return webClient.build().post().uri(API_URL).headers(httpHeaders -> httpHeaders.addAll(headers))
    .bodyValue(data)
    .retrieve()
    .bodyToMono(String.class)
    .defaultIfEmpty("mensaje entregado")
    .flatMap(response -> {
      log.info("RESPONSE BOTPRESS HTTP BODY: {}", response);
      return Mono.just(response);
    });
  }
}
