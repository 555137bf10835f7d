// Stand-in for the banking platform: a bean seen as a request record.
package com.torravio.common.dtoutils;

import com.torravio.dto.management.Record;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class RecordUtil {

	private final Object bean;

	private final Record record = new Record();

	/**
	 * One field per property of the bean, the properties of its key pk included, under its name in
	 * upper case.
	 */
	public RecordUtil(Object pBean) throws Exception {
		this.bean = pBean;
		this.addFields(pBean);
	}

	private void addFields(Object pObject) throws Exception {
		for (Field property : pObject.getClass().getDeclaredFields()) {
			if (Modifier.isStatic(property.getModifiers())) {
				continue;
			}
			property.setAccessible(true);
			Object value = property.get(pObject);
			if (property.getName().equals("pk") && value != null) {
				this.addFields(value);
			} else {
				this.record.findFieldByNameCreate(property.getName().toUpperCase()).setValue(value);
			}
		}
	}

	public Record getRecord() {
		return this.record;
	}

	public Object getBean() {
		return this.bean;
	}
}
