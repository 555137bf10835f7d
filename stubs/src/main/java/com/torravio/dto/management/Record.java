// Stand-in for the banking platform: one row of a request table.
package com.torravio.dto.management;

import java.util.ArrayList;
import java.util.List;

public class Record {

	private final List<Field> fields = new ArrayList<Field>();

	public Record() {
	}

	Record(Record pRecord) {
		for (Field field : pRecord.fields) {
			this.fields.add(new Field(field));
		}
	}

	public List<Field> getFields() {
		return this.fields;
	}

	/**
	 * @return the field of that name, or null
	 */
	public Field findFieldByName(String pName) {
		for (Field field : this.fields) {
			if (field.getName().equals(pName)) {
				return field;
			}
		}
		return null;
	}

	public Field findFieldByNameCreate(String pName) {
		Field field = this.findFieldByName(pName);
		if (field == null) {
			field = new Field(pName, null);
			this.fields.add(field);
		}
		return field;
	}

	public void clear() {
		this.fields.clear();
	}
}
