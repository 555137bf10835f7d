// Stand-in for the banking platform: the dates the commands read from the database.
package com.torravio.common;

import java.sql.Date;
import java.sql.Timestamp;

public final class ApplicationDates {

	/** pk.fhasta of an active row. */
	public static final Timestamp DEFAULT_EXPIRY_TIMESTAMP = Timestamp.valueOf("2999-12-31 00:00:00");

	private ApplicationDates() {
	}

	public static Timestamp getDBTimestamp() {
		return (Timestamp) Helper.createSQLQuery("SELECT LOCALTIMESTAMP").uniqueResult();
	}

	public static Date getDBDate() {
		return Date.valueOf(getDBTimestamp().toLocalDateTime().toLocalDate());
	}
}
