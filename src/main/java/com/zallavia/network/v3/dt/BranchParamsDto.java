package com.zallavia.network.v3.dt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Body of the deprecated branch params upload, which no code sends any more; the branch link
 * parameters travel in BranchLinkDto.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BranchParamsDto {
}
