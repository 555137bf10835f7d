// Stand-in for the banking platform: a table of a request, with its criteria, paging and records.
package com.torravio.dto.management;

import java.util.ArrayList;
import java.util.List;

public class Table {

	private final String name;

	private final String alias;

	private Integer pageNumber = 1;

	private Integer requestedRecords = 10;

	private boolean readonly;

	private boolean special;

	private final List<Criterion> criteria = new ArrayList<Criterion>();

	private final List<Record> records = new ArrayList<Record>();

	/**
	 * @param pAlias null gives the name in lower case followed by 1
	 */
	public Table(String pName, String pAlias) {
		this.name = pName;
		this.alias = pAlias != null ? pAlias : pName.toLowerCase() + "1";
	}

	public String getName() {
		return this.name;
	}

	public String getAlias() {
		return this.alias;
	}

	public Integer getPageNumber() {
		return this.pageNumber;
	}

	public void setPageNumber(Integer pPageNumber) {
		this.pageNumber = pPageNumber;
	}

	public Integer getRequestedRecords() {
		return this.requestedRecords;
	}

	public void setRequestedRecords(Integer pRequestedRecords) {
		this.requestedRecords = pRequestedRecords;
	}

	public void setReadonly(boolean pReadonly) {
		this.readonly = pReadonly;
	}

	public boolean isSpecial() {
		return this.special;
	}

	public void setSpecial(boolean pSpecial) {
		this.special = pSpecial;
	}

	public List<Criterion> getCriteria() {
		return this.criteria;
	}

	/**
	 * @return the criterion of that name, or null
	 */
	public Criterion findCriterionByName(String pName) {
		for (Criterion criterion : this.criteria) {
			if (criterion.getName().equals(pName)) {
				return criterion;
			}
		}
		return null;
	}

	public List<Record> getRecords() {
		return this.records;
	}

	public int getRecordCount() {
		return this.records.size();
	}

	/**
	 * @return the live record at that position, or null
	 */
	public Record findRecordByNumber(int pNumber) {
		return pNumber < this.records.size() ? this.records.get(pNumber) : null;
	}

	/**
	 * Adds a copy, so the caller may clear and refill the same record for the next row.
	 */
	public void addRecord(Record pRecord) {
		this.records.add(new Record(pRecord));
	}

	public void clearRecords() {
		this.records.clear();
	}
}
