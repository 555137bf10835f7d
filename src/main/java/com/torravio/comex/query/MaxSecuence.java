/*
 * Proposes the next shipment sequence for an account. It reads the account's current shipment row
 * with the highest scuentaembarque and adds one. The result goes both to field
 * cLov_SCUENTAEMBARQUE and to the first record of TCUENTAEMBARQUES, which becomes the only table
 * in the Detail.
 */
package com.torravio.comex.query;

import com.torravio.common.ApplicationDates;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.comex.Tshipmentaccount;
import com.torravio.processor.query.QueryCommand;

import java.util.List;

public class MaxSecuence extends QueryCommand {

	private static final String SQL_SECUENCE = "from com.torravio.hb.persistence.comex.Tshipmentaccount ship WHERE ship.pk.ccuenta = :account AND ship.pk.fhasta = :expiredate";

	@Override
	public Detail execute(Detail pDetail) throws Exception {
		
		Integer secuence = null;
		Table table = pDetail.findTableByName("TCUENTAEMBARQUES");		
		String account = pDetail.findFieldByName("cLov_CCUENTA").getStringValue();
		List <Tshipmentaccount> tshipmentaccount = this.getTshipmentaccount(SQL_SECUENCE, account);
		// Rows that share the maximum all give the same sequence; a maximum of 4 yields 5. With no
		// current rows the loop never runs and null is written.
		for (Tshipmentaccount tshipment : tshipmentaccount) {
		 secuence =  tshipment.getPk().getScuentaembarque();
		 secuence = secuence + 1;
		}
		pDetail.findFieldByName("cLov_SCUENTAEMBARQUE").setValue(secuence);
		// All tables are removed and only TCUENTAEMBARQUES is added back, holding the new sequence
		// and the account.
		pDetail.removeTables();
		table.findRecordByNumber(0).findFieldByNameCreate("SCUENTAEMBARQUE").setValue(secuence);
		table.findRecordByNumber(0).findFieldByNameCreate("CCUENTA").setValue(account);
		pDetail.addTable(table);	
		return pDetail;
	}

	private List<Tshipmentaccount> getTshipmentaccount(String hql, 
			String account) throws Exception {
		// The subquery takes the maximum over the account's current rows, the same rows the outer
		// fhasta filter keeps.
		hql += " and ship.pk.scuentaembarque "		
		+ "IN(select MAX(ship.pk.scuentaembarque) from com.torravio.hb.persistence.comex.Tshipmentaccount ship "
		+ "WHERE ship.pk.ccuenta = :account AND ship.pk.fhasta = :expiredate)";
		// hql += builds a new string, so SQL_SECUENCE stays unchanged between calls. The outer and
		// inner account and expiredate parameters each take one binding.
		UtilHB util = new UtilHB();
		util.setSentence(hql);
		util.setString("account", account);
		util.setTimestamp("expiredate", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		util.setReadonly(true);
		return util.getList();
	}
	

}
