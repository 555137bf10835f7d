/*
 * Tests the charge-pricing commands against the database each test starts empty. Each test first
 * calls account, then charge and tariff, and sometimes approval or a direct UPDATE. It then runs
 * one command through run and compares the active liquidation rows with saved, and, where the
 * detail matters, the records the command returned with returned. account must come first: it
 * writes the currency's decimals and the foreign-trade row whose requested value 10000 and
 * merchandise value 100000 are the bases of the expected figures. Every seeded charge starts at
 * value 1, so an expected 1.00 means the command left that charge alone.
 */
package com.torravio.comex;

import static org.junit.Assert.assertEquals;

import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The charge computations on an account opened 2026-01-01, USD with two decimals.
 */
public class ChargesTest extends CommandTestCase {

	/**
	 * The JSON field body given to request; it names the one account that every helper writes rows
	 * for.
	 */
	private static final String ACCOUNT = "\"CCUENTA\": \"0900000001\"";

	/**
	 * Sets up the account the command reads, with the opening date 2026-01-01 from which the tests
	 * count days and quarters.
	 */
	private static void account(String pCreditType, String pAgreement, String pExpiry) throws Exception {
		// Two statements in one call: the account, with product keys 09/002/01/001 that tariff
		// repeats, and its currency with two decimals.
		exec("INSERT INTO TCUENTA (CCUENTA, FHASTA, CPERSONA_COMPANIA, CMONEDA, FAPERTURA, CSUBSISTEMA, CESTATUSCUENTA,"
				+ " CGRUPOPRODUCTO, CPRODUCTO) VALUES ('0900000001', " + ACTIVE + ", 1, 'USD', '2026-01-01', '09', '002', '01', '001');"
				+ "INSERT INTO TMONEDASID VALUES ('USD', " + ACTIVE + ", 2)");
		// The credit type, agreement and expiry are bound in that order; a null agreement is
		// stored as NULL.
		exec("INSERT INTO TCUENTACOMERCIOEXTERIOR (CCUENTA, FHASTA, CPERSONA_COMPANIA, CTIPOCREDITODOCUMENTARIO,"
				+ " CCONVENIOINTERNACIONAL, VALORSOLICITADO, VALORMERCADERIA, FVENCIMIENTO) VALUES ('0900000001', " + ACTIVE
				+ ", 1, ?, ?, 10000, 100000, ?)", pCreditType, pAgreement, pExpiry);
	}

	// (sliquidacion, ctransaccion, rubro, aplicaplazo, porcentajeaplicado, tasataaplicada, plazotarifario, plazoaplicado)
	private static void charge(Object... pRow) throws Exception {
		// Binds the eight values in the order listed above; VALORAPLICADO always starts at 1.
		exec("INSERT INTO TCUENTALIQUIDACION (CCUENTA, FHASTA, CPERSONA_COMPANIA, CMONEDA, SLIQUIDACION, CTRANSACCION, RUBRO,"
				+ " APLICAPLAZO, PORCENTAJEAPLICADO, TASATAAPLICADA, PLAZOTARIFARIO, PLAZOAPLICADO, VALORAPLICADO) VALUES"
				+ " ('0900000001', " + ACTIVE + ", 1, 'USD', ?, ?, ?, ?, ?, ?, ?, ?, 1)", pRow);
	}

	// (ctransaccion, rubro, cobrominimo, cobromaximo, valoradicional, porcentaje)
	private static void tariff(Object... pRow) throws Exception {
		// Uses the same subsystem, status, group and product codes that account gives the account.
		exec("INSERT INTO TTARIFASPRODUCTO (CSUBSISTEMA, CESTATUSCUENTA, CGRUPOPRODUCTO, CPRODUCTO, FHASTA, CTRANSACCION, RUBRO,"
				+ " COBROMINIMO, COBROMAXIMO, VALORADICIONAL, PORCENTAJE) VALUES ('09', '002', '01', '001', " + ACTIVE
				+ ", ?, ?, ?, ?, ?, ?)", pRow);
	}

	// "sliquidacion=valoraplicado/plazoaplicado" of the active charges
	private static List<String> saved() throws Exception {
		// Reads only the active rows, so any row the command closed drops out of the list.
		List<String> charges = new ArrayList<String>();
		// Ordered by sequence, so expected lists follow SLIQUIDACION.
		for (Object[] row : rows("SELECT SLIQUIDACION, VALORAPLICADO, PLAZOAPLICADO FROM TCUENTALIQUIDACION WHERE FHASTA = "
				+ ACTIVE + " ORDER BY 1")) {
			// String concatenation prints a null term as "null", which the expectations rely on.
			charges.add(row[0] + "=" + row[1] + "/" + row[2]);
		}
		return charges;
	}

	// "sliquidacion=valoraplicado/plazoaplicado" of the records of the TCUENTALIQUIDACION returned
	private static List<String> returned(Detail pDetail) {
		// A detail with the table twice fails here rather than letting findTableByName pick one.
		assertEquals(1, pDetail.getTables().stream().filter(table -> table.getName().equals("TCUENTALIQUIDACION")).count());
		List<String> charges = new ArrayList<String>();
		// Kept in the returned order, unlike saved.
		for (Record record : pDetail.findTableByName("TCUENTALIQUIDACION").getRecords()) {
			charges.add(record.findFieldByName("SLIQUIDACION").getValue() + "=" + record.findFieldByName("VALORAPLICADO").getValue()
					+ "/" + record.findFieldByName("PLAZOAPLICADO").getValue());
		}
		return charges;
	}

	/**
	 * The expected 150.00/3 matches the requested 10000 x 0.5 % for each of the three quarters
	 * started between 2026-01-01 and the expiry 2026-07-20; the 7015 charge stays at 1 and is not
	 * returned.
	 */
	@Test
	public void chargesAladiChargesTheStartedQuartersUnderAnAgreement() throws Exception {
		account("CCI", "ALADI", "2026-07-20");
		charge(1, "7026", 1, "0", 0.5, null, null, null);
		charge(2, "7015", 2, "0", 1, null, null, null);
		Detail detail = run("com.torravio.comex.maintenance.ChargesAladi", request(ACCOUNT,
				"{ \"name\": \"TCUENTALIQUIDACION\", \"records\": [ { \"VALORAPLICADO\": \"1\" } ] }"));
		assertEquals(List.of("1=150.00/3", "2=1.00/null"), saved());
		assertEquals(List.of("1=150.00/3"), returned(detail));
	}

	/**
	 * With a null agreement the only charge ends at value 0.00 and term 0.
	 */
	@Test
	public void chargesAladiWithoutAnAgreementZeroesTheCharges() throws Exception {
		account("CCI", null, "2026-07-20");
		charge(1, "7026", 1, "0", 0.5, null, null, null);
		run("com.torravio.comex.maintenance.ChargesAladi", request(ACCOUNT, ""));
		assertEquals(List.of("1=0.00/0"), saved());
	}

	/**
	 * Sends the new expiry 2026-04-01, which is 31 + 28 + 31 = 90 days after the opening; that is
	 * the 90 in the expectations below.
	 */
	private static Detail priceTermCharges() throws Exception {
		return run("com.torravio.comex.maintenance.CompleteChargesAditionalInformation", request(ACCOUNT,
				"{ \"name\": \"TCUENTACOMERCIOEXTERIOR\", \"records\": [ { \"FVENCIMIENTO\": \"2026-04-01\" } ] }"));
	}

	/**
	 * The third charge does not apply a term, keeps its seeded 1 and is left out of the returned
	 * records.
	 */
	@Test
	public void completeChargesAditionalInformationPricesTheTermCharges() throws Exception {
		account("CCI", null, "2026-12-31");
		charge(1, "7015", 1, "1", 1.5, null, 30, null);
		charge(2, "7024", 2, "1", null, 6, 120, null);
		charge(3, "7015", 3, "0", 2, null, null, null);
		tariff("7015", 1, 2000, 5000, 10, 1.5);
		Detail detail = priceTermCharges();
		// 100000 x 1.5 % = 1500 raised to the minimum 2000, plus 10; 90 days to FVENCIMIENTO, raised
		// to the rate charge's tariff term of 120: 100000 x 6 x 120 / 36000 = 2000
		assertEquals(List.of("1=2010.00/90", "2=2000.00/120", "3=1.00/null"), saved());
		assertEquals(List.of("1=2010.00/90", "2=2000.00/120"), returned(detail));
	}

	/**
	 * The tariff's minimum 50 and additional 5 are not applied to a 0 % charge: it stays at 0.00
	 * while its term becomes 90.
	 */
	@Test
	public void completeChargesAditionalInformationLeavesAZeroChargeAtZeroInACurrencyWithoutDecimals() throws Exception {
		account("CCI", null, "2026-12-31");
		exec("UPDATE TMONEDASID SET NUMERODECIMALES = 0");
		charge(1, "7015", 1, "1", 0, null, 30, null);
		tariff("7015", 1, 50, 5000, 5, 0);
		priceTermCharges();
		assertEquals(List.of("1=0.00/90"), saved());
	}

	/**
	 * Without a tariff, 100000 x 1.5 % = 1500 stands as it is; the charge with neither percentage
	 * nor rate keeps 1.00 but still gets the 90 days.
	 */
	@Test
	public void completeChargesAditionalInformationKeepsTheValueOfAChargeWithoutPercentageOrRate() throws Exception {
		account("CCI", null, "2026-12-31");
		charge(1, "7015", 1, "1", 1.5, null, 30, null);
		charge(2, "7015", 2, "1", null, null, 30, null);
		priceTermCharges();
		assertEquals(List.of("1=1500.00/90", "2=1.00/90"), saved());
	}

	@Test
	public void completeChargesAditionalInformationRaisesTheTermToTheTariffsForThatChargeAlone() throws Exception {
		account("CCI", null, "2026-12-31");
		charge(1, "7024", 1, "1", null, 6, 120, null);
		charge(2, "7024", 2, "1", null, 6, 30, null);
		priceTermCharges();
		// 100000 x 6 x 120 / 36000 = 2000; the second charge keeps the 90 days: 1500
		assertEquals(List.of("1=2000.00/120", "2=1500.00/90"), saved());
	}

	/**
	 * The command the negotiate helper runs.
	 */
	private static final String NEGOTIATED = "com.torravio.comex.maintenance.CompletedChargesNegotiated";

	// (numeroenmienda, diasplazo, valoralavista, valoraplazo, montoembarque) of shipment 1
	private static Detail negotiate(Object... pShipment) throws Exception {
		// Binds the five values in the order listed above to shipment 1, then runs the command on
		// that shipment.
		exec("INSERT INTO TCUENTAEMBARQUES (CCUENTA, SCUENTAEMBARQUE, FHASTA, CPERSONA_COMPANIA, NUMEROENMIENDA, DIASPLAZO,"
				+ " VALORALAVISTA, VALORAPLAZO, MONTOEMBARQUE) VALUES ('0900000001', 1, " + ACTIVE + ", 1, ?, ?, ?, ?, ?)", pShipment);
		return run(NEGOTIATED, request(ACCOUNT,
				"{ \"name\": \"TCUENTAEMBARQUES\", \"criteria\": { \"SCUENTAEMBARQUE\": \"1\" } }"));
	}

	/**
	 * The commission is based on MONTOEMBARQUE and the term charge on VALORAPLAZO; the shipment's
	 * 120 days exceed the tariff term 60.
	 */
	@Test
	public void completedChargesNegotiatedPricesTheShipmentsCharges() throws Exception {
		account("CCI", null, "2026-12-31");
		charge(1, "7015", 1, "0", 1, null, null, null);
		charge(2, "7024", 2, "1", null, 6, 60, null);
		Detail detail = negotiate(0, 120, null, 30000, 50000);
		// commission: 50000 x 1 % = 500; term: 30000 x 6 x 120 / 36000 = 600
		assertEquals(List.of("1=500.00/null", "2=600.00/120"), saved());
		assertEquals(List.of("1=500.00/null", "2=600.00/120"), returned(detail));
	}

	/**
	 * 50000 x 0.01 % = 5 is raised to the minimum 25; 50000 x 10 % = 5000 is cut to the maximum
	 * 400.
	 */
	@Test
	public void completedChargesNegotiatedBoundsByTheTariffsMinimumAndMaximum() throws Exception {
		account("CCI", null, "2026-12-31");
		charge(1, "7015", 1, "0", 0.01, null, null, null);
		charge(2, "7015", 2, "0", 10, null, null, null);
		tariff("7015", 1, 25, 400, null, 1);
		tariff("7015", 2, 25, 400, null, 1);
		negotiate(1, null, 50000, null, 50000);
		assertEquals(List.of("1=25.00/0", "2=400.00/0"), saved());
	}

	/**
	 * 50000 x 1 % = 500 is cut to the maximum 400 before the additional 20 is added, giving 420.
	 */
	@Test
	public void completedChargesNegotiatedAddsTheTariffsAdditionalValue() throws Exception {
		account("CCI", null, "2026-12-31");
		charge(1, "7015", 1, "0", 1, null, null, null);
		tariff("7015", 1, 25, 400, 20, 1);
		negotiate(1, null, 50000, null, 50000);
		assertEquals(List.of("1=420.00/0"), saved());
	}

	/**
	 * The minimum 25 does not lift a 0 % charge.
	 */
	@Test
	public void completedChargesNegotiatedLeavesAZeroChargeAtZero() throws Exception {
		account("CCI", null, "2026-12-31");
		charge(1, "7015", 1, "0", 0, null, null, null);
		tariff("7015", 1, 25, 400, null, 1);
		negotiate(1, null, 50000, null, 50000);
		assertEquals(List.of("1=0.00/0"), saved());
	}

	/**
	 * The INCREMENTO flag on the commission is the only difference from the plain negotiated test.
	 */
	@Test
	public void completedChargesNegotiatedRaisesTheBaseOfTheChargesAfterAnIncreasingOne() throws Exception {
		account("CCI", null, "2026-12-31");
		charge(1, "7015", 1, "0", 1, null, null, null);
		charge(2, "7024", 2, "1", null, 6, 60, null);
		exec("UPDATE TCUENTALIQUIDACION SET INCREMENTO = '1' WHERE SLIQUIDACION = 1");
		negotiate(0, 120, null, 30000, 50000);
		// the commission's 500 raises the term base: 30500 x 6 x 120 / 36000 = 610
		assertEquals(List.of("1=500.00/null", "2=610.00/120"), saved());
	}

	/**
	 * Both charges are under the shipment's 60 days.
	 */
	@Test
	public void completedChargesNegotiatedGivesEachTermChargeItsOwnTariffTermUnder90Days() throws Exception {
		account("CCI", null, "2026-12-31");
		charge(1, "7024", 1, "1", null, 6, null, null);
		charge(2, "7024", 2, "1", null, 6, 45, null);
		negotiate(0, 60, null, 30000, 50000);
		// without a tariff term one day counts: 30000 x 6 / 36000 = 5; 30000 x 6 x 45 / 36000 = 225
		assertEquals(List.of("1=5.00/null", "2=225.00/45"), saved());
	}

	/**
	 * Sends the new expiry 2026-04-30, which is 119 days after the opening.
	 */
	private static Detail amend() throws Exception {
		return run("com.torravio.comex.maintenance.CompleteChargesEnmended", request(ACCOUNT,
				"{ \"name\": \"TCUENTACOMERCIOEXTERIOR\", \"records\": [ { \"FVENCIMIENTO\": \"2026-04-30\" } ] }"));
	}

	/**
	 * Three approvals: amount 100000 to 110000, a new expiry, and an opening at the end of the
	 * previous year.
	 */
	@Test
	public void completeChargesEnmendedChargesTheIncreaseOfACciCredit() throws Exception {
		account("CCI", null, "2026-03-31");
		charge(1, "7024", 1, "1", null, 6, 60, 60);
		charge(2, "7015", 2, "0", 1, null, null, null);
		approval("MONTO", "100,000.00", "110,000.00");
		approval("FECHA EXPIRACION", "01-03-2026", "31-03-2026");
		approval("FECHA APERTURA", null, "31-12-2025");
		Detail detail = amend();
		// the increase of 10000 over the 60 days to the old expiry, the whole 100000 over the 30
		// days added: 100.00 + 500.00
		assertEquals(List.of("1=600.00/90", "2=1.00/null"), saved());
		assertEquals(List.of("1=600.00/90"), returned(detail));
	}

	/**
	 * The term grows by 15 days from 90 to 105: 100000 x 6 x 15 / 36000 = 250.
	 */
	@Test
	public void completeChargesEnmendedChargesTheTermExtensionOfACsbiCredit() throws Exception {
		account("CSBI", null, "2026-03-31");
		charge(1, "7024", 1, "1", null, 6, 90, 90);
		approval("PLAZO", "90", "105");
		amend();
		assertEquals(List.of("1=250.00/15"), saved());
	}

	/**
	 * A decrease in the amount takes the term charge to 0.00 and 0 days.
	 */
	@Test
	public void completeChargesEnmendedResetsTheChargesWhenTheAmountDecreases() throws Exception {
		account("CCI", null, "2026-03-31");
		charge(1, "7024", 1, "1", null, 6, 90, 90);
		approval("MONTO", "100,000.00", "90,000.00");
		amend();
		assertEquals(List.of("1=0.00/0"), saved());
	}

	/**
	 * The new opening 01-03-2026 equals the old expiry; charge 4 does not apply a term and keeps
	 * 1.00.
	 */
	@Test
	public void completeChargesEnmendedRepricesEachTermChargeWhenTheNewOpeningIsTheOldExpiry() throws Exception {
		account("CCI", null, "2026-03-31");
		charge(1, "7024", 1, "1", null, 6, 60, 60);
		charge(2, "7015", 2, "1", 1.5, null, 60, 60);
		charge(3, "7024", 3, "1", null, 3, 60, 60);
		charge(4, "7015", 4, "0", 1, null, null, null);
		approval("MONTO", "100,000.00", "110,000.00");
		approval("FECHA EXPIRACION", "01-03-2026", "31-03-2026");
		approval("FECHA APERTURA", null, "01-03-2026");
		amend();
		// 119 days to FVENCIMIENTO less the 60 applied: 110000 x 6 x 59 / 36000 plus the increase
		// over the 60 days, 10000 x 6 x 60 / 36000; 110000 x 1.5 %; 110000 x 3 x 59 / 36000 + 50
		assertEquals(List.of("1=1181.67/59", "2=1650.00/59", "3=590.83/59", "4=1.00/null"), saved());
	}

	/**
	 * Only the expiry, term and rate change, so amount and opening approvals are absent.
	 */
	@Test
	public void completeChargesEnmendedRebuildsTheTermChargesWhenNeitherAmountNorOpeningChanges() throws Exception {
		account("CCI", null, "2026-03-31");
		charge(1, "7024", 1, "1", null, 6, 60, 60);
		charge(2, "7015", 2, "1", 1.5, null, 60, 60);
		approval("FECHA EXPIRACION", "01-03-2026", "31-03-2026");
		approval("PLAZO", "60", "90");
		approval("TASA", "5", "6");
		amend();
		// 100000 x 6 x 59 / 36000 over the days left; the charge without a rate keeps its value
		assertEquals(List.of("1=983.33/59", "2=1.00/59"), saved());
	}

	/**
	 * With VALORMERCADERIA NULL and the charge flagged INCREMENTO, the decrease still gives 0.00
	 * and 0 days.
	 */
	@Test
	public void completeChargesEnmendedResetsAnIncreasingChargeOfAnAccountWithoutMerchandiseValue() throws Exception {
		account("CCI", null, "2026-03-31");
		exec("UPDATE TCUENTACOMERCIOEXTERIOR SET VALORMERCADERIA = NULL");
		charge(1, "7024", 1, "1", null, 6, 90, 90);
		exec("UPDATE TCUENTALIQUIDACION SET INCREMENTO = '1'");
		approval("MONTO", "100,000.00", "90,000.00");
		amend();
		assertEquals(List.of("1=0.00/0"), saved());
	}
}
