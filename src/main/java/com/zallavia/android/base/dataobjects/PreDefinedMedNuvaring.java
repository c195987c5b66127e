/*
 * Birth-control preset for a ring form. It reuses the parent constructor's cycle setup, then swaps
 * in the ring description resource and sets timesAday to 1.
 */
package com.zallavia.android.base.dataobjects;

import com.zallavia.android.maestrolink.R;

public class PreDefinedMedNuvaring extends PreDefinedMedBirthControl
    {
        public PreDefinedMedNuvaring(String name, String shape, String color, int cyclePillDays, int cycleBreakDays, boolean cycleShowPlacebo)
        {
            super(name, shape, color, cyclePillDays, cycleBreakDays, cycleShowPlacebo);
            shortDescriptionResId = R.string.pill_autocomplete_details_contraceptive_ring;
            timesAday = 1;
        }
    }
