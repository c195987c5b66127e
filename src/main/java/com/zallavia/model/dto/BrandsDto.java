/*
 * Carries a list of brand names plus an includeGeneric value held as a string.
 */
package com.zallavia.model.dto;

import java.util.ArrayList;

public class BrandsDto {
    public ArrayList<String> brands;
    public String includeGeneric;
}
