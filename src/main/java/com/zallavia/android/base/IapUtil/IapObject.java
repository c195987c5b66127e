package com.zallavia.android.base.IapUtil;

import java.util.List;

/**
 * The "iap" part of the server's user features: the premium features the user has ("*" for all)
 * and how they were granted, "PAID" (a purchase) or "PROMO".
 */
public class IapObject {

    public List<String> features;
    public String saleType;

    /**
     * Premium when the server granted any feature.
     */
    public boolean isPremium() {
        return features != null && !features.isEmpty();
    }

    public boolean isPaid() {
        return "PAID".equals(saleType);
    }
}
