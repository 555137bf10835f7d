/*
 * Records a discrepancy on two consecutive shipment rows of an account. It loads the current
 * shipment row at the sequence given by the TCUENTAEMBARQUES criterion. Only when that row's
 * amendment number is 2 does it write the discrepancy detail and date from the table's first
 * record, both to that row and to the row at the next sequence.
 */
package com.torravio.comex.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.comex.Tshipmentaccount;
import com.torravio.hb.persistence.comex.TshipmentaccountKey;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.sql.Date;

public class CreatedDisagreementAccountMixPayment extends MaintenanceCommand {

	
	public Detail generateTdocumentsaccount(Detail pDetail) throws Exception {
		
		String account = pDetail.findFieldByName("CCUENTA").getStringValue();
		Table table = pDetail.findTableByName("TCUENTAEMBARQUES");
		String sequence = table.findCriterionByName("SCUENTAEMBARQUE").getValue().toString();
		
		TshipmentaccountKey Tshipmentaccountkey=new TshipmentaccountKey(account,Integer.valueOf(sequence),ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,pDetail.getCompany());
		Tshipmentaccount tshipmentaccount= (Tshipmentaccount)Helper.getBean(Tshipmentaccount.class, Tshipmentaccountkey);
		
		// Any other case, including a missing row or a null amendment number, skips all writes and
		// returns the detail unchanged.
		if(tshipmentaccount!=null && tshipmentaccount.getNumeroenmienda() != null && tshipmentaccount.getNumeroenmienda().intValue()==2){
			table.setReadonly(true);
			table.setSpecial(true);
			tshipmentaccount.setPk(Tshipmentaccountkey);
			tshipmentaccount.setDetalledisrepancia(table.findRecordByNumber(0).findFieldByName("DETALLEDISREPANCIA").getStringValue());
			// The date arrives as a string and is converted to java.sql.Date by BeanManager.
			tshipmentaccount.setFdiscrepancia((Date)BeanManager.convertObject(table.findRecordByNumber(0).findFieldByName("FDISCREPANCIA").getStringValue(), Date.class));
			Helper.saveOrUpdate(tshipmentaccount);
			
			// Example: sequence 5 updates rows 5 and 6; the row at sequence+1 must exist, since it
			// is used without a null check.
			TshipmentaccountKey Tshipmentaccountkeys=new TshipmentaccountKey(account,Integer.valueOf(sequence).intValue() +1,ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,pDetail.getCompany());
			Tshipmentaccount tshipmentaccounts= (Tshipmentaccount)Helper.getBean(Tshipmentaccount.class, Tshipmentaccountkeys);
			tshipmentaccounts.setPk(Tshipmentaccountkeys);
			tshipmentaccounts.setDetalledisrepancia(table.findRecordByNumber(0).findFieldByName("DETALLEDISREPANCIA").getStringValue());
			tshipmentaccounts.setFdiscrepancia((Date)BeanManager.convertObject(table.findRecordByNumber(0).findFieldByName("FDISCREPANCIA").getStringValue(), Date.class));
			Helper.update(tshipmentaccounts);
			
		}
		return pDetail;
	}
	
	@Override
	public Detail executeNormal(Detail pDetail) throws Exception {
		return generateTdocumentsaccount(pDetail);
	}

	@Override
	public Detail executeReverse(Detail pDetail) throws Exception {
		// Reversal makes no change.
		return pDetail;
	}

}
