/*
 * Exposes one WebClient.Builder bean, which the HTTP clients inject and call build() on per
 * request.
 */
package com.web.motopower.client.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.reactive.function.client.WebClient;

@Configuration
public class WebClientConfig {

  @Bean
  public WebClient.Builder webClient(){
    return WebClient.builder();
  }

}
