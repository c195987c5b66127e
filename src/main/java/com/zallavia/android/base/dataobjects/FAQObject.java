/*
 * A Serializable holder of public FAQ entry fields, with no behavior of its own.
 */
package com.zallavia.android.base.dataobjects;

import java.io.Serializable;

public class FAQObject implements Serializable {

	public String title;
	public String text;
	public String language;
	public String categoryName;
	public String questionName;
	public String questionVersion;
	public String AnalyticsLink;
}
