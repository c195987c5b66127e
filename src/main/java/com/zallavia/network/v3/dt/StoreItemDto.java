/*
 * Store item mapped from JSON with a required SKU, a feature list, a sale type and a title.
 * Unknown keys are ignored, and Lombok generates getters and setters.
 */
package com.zallavia.network.v3.dt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.zallavia.network.v3.dt.enumeration.SaleType;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class StoreItemDto {
    @JsonProperty(required = true)
    private String sku;
    private List<String> features;
    private SaleType saleType;
    private String title;
}
