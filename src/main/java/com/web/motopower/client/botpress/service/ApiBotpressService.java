/*
 * Contract for posting a payload to a webhook URL and returning the reply text.
 */
package com.web.motopower.client.botpress.service;

import reactor.core.publisher.Mono;

public interface ApiBotpressService {
  
  public Mono<String> notifyWebHook(Object data, String API_URL);
}
