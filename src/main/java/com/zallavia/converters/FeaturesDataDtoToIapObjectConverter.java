/*
 * Copies a feature-data DTO's features into a new IapObject and stores its sale type as the enum
 * constant's name, so a null sale type throws NullPointerException.
 */
package com.zallavia.converters;

import com.zallavia.android.base.IapUtil.IapObject;
import com.zallavia.network.v3.dt.FeatureDataDto;

public class FeaturesDataDtoToIapObjectConverter {

    public static IapObject toIapObject(FeatureDataDto dto) {
        IapObject iapObject = new IapObject();
        iapObject.features = dto.getFeatures();
        iapObject.saleType = dto.getSaleType().name();
        return iapObject;
    }
}
