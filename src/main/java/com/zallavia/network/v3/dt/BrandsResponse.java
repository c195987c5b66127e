/*
 * Holds a generic name with its brand list; Lombok generates accessors, equals and toString.
 */
package com.zallavia.network.v3.dt;

import java.util.List;

import lombok.Data;

@Data
public class BrandsResponse {
    String genericName;
    List<String> brands;
    String includeGeneric;
}
