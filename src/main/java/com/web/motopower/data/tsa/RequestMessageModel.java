/*
 * Request body for an outgoing message: its text and a callback URL.
 */
package com.web.motopower.data.tsa;

import lombok.Data;

@Data
public class RequestMessageModel {
    private String message;
    private String callbackUrl;
}
