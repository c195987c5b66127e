/*
 * Holds an array of drug info entries behind a getter and setter.
 */
package com.zallavia.jsonobjects;

public class JsonDrugs  {

	JsonDrugsInfo[] Drugs;

	public JsonDrugsInfo[] getDrugs() {
		return Drugs;
	}

	public void setDrugs(JsonDrugsInfo[] drugs) {
		Drugs = drugs;
	}
	
	
}
