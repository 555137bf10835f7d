/*
 * Tests the posting commands by reading back the movement rows they write. account sets the credit
 * type, status and operating condition. event ties an event name to transaction 04/x/01 item 11
 * and its optional paired item. movements checks that each movement belongs to the account in USD
 * under subsystem 04 and the request's message, and lists them sorted. In these tests CCI events
 * have no suffix, while CCE and CSBI events carry the credit type: a CSBI account finds only
 * REGISTER_VALUE_CSBI.
 */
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

	/**
	 * The JSON field body naming the account for request.
	 */
	private static final String ACCOUNT = "\"CCUENTA\": \"0900000001\"";

	/**
	 * Selects shipment 2, the only one shipment() inserts.
	 */
	private static final String SHIPMENT = "{ \"name\": \"TCUENTAEMBARQUES\", \"criteria\": { \"SCUENTAEMBARQUE\": \"2\" } }";

	/**
	 * Selects the payments whose renewal event is EMB.
	 */
	private static final String PAYMENTS = "{ \"name\": \"TCUENTAPARAPAGOS\", \"criteria\": { \"EVENTORENOVACION\": \"EMB\" } }";

	/**
	 * The status and operating condition are bound in that order; the tests use 002/003 and
	 * NOR/DIS.
	 */
	private static void account(String pCreditType, String pStatus, String pCondition) throws Exception {
		exec("INSERT INTO TCUENTA (CCUENTA, FHASTA, CPERSONA_COMPANIA, CMONEDA, CSUBSISTEMA, CESTATUSCUENTA, CCONDICIONOPERATIVA)"
				+ " VALUES ('0900000001', " + ACTIVE + ", 1, 'USD', '09', ?, ?)", pStatus, pCondition);
		// Merchandise value 10000 and credit amount 12000 are the amounts the tests expect to see
		// posted.
		exec("INSERT INTO TCUENTACOMERCIOEXTERIOR (CCUENTA, FHASTA, CPERSONA_COMPANIA, CTIPOCREDITODOCUMENTARIO, VALORMERCADERIA,"
				+ " MONTOCREDITO) VALUES ('0900000001', " + ACTIVE + ", 1, ?, 10000, 12000)", pCreditType);
	}

	/**
	 * The event of subsystem 09 posts item 11 of transaction 04-pTransaction-01; item 11 is paired
	 * with pPair (null for none).
	 */
	private static void event(String pEvent, String pTransaction, Integer pPair) throws Exception {
		// The event row names transaction 04-pTransaction-01 and item 11.
		exec("INSERT INTO TEVENTOSSUBSISTEMA VALUES ('09', ?, 1, " + ACTIVE + ", '04', ?, '01', 11)", pEvent, pTransaction);
		// A null pPair stores no paired item, so only item 11 is posted.
		exec("MERGE INTO TDEFINICIONRUBROS VALUES ('04', ?, '01', 11, " + ACTIVE + ", ?)", pTransaction, pPair);
	}

	// "transaction:item:amount" of each movement, sorted
	private static List<String> movements() throws Exception {
		List<String> movements = new ArrayList<String>();
		// Ordered by sequence, but sorted again below.
		for (Object[] row : rows("SELECT CTRANSACCION, RUBRO, MONTO, CCUENTA, SUBCUENTA, CMONEDA, CSUBSISTEMA, NUMEROMENSAJE"
				+ " FROM TMOVIMIENTOS ORDER BY SMOVIMIENTO")) {
			// Every movement must carry the account, subaccount 0, USD, subsystem 04 and the
			// request's messageId.
			assertEquals("0900000001|0|USD|04|MSG0001", row[3] + "|" + row[4] + "|" + row[5] + "|" + row[6] + "|" + row[7]);
			movements.add(row[0] + ":" + row[1] + ":" + row[2]);
		}
		// Natural order, so the expectations don't depend on posting order.
		movements.sort(null);
		return movements;
	}

	/**
	 * Running twice leaves one pair: 10000 on item 11 and on its paired item 12.
	 */
	@Test
	public void registerValueEventPostsTheMerchandiseValueOnce() throws Exception {
		account("CCI", "002", "NOR");
		event("REGISTER_VALUE", "4001", 12);
		run("com.torravio.comex.maintenance.RegisterValueEvent", request(ACCOUNT, ""));
		run("com.torravio.comex.maintenance.RegisterValueEvent", request(ACCOUNT, ""));
		assertEquals(List.of("4001:11:10000.00", "4001:12:10000.00"), movements());
	}

	/**
	 * Status 003 posts nothing.
	 */
	@Test
	public void registerValueEventPostsNothingForStatus003() throws Exception {
		account("CCE", "003", "NOR");
		event("REGISTER_VALUE_CCE", "4001", null);
		run("com.torravio.comex.maintenance.RegisterValueEvent", request(ACCOUNT, ""));
		assertEquals(List.of(), movements());
	}

	/**
	 * Only REGISTER_VALUE is defined, so the CSBI account fails naming REGISTER_VALUE_CSBI and no
	 * movement is left.
	 */
	@Test
	public void registerValueEventWithAnUndefinedEventFailsAndPostsNothing() throws Exception {
		account("CSBI", "002", "NOR");
		event("REGISTER_VALUE", "4001", null);
		try {
			run("com.torravio.comex.maintenance.RegisterValueEvent", request(ACCOUNT, ""));
			fail("an undefined event must fail");
		} catch (IllegalStateException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("REGISTER_VALUE_CSBI"));
		}
		assertEquals(List.of(), movements());
	}

	/**
	 * Shipment 2 marked as the last one: amount 2500, split 1000 at sight and 1500 at term.
	 */
	private static void shipment() throws Exception {
		exec("INSERT INTO TCUENTAEMBARQUES (CCUENTA, SCUENTAEMBARQUE, FHASTA, CPERSONA_COMPANIA, MONTOEMBARQUE, VALORALAVISTA,"
				+ " VALORAPLAZO, ULTIMOEMBARQUE) VALUES ('0900000001', 2, " + ACTIVE + ", 1, 2500, 1000, 1500, '1')");
	}

	/**
	 * The posted 2500.00 is MONTOEMBARQUE, not either part.
	 */
	@Test
	public void registerValueNegociatedPostsTheShipmentAmount() throws Exception {
		account("CSBI", "002", "NOR");
		event("REGISTER_VALUE_NEGOCIATED_CSBI", "4002", null);
		shipment();
		run("com.torravio.comex.maintenance.RegisterValueNegociated", request(ACCOUNT, SHIPMENT));
		assertEquals(List.of("4002:11:2500.00"), movements());
	}

	/**
	 * Condition DIS posts nothing, although the event is defined.
	 */
	@Test
	public void registerValueNegociatedPostsNothingForADisabledAccount() throws Exception {
		account("CCI", "002", "DIS");
		event("REGISTER_VALUE_NEGOCIATED", "4002", null);
		shipment();
		run("com.torravio.comex.maintenance.RegisterValueNegociated", request(ACCOUNT, SHIPMENT));
		assertEquals(List.of(), movements());
	}

	/**
	 * 10,500.75 - 10,000.00 = 500.75 goes under 4003 with its pair; the SUB event stays unused.
	 */
	@Test
	public void registerValueEnmendedPostsTheIncrease() throws Exception {
		account("CCI", "002", "NOR");
		event("REGISTER_VALUE_ENMENDED", "4003", 12);
		event("REGISTER_VALUE_ENMENDED_SUB", "4004", 12);
		approval("MONTO", "10,000.00", "10,500.75");
		run("com.torravio.comex.maintenance.RegisterValueEnmended", request(ACCOUNT, ""));
		assertEquals(List.of("4003:11:500.75", "4003:12:500.75"), movements());
	}

	/**
	 * A decrease of 500.75 goes under the SUB transaction 4004.
	 */
	@Test
	public void registerValueEnmendedPostsTheDecreaseUnderSub() throws Exception {
		account("CCE", "002", "NOR");
		event("REGISTER_VALUE_ENMENDED_CCE", "4003", null);
		event("REGISTER_VALUE_ENMENDED_SUB_CCE", "4004", null);
		approval("MONTO", "10,500.75", "10,000.00");
		run("com.torravio.comex.maintenance.RegisterValueEnmended", request(ACCOUNT, ""));
		assertEquals(List.of("4004:11:500.75"), movements());
	}

	/**
	 * The term and rate approvals add nothing: only 12,500.50 - 10,000.00 = 2500.50 is posted.
	 */
	@Test
	public void registerValueEnmendedPostsTheAmountsDifferenceOnceAmongOtherAmendments() throws Exception {
		account("CCI", "002", "NOR");
		event("REGISTER_VALUE_ENMENDED", "4003", null);
		approval("MONTO", "10,000.00", "12,500.50");
		approval("PLAZO", "90", "120");
		approval("TASA", "5", "6");
		run("com.torravio.comex.maintenance.RegisterValueEnmended", request(ACCOUNT, ""));
		assertEquals(List.of("4003:11:2500.50"), movements());
	}

	/**
	 * Posts the credit amount 12000, not the shipment amount.
	 */
	@Test
	public void registerViewEventPostsTheCreditOnceForTheLastShipment() throws Exception {
		account("CCI", "002", "NOR");
		event("REGISTER_VALUE", "4001", null);
		shipment();
		run("com.torravio.comex.maintenance.RegisterViewEvent", request(ACCOUNT, SHIPMENT));
		assertEquals(List.of("4001:11:12000.00"), movements());
	}

	/**
	 * Binds the sequence, payment form, amount and renewal event in that order.
	 */
	private static void payment(int pSequence, String pForm, int pAmount, String pEvent) throws Exception {
		exec("INSERT INTO TCUENTAPARAPAGOS (CCUENTA, FHASTA, CPERSONA_COMPANIA, SCUENTAPAGO, CFORMAPAGO, MONTO, EVENTORENOVACION)"
				+ " VALUES ('0900000001', " + ACTIVE + ", 1, ?, ?, ?, ?)", pSequence, pForm, pAmount, pEvent);
	}

	/**
	 * Each payment form gets its own transaction, so a movement's transaction shows which form
	 * posted it.
	 */
	private static void paymentEvents() throws Exception {
		event("SOLICITUDE_DEBIT", "4101", null);
		event("SOLICITUDE_DEBIT_NOSTRO", "4102", null);
		event("PAYMENT_CASH", "4103", null);
		event("PAYMENT_CHECK", "4104", null);
	}

	/**
	 * DEB, NOS, EFE and CHE map to 4101 to 4104. TRF has no event and is skipped, and the VEN
	 * payment falls outside the EMB criterion.
	 */
	@Test
	public void chargesLiquidationComexPostsEachPaymentByItsForm() throws Exception {
		account("CCI", "002", "NOR");
		paymentEvents();
		payment(1, "DEB", 100, "EMB");
		payment(2, "NOS", 200, "EMB");
		payment(3, "EFE", 300, "EMB");
		payment(4, "CHE", 400, "EMB");
		payment(5, "TRF", 500, "EMB");
		payment(6, "DEB", 600, "VEN");
		run("com.torravio.comex.maintenance.ChargesLiquidationComex", request(ACCOUNT, PAYMENTS));
		assertEquals(List.of("4101:11:100.00", "4102:11:200.00", "4103:11:300.00", "4104:11:400.00"), movements());
	}

	/**
	 * Only the debit and nostro payments are posted; the check payment is not.
	 */
	@Test
	public void paymentCancelationPostsTheDebitAndNostroPayments() throws Exception {
		account("CCI", "002", "NOR");
		paymentEvents();
		payment(1, "DEB", 100, "EMB");
		payment(2, "NOS", 200, "EMB");
		payment(3, "CHE", 300, "EMB");
		run("com.torravio.comex.maintenance.PaymentCancelation", request(ACCOUNT, PAYMENTS));
		assertEquals(List.of("4101:11:100.00", "4102:11:200.00"), movements());
	}

	/**
	 * With a cash payment among them, not even the debit is posted.
	 */
	@Test
	public void paymentCancelationPostsNothingWhenTheLastKnownFormIsCash() throws Exception {
		account("CCI", "002", "NOR");
		paymentEvents();
		payment(1, "DEB", 100, "EMB");
		payment(2, "EFE", 200, "EMB");
		payment(3, "CHE", 300, "EMB");
		run("com.torravio.comex.maintenance.PaymentCancelation", request(ACCOUNT, PAYMENTS));
		assertEquals(List.of(), movements());
	}
}
