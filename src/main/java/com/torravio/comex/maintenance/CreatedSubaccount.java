/*
 * Registers subaccount ids for the account and company, always one at the shipment sequence. A
 * second id at the sequence plus one is added when record 0 of the shipments table has both a spot
 * and a deferred value, mirroring the two shipment rows of a mixed payment. Reversal changes
 * nothing.
 */
package com.torravio.comex.maintenance;

import com.torravio.common.Helper;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.acco.Tsubaccountid;
import com.torravio.hb.persistence.acco.TsubaccountidKey;
import com.torravio.processor.maintenance.MaintenanceCommand;

public class CreatedSubaccount extends MaintenanceCommand{

	public Detail generateTaccountforpayment(Detail pDetail) throws Exception {
		
		//BUSCAMOS NUMERO DE CUENTA
		String account = pDetail.findFieldByName("CCUENTA").getStringValue();
		
		//BUSCAMOS LA TABLA DE EMBARQUES
		Table table = pDetail.findTableByName("TCUENTAEMBARQUES");
		
		//BUSCAMOS SECUENCIA DE EMBARQUES
		String sequence = table.findCriterionByName("SCUENTAEMBARQUE").getValue().toString();
		
		// This is the same null test as CreatedShipmentsAccountMixPayment: with sequence 3 and
		// both values present, ids 3 and 4 are saved; otherwise only id 3 is saved.
		if (table.findRecordByNumber(0).findFieldByName("VALORALAVISTA").getStringValue()!=null 
				&& table.findRecordByNumber(0).findFieldByName("VALORAPLAZO").getStringValue()!=null){

			//INGRESO DATOS SUBPRODUCTO
			TsubaccountidKey tsubaccountidkey = new TsubaccountidKey (account,pDetail.getCompany(),
					Integer.valueOf(sequence));
			// Only the key is set, and the row carries no other data.
			Tsubaccountid tsubaccountid = new Tsubaccountid();
			tsubaccountid.setPk(tsubaccountidkey);
			Helper.saveOrUpdate(tsubaccountid);
			
			//INGRESO DATOS SUBPRODUCTO PRODUCTO INTEGRAL
			TsubaccountidKey tsubaccountidkeys = new TsubaccountidKey (account,pDetail.getCompany(),
					Integer.valueOf(sequence)+1);
			Tsubaccountid tsubaccountids = new Tsubaccountid();
			tsubaccountids.setPk(tsubaccountidkeys);
			Helper.saveOrUpdate(tsubaccountids);
		}else{
			//INGRESO DATOS SUBPRODUCTO
			TsubaccountidKey tsubaccountidkey = new TsubaccountidKey (account,pDetail.getCompany(),
					Integer.valueOf(sequence));
			// The id at the sequence is saved even when a value is null, so it exists whatever the
			// payment split.
			Tsubaccountid tsubaccountid = new Tsubaccountid();
			tsubaccountid.setPk(tsubaccountidkey);
			Helper.saveOrUpdate(tsubaccountid);
		}
		return pDetail;
	}
	
	@Override
	public Detail executeNormal(Detail pDetail) throws Exception {
		return generateTaccountforpayment(pDetail);
	}

	@Override
	public Detail executeReverse(Detail pDetail) throws Exception {
		return pDetail;
	}

}
