/*
 * Preset holding only a name, with no description resource; isConfigAvailable always returns
 * false.
 */
package com.zallavia.android.base.dataobjects;

public class PreDefinedMedGeneric extends PreDefinedMedBase
{
	public PreDefinedMedGeneric(String name)
	{
		this.name = name;
		shortDescriptionResId = -1;
	}
	@Override
	public boolean isConfigAvailable() {
		return false;
	}
}
