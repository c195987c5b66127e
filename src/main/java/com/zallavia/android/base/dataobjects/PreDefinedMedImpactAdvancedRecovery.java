/*
 * Preset with a fixed shape and color, flagged notSetShapeAndColor; it never reports config
 * availability and always asks for silent auto-configuration.
 */
package com.zallavia.android.base.dataobjects;

public class PreDefinedMedImpactAdvancedRecovery extends PreDefinedMedBase
{
	public PreDefinedMedImpactAdvancedRecovery(String name)
	{
		this.name = name;
        shape = "impact_advanced_recovery";
        color = "white";
        notSetShapeAndColor = true;
	}
	@Override
	public boolean isConfigAvailable() {
		return false;
	}

    @Override
    public boolean isSilentAutoConfigure()
    {
        return true;
    }
}
