/*
 * Tests the query commands. Each test seeds reference rows, runs a command through run with table
 * criteria or paging, and flattens the returned records into pipe-joined strings. Columns joined
 * from other tables come back under "TABLE+COLUMN" names such as TPAISES+DESCRIPCION. bankRows
 * sorts its rows, while listBanks and liquidation keep the command's order, so those expectations
 * also check ordering.
 */
package com.torravio.comex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The query commands over SQL and the generic query: correspondent banks, account comments,
 * shipment history and charge liquidation.
 */
public class QueryCommandsTest extends CommandTestCase {

	/**
	 * Three banks, each with principal address 1, whose country, province and city have ES
	 * descriptions. 501, 502 and 503 are AVI correspondents for CCI, and 502 is also CON, so an
	 * unfiltered role gives four entries.
	 */
	private static void banks() throws Exception {
		exec("INSERT INTO TROLESBANCOS VALUES ('AVI', " + ACTIVE + ", 'AVISADOR'), ('CON', " + ACTIVE + ", 'CONFIRMADOR');"
				+ "INSERT INTO TPERSONA VALUES (501, " + ACTIVE + ", 'BANCO NORTE', 'ES'), (502, " + ACTIVE + ", 'BANCO SUR', 'ES'),"
				+ " (503, " + ACTIVE + ", 'BANCO ESTE', 'ES');"
				+ "INSERT INTO TPERSONADIRECCIONES VALUES (501, 1, " + ACTIVE + ", '1', 'US', 'NY', 'NYC'),"
				+ " (502, 1, " + ACTIVE + ", '1', 'EC', 'P', 'UIO'), (503, 1, " + ACTIVE + ", '1', 'US', 'NY', 'NYC');"
				+ "INSERT INTO TPAISES VALUES ('US', 'ES', " + ACTIVE + ", 'ESTADOS UNIDOS'), ('EC', 'ES', " + ACTIVE + ", 'ECUADOR');"
				+ "INSERT INTO TPROVINCIAS VALUES ('US', 'NY', 'ES', " + ACTIVE + ", 'NUEVA YORK'), ('EC', 'P', 'ES', " + ACTIVE + ", 'PICHINCHA');"
				+ "INSERT INTO TCIUDADES VALUES ('US', 'NY', 'NYC', 'ES', " + ACTIVE + ", 'NUEVA YORK'),"
				+ " ('EC', 'P', 'UIO', 'ES', " + ACTIVE + ", 'QUITO');"
				+ "INSERT INTO TBANCOSCORRESPONSALES VALUES (501, 'AVI', 'CCI', " + ACTIVE + "), (502, 'AVI', 'CCI', " + ACTIVE + "),"
				+ " (503, 'AVI', 'CCI', " + ACTIVE + "), (502, 'CON', 'CCI', " + ACTIVE + ")");
	}

	// "CPERSONA_BANCO|role|role description|legal name|country|country name|city|city name" of each record
	private static List<String> bankRows(Table pTable) {
		// Each row carries the bank code, role, role description, legal name, country and city
		// with their names.
		List<String> rows = new ArrayList<String>();
		for (Record record : pTable.getRecords()) {
			rows.add(String.join("|", record.findFieldByName("CPERSONA_BANCO").getStringValue(),
					record.findFieldByName("CROLBANCO").getStringValue(),
					record.findFieldByName("TROLESBANCOS+DESCRIPCION").getStringValue(),
					record.findFieldByName("TPERSONA+NOMBRELEGAL_BANCO").getStringValue(),
					record.findFieldByName("TPERSONADIRECCIONES+CPAIS_BANCO").getStringValue(),
					record.findFieldByName("TPAISES+DESCRIPCION").getStringValue(),
					record.findFieldByName("TPERSONADIRECCIONES+CCIUDAD_BANCO").getStringValue(),
					record.findFieldByName("TCIUDADES+NOMBRE").getStringValue()));
		}
		// Sorted, so the comparison does not depend on the command's order.
		rows.sort(null);
		return rows;
	}

	/**
	 * Bank 503 belongs to account 0900000001's neighbour 0900000002, so exactly 501 and 502 are
	 * expected.
	 */
	@Test
	public void obtainCorrespondentBankAddressListsTheBanksOfTheAccount() throws Exception {
		banks();
		exec("INSERT INTO TCUENTABANCOSCORRESPONSALES (CCUENTA, CPERSONA_COMPANIA, CPERSONA_BANCO, CROLBANCO, FHASTA,"
				+ " VERSIONCONTROL) VALUES ('0900000001', 1, 501, 'AVI', " + ACTIVE + ", 0),"
				+ " ('0900000001', 1, 502, 'CON', " + ACTIVE + ", 0), ('0900000002', 1, 503, 'AVI', " + ACTIVE + ", 0)");
		Detail detail = run("com.torravio.comex.query.ObtainCorrespondentBankAddress", request("\"CCUENTA\": \"0900000001\"",
				"{ \"name\": \"TCUENTABANCOSCORRESPONSALES\", \"criteria\": { \"TPERSONADIRECCIONES+DIRECCIONPRINCIPAL\": \"1\" } }"));
		List<String> rows = bankRows(detail.findTableByName("TCUENTABANCOSCORRESPONSALES"));
		assertEquals(2, rows.size());
		assertEquals("501|AVI|AVISADOR|BANCO NORTE|US|ESTADOS UNIDOS|NYC|NUEVA YORK", rows.get(0));
		assertEquals("502|CON|CONFIRMADOR|BANCO SUR|EC|ECUADOR|UIO|QUITO", rows.get(1));
	}

	/**
	 * Only solicitude 7001's bank is listed; 7002's is left out.
	 */
	@Test
	public void obtainCorrespondentBankAddressSolicitudeListsTheBanksOfTheSolicitude() throws Exception {
		banks();
		exec("INSERT INTO TSOLICITUDBANCOSCORRESPONSALES (CSOLICITUD, CPERSONA_COMPANIA, CPERSONA_BANCO, CROLBANCO, FHASTA,"
				+ " VERSIONCONTROL) VALUES (7001, 1, 502, 'AVI', " + ACTIVE + ", 0), (7002, 1, 501, 'AVI', " + ACTIVE + ", 0)");
		Detail detail = run("com.torravio.comex.query.ObtainCorrespondentBankAddressSolicitude", request("\"CSOLICITUD\": \"7001\"",
				"{ \"name\": \"TSOLICITUDBANCOSCORRESPONSALES\", \"criteria\": { \"TPERSONADIRECCIONES+DIRECCIONPRINCIPAL\": \"1\" } }"));
		assertEquals(List.of("502|AVI|AVISADOR|BANCO SUR|EC|ECUADOR|UIO|QUITO"),
				bankRows(detail.findTableByName("TSOLICITUDBANCOSCORRESPONSALES")));
	}

	// The banks of account or solicitude 7001 when the request leaves out the principal-address criterion
	private static List<String> banksWithoutPrincipalCriterion(String pCommand, String pNumber, String pTable) throws Exception {
		// Shared by the account and solicitude commands: pNumber is the key column, and the value
		// '7001' serves either key.
		banks();
		// Inserted without VERSIONCONTROL, unlike the two tests above.
		exec("INSERT INTO " + pTable + " (" + pNumber + ", CPERSONA_COMPANIA, CPERSONA_BANCO, CROLBANCO, FHASTA) VALUES ('7001', 1, 502,"
				+ " 'CON', " + ACTIVE + ")");
		// The table is sent with no criteria at all.
		return bankRows(run("com.torravio.comex.query." + pCommand, request("\"" + pNumber + "\": \"7001\"",
				"{ \"name\": \"" + pTable + "\" }")).findTableByName(pTable));
	}

	@Test
	public void obtainCorrespondentBankAddressRunsWithoutThePrincipalCriterion() throws Exception {
		assertEquals(List.of("502|CON|CONFIRMADOR|BANCO SUR|EC|ECUADOR|UIO|QUITO"),
				banksWithoutPrincipalCriterion("ObtainCorrespondentBankAddress", "CCUENTA", "TCUENTABANCOSCORRESPONSALES"));
	}

	@Test
	public void obtainCorrespondentBankAddressSolicitudeRunsWithoutThePrincipalCriterion() throws Exception {
		assertEquals(List.of("502|CON|CONFIRMADOR|BANCO SUR|EC|ECUADOR|UIO|QUITO"),
				banksWithoutPrincipalCriterion("ObtainCorrespondentBankAddressSolicitude", "CSOLICITUD", "TSOLICITUDBANCOSCORRESPONSALES"));
	}

	/**
	 * The fixed criteria are principal address 1, role AVI and credit type CCI; pFilters must
	 * start with a comma, since it is appended inside the same criteria object.
	 */
	private static List<String> listBanks(String pFilters, int pPage, int pRecords) throws Exception {
		Detail detail = run("com.torravio.comex.query.ListCorrespondentBankAddress", request("",
				"{ \"name\": \"TCONSULTAREPORTEPARAMETROS\", \"pageNumber\": " + pPage + ", \"requestedRecords\": " + pRecords
						+ ", \"criteria\": { \"PARAMETRO8\": \"1\", \"PARAMETRO6\": \"AVI\", \"PARAMETRO7\": \"CCI\"" + pFilters + " } }"));
		List<String> rows = new ArrayList<String>();
		// Reads code, legal name, country name, city name and role, in the command's order.
		for (Record record : detail.findTableByName("TCONSULTAREPORTEPARAMETROS").getRecords()) {
			rows.add(record.findFieldByName("PARAMETRO1").getStringValue() + "|" + record.findFieldByName("PARAMETRO2").getStringValue()
					+ "|" + record.findFieldByName("PARAMETRO4").getStringValue() + "|" + record.findFieldByName("PARAMETRO5").getStringValue()
					+ "|" + record.findFieldByName("PARAMETRO6").getStringValue());
		}
		return rows;
	}

	/**
	 * The three AVI banks, in code order.
	 */
	@Test
	public void listCorrespondentBankAddressListsTheBanksOfTheRole() throws Exception {
		banks();
		assertEquals(List.of("501|BANCO NORTE|ESTADOS UNIDOS|NUEVA YORK|AVI", "502|BANCO SUR|ECUADOR|QUITO|AVI",
				"503|BANCO ESTE|ESTADOS UNIDOS|NUEVA YORK|AVI"), listBanks("", 1, 10));
	}

	/**
	 * Page 2 of size 2 holds only the third bank.
	 */
	@Test
	public void listCorrespondentBankAddressSecondPageStartsWhereTheFirstEnded() throws Exception {
		banks();
		assertEquals(List.of("503|BANCO ESTE|ESTADOS UNIDOS|NUEVA YORK|AVI"), listBanks("", 2, 2));
	}

	/**
	 * "SUR" matches part of BANCO SUR's name.
	 */
	@Test
	public void listCorrespondentBankAddressFiltersByAPartOfTheName() throws Exception {
		banks();
		assertEquals(List.of("502|BANCO SUR|ECUADOR|QUITO|AVI"), listBanks(", \"PARAMETRO2\": \"SUR\"", 1, 10));
	}

	@Test
	public void listCorrespondentBankAddressLeavesOutTheCriteriaWithoutAValue() throws Exception {
		banks();
		// a later key replaces the earlier one, so each of these criteria comes without a value
		List<String> banks = listBanks("", 1, 10);
		assertEquals(banks, listBanks(", \"PARAMETRO8\": null", 1, 10));
		assertEquals(banks, listBanks(", \"PARAMETRO7\": null", 1, 10));
		// Without the role filter 502 appears as both AVI and CON, giving four rows.
		assertEquals(4, listBanks(", \"PARAMETRO6\": null", 1, 10).size());
	}

	/**
	 * Six rows with sequences 0 to 5, holding A to F.
	 */
	@Test
	public void tcommentaccountQueryJoinsSixCommentRows() throws Exception {
		for (int i = 0; i < 6; i++) {
			exec("INSERT INTO TCUENTACOMENTARIOS (CCUENTA, FHASTA, CPERSONA_COMPANIA, SCOMENTARIO, COMENTARIO) VALUES ('0900000001', "
					+ ACTIVE + ", 1, ?, ?)", i, "ABCDEF".substring(i, i + 1));
		}
		Detail detail = run("com.torravio.comex.query.TcommentaccountQuery", request("\"CCUENTA\": \"0900000001\"",
				"{ \"name\": \"TCUENTACOMENTARIOS\", \"records\": [ { \"COMENTARIO\": null } ] }"));
		// The request's single COMENTARIO comes back as the six rows joined in sequence order.
		assertEquals("ABCDEF", detail.findTableByName("TCUENTACOMENTARIOS").findRecordByNumber(0).findFieldByName("COMENTARIO").getValue());
	}

	/**
	 * A second AVI role row that expired in 2025 does not add rows: still three banks.
	 */
	@Test
	public void listCorrespondentBankAddressLeavesOutExpiredRoles() throws Exception {
		banks();
		exec("INSERT INTO TROLESBANCOS VALUES ('AVI', '2025-06-01 10:00:00', 'AVISADOR')");
		assertEquals(3, listBanks("", 1, 10).size());
	}

	/**
	 * Shipment 0 holds decoy values of 99. Shipment 1 has amount 1000, interest 50, number '4' and
	 * 90 days. Exactly one record comes back.
	 */
	private static Record shipmentHistory(Integer pSpot, Integer pTerm) throws Exception {
		String shipments = "INSERT INTO TCUENTAEMBARQUES (CCUENTA, SCUENTAEMBARQUE, FHASTA, CPERSONA_COMPANIA, FDESDE, VALORALAVISTA,"
				+ " VALORAPLAZO, MONTOEMBARQUE, INTERESEMBARQUE, NUMEROEMBARQUE, DIASPLAZO) VALUES";
		exec("INSERT INTO TCUENTA (CCUENTA, FHASTA, CPERSONA_COMPANIA, CMONEDA) VALUES ('0900000001', " + ACTIVE + ", 1, 'USD');"
				+ shipments + " ('0900000001', 0, " + ACTIVE + ", 1, '2026-01-10 00:00:00', 99, NULL, 99, 0, '0', NULL)");
		exec(shipments + " ('0900000001', 1, " + ACTIVE + ", 1, '2026-01-10 00:00:00', ?, ?, 1000, 50, '4', 90)", pSpot, pTerm);
		Detail detail = run("com.torravio.comex.query.ShipmentsHistorical", request("",
				"{ \"name\": \"TCONSULTAREPORTEPARAMETROS\", \"criteria\": { \"PARAMETRO1\": \"0900000001\" } }"));
		Table table = detail.findTableByName("TCONSULTAREPORTEPARAMETROS");
		assertEquals(1, table.getRecordCount());
		return table.findRecordByNumber(0);
	}

	/**
	 * Accepts any Number type the query returns.
	 */
	private static double number(Record pRecord, String pName) {
		return ((Number) pRecord.findFieldByName(pName).getValue()).doubleValue();
	}

	/**
	 * The expected 400 and 20 match splitting 420 in the ratio of amount 1000 to interest 50,
	 * since 1000 + 50 = 1050 and 420 x 50 / 1050 = 20. The date comes back as a timestamp string,
	 * and the currency comes from the account.
	 */
	@Test
	public void shipmentsHistoricalSplitsAnAtSightShipment() throws Exception {
		Record record = shipmentHistory(420, null);
		assertEquals("VISTA", record.findFieldByName("PARAMETRO20").getValue());
		assertEquals("4", record.findFieldByName("PARAMETRO7").getValue());
		assertEquals(400.0, number(record, "PARAMETRO8"), 1e-9);
		assertEquals(20.0, number(record, "PARAMETRO10"), 1e-9);
		assertNull(record.findFieldByName("PARAMETRO9").getValue());
		assertNull(record.findFieldByName("PARAMETRO13").getValue());
		assertEquals("2026-01-10 00:00:00.0", record.findFieldByName("PARAMETRO16").getStringValue());
		assertEquals("USD", record.findFieldByName("PARAMETRO14").getValue());
	}

	@Test
	public void shipmentsHistoricalSplitsATermShipment() throws Exception {
		Record record = shipmentHistory(null, 630);
		assertEquals("PLAZOS", record.findFieldByName("PARAMETRO20").getValue());
		assertEquals(600.0, number(record, "PARAMETRO9"), 1e-9);
		assertEquals(30.0, number(record, "PARAMETRO11"), 1e-9);
		assertNull(record.findFieldByName("PARAMETRO8").getValue());
		assertEquals(90, record.findFieldByName("PARAMETRO15").getValue());
	}

	@Test
	public void shipmentsHistoricalSplitsAMixedShipment() throws Exception {
		Record record = shipmentHistory(420, 630);
		assertEquals("VISTA-PLAZOS", record.findFieldByName("PARAMETRO20").getValue());
		assertEquals(400.0, number(record, "PARAMETRO8"), 1e-9);
		assertEquals(600.0, number(record, "PARAMETRO9"), 1e-9);
	}

	/**
	 * Charge 1 is a commission without a term and charge 2 a term charge, each with an item
	 * description. Charge 3 (7026) has no description row, and the expectations never list it.
	 */
	private static void charges() throws Exception {
		exec("INSERT INTO TCUENTA (CCUENTA, FHASTA, CPERSONA_COMPANIA, CMONEDA) VALUES ('0900000001', " + ACTIVE + ", 1, 'USD');"
				+ "INSERT INTO TMONEDAS VALUES ('ES', 'USD', " + ACTIVE + ", 'DOLAR');"
				+ "INSERT INTO TTRANSACCIONRUBROS VALUES ('ES', '09', '7015', '01', 1, " + ACTIVE + ", 'COMISION'),"
				+ " ('ES', '09', '7024', '01', 2, " + ACTIVE + ", 'INTERES');"
				+ "INSERT INTO TCUENTALIQUIDACION (CCUENTA, FHASTA, CPERSONA_COMPANIA, SLIQUIDACION, CTRANSACCION, RUBRO, APLICAPLAZO,"
				+ " PORCENTAJEAPLICADO, TASATAAPLICADA, VALORAPLICADO) VALUES"
				+ " ('0900000001', " + ACTIVE + ", 1, 1, '7015', 1, '0', 1.5, NULL, 150),"
				+ " ('0900000001', " + ACTIVE + ", 1, 2, '7024', 2, '1', NULL, 6, 90),"
				+ " ('0900000001', " + ACTIVE + ", 1, 3, '7026', 1, '0', 0.5, NULL, 50)");
	}

	/**
	 * Binds the shipment, amendment, at-sight and term values in that order.
	 */
	private static void shipment(int pShipment, int pAmendment, Integer pSpot, Integer pTerm) throws Exception {
		exec("INSERT INTO TCUENTAEMBARQUES (CCUENTA, SCUENTAEMBARQUE, FHASTA, CPERSONA_COMPANIA, NUMEROENMIENDA, VALORALAVISTA,"
				+ " VALORAPLAZO) VALUES ('0900000001', ?, " + ACTIVE + ", 1, ?, ?, ?)", pShipment, pAmendment, pSpot, pTerm);
	}

	/**
	 * Two tables: shipment 1 of the account, and the liquidation rows sent with a null APLICAPLAZO
	 * criterion.
	 */
	private static final String LIQUIDATION_TABLES = "{ \"name\": \"TCUENTAEMBARQUES\", \"criteria\": { \"CCUENTA\": \"0900000001\","
			+ " \"SCUENTAEMBARQUE\": \"1\" } }, { \"name\": \"TCUENTALIQUIDACION\", \"criteria\": { \"APLICAPLAZO\": null } }";

	// "SLIQUIDACION|item description|currency description" of each record
	private static List<String> liquidation(Detail pDetail) {
		List<String> rows = new ArrayList<String>();
		for (Record record : pDetail.findTableByName("TCUENTALIQUIDACION").getRecords()) {
			rows.add(record.findFieldByName("SLIQUIDACION").getStringValue() + "|"
					+ record.findFieldByName("TTRANSACCIONRUBROS+DESCRIPCION").getStringValue() + "|"
					+ record.findFieldByName("TMONEDAS+DESCRIPCION").getStringValue());
		}
		return rows;
	}

	/**
	 * Only the commission is shown. compareTo checks 1.5 without regard to scale.
	 */
	@Test
	public void liquidationQueryOfAnAtSightShipmentShowsTheChargesWithoutTerm() throws Exception {
		charges();
		shipment(1, 0, 1000, null);
		Detail detail = run("com.torravio.comex.query.LiquidationQuery", request("", LIQUIDATION_TABLES));
		assertEquals(List.of("1|COMISION|DOLAR"), liquidation(detail));
		assertEquals(0, new BigDecimal("1.5").compareTo((BigDecimal) detail.findTableByName("TCUENTALIQUIDACION")
				.findRecordByNumber(0).findFieldByName("PORCENTAJEAPLICADO").getValue()));
	}

	/**
	 * A term value brings in the term charge and returns the shipment's VALORAPLAZO 2000.
	 */
	@Test
	public void liquidationQueryOfATermShipmentShowsBothKindsAndTheShipment() throws Exception {
		charges();
		shipment(1, 0, null, 2000);
		Detail detail = run("com.torravio.comex.query.LiquidationQuery", request("", LIQUIDATION_TABLES));
		assertEquals(List.of("1|COMISION|DOLAR", "2|INTERES|DOLAR"), liquidation(detail));
		assertEquals(0, new BigDecimal("2000").compareTo((BigDecimal) detail.findTableByName("TCUENTAEMBARQUES")
				.findRecordByNumber(0).findFieldByName("VALORAPLAZO").getValue()));
	}

	/**
	 * Amendment 2 shows both kinds, even though the shipment is at sight.
	 */
	@Test
	public void liquidationQueryOfAmendmentTwoShowsBothKinds() throws Exception {
		charges();
		shipment(1, 2, 1000, null);
		Detail detail = run("com.torravio.comex.query.LiquidationQuery", request("", LIQUIDATION_TABLES));
		assertEquals(List.of("1|COMISION|DOLAR", "2|INTERES|DOLAR"), liquidation(detail));
	}

	/**
	 * With shipments 0 and 1 on the account, both charges are listed.
	 */
	@Test
	public void chargesLiquidationShowsTheChargesOfTheAccountsShipments() throws Exception {
		charges();
		shipment(0, 0, null, 2000);
		shipment(1, 1, 1000, null);
		Detail detail = run("com.torravio.comex.query.ChargesLiquidation", request("", LIQUIDATION_TABLES));
		assertEquals(List.of("1|COMISION|DOLAR", "2|INTERES|DOLAR"), liquidation(detail));
	}
}
