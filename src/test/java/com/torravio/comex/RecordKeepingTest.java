/*
 * Tests the record-keeping commands by running each one by class name through run with a JSON
 * request built by request, then checking the returned Detail or the rows the command left in the
 * database. Helpers twoShipments and paymentInstructions seed rows before a command runs,
 * shipmentTable builds the shipment table several commands share, and comment builds a predictable
 * text of any length. Several tests chain commands, for example creating shipments 5 and 6 before
 * documents or discrepancies are written against them. The row counts asserted assume each test
 * starts with the tables it checks empty.
 */
package com.torravio.comex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.runner.Runner;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import org.junit.Test;

/**
 * The record-keeping commands: refund code, next shipment, mixed payment, payments, expiries and
 * comments.
 */
public class RecordKeepingTest extends CommandTestCase {

	/**
	 * JSON field fragment for account 0900000001, passed as the first argument of request; the
	 * seeded shipments, instructions and documents use the same account so the commands find them.
	 */
	private static final String ACCOUNT = "\"CCUENTA\": \"0900000001\"";

	@Test
	public void generateRefundCodeBuildsTheCodeWithItsCheckDigit() throws Exception {
		// The criteria carry four parameters and the single empty record is where the command
		// writes its answer.
		Detail detail = run("com.torravio.comex.GenerateRefundCode", request("",
				"{ \"name\": \"TCONSULTAREPORTEPARAMETROS\", \"criteria\": { \"PARAMETRO1\": \"0900123456\","
						+ " \"PARAMETRO2\": \"02\", \"PARAMETRO3\": \"77\", \"PARAMETRO4\": \"001\" }, \"records\": [ {} ] }"));
		Record record = detail.findTableByName("TCONSULTAREPORTEPARAMETROS").findRecordByNumber(0);
		String code = record.findFieldByName("PARAMETRO5").getStringValue();
		// Everything but the last character is "1012", the current year and the last six digits of
		// PARAMETRO1; in 2026 that is "10122026123456".
		assertEquals("1012" + LocalDate.now().getYear() + "123456", code.substring(0, code.length() - 1));
		// Weights 1,2,1,2 from the left, digits of each product summed: with the check digit the
		// sum is a multiple of ten
		int sum = 0;
		for (int i = 0; i < code.length() - 1; i++) {
			int product = (i % 2 + 1) * (code.charAt(i) - '0');
			// A digit 6 at weight 2 gives 12, which counts as 1 + 2 = 3.
			sum += product / 10 + product % 10;
		}
		// For the 2026 prefix the weighted digits sum to 37, so only a check digit of 3 brings the
		// total to 40.
		assertEquals(0, (sum + code.charAt(code.length() - 1) - '0') % 10);
		// PARAMETRO3 comes back as the company code of the record.
		assertEquals("77", record.findFieldByName("CPERSONA_COMPANIA").getStringValue());
	}

	@Test
	public void generateRefundCodeWithACriterionMissingChangesNothing() throws Exception {
		// PARAMETRO4 is left out here, so the command must not fill the record.
		Detail detail = run("com.torravio.comex.GenerateRefundCode", request("",
				"{ \"name\": \"TCONSULTAREPORTEPARAMETROS\", \"criteria\": { \"PARAMETRO1\": \"0900123456\","
						+ " \"PARAMETRO2\": \"02\", \"PARAMETRO3\": \"77\" }, \"records\": [ {} ] }"));
		assertTrue(detail.findTableByName("TCONSULTAREPORTEPARAMETROS").findRecordByNumber(0).getFields().isEmpty());
	}

	/**
	 * Account 0900000001 gets sequences 3 and 4 with shipment numbers '12' and '7' stored as text;
	 * the row of account 0900000002 has larger values that must not leak into the first account's
	 * results.
	 */
	private static void twoShipments() throws Exception {
		exec("INSERT INTO TCUENTAEMBARQUES (CCUENTA, SCUENTAEMBARQUE, FHASTA, CPERSONA_COMPANIA, NUMEROEMBARQUE) VALUES"
				+ " ('0900000001', 3, " + ACTIVE + ", 1, '12'), ('0900000001', 4, " + ACTIVE + ", 1, '7'),"
				+ " ('0900000002', 9, " + ACTIVE + ", 1, '30')");
	}

	@Test
	public void maxSecuenceProposesTheNextSequence() throws Exception {
		twoShipments();
		Detail detail = run("com.torravio.comex.query.MaxSecuence", request(
				"\"cLov_CCUENTA\": \"0900000001\", \"cLov_SCUENTAEMBARQUE\": null",
				"{ \"name\": \"TCUENTAEMBARQUES\", \"records\": [ {} ] }, { \"name\": \"TCUENTA\" }"));
		// The highest sequence of 0900000001 is 4, so 5 is proposed; the 9 of the other account is
		// ignored.
		assertEquals(5, detail.findFieldByName("cLov_SCUENTAEMBARQUE").getValue());
		// The TCUENTA table named in the request is dropped from the returned Detail.
		assertEquals(1, detail.getTables().size());
		// The same proposal is also written into the empty shipment record of the request.
		assertEquals(5, detail.findTableByName("TCUENTAEMBARQUES").findRecordByNumber(0)
				.findFieldByName("SCUENTAEMBARQUE").getValue());
	}

	@Test
	public void maxShipmentsNumberProposesTheNextNumber() throws Exception {
		twoShipments();
		Detail detail = run("com.torravio.comex.query.MaxShipmentsNumber", request(
				"\"cLov_CCUENTA\": \"0900000001\", \"cLov_NUMEROEMBARQUE\": null",
				"{ \"name\": \"TCUENTAEMBARQUES\", \"records\": [ {} ] }"));
		// 8 is one more than the '7' stored on sequence 4, not the numerically larger '12' on
		// sequence 3.
		assertEquals(8, detail.findFieldByName("cLov_NUMEROEMBARQUE").getValue());
		assertEquals(8, detail.findTableByName("TCUENTAEMBARQUES").findRecordByNumber(0)
				.findFieldByName("NUMEROEMBARQUE").getValue());
	}

	/**
	 * Builds a TCUENTAEMBARQUES table for sequence 5 with the spot and term values given as text,
	 * an issue date of 2026-01-10, an expiry of 2026-05-02 and 90 term days; an empty pTerm gives
	 * an empty term value.
	 */
	private static String shipmentTable(String pSpot, String pTerm) {
		return "{ \"name\": \"TCUENTAEMBARQUES\", \"criteria\": { \"SCUENTAEMBARQUE\": \"5\" }, \"records\": [ {"
				+ " \"NUMEROEMBARQUE\": \"3\", \"VALORALAVISTA\": \"" + pSpot + "\", \"VALORAPLAZO\": \"" + pTerm + "\","
				+ " \"FDESDE\": \"2026-01-10\", \"FAPARTIRDE\": \"2026-02-01\", \"FVENCIMIENTO\": \"2026-05-02\","
				+ " \"DIASVISTA\": \"5\", \"DIASPLAZO\": \"90\", \"ULTIMOEMBARQUE\": \"0\", \"DISCREPANCIAS\": null,"
				+ " \"FDOCUMENTOS\": null, \"FACEPTACION\": null, \"FEMBARQUE\": \"2026-01-08\", \"FRECHAZO\": null,"
				+ " \"INTERESEMBARQUE\": null, \"DETALLECONOCIMIENTO\": null, \"INSTRUCCIONESACUSE\": null,"
				+ " \"DETALLEMERCADERIA\": null } ] }";
	}

	@Test
	public void createdShipmentsSplitsTheShipmentIntoSpotAndTerm() throws Exception {
		// The term value is written with a comma, and 2000.50 is read back below, so a comma is
		// taken as the decimal separator.
		run("com.torravio.comex.maintenance.CreatedShipmentsAccountMixPayment",
				request(ACCOUNT, shipmentTable("1000.00", "2000,50")));
		List<Object[]> rows = rows("SELECT SCUENTAEMBARQUE, MONTOEMBARQUE, VALORALAVISTA, VALORAPLAZO, NUMEROENMIENDA,"
				+ " FVENCIMIENTO, DIASPLAZO FROM TCUENTAEMBARQUES WHERE FHASTA = " + ACTIVE + " ORDER BY 1");
		// One shipment is split into two active rows: sequence 5 carries the spot part and
		// sequence 6 the term part.
		assertEquals(2, rows.size());
		assertEquals(5, rows.get(0)[0]);
		// compareTo ignores scale, so 1000 matches the 1000.00 the column holds.
		assertEquals(0, new BigDecimal("1000").compareTo((BigDecimal) rows.get(0)[1]));
		assertNull(rows.get(0)[3]);
		// Only the spot row gets amendment number 2, and its expiry is set to the FDESDE date
		// rather than the shipment's expiry.
		assertEquals(2, rows.get(0)[4]);
		assertEquals("2026-01-10", rows.get(0)[5].toString());
		// The term row takes the next sequence, 6, and keeps the original expiry and the 90 term
		// days.
		assertEquals(6, rows.get(1)[0]);
		assertEquals(0, new BigDecimal("2000.50").compareTo((BigDecimal) rows.get(1)[1]));
		assertNull(rows.get(1)[2]);
		assertNull(rows.get(1)[4]);
		assertEquals("2026-05-02", rows.get(1)[5].toString());
		assertEquals(90, rows.get(1)[6]);
	}

	@Test
	public void createdShipmentsWithoutTheTermValueSavesNothing() throws Exception {
		// With no term value the split is refused and no shipment row is written at all.
		run("com.torravio.comex.maintenance.CreatedShipmentsAccountMixPayment",
				request(ACCOUNT, shipmentTable("1000.00", "")));
		assertEquals(0L, value("SELECT COUNT(*) FROM TCUENTAEMBARQUES"));
	}

	@Test
	public void createdSubaccountCreatesOneForEachShipment() throws Exception {
		// Both values give subaccounts 5 and 6; the second account has no term value, so it gets
		// only subaccount 5, making three rows in all.
		run("com.torravio.comex.maintenance.CreatedSubaccount", request(ACCOUNT, shipmentTable("1000.00", "2000.00")));
		run("com.torravio.comex.maintenance.CreatedSubaccount", request("\"CCUENTA\": \"0900000002\"",
				shipmentTable("1000.00", "")));
		List<Object[]> rows = rows("SELECT CCUENTA, SUBCUENTA FROM TSUBCUENTAS ORDER BY 1, 2");
		assertEquals(3, rows.size());
		assertEquals(5, rows.get(0)[1]);
		assertEquals(6, rows.get(1)[1]);
		assertEquals("0900000002", rows.get(2)[0]);
		assertEquals(5, rows.get(2)[1]);
	}

	@Test
	public void createdDocumentsWritesTwoDocumentsPerRequestedRecord() throws Exception {
		// Shipments 5 and 6 must exist first because the documents are keyed to them through
		// REFERENCIACARGA.
		run("com.torravio.comex.maintenance.CreatedShipmentsAccountMixPayment",
				request(ACCOUNT, shipmentTable("1000.00", "2000.00")));
		run("com.torravio.comex.maintenance.CreatedDocumentsAccountMixPayment", request(ACCOUNT,
				"{ \"name\": \"TCUENTADOCUMENTOS\", \"requestedRecords\": 2, \"criteria\": { \"REFERENCIACARGA\": \"5\" },"
						+ " \"records\": [ { \"CTIPODOCUMENTOPRODUCTO\": \"FAC\", \"CMONEDA\": \"USD\","
						+ " \"VALORDOCUMENTO\": \"150.25\", \"FEMISION\": \"2026-01-05\", \"COPIASDOCUMENTO\": \"2\","
						+ " \"CUSUARIO_EMISION\": \"USR1\", \"FINGRESOCUSTODIO\": null, \"FLIBERACUSTODIO\": null,"
						+ " \"ORIGINALESDOCUMENTO\": \"1\" },"
						+ " { \"CTIPODOCUMENTOPRODUCTO\": \"BL\" } ] }"));
		// Each of the two records is written once for reference 5 and once for 6, numbered by that
		// reference; the BL rows carry USD and 2 copies although their record gives only the
		// document type.
		List<Object[]> rows = rows("SELECT NUMERODOCUMENTO, CTIPODOCUMENTOPRODUCTO, REFERENCIACARGA, CMONEDA,"
				+ " COPIASDOCUMENTO FROM TCUENTADOCUMENTOS ORDER BY 1, 2");
		assertEquals(4, rows.size());
		assertEquals("5|BL|5|USD|2", String.format("%s|%s|%s|%s|%s", rows.get(0)));
		assertEquals("5|FAC|5|USD|2", String.format("%s|%s|%s|%s|%s", rows.get(1)));
		assertEquals("6|BL|6|USD|2", String.format("%s|%s|%s|%s|%s", rows.get(2)));
		assertEquals("6|FAC|6|USD|2", String.format("%s|%s|%s|%s|%s", rows.get(3)));
	}

	@Test
	public void createdDocumentsWritesNothingForTheDeferredShipmentOrAMissingOne() throws Exception {
		run("com.torravio.comex.maintenance.CreatedShipmentsAccountMixPayment",
				request(ACCOUNT, shipmentTable("1000.00", "2000.00")));
		// Reference 6 is the term half of the split shipment and reference 7 does not exist;
		// neither leads to a document.
		for (String reference : new String[] { "6", "7" }) {
			run("com.torravio.comex.maintenance.CreatedDocumentsAccountMixPayment", request(ACCOUNT,
					"{ \"name\": \"TCUENTADOCUMENTOS\", \"requestedRecords\": 1, \"criteria\": { \"REFERENCIACARGA\": \""
							+ reference + "\" }, \"records\": [ { \"CTIPODOCUMENTOPRODUCTO\": \"FAC\" } ] }"));
		}
		assertEquals(0L, value("SELECT COUNT(*) FROM TCUENTADOCUMENTOS"));
	}

	@Test
	public void createdDisagreementCopiesTheDiscrepancyOntoBothShipments() throws Exception {
		run("com.torravio.comex.maintenance.CreatedShipmentsAccountMixPayment",
				request(ACCOUNT, shipmentTable("1000.00", "2000.00")));
		run("com.torravio.comex.maintenance.CreatedDisagreementAccountMixPayment", request(ACCOUNT,
				"{ \"name\": \"TCUENTAEMBARQUES\", \"criteria\": { \"SCUENTAEMBARQUE\": \"5\" }, \"records\": [ {"
						+ " \"DETALLEDISREPANCIA\": \"LATE PRESENTATION\", \"FDISCREPANCIA\": \"2026-03-03\" } ] }"));
		// The discrepancy was sent for shipment 5 only, yet both the spot row and the term row
		// hold it.
		List<Object[]> rows = rows("SELECT DETALLEDISREPANCIA, FDISCREPANCIA FROM TCUENTAEMBARQUES ORDER BY SCUENTAEMBARQUE");
		assertEquals("LATE PRESENTATION|2026-03-03", String.format("%s|%s", rows.get(0)));
		assertEquals("LATE PRESENTATION|2026-03-03", String.format("%s|%s", rows.get(1)));
	}

	/**
	 * Two active instructions for the account: sequence 1 is a debit of 100.00 tied to event EMB,
	 * sequence 2 is cash of 50.00 tied to event VEN.
	 */
	private static void paymentInstructions() throws Exception {
		exec("INSERT INTO TCUENTAPARAPAGOS (CCUENTA, FHASTA, CPERSONA_COMPANIA, SCUENTAPAGO, FDESDE, CFORMAPAGO, CMONEDA,"
				+ " MONTO, EVENTORENOVACION) VALUES"
				+ " ('0900000001', " + ACTIVE + ", 1, 1, '2026-02-01 10:30:00', 'DEB', 'USD', 100.00, 'EMB'),"
				+ " ('0900000001', " + ACTIVE + ", 1, 2, '2026-02-01 10:30:00', 'EFE', 'USD', 50.00, 'VEN')");
	}

	@Test
	public void createPaymentAccountTurnsTheEventsInstructionsIntoPayments() throws Exception {
		paymentInstructions();
		run("com.torravio.comex.maintenance.CreatePaymentAccount", request(ACCOUNT,
				"{ \"name\": \"TCUENTAPARAPAGOS\", \"criteria\": { \"EVENTORENOVACION\": \"EMB\" } }"));
		// Only the EMB instruction becomes a payment; FPAGO is the date part of its FDESDE and its
		// subaccount is 0.
		List<Object[]> payments = rows("SELECT SCUENTAPAGO, FPAGO, SUBCUENTA, CFORMAPAGO, MONTO FROM TCUENTAPAGOS");
		assertEquals(1, payments.size());
		assertEquals("1|2026-02-01|0|DEB|100.00", String.format("%s|%s|%s|%s|%s", payments.get(0)));
		// The instruction that was used is expired by moving its FHASTA below ACTIVE, while the
		// other one stays active.
		assertEquals(2, value("SELECT SCUENTAPAGO FROM TCUENTAPARAPAGOS WHERE FHASTA = " + ACTIVE));
		assertEquals(1, value("SELECT SCUENTAPAGO FROM TCUENTAPARAPAGOS WHERE FHASTA < " + ACTIVE));
	}

	@Test
	public void createPaymentAccountForShipmentsUsesTheShipmentNumber() throws Exception {
		paymentInstructions();
		twoShipments();
		// The VEN instruction is paired with shipment sequence 3, whose shipment number is '12'.
		run("com.torravio.comex.maintenance.CreatePaymentAcoountForShipments", request(ACCOUNT,
				"{ \"name\": \"TCUENTAPARAPAGOS\", \"criteria\": { \"EVENTORENOVACION\": \"VEN\" } },"
						+ " { \"name\": \"TCUENTAEMBARQUES\", \"criteria\": { \"SCUENTAEMBARQUE\": \"3\" } }"));
		List<Object[]> payments = rows("SELECT SCUENTAPAGO, SUBCUENTA, NUMEROMENSAJE FROM TCUENTAPAGOS");
		assertEquals(1, payments.size());
		// The payment's subaccount is the shipment number 12, not the sequence 3, and it receives
		// message number MSG0001.
		assertEquals("2|12|MSG0001", String.format("%s|%s|%s", payments.get(0)));
		assertEquals(1, value("SELECT SCUENTAPAGO FROM TCUENTAPARAPAGOS WHERE FHASTA = " + ACTIVE));
	}

	@Test
	public void expireTdocumentsaccountExpiresOnlyDocumentsWithoutLoadReference() throws Exception {
		// Document '1' has no load reference and document '2' points at load 5.
		exec("INSERT INTO TCUENTADOCUMENTOS (CCUENTA, FHASTA, CPERSONA_COMPANIA, NUMERODOCUMENTO, CTIPODOCUMENTOPRODUCTO,"
				+ " REFERENCIACARGA) VALUES ('0900000001', " + ACTIVE + ", 1, '1', 'FAC', NULL),"
				+ " ('0900000001', " + ACTIVE + ", 1, '2', 'FAC', '5')");
		run("com.torravio.comex.maintenance.ExpireTdocumentsaccount", request(ACCOUNT, ""));
		// Only document '2' stays active, and the count of two shows the other was expired rather
		// than deleted.
		assertEquals("2", value("SELECT NUMERODOCUMENTO FROM TCUENTADOCUMENTOS WHERE FHASTA = " + ACTIVE));
		assertEquals(2L, value("SELECT COUNT(*) FROM TCUENTADOCUMENTOS"));
	}

	@Test
	public void expireTapprovaldetailstransactionExpiresTheAccountsRows() throws Exception {
		// One approval-detail row per account, both active before the command runs.
		exec("INSERT INTO TDETALLEAPROBACIONTRANSACCION (CCUENTA, FINGRESO, CPERSONA_COMPANIA, CSUBSISTEMA_TRANSACCION,"
				+ " CTRANSACCION, CAMPOBASE, VERSIONTRANSACCION, FHASTA, VALORANTERIOR, NUEVOVALOR) VALUES"
				+ " ('0900000001', '2026-03-01 09:00:00', 1, '09', '3010', 'MONTO', '01', " + ACTIVE + ", '1,000.00', '1,500.00'),"
				+ " ('0900000002', '2026-03-01 09:00:00', 1, '09', '3010', 'MONTO', '01', " + ACTIVE + ", '1,000.00', '900.00')");
		run("com.torravio.comex.maintenance.ExpireTapprovaldetailstransaction", request(ACCOUNT, ""));
		// Only the row of the requested account is expired; the other account's row keeps its
		// active date and both rows remain.
		assertEquals("0900000002", value("SELECT CCUENTA FROM TDETALLEAPROBACIONTRANSACCION WHERE FHASTA = " + ACTIVE));
		assertEquals(2L, value("SELECT COUNT(*) FROM TDETALLEAPROBACIONTRANSACCION"));
	}

	/**
	 * Returns pLength letters cycling A to Z, so 28 gives the alphabet followed by "AB"; the fixed
	 * text lets the read-back test compare it whole.
	 */
	private static String comment(int pLength) {
		StringBuilder comment = new StringBuilder();
		for (int i = 0; i < pLength; i++) {
			comment.append((char) ('A' + i % 26));
		}
		return comment.toString();
	}

	@Test
	public void createField77cStoresTheCommentInBlocksReplacingTheOldOnes() throws Exception {
		String commentTable = "{ \"name\": \"TCUENTACOMENTARIOS\", \"records\": [ { \"COMENTARIO\": \"%s\" } ] }";
		// The first 2500-character comment is stored as blocks of 2000 and 500, which the second
		// call must replace.
		run("com.torravio.comex.maintenance.CreateField77cCSBI", request(ACCOUNT, String.format(commentTable, comment(2500))));
		Detail detail = run("com.torravio.comex.maintenance.CreateField77cCSBI",
				request(ACCOUNT, String.format(commentTable, comment(4500))));
		assertEquals("0", detail.getResponse().getCode());
		assertNull(detail.findTableByName("TCUENTACOMENTARIOS"));
		List<Object[]> rows = rows("SELECT SCOMENTARIO, CCODIGOCOMENTARIO, LENGTH(COMENTARIO) FROM TCUENTACOMENTARIOS"
				+ " WHERE FHASTA = " + ACTIVE + " ORDER BY 1");
		// 4500 characters split into blocks of 2000, 2000 and 500, numbered 0 to 2 with codes SBI0
		// to SBI2.
		assertEquals(3, rows.size());
		assertEquals("0|SBI0|2000", String.format("%s|%s|%s", rows.get(0)));
		assertEquals("1|SBI1|2000", String.format("%s|%s|%s", rows.get(1)));
		assertEquals("2|SBI2|500", String.format("%s|%s|%s", rows.get(2)));
		// The two blocks of the first comment are expired, not deleted.
		assertEquals(2L, value("SELECT COUNT(*) FROM TCUENTACOMENTARIOS WHERE FHASTA < " + ACTIVE));
	}

	@Test
	public void createField77cRefusesACommentOver10000CharactersKeepingTheOldOne() throws Exception {
		String commentTable = "{ \"name\": \"TCUENTACOMENTARIOS\", \"records\": [ { \"COMENTARIO\": \"%s\" } ] }";
		run("com.torravio.comex.maintenance.CreateField77cCSBI", request(ACCOUNT, String.format(commentTable, comment(2500))));
		try {
			// 10001 characters is one over the limit, and the refusal is raised as a
			// TorravioException whose message names 10000.
			run("com.torravio.comex.maintenance.CreateField77cCSBI", request(ACCOUNT, String.format(commentTable, comment(10001))));
			fail("a comment over 10000 characters must be refused");
		} catch (TorravioException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("10000"));
		}
		// After the refusal the two blocks of the 2500-character comment are still the active
		// ones.
		assertEquals(2L, value("SELECT COUNT(*) FROM TCUENTACOMENTARIOS WHERE FHASTA = " + ACTIVE));
	}

	@Test
	public void tcommentaccountQueryReadsTheCommentBackWhole() throws Exception {
		String text = comment(4500);
		run("com.torravio.comex.maintenance.CreateField77cCSBI", request(ACCOUNT,
				"{ \"name\": \"TCUENTACOMENTARIOS\", \"records\": [ { \"COMENTARIO\": \"" + text + "\" } ] }"));
		Detail detail = run("com.torravio.comex.query.TcommentaccountQuery", request(ACCOUNT,
				"{ \"name\": \"TCUENTACOMENTARIOS\", \"records\": [ { \"COMENTARIO\": null } ] }"));
		// The query joins the three stored blocks back into the original 4500 characters.
		assertEquals(text, detail.findTableByName("TCUENTACOMENTARIOS").findRecordByNumber(0)
				.findFieldByName("COMENTARIO").getValue());
	}

	@Test
	public void reversalOfEachMaintenanceCommandReturnsTheDetailUnchanged() throws Exception {
		String[] commands = { "CreatedShipmentsAccountMixPayment", "CreatedSubaccount", "CreatedDocumentsAccountMixPayment",
				"CreatedDisagreementAccountMixPayment", "CreatePaymentAccount", "CreatePaymentAcoountForShipments",
				"ExpireTdocumentsaccount", "ExpireTapprovaldetailstransaction", "CreateField77cCSBI" };
		for (String command : commands) {
			// The request is marked for reversal by inserting "reverse": true before its "fields"
			// key, so the request text must contain that key.
			String json = request(ACCOUNT, shipmentTable("1000.00", "2000.00")).replace("\"fields\"", "\"reverse\": true, \"fields\"");
			Detail detail = run("com.torravio.comex.maintenance." + command, json);
			// Both sides go through Runner.writeDetail, so the comparison ignores formatting and
			// shows the reversed command returned exactly the request it read.
			assertEquals(Runner.writeDetail(Runner.readDetail(json)), Runner.writeDetail(detail));
		}
		// No reversed command writes shipments or subaccounts.
		assertEquals(0L, value("SELECT COUNT(*) FROM TCUENTAEMBARQUES"));
		assertEquals(0L, value("SELECT COUNT(*) FROM TSUBCUENTAS"));
	}
}
