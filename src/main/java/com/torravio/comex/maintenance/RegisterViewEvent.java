/*
 * Posts a credit registration for a shipment of a foreign trade account when the shipment row has
 * ultimoembarque equal to "1". executeNormal hands the incoming Detail to register, which loads
 * the current shipment row. If that row has a value in valoralavista or in valoraplazo, register
 * builds a financial request for the account's REGISTER_VALUE event and posts the account's credit
 * amount. addItemRequest fills that request with one item or a pair of items. executeReverse posts
 * nothing.
 */
package com.torravio.comex.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.helper.Constant;
import com.torravio.dto.financial.FinancialRequest;
import com.torravio.dto.financial.ItemRequest;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.fin.common.FinancialTransaction;
import com.torravio.fin.helper.FinancialHelper;
import com.torravio.fin.helper.Transaction;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.acco.TaccountKey;
import com.torravio.hb.persistence.acco.trade.Tforeigntradeaccount;
import com.torravio.hb.persistence.acco.trade.TforeigntradeaccountKey;
import com.torravio.hb.persistence.comex.Tshipmentaccount;
import com.torravio.hb.persistence.comex.TshipmentaccountKey;
import com.torravio.hb.persistence.trans.Titemdefinition;
import com.torravio.hb.persistence.trans.Tsubsystemtransactionevent;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;

public class RegisterViewEvent extends MaintenanceCommand {

	/**
	 * The account comes from field CCUENTA and the shipment sequence from the SCUENTAEMBARQUE
	 * criterion of table TCUENTAEMBARQUES. The criterion value is read through toString and
	 * parsed, so it must hold an integer; a value of "3" selects shipment 3. The Detail is
	 * returned as received, and the posting happens only as a side effect.
	 */
	private Detail register(Detail pDetail) throws Exception {
		
	String account = pDetail.findFieldByName("CCUENTA").getStringValue();
	Table table = pDetail.findTableByName("TCUENTAEMBARQUES");
	String secuency = table.findCriterionByName("SCUENTAEMBARQUE").getValue().toString();
	// Keys built with DEFAULT_EXPIRY_TIMESTAMP select the current row of each table, with the
	// company taken from the Detail. The account and foreign trade account below are loaded the
	// same way.
	TshipmentaccountKey tshipmentaccountkey = new TshipmentaccountKey (account, Integer.valueOf(secuency), ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, pDetail.getCompany() );
	Tshipmentaccount tshipmentaccount = (Tshipmentaccount) Helper.getBean ( Tshipmentaccount.class, tshipmentaccountkey );
	//validamos que el registro presenta el valor ultimo embarque = 1 y llamamos a la funcion que debita las cuentas
	if ( tshipmentaccount.getUltimoembarque() != null && "1".equals(tshipmentaccount.getUltimoembarque())){
	//validamos que el valor a la vista se envie a cobrar caso contrario pasamos al siguiente punto
		if ( tshipmentaccount.getValoralavista() != null){
		TaccountKey key= new TaccountKey(account,ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,pDetail.getCompany());
		Taccount pTaccount=(Taccount) Helper.getBean(Taccount.class, key);
		// The request starts from the Detail, then cleanItems drops any items it carried, so only
		// the items built here are posted.
		FinancialRequest pFinancialRequest = pDetail.toFinancialRequest ( );
		// The transaction to run is looked up from the account's subsystem, the event code
		// REGISTER_VALUE and the account's company. Its subsystem, transaction code and version
		// replace those that the request took from the Detail.
		Tsubsystemtransactionevent tsubsystemtransactionevent = FinancialHelper
				.getInstance( ).getTsubsystemtransactionevent( pTaccount.getCsubsistema( ),
                        "REGISTER_VALUE", pTaccount.getPk().getCpersona_compania() );
		pFinancialRequest.cleanItems ( );
		pFinancialRequest.setSubsystem ( tsubsystemtransactionevent.getCsubsistema_transaccion ( ) );
        pFinancialRequest.setTransaction ( tsubsystemtransactionevent.getCtransaccion ( ) );
        pFinancialRequest.setVersion ( tsubsystemtransactionevent.getVersiontransaccion ( ) );
		TforeigntradeaccountKey tforeigntradeaccountkey = new TforeigntradeaccountKey (account, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, pDetail.getCompany());
		Tforeigntradeaccount tforeigntradeaccount = (Tforeigntradeaccount) Helper.getBean(Tforeigntradeaccount.class, tforeigntradeaccountkey);
		// The posted amount is the credit amount of the foreign trade account, not either value
		// stored on the shipment row.
		BigDecimal amount = tforeigntradeaccount.getMontocredito();
		Transaction transaction = new Transaction ( tsubsystemtransactionevent.getCsubsistema_transaccion ( ), tsubsystemtransactionevent.getCtransaccion ( ), tsubsystemtransactionevent.getVersiontransaccion ( ) );
        // The item definition of the event's rubro decides, in addItemRequest, whether a paired
        // item is added.
        Titemdefinition titemdef = transaction.getTitemdefinition ( tsubsystemtransactionevent.getRubro ( ) );
	 	addItemRequest( pFinancialRequest, amount, tsubsystemtransactionevent.getRubro ( ), titemdef, pTaccount);
                // Provision calculation is off only while this request is posted and is switched
                // back on after the call. The FinancialTransaction object is not kept;
                // constructing it is the only step that hands the request on.
                pFinancialRequest.setCalculateprovision ( false );
                new FinancialTransaction ( pFinancialRequest );
                pFinancialRequest.setCalculateprovision ( true );
		}//fin validacion valor a la vista
	//validamos existencia valor a plazo y llamamos funcion grava a las cuentas
	// The credit is posted once: a shipment with both values has posted it above.
		else if ( tshipmentaccount.getValoraplazo() != null){
		// These steps are identical to the branch above and are reached only when valoralavista is
		// null and valoraplazo is set, so a change to one branch has to be repeated in the other.
		TaccountKey key= new TaccountKey(account,ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,pDetail.getCompany());
		Taccount pTaccount=(Taccount) Helper.getBean(Taccount.class, key);
		FinancialRequest pFinancialRequest = pDetail.toFinancialRequest ( );
		Tsubsystemtransactionevent tsubsystemtransactionevent = FinancialHelper
				.getInstance( ).getTsubsystemtransactionevent( pTaccount.getCsubsistema( ),
                        "REGISTER_VALUE", pTaccount.getPk().getCpersona_compania() );
		pFinancialRequest.cleanItems ( );
		pFinancialRequest.setSubsystem ( tsubsystemtransactionevent.getCsubsistema_transaccion ( ) );
        pFinancialRequest.setTransaction ( tsubsystemtransactionevent.getCtransaccion ( ) );
        pFinancialRequest.setVersion ( tsubsystemtransactionevent.getVersiontransaccion ( ) );
		TforeigntradeaccountKey tforeigntradeaccountkey = new TforeigntradeaccountKey (account, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, pDetail.getCompany());
		Tforeigntradeaccount tforeigntradeaccount = (Tforeigntradeaccount) Helper.getBean(Tforeigntradeaccount.class, tforeigntradeaccountkey);
		BigDecimal amount = tforeigntradeaccount.getMontocredito();
		Transaction transaction = new Transaction ( tsubsystemtransactionevent.getCsubsistema_transaccion ( ), tsubsystemtransactionevent.getCtransaccion ( ), tsubsystemtransactionevent.getVersiontransaccion ( ) );
        Titemdefinition titemdef = transaction.getTitemdefinition ( tsubsystemtransactionevent.getRubro ( ) );
	 	addItemRequest( pFinancialRequest, amount, tsubsystemtransactionevent.getRubro ( ), titemdef, pTaccount);
                pFinancialRequest.setCalculateprovision ( false );
                new FinancialTransaction ( pFinancialRequest );
                pFinancialRequest.setCalculateprovision ( true );
		}//fin validacion valor a plazo
	}//fin validacion ultimo embarque
	return pDetail;
		
	}
	
	/**
	 * Both items go to the same company, account, subaccount Constant.BD_SUBACCOUNT and account
	 * currency, with the same amount. For an amount of 1500 and a rubro that has a paired rubro,
	 * the request receives two items of 1500, one per rubro; without a pair it receives one.
	 */
	private void addItemRequest( FinancialRequest fr, BigDecimal amount, Integer item, Titemdefinition titemdef, Taccount pTaccount) throws Exception {
                ItemRequest itemdeb = new ItemRequest( item,
                        		pTaccount.getPk().getCpersona_compania() ,
                        		pTaccount.getPk().getCcuenta(),
                                Constant.BD_SUBACCOUNT, amount,pTaccount.getCmoneda() );
                fr.addItem ( itemdeb );
                if ( titemdef.getRubro_par ( ) != null ) {
                    ItemRequest itemcre = new ItemRequest( titemdef.getRubro_par ( ),
                    										pTaccount.getPk().getCpersona_compania() ,
                    										pTaccount.getPk().getCcuenta(),
                                                            Constant.BD_SUBACCOUNT, amount,pTaccount.getCmoneda() );
                    fr.addItem ( itemcre );
                }
            }
          
	
	/**
	 * Normal execution delegates straight to register.
	 */
	public Detail executeNormal(Detail pDetail) throws Exception {
		
		return register(pDetail);
	}


	/**
	 * Reverse execution returns the Detail unchanged, so no reversing entry is posted here.
	 */
	public Detail executeReverse(Detail pDetail) throws Exception {
		
		return pDetail;
	}

}
