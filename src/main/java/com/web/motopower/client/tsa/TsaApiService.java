/*
 * Contract for sending a RequestMessageModel to the channel named by callbackId, returning the
 * reply text.
 */
package com.web.motopower.client.tsa;

import com.web.motopower.data.tsa.RequestMessageModel;

import reactor.core.publisher.Mono;

public interface TsaApiService {
    public Mono<String> sendMessageToAsesor(RequestMessageModel data, String callbackId);
}
