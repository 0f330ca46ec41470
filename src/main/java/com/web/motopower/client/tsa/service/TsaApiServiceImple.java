/*
 * Posts a RequestMessageModel as JSON to a messages endpoint taken from configuration, and returns
 * the reply body as text. Before sending, it sets the configured callback URL on the model.
 */
package com.web.motopower.client.tsa.service;

import com.web.motopower.client.tsa.TsaApiService;
import com.web.motopower.data.tsa.RequestMessageModel;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.env.Environment;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Service;
import org.springframework.web.reactive.function.client.WebClient;

import reactor.core.publisher.Mono;

@Service
@RequiredArgsConstructor
public class TsaApiServiceImple implements TsaApiService {

  private static final Logger log = LoggerFactory.getLogger(TsaApiServiceImple.class);

  private final WebClient.Builder webClient;
  private final Environment env;

  @Override
  public Mono<String> sendMessageToAsesor(RequestMessageModel data, String callbackId){
    // This changes the caller's object, so the callback URL is still set on it after the call.
    data.setCallbackUrl(env.getProperty("tsa.api.callback.url"));
    // The configured template holds a {channel} placeholder. With a template ending in
    // "/{channel}/messages" and callbackId "abc", the request goes to ".../abc/messages".
    String API_URL = env.getProperty("tsa.api.url.messages").replace("{channel}", callbackId);
    log.info(API_URL);
    HttpHeaders headers = new HttpHeaders();
    headers.setContentType(MediaType.APPLICATION_JSON);
    log.info("CONNECTING TO TSA {}", data);
    // No default is given for an empty body, so an empty reply completes the Mono without a value.
    // Error statuses surface as an error signal from retrieve.
    return webClient.build().post().uri(API_URL).headers(httpHeaders -> httpHeaders.addAll(headers))
    .bodyValue(data)
    .retrieve()
    .bodyToMono(String.class)
    .flatMap(response -> {
      log.info("response webhook {}", response);
      return Mono.just(response);
    });
  }
}
