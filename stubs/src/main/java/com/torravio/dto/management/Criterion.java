// Stand-in for the banking platform: a filter of a request table.
package com.torravio.dto.management;

public class Criterion {

	private final String name;

	private Object value;

	public Criterion(String pName, Object pValue) {
		this.name = pName;
		this.value = pValue;
	}

	public String getName() {
		return this.name;
	}

	public Object getValue() {
		return this.value;
	}

	public void setValue(Object pValue) {
		this.value = pValue;
	}
}
