/*
 * Tests the solicitude plug-ins SolicitudeComexNormal and ForeignApproval against product rows
 * seeded by product. solicitude seeds solicitude 7001 with an existing charge, runs
 * SolicitudeComexNormal, and the tests read the result through storedCharges and the returned
 * Detail. approvedSolicitude seeds an account and a full solicitude with shipments, banks,
 * merchandise, signers and charges, runs ForeignApproval, and the tests check what was copied to
 * the account tables through accountCharges and direct queries.
 */
package com.torravio.comex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;

import java.math.BigDecimal;
import java.sql.Date;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The solicitude plug-ins on solicitude 7001, sequence 1, of product 09-01-001 (USD, two decimals):
 * a 0.5 % commission (item 1, raising the merchandise value) and a rate-6 term charge (item 2).
 */
public class SolicitudeTest extends CommandTestCase {

	/**
	 * The product, with or without its term charge.
	 */
	private static void product(boolean pTermCharge) throws Exception {
		// Several statements are passed to exec in one string separated by semicolons; the tariffs
		// give transaction 7015 a percentage of 0.5 and transaction 7024 a rate of 6.
		exec("INSERT INTO TMONEDASID VALUES ('USD', " + ACTIVE + ", 2);"
				+ "INSERT INTO TPRODUCTOCOMERCIOEXTERIOR VALUES (1, '09', '01', '001', " + ACTIVE + ", 'DIF');"
				+ "INSERT INTO TPRODUCTOLIQUIDACION VALUES (1, '09', '01', '001', 1, " + ACTIVE + ", 1, '7015', '01', '0', NULL, '1', '0');"
				+ "INSERT INTO TTARIFASPRODUCTO (CSUBSISTEMA, CESTATUSCUENTA, CGRUPOPRODUCTO, CPRODUCTO, CTRANSACCION, RUBRO, FHASTA,"
				+ " PORCENTAJE, TASA, CMONEDA) VALUES ('09', '002', '01', '001', '7015', 1, " + ACTIVE + ", 0.5, NULL, 'USD'),"
				+ " ('09', '002', '01', '001', '7024', 2, " + ACTIVE + ", NULL, 6, 'USD')");
		// Item 2 with its term value 120 is set up only on request, so the repricing test can
		// compare with and without it.
		if (pTermCharge) {
			exec("INSERT INTO TPRODUCTOLIQUIDACION VALUES (1, '09', '01', '001', 2, " + ACTIVE + ", 2, '7024', '01', '1', 120, NULL, '0')");
		}
	}

	private static Detail solicitude(String pGenerate, String pCreditType) throws Exception {
		product(true);
		// The existing charge sequence 1 holds 999; it is replaced when the number is generated
		// and kept as is otherwise.
		exec("INSERT INTO TSOLICITUD VALUES (7001, 1, 1, " + ACTIVE + ", '2026-01-01', '09', '01', '001');"
				+ "INSERT INTO TSOLICITUDLIQUIDACION (CSOLICITUD, SECUENCIA, CPERSONA_COMPANIA, SLIQUIDACION, FHASTA, VALORAPLICADO)"
				+ " VALUES (7001, 1, 1, 1, " + ACTIVE + ", 999)");
		// GENERANUMEROSOLICITUD decides whether charges are built at all, and pCreditType decides
		// which term is used and what is written back.
		return run("com.torravio.comex.solicitude.SolicitudeComexNormal", request(
				"\"GENERANUMEROSOLICITUD\": \"" + pGenerate + "\", \"CSOLICITUD\": \"7001\", \"SECUENCIA\": \"1\"",
				"{ \"name\": \"TSOLICITUDCOMERCIOEXTERIOR\", \"records\": [ { \"SECUENCIA\": \"1\", \"CTIPOCREDITODOCUMENTARIO\": \""
						+ pCreditType + "\", \"CFORMACREDITO\": \"IRR\", \"VALORSOLICITADO\": \"100000\", \"MARGENTOLERANCIA\": \"0\","
						+ " \"MONTOADICIONAL\": \"0\", \"VALORMERCADERIA\": \"100000\", \"FVENCIMIENTO\": \"2026-04-01\","
						+ " \"FULTIMOEMBARQUE\": \"2026-03-15\", \"DIASPRESENTARDOCUMENTOS\": \"21\", \"CINCOTERMS\": \"FOB\","
						+ " \"CPAIS_EXPIRACION\": \"US\", \"CCONDICIONCREDITO\": \"NOR\", \"CINSTRUCCIONCONFIRMACION\": \"CON\" } ] },"
						+ " { \"name\": \"TSOLICITUDEMBARQUES\", \"records\": [ { \"DIASPLAZO\": \"60\" } ] }"));
	}

	// "sliquidacion=valoraplicado/plazoaplicado caja cuota debito" of the active charges
	private static List<String> storedCharges() throws Exception {
		List<String> charges = new ArrayList<String>();
		for (Object[] row : rows("SELECT SLIQUIDACION, VALORAPLICADO, PLAZOAPLICADO, CAJA, CUOTA, DEBITO FROM TSOLICITUDLIQUIDACION"
				+ " WHERE FHASTA = " + ACTIVE + " ORDER BY 1")) {
			// Nulls print as "null" and the three flags are joined without spaces, so "101" means
			// CAJA 1, CUOTA 0 and DEBITO 1.
			charges.add(row[0] + "=" + row[1] + "/" + row[2] + " " + row[3] + row[4] + row[5]);
		}
		return charges;
	}

	@Test
	public void solicitudeComexNormalPricesACciRequest() throws Exception {
		Detail detail = solicitude("1", "CCI");
		// 90 days from the opening to FVENCIMIENTO: 100000 x 0.5 % = 500, 100000 x 6 x 90 / 36000 = 1500
		assertEquals(List.of("1=500.00/null 101", "2=1500.00/90 101"), storedCharges());
		// The old charge holding 999 is expired, not deleted.
		assertEquals(1L, value("SELECT COUNT(*) FROM TSOLICITUDLIQUIDACION WHERE FHASTA < " + ACTIVE));
		Table charges = detail.findTableByName("TSOLICITUDLIQUIDACION");
		assertEquals(2, charges.getRecordCount());
		assertEquals("1", charges.findRecordByNumber(1).findFieldByName("CAJA").getValue());
		Record request = detail.findTableByName("TSOLICITUDCOMERCIOEXTERIOR").findRecordByNumber(0);
		// The merchandise value grows by the 500 commission: 100000 + 500 = 100500.
		assertEquals(0, new BigDecimal("100500").compareTo((BigDecimal) request.findFieldByName("VALORMERCADERIA").getValue()));
		// For a CCI request the solicitude number is not written back.
		assertNull(request.findFieldByName("CSOLICITUD"));
	}

	@Test
	public void solicitudeComexNormalWithoutGenerateChangesNothing() throws Exception {
		Detail detail = solicitude("0", "CCI");
		// With the flag "0" the 999 charge stays as it was and no charges table is returned.
		assertEquals(List.of("1=999.00/null nullnullnull"), storedCharges());
		assertNull(detail.findTableByName("TSOLICITUDLIQUIDACION"));
	}

	@Test
	public void solicitudeComexNormalTakesTheCsbiTermFromTheShipment() throws Exception {
		solicitude("1", "CSBI");
		// For CSBI the term is the shipment's 60 days instead of the 90 to expiry: 100000 x 6 x 60
		// / 36000 = 1000.
		assertEquals(List.of("1=500.00/null 101", "2=1000.00/60 101"), storedCharges());
	}

	@Test
	public void solicitudeComexNormalWritesBackTheNumberAndPaymentFormOfACceRequest() throws Exception {
		Detail detail = solicitude("1", "CCE");
		Record request = detail.findTableByName("TSOLICITUDCOMERCIOEXTERIOR").findRecordByNumber(0);
		// For CCE the number comes back as a Long and the payment form as DIF, taken from the
		// product row.
		assertEquals(7001L, request.findFieldByName("CSOLICITUD").getValue());
		assertEquals("DIF", request.findFieldByName("CFORMAPAGOCOMEX").getValue());
	}

	@Test
	public void solicitudeComexNormalWithoutARecordOfItsSequenceBuildsNoCharges() throws Exception {
		product(true);
		exec("INSERT INTO TSOLICITUD VALUES (7001, 1, 1, " + ACTIVE + ", '2026-01-01', '09', '01', '001')");
		// The request record carries sequence 2 while sequence 1 is asked for, so there is no
		// record to price.
		Detail detail = run("com.torravio.comex.solicitude.SolicitudeComexNormal", request(
				"\"GENERANUMEROSOLICITUD\": \"1\", \"CSOLICITUD\": \"7001\", \"SECUENCIA\": \"1\"",
				"{ \"name\": \"TSOLICITUDCOMERCIOEXTERIOR\", \"records\": [ { \"SECUENCIA\": \"2\" } ] }"));
		assertNull(detail.findTableByName("TSOLICITUDLIQUIDACION"));
	}

	private static void approvedSolicitude(boolean pTermCharge) throws Exception {
		product(pTermCharge);
		// Account 0900000009 has version 3, which reappears on the copied correspondent bank row;
		// signer 603 belongs to sequence 2 and signer 604 is already expired, and the seeded
		// charges are in EUR.
		exec("INSERT INTO TCUENTA (CCUENTA, FHASTA, CPERSONA_COMPANIA, CMONEDA, FAPERTURA, CSUBSISTEMA, CESTATUSCUENTA,"
				+ " CGRUPOPRODUCTO, CPRODUCTO, FDESDE, VERSIONCONTROL) VALUES ('0900000009', " + ACTIVE + ", 1, 'USD', '2026-01-01',"
				+ " '09', '002', '01', '001', '2026-01-01 08:00:00', 3);"
				+ "INSERT INTO TSOLICITUDCOMERCIOEXTERIOR (CSOLICITUD, SECUENCIA, CPERSONA_COMPANIA, FHASTA, CTIPOCREDITODOCUMENTARIO,"
				+ " FVENCIMIENTO, VALORMERCADERIA, MONTOCREDITO, APLICANTE) VALUES (7001, 1, 1, " + ACTIVE + ", 'CCI', '2026-04-01',"
				+ " 100000, 100000, 'IMPORTADORA');"
				+ "INSERT INTO TSOLICITUDEMBARQUES (CSOLICITUD, SECUENCIA, CPERSONA_COMPANIA, SEMBARQUE, FHASTA, FEMBARQUE,"
				+ " NUMEROEMBARQUE, DIASPLAZO, VALORAPLAZO) VALUES (7001, 1, 1, 0, " + ACTIVE + ", '2026-02-01', '1', 60, 100000);"
				+ "INSERT INTO TSOLICITUDBANCOSCORRESPONSALES VALUES (7001, 1, 501, 'AVI', " + ACTIVE + ", 0, 'SWIFT', 'MT700', 'A');"
				+ "INSERT INTO TSOLICITUDMERCADERIA VALUES (7001, 1, 1, 3, " + ACTIVE + ", 'M01', 'MAQUINARIA');"
				+ "INSERT INTO TSOLICITUDFIRMANTES VALUES (7001, 1, 601, " + ACTIVE + ", 1), (7001, 1, 602, " + ACTIVE + ", 1),"
				+ " (7001, 2, 603, " + ACTIVE + ", 1), (7001, 1, 604, '2026-01-15 00:00:00', 1);"
				+ "INSERT INTO TSOLICITUDLIQUIDACION (CSOLICITUD, SECUENCIA, CPERSONA_COMPANIA, SLIQUIDACION, FHASTA, CSUBSISTEMA,"
				+ " CTRANSACCION, VERSIONTRANSACCION, RUBRO, APLICAPLAZO, PORCENTAJETARIFARIO, TASATARIFARIO, VALORAPLICADO,"
				+ " VALORTARIFARIO, PLAZOAPLICADO, CMONEDA) VALUES"
				+ " (7001, 1, 1, 1, " + ACTIVE + ", '09', '7015', '01', 1, '0', 0.5, NULL, 500, 500, NULL, 'EUR'),"
				+ " (7001, 1, 1, 2, " + ACTIVE + ", '09', '7024', '01', 2, '1', NULL, 6, 1500, 1500, 90, 'EUR')");
		// The request carries no tables; ForeignApproval works from the seeded solicitude and
		// account rows.
		run("com.torravio.comex.solicitude.ForeignApproval", request(
				"\"CSOLICITUD\": \"7001\", \"SECUENCIA\": \"1\", \"CCUENTA\": \"0900000009\"", ""));
	}

	// "sliquidacion=valoraplicado valortarifario/plazoaplicado plazotarifario currency message" of the account's charges
	private static List<String> accountCharges() throws Exception {
		List<String> charges = new ArrayList<String>();
		for (Object[] row : rows("SELECT SLIQUIDACION, VALORAPLICADO, VALORTARIFARIO, PLAZOAPLICADO, PLAZOTARIFARIO, CMONEDA,"
				+ " NUMEROMENSAJE FROM TCUENTALIQUIDACION WHERE CCUENTA = '0900000009' AND FHASTA = " + ACTIVE + " ORDER BY 1")) {
			// The row array is passed as the format arguments, so each column fills one %s in
			// order.
			charges.add(String.format("%s=%s %s/%s %s %s %s", row));
		}
		return charges;
	}

	@Test
	public void foreignApprovalTurnsTheSolicitudeIntoTheAccountsData() throws Exception {
		approvedSolicitude(false);
		assertEquals("IMPORTADORA|CCI|2026-04-01", String.format("%s|%s|%s", rows("SELECT APLICANTE,"
				+ " CTIPOCREDITODOCUMENTARIO, FVENCIMIENTO FROM TCUENTACOMERCIOEXTERIOR WHERE FHASTA = " + ACTIVE).get(0)));
		assertEquals("0|2026-02-01|1|60", String.format("%s|%s|%s|%s", rows("SELECT SCUENTAEMBARQUE, FEMBARQUE,"
				+ " NUMEROEMBARQUE, DIASPLAZO FROM TCUENTAEMBARQUES WHERE CCUENTA = '0900000009'").get(0)));
		// The shipment gets subaccount 0 on the account.
		assertEquals(0, value("SELECT SUBCUENTA FROM TSUBCUENTAS WHERE CCUENTA = '0900000009'"));
		assertEquals("501|AVI|MT700|SWIFT|A|3", String.format("%s|%s|%s|%s|%s|%s", rows("SELECT CPERSONA_BANCO, CROLBANCO,"
				+ " CMENSAJESWIFT, CCANALTRANSFERENCIA, CALIFICACIONBANCOEXTERIOR, VERSIONCONTROL FROM TCUENTABANCOSCORRESPONSALES").get(0)));
		assertEquals("3|M01|MAQUINARIA", String.format("%s|%s|%s", rows("SELECT SCUENTAMERCADERIA, CMERCADERIA, DETALLEMERCADERIA"
				+ " FROM TCUENTAMERCADERIA").get(0)));
		List<String> signers = new ArrayList<String>();
		for (Object[] row : rows("SELECT CCUENTA, CPERSONA, FHASTA, CPERSONA_COMPANIA FROM TCUENTAFIRMANTES ORDER BY 2")) {
			signers.add(String.format("%s|%s|%s|%s", row));
		}
		// Only 601 and 602 are copied: 603 is on another sequence and 604 is expired.
		assertEquals(List.of("0900000009|601|2999-12-31 00:00:00.0|1", "0900000009|602|2999-12-31 00:00:00.0|1"), signers);
		// Without the term charge the amounts, 90-day term and EUR currency are copied as they
		// stand and each charge gets message MSG0001.
		assertEquals(List.of("1=500.00 500.00/null null EUR MSG0001", "2=1500.00 1500.00/90 null EUR MSG0001"), accountCharges());
		// The solicitude's charges are stamped with the same message and with today's date.
		assertEquals(2L, value("SELECT COUNT(*) FROM TSOLICITUDLIQUIDACION WHERE NUMEROMENSAJE = 'MSG0001' AND FLIQUIDACION = ?",
				Date.valueOf(LocalDate.now())));
	}

	@Test
	public void foreignApprovalRepricesWithTheProductsTopTerm() throws Exception {
		// With item 2 present the charges take the account's USD, and while the applied value
		// stays 1500 the tariff value and term are raised to 2000 and 120.
		approvedSolicitude(true);
		// 90 days to expiry, raised to the term charge's top of 120: 100000 x 6 x 120 / 36000
		assertEquals(List.of("1=500.00 500.00/null null USD MSG0001", "2=1500.00 2000.00/120 120 USD MSG0001"),
				accountCharges());
	}
}
