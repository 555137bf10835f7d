package com.torravio.comex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The postings, read back from the movement rows they leave.
 */
public class PostingsTest extends CommandTestCase {

	private static final String ACCOUNT = "\"CCUENTA\": \"0900000001\"";

	private static final String SHIPMENT = "{ \"name\": \"TCUENTAEMBARQUES\", \"criteria\": { \"SCUENTAEMBARQUE\": \"2\" } }";

	private static final String PAYMENTS = "{ \"name\": \"TCUENTAPARAPAGOS\", \"criteria\": { \"EVENTORENOVACION\": \"EMB\" } }";

	private static void account(String pCreditType, String pStatus, String pCondition) throws Exception {
		exec("INSERT INTO TCUENTA (CCUENTA, FHASTA, CPERSONA_COMPANIA, CMONEDA, CSUBSISTEMA, CESTATUSCUENTA, CCONDICIONOPERATIVA)"
				+ " VALUES ('0900000001', " + ACTIVE + ", 1, 'USD', '09', '" + pStatus + "', '" + pCondition + "');"
				+ "INSERT INTO TCUENTACOMERCIOEXTERIOR (CCUENTA, FHASTA, CPERSONA_COMPANIA, CTIPOCREDITODOCUMENTARIO, VALORMERCADERIA,"
				+ " MONTOCREDITO) VALUES ('0900000001', " + ACTIVE + ", 1, '" + pCreditType + "', 10000, 12000)");
	}

	/**
	 * The event of subsystem 09 posts item 11 of transaction 04-pTransaction-01; item 11 is paired
	 * with pPair (NULL for none).
	 */
	private static void event(String pEvent, String pTransaction, String pPair) throws Exception {
		exec("INSERT INTO TEVENTOSSUBSISTEMA VALUES ('09', '" + pEvent + "', 1, " + ACTIVE + ", '04', '" + pTransaction + "', '01', 11);"
				+ "MERGE INTO TDEFINICIONRUBROS VALUES ('04', '" + pTransaction + "', '01', 11, " + ACTIVE + ", " + pPair + ")");
	}

	// "transaction:item:amount" of each movement, sorted
	private static List<String> movements() throws Exception {
		List<String> movements = new ArrayList<String>();
		for (Object[] row : rows("SELECT CTRANSACCION, RUBRO, MONTO, CCUENTA, SUBCUENTA, CMONEDA, CSUBSISTEMA, NUMEROMENSAJE"
				+ " FROM TMOVIMIENTOS ORDER BY SMOVIMIENTO")) {
			assertEquals("0900000001|0|USD|04|MSG0001", row[3] + "|" + row[4] + "|" + row[5] + "|" + row[6] + "|" + row[7]);
			movements.add(row[0] + ":" + row[1] + ":" + row[2]);
		}
		movements.sort(null);
		return movements;
	}

	@Test
	public void registerValueEventPostsTheMerchandiseValueOnce() throws Exception {
		account("CCI", "002", "NOR");
		event("REGISTER_VALUE", "4001", "12");
		run("com.torravio.comex.maintenance.RegisterValueEvent", request(ACCOUNT, ""));
		run("com.torravio.comex.maintenance.RegisterValueEvent", request(ACCOUNT, ""));
		assertEquals(List.of("4001:11:10000.00", "4001:12:10000.00"), movements());
	}

	@Test
	public void registerValueEventPostsNothingForStatus003Or004() throws Exception {
		account("CCE", "003", "NOR");
		event("REGISTER_VALUE_CCE", "4001", "NULL");
		run("com.torravio.comex.maintenance.RegisterValueEvent", request(ACCOUNT, ""));
		exec("UPDATE TCUENTA SET CESTATUSCUENTA = '004'");
		run("com.torravio.comex.maintenance.RegisterValueEvent", request(ACCOUNT, ""));
		assertEquals(List.of(), movements());
	}

	@Test
	public void registerValueEventWithAnUndefinedEventFailsAndPostsNothing() throws Exception {
		account("CSBI", "002", "NOR");
		event("REGISTER_VALUE", "4001", "NULL");
		try {
			run("com.torravio.comex.maintenance.RegisterValueEvent", request(ACCOUNT, ""));
			fail("an undefined event must fail");
		} catch (IllegalStateException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("REGISTER_VALUE_CSBI"));
		}
		assertEquals(List.of(), movements());
	}

	private static void shipment() throws Exception {
		exec("INSERT INTO TCUENTAEMBARQUES (CCUENTA, SCUENTAEMBARQUE, FHASTA, CPERSONA_COMPANIA, MONTOEMBARQUE, VALORALAVISTA,"
				+ " VALORAPLAZO, ULTIMOEMBARQUE) VALUES ('0900000001', 2, " + ACTIVE + ", 1, 2500, 1000, 1500, '1')");
	}

	@Test
	public void registerValueNegociatedPostsTheShipmentAmount() throws Exception {
		account("CSBI", "002", "NOR");
		event("REGISTER_VALUE_NEGOCIATED_CSBI", "4002", "NULL");
		shipment();
		run("com.torravio.comex.maintenance.RegisterValueNegociated", request(ACCOUNT, SHIPMENT));
		assertEquals(List.of("4002:11:2500.00"), movements());
	}

	@Test
	public void registerValueNegociatedPostsNothingForADisabledAccount() throws Exception {
		account("CCI", "002", "DIS");
		event("REGISTER_VALUE_NEGOCIATED", "4002", "NULL");
		shipment();
		run("com.torravio.comex.maintenance.RegisterValueNegociated", request(ACCOUNT, SHIPMENT));
		assertEquals(List.of(), movements());
	}

	private static void amount(String pOld, String pNew) throws Exception {
		exec("INSERT INTO TDETALLEAPROBACIONTRANSACCION (CCUENTA, FINGRESO, CPERSONA_COMPANIA, CSUBSISTEMA_TRANSACCION,"
				+ " CTRANSACCION, VERSIONTRANSACCION, FHASTA, CAMPOBASE, VALORANTERIOR, NUEVOVALOR) VALUES ('0900000001',"
				+ " '2026-03-01 09:00:00', 1, '09', '3010', '01', " + ACTIVE + ", 'MONTO', '" + pOld + "', '" + pNew + "')");
	}

	@Test
	public void registerValueEnmendedPostsTheIncrease() throws Exception {
		account("CCI", "002", "NOR");
		event("REGISTER_VALUE_ENMENDED", "4003", "12");
		event("REGISTER_VALUE_ENMENDED_SUB", "4004", "12");
		amount("10,000.00", "10,500.75");
		run("com.torravio.comex.maintenance.RegisterValueEnmended", request(ACCOUNT, ""));
		assertEquals(List.of("4003:11:500.75", "4003:12:500.75"), movements());
	}

	@Test
	public void registerValueEnmendedPostsTheDecreaseUnderSub() throws Exception {
		account("CCE", "002", "NOR");
		event("REGISTER_VALUE_ENMENDED_CCE", "4003", "NULL");
		event("REGISTER_VALUE_ENMENDED_SUB_CCE", "4004", "NULL");
		amount("10,500.75", "10,000.00");
		run("com.torravio.comex.maintenance.RegisterValueEnmended", request(ACCOUNT, ""));
		assertEquals(List.of("4004:11:500.75"), movements());
	}

	@Test
	public void registerViewEventPostsTheCreditForEachValueOfTheLastShipment() throws Exception {
		account("CCI", "002", "NOR");
		event("REGISTER_VALUE", "4001", "NULL");
		shipment();
		run("com.torravio.comex.maintenance.RegisterViewEvent", request(ACCOUNT, SHIPMENT));
		assertEquals(List.of("4001:11:12000.00", "4001:11:12000.00"), movements());
	}

	// (scuentapago, cformapago, monto, eventorenovacion)
	private static void payments(String... pRows) throws Exception {
		StringBuilder sql = new StringBuilder("INSERT INTO TCUENTAPARAPAGOS (CCUENTA, FHASTA, CPERSONA_COMPANIA, SCUENTAPAGO,"
				+ " CFORMAPAGO, MONTO, EVENTORENOVACION) VALUES ");
		for (int i = 0; i < pRows.length; i++) {
			sql.append(i > 0 ? ", " : "").append("('0900000001', ").append(ACTIVE).append(", 1, ").append(pRows[i]).append(")");
		}
		exec(sql.toString());
		event("SOLICITUDE_DEBIT", "4101", "NULL");
		event("SOLICITUDE_DEBIT_NOSTRO", "4102", "NULL");
		event("PAYMENT_CASH", "4103", "NULL");
		event("PAYMENT_CHECK", "4104", "NULL");
	}

	@Test
	public void chargesLiquidationComexPostsEachPaymentByItsForm() throws Exception {
		account("CCI", "002", "NOR");
		payments("1, 'DEB', 100, 'EMB'", "2, 'NOS', 200, 'EMB'", "3, 'EFE', 300, 'EMB'", "4, 'CHE', 400, 'EMB'",
				"5, 'TRF', 500, 'EMB'", "6, 'DEB', 600, 'VEN'");
		run("com.torravio.comex.maintenance.ChargesLiquidationComex", request(ACCOUNT, PAYMENTS));
		assertEquals(List.of("4101:11:100.00", "4102:11:200.00", "4103:11:300.00", "4104:11:400.00"), movements());
	}

	@Test
	public void paymentCancelationPostsTheDebitAndNostroPayments() throws Exception {
		account("CCI", "002", "NOR");
		payments("1, 'DEB', 100, 'EMB'", "2, 'NOS', 200, 'EMB'", "3, 'CHE', 300, 'EMB'");
		run("com.torravio.comex.maintenance.PaymentCancelation", request(ACCOUNT, PAYMENTS));
		assertEquals(List.of("4101:11:100.00", "4102:11:200.00"), movements());
	}

	@Test
	public void paymentCancelationPostsNothingWhenTheLastKnownFormIsCash() throws Exception {
		account("CCI", "002", "NOR");
		payments("1, 'DEB', 100, 'EMB'", "2, 'EFE', 200, 'EMB'", "3, 'CHE', 300, 'EMB'");
		run("com.torravio.comex.maintenance.PaymentCancelation", request(ACCOUNT, PAYMENTS));
		assertEquals(List.of(), movements());
	}
}
