/*
 * Generic envelope pairing a numeric request id with a typed request body.
 */
package com.zallavia.network.v3.dt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class RequestDto<T> {
    long requestId;
    T request;
}
