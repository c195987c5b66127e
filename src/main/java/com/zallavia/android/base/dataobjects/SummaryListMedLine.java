package com.zallavia.android.base.dataobjects;

import com.zallavia.core.helpers.HAjsonObject;

import java.io.Serializable;

/**
 * Medline represents every med row in the summary screen.
 */

public class SummaryListMedLine implements Serializable {
	/**
	 * Serializable, so every field type kept here must stay serializable too.
	 */
	public String createdAt;
	
	public HAjsonObject data;
	public boolean isChecked = true;
}
