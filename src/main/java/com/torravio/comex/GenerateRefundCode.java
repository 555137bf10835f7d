/*
 * Builds a refund code from the criteria of the TCONSULTAREPORTEPARAMETROS table and writes it
 * into that table's first record. execute reads account, group, person and bank code through the
 * four check methods and acts only when all four are present. generateCode joins a configured bank
 * prefix, a configured instrument type, the database year and the account's last six characters,
 * then appends a check digit computed over that whole string by checkDigit, generateFactor,
 * comprobarDecena and restSuperiorNumber.
 */
package com.torravio.comex;

import com.torravio.common.ApplicationDates;
import com.torravio.common.properties.PropertiesHandler;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import java.text.SimpleDateFormat;

import org.apache.commons.configuration.Configuration;

public class GenerateRefundCode extends QueryCommand {
	private static final String CAMPO_CONTROL1 = "PARAMETRO1";
	private static final String CAMPO_CONTROL2 = "PARAMETRO2";
	private static final String CAMPO_CONTROL3 = "PARAMETRO3";
	private static final String CAMPO_CONTROL4 = "PARAMETRO4";
	
	/**
	 * Loaded once per class and shared by all instances; the bank code is looked up directly as a
	 * key, the group as "C" plus the group.
	 */
	private static Configuration properties = PropertiesHandler.getConfig("comex");

	@Override
	public Detail execute(Detail pDetail) throws Exception {
		// If the table is absent or any criterion is missing or null, nothing is written and
		// pDetail comes back as received.
		Table table = pDetail.findTableByName("TCONSULTAREPORTEPARAMETROS");

		if (table != null) {
			String account = this.checkAccount(table);
			String group = this.checkGroup(table);
			String person = this.checkPerson(table);
			String bankcode = this.checkBankCode(table);
			
			if (account != null && group != null && person != null && bankcode != null) {
				// The person value takes no part in the code; it is only copied into
				// CPERSONA_COMPANIA.
				String refundcode = this.generateCode(account, group, bankcode);
				table.findRecordByNumber(0).findFieldByNameCreate("PARAMETRO5").setValue(refundcode);
				table.findRecordByNumber(0).findFieldByNameCreate("CPERSONA_COMPANIA").setValue(person);
			}
		}
		return pDetail;
	}

	private String generateCode(String account, String group, String bankcode)
			throws Exception {

		String code = properties.getString(bankcode);
		
		code += this.instrumentType(group);

		code += this.emisionYear();

		code += this.secuenceNumber(account);

		// The check digit covers every character built so far, so each configured value, the year
		// and the account tail must be decimal digits, or Integer.parseInt in checkDigit throws.
		code += this.checkDigit(code);

		return code;
	}

	private String instrumentType(String group) throws Exception {
		return properties.getString("C" + group);
	}

	private String emisionYear() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy");
		return format.format(ApplicationDates.getDBDate());
	}

	private String secuenceNumber(String account) {
		// An account shorter than six characters throws StringIndexOutOfBoundsException.
		return account.substring(account.length() - 6);
	}

	/**
	 * Weights digits 1,2,1,2 from the left, reduces each product to one digit and sums them.
	 * Example "1234": products 1,4,3,8, total 16, result "4".
	 */
	private String checkDigit(String secuence) {
		int[] result = new int[secuence.length()];
		int[] factor = this.generateFactor(secuence.length());
		int digito = 0;

		for (int i = 0; i < secuence.length(); i++) {
			// A product is at most 18, and comprobarDecena sums its digits, so 7×2=14 becomes 5.
			result[i] = comprobarDecena(factor[i]* Integer.parseInt("" + secuence.charAt(i)));
			digito += result[i];
		}
		return restSuperiorNumber(Integer.toString(digito));
	}

	private int[] generateFactor(int size) {

		int[] factor = new int[size];
		int band = 0;
		for (int i = 0; i < factor.length; i++) {
			if (band == 0) {
				factor[i] = 1;
				band = 1;
			} else {
				factor[i] = 2;
				band = 0;
			}
		}
		return factor;

	}

	private int comprobarDecena(int num) {
		int multiplicacion = 0;
		if (num < 10) {
			multiplicacion = num;
		} else {
			String resul = Integer.toString(num);
			for (int i = 0; i < resul.length(); i++) {
				multiplicacion += Integer.parseInt("" + resul.charAt(i));
			}
		}

		return multiplicacion;
	}

	// Distance from num up to the next multiple of ten.
	private String restSuperiorNumber(String num) {
		int superior = 0;
		int resta = 0;
		String sup = null;
		// A total ending in 0 gives "0" rather than 10.
		if (Integer.parseInt("" + num.charAt(num.length() - 1)) == 0)
			return "0";

		// For "16": 16+10=26, its last digit set to 0 gives 20, and 20-16 yields 4.
		superior = Integer.parseInt(num);
		superior = superior + 10;
		sup = "" + superior;
		sup = sup.substring(0, sup.length() - 1) + "" + 0;
		resta = Integer.parseInt(sup) - Integer.parseInt(num);
		return Integer.toString(resta);
	}
   
	private String checkAccount(Table table) {
		if (table.findCriterionByName(CAMPO_CONTROL1) != null && table.findCriterionByName(CAMPO_CONTROL1).getValue() != null) {

			return table.findCriterionByName(CAMPO_CONTROL1).getValue()
					.toString();
		} else {
			return null;
		}
	}

	private String checkGroup(Table table) {
		if (table.findCriterionByName(CAMPO_CONTROL2) != null && table.findCriterionByName(CAMPO_CONTROL2).getValue() != null) {

			return table.findCriterionByName(CAMPO_CONTROL2).getValue()
					.toString();
		} else {
			return null;
		}
	}
	
	private String checkPerson(Table table) {
		if (table.findCriterionByName(CAMPO_CONTROL3) != null && table.findCriterionByName(CAMPO_CONTROL3).getValue() != null) {

			return table.findCriterionByName(CAMPO_CONTROL3).getValue()
					.toString();
		} else {
			return null;
		}
	}

	private String checkBankCode(Table table) {
		if (table.findCriterionByName(CAMPO_CONTROL4) != null && table.findCriterionByName(CAMPO_CONTROL4).getValue() != null) {

			return table.findCriterionByName(CAMPO_CONTROL4).getValue()
					.toString();
		} else {
			return null;
		}
	}
}
