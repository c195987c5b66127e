/*
 * Holds premium and paid flags and an optional feature list, with no setters; IapHelper builds one
 * and passes it to PremiumFeaturesManager.
 */
package com.zallavia.android.base.IapUtil;

import java.util.List;

public class PremiumAccount {
    private boolean premium;
    private boolean paid;
    private List<String> features;

    /**
     * Leaves features null; use the three-argument constructor when the features are known.
     */
    public PremiumAccount(boolean premium, boolean paid) {
        this.premium = premium;
        this.paid = paid;
    }

    public PremiumAccount(boolean premium, boolean paid, List<String> features) {
        this(premium, paid);
        this.features = features;
    }

    public boolean isPaid() {
        return paid;
    }

    public boolean isPremium() {
        return premium;
    }

    public List<String> getFeatures() {
        return features;
    }
}
