package com.torravio.comex;

import com.torravio.dto.management.Detail;
import com.torravio.runner.Runner;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;

/**
 * Runs commands through the runner on the in-memory database that the build points
 * hibernate.connection.url at; every test starts on an empty schema.
 */
public abstract class CommandTestCase {

	protected static final String ACTIVE = "'2999-12-31 00:00:00'";

	@Before
	public void emptyDatabase() throws Exception {
		exec("DROP ALL OBJECTS; RUNSCRIPT FROM 'classpath:comex-schema.sql'");
	}

	protected static Connection connect() throws Exception {
		return DriverManager.getConnection(System.getProperty("hibernate.connection.url"));
	}

	protected static void exec(String pSql) throws Exception {
		try (Connection connection = connect(); Statement statement = connection.createStatement()) {
			statement.execute(pSql);
		}
	}

	/**
	 * Runs one statement with the values bound to its parameters, in order.
	 */
	protected static void exec(String pSql, Object... pValues) throws Exception {
		try (Connection connection = connect(); PreparedStatement statement = prepare(connection, pSql, pValues)) {
			statement.execute();
		}
	}

	private static PreparedStatement prepare(Connection pConnection, String pSql, Object... pValues) throws Exception {
		PreparedStatement statement = pConnection.prepareStatement(pSql);
		for (int i = 0; i < pValues.length; i++) {
			statement.setObject(i + 1, pValues[i]);
		}
		return statement;
	}

	/**
	 * An approved amendment of account 0900000001: the field's old and new value.
	 */
	protected static void approval(String pField, String pOld, String pNew) throws Exception {
		exec("INSERT INTO TDETALLEAPROBACIONTRANSACCION (CCUENTA, FINGRESO, CPERSONA_COMPANIA, CSUBSISTEMA_TRANSACCION, CTRANSACCION,"
				+ " VERSIONTRANSACCION, FHASTA, CAMPOBASE, VALORANTERIOR, NUEVOVALOR) VALUES ('0900000001', '2026-03-01 09:00:00', 1,"
				+ " '09', '3010', '01', " + ACTIVE + ", ?, ?, ?)", pField, pOld, pNew);
	}

	/**
	 * @return the rows of the query, its parameters bound to the values, each row an array of its
	 *         columns
	 */
	protected static List<Object[]> rows(String pSql, Object... pValues) throws Exception {
		List<Object[]> rows = new ArrayList<Object[]>();
		try (Connection connection = connect(); PreparedStatement statement = prepare(connection, pSql, pValues);
				ResultSet resultSet = statement.executeQuery()) {
			int columns = resultSet.getMetaData().getColumnCount();
			while (resultSet.next()) {
				Object[] row = new Object[columns];
				for (int i = 0; i < columns; i++) {
					row[i] = resultSet.getObject(i + 1);
				}
				rows.add(row);
			}
		}
		return rows;
	}

	protected static Object value(String pSql, Object... pValues) throws Exception {
		List<Object[]> rows = rows(pSql, pValues);
		return rows.isEmpty() ? null : rows.get(0)[0];
	}

	/**
	 * Runs the command as java -jar comex.jar does: request JSON in, the detail after it out.
	 */
	protected static Detail run(String pCommand, String pRequest) throws Exception {
		return Runner.run(pCommand, Runner.readDetail(pRequest));
	}

	/**
	 * A request of company 1 with the given fields and tables (JSON object and array bodies).
	 */
	protected static String request(String pFields, String pTables) {
		return "{ \"company\": 1, \"user\": \"USR1\", \"language\": \"ES\", \"subsystem\": \"09\","
				+ " \"transaction\": \"3001\", \"version\": \"01\", \"channel\": \"PC\", \"originOffice\": 1,"
				+ " \"messageId\": \"MSG0001\", \"fields\": {" + pFields + "}, \"tables\": [" + pTables + "] }";
	}
}
