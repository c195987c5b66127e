/*
 * Plain public fields for one store item's title, SKU, platform, sale type and features.
 */
package com.zallavia.android.base.IapUtil;

import java.util.List;

public class SkuObject {
    public String title;
    public String sku;
    public String platform;
    public String saleType;
    public List<String> features;

}
