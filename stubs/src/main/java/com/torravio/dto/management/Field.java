// Stand-in for the banking platform: one named value of a request, a record or the detail.
package com.torravio.dto.management;

import com.torravio.common.BeanManager;

/**
 * A named value. An empty string reads as no value.
 */
public class Field {

	private final String name;

	private String alias;

	private Object value;

	private Object oldValue;

	public Field(String pName, Object pValue) {
		this.name = pName;
		this.value = pValue;
	}

	Field(Field pField) {
		this(pField.name, pField.value);
		this.alias = pField.alias;
		this.oldValue = pField.oldValue;
	}

	public String getName() {
		return this.name;
	}

	public Object getValue() {
		return "".equals(this.value) ? null : this.value;
	}

	public String getStringValue() {
		Object current = this.getValue();
		return current == null ? null : current.toString();
	}

	public Integer getIntegerValue() throws Exception {
		return (Integer) BeanManager.convertObject(this.getValue(), Integer.class);
	}

	public void setValue(Object pValue) {
		this.value = pValue;
	}

	public Object getOldValue() {
		return this.oldValue;
	}

	public void setOldValue(Object pOldValue) {
		this.oldValue = pOldValue;
	}

	public void setAlias(String pAlias) {
		this.alias = pAlias;
	}

	@Override
	public String toString() {
		return String.valueOf(this.value);
	}
}
