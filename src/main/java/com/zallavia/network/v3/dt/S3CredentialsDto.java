package com.zallavia.network.v3.dt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * Temporary storage credentials for uploading the user's logs into a folder of a bucket.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class S3CredentialsDto {
    @JsonProperty
    private String accessKey;
    @JsonProperty
    private String accessSecret;
    @JsonProperty
    private String sessionToken;
    @JsonProperty
    private String bucket;
    @JsonProperty
    private String folder;
}
