// Stand-in for the banking platform: the generic query over the tables of a request.
package com.torravio.processor.query;

import com.torravio.common.Helper;
import com.torravio.dto.management.Criterion;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;

public class QueryProcessor {

	/**
	 * Each table that is not special gets, as its records, the requested page of the rows of the
	 * database table of its name that match its criteria, one field per column. Criteria naming
	 * another table (NAME+COLUMN) and criteria without a value are left out.
	 */
	public Detail execute(Detail pDetail) throws Exception {
		for (Table table : pDetail.getTables()) {
			if (!table.isSpecial()) {
				this.query(table);
			}
		}
		return pDetail;
	}

	private void query(Table pTable) {
		StringBuilder sql = new StringBuilder("SELECT * FROM \"" + pTable.getName() + "\" WHERE 1 = 1");
		List<Object> values = new ArrayList<Object>();
		for (Criterion criterion : pTable.getCriteria()) {
			if (!criterion.getName().contains("+") && criterion.getValue() != null) {
				sql.append(" AND \"").append(criterion.getName()).append("\" = ?");
				values.add(criterion.getValue());
			}
		}
		sql.append(" OFFSET ? ROWS FETCH FIRST ? ROWS ONLY");
		values.add((pTable.getPageNumber() - 1) * pTable.getRequestedRecords());
		values.add(pTable.getRequestedRecords());
		Helper.getSession().doWork(connection -> {
			try (PreparedStatement statement = connection.prepareStatement(sql.toString())) {
				for (int i = 0; i < values.size(); i++) {
					statement.setObject(i + 1, values.get(i));
				}
				try (ResultSet rows = statement.executeQuery()) {
					ResultSetMetaData columns = rows.getMetaData();
					Record record = new Record();
					pTable.clearRecords();
					while (rows.next()) {
						record.clear();
						for (int i = 1; i <= columns.getColumnCount(); i++) {
							record.findFieldByNameCreate(columns.getColumnLabel(i)).setValue(rows.getObject(i));
						}
						pTable.addRecord(record);
					}
				}
			}
		});
	}
}
