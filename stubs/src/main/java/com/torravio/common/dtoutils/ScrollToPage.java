// Stand-in for the banking platform: puts one page of query rows into a request table.
package com.torravio.common.dtoutils;

import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;

import org.hibernate.ScrollableResults;

public class ScrollToPage {

	/**
	 * Makes the rows the table's records, column i under pColumns[i], at most requestedRecords of
	 * them (the query fetched one more).
	 */
	public ScrollToPage(ScrollableResults pResults, Table pTable, String[] pColumns) {
		pTable.clearRecords();
		Record record = new Record();
		while (pTable.getRecordCount() < pTable.getRequestedRecords() && pResults.next()) {
			Object[] row = pResults.get();
			record.clear();
			for (int i = 0; i < pColumns.length; i++) {
				record.findFieldByNameCreate(pColumns[i]).setValue(row[i]);
				record.findFieldByName(pColumns[i]).setOldValue(row[i]);
			}
			pTable.addRecord(record);
		}
		pResults.close();
	}
}
