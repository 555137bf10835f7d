/*
 * Proposes the next shipment number for an account. It reads the numeroembarque of the account's
 * current shipment row with the highest scuentaembarque and adds one. The result goes to field
 * cLov_NUMEROEMBARQUE and to the first record of TCUENTAEMBARQUES, which is then the only table in
 * the Detail.
 */
package com.torravio.comex.query;

import com.torravio.common.ApplicationDates;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.comex.Tshipmentaccount;
import com.torravio.processor.query.QueryCommand;

import java.util.List;

public class MaxShipmentsNumber extends QueryCommand {
	
	private static final String SQL_SHIPMENTS_NUMBER = "from com.torravio.hb.persistence.comex.Tshipmentaccount ship WHERE ship.pk.ccuenta = :account AND ship.pk.fhasta = :expiredate";

	@Override
	public Detail execute(Detail pDetail) throws Exception {
		
		Integer shipmentsNumber = null;
		Table table = pDetail.findTableByName("TCUENTAEMBARQUES");		
		String account = pDetail.findFieldByName("cLov_CCUENTA").getStringValue();
		List <Tshipmentaccount> tshipmentaccount = this.getTshipmentaccount(SQL_SHIPMENTS_NUMBER, account);
		// Rows that share the maximum sequence are read in list order, and the last one's number
		// is kept; a number of 7 yields 8. With no current rows, null is written.
		for (Tshipmentaccount tshipment : tshipmentaccount) {
		 shipmentsNumber =  Integer.valueOf(tshipment.getNumeroembarque());
		 shipmentsNumber = shipmentsNumber + 1;
		}
		pDetail.findFieldByName("cLov_NUMEROEMBARQUE").setValue(shipmentsNumber);
		// All tables are removed and only TCUENTAEMBARQUES is added back, holding the new number
		// and the account.
		pDetail.removeTables();
		table.findRecordByNumber(0).findFieldByNameCreate("NUMEROEMBARQUE").setValue(shipmentsNumber);
		table.findRecordByNumber(0).findFieldByNameCreate("CCUENTA").setValue(account);
		pDetail.addTable(table);	
		return pDetail;
	}

	private List<Tshipmentaccount> getTshipmentaccount(String hql, 
			String account) throws Exception {
		// The row is chosen by highest scuentaembarque, not by highest numeroembarque. Expired
		// rows do not count in the maximum.
		hql += " and ship.pk.scuentaembarque "		
		+ "IN(select MAX(ship.pk.scuentaembarque) from com.torravio.hb.persistence.comex.Tshipmentaccount ship "
		+ "WHERE ship.pk.ccuenta = :account AND ship.pk.fhasta = :expiredate)";
		// The outer and inner account and expiredate parameters each take one binding, and the
		// query runs read-only.
		UtilHB util = new UtilHB();
		util.setSentence(hql);
		util.setString("account", account);
		util.setTimestamp("expiredate", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		util.setReadonly(true);
		return util.getList();
	}
	
}
