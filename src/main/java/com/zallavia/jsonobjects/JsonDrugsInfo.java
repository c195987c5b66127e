/*
 * Pairs an integer imuid with a Term string, each read and written through plain accessors.
 */
package com.zallavia.jsonobjects;

public class JsonDrugsInfo {
	
	int imuid;
	String Term;
	public int getImuid() {
		return imuid;
	}
	public void setImuid(int imuid) {
		this.imuid = imuid;
	}
	public String getTerm() {
		return Term;
	}
	public void setTerm(String term) {
		Term = term;
	}
	

}
