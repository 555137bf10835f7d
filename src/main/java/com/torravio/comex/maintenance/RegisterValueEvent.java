/*
 * Posts a one-time value registration for a foreign-trade account. It loads the account and its
 * foreign-trade record, and posts only when the account has no Tmovement rows and its status is
 * neither "004" nor "003". The documentary credit type chooses the event, and the event record
 * supplies the subsystem, transaction, version and rubro for the financial request. addItemRequest
 * turns the merchandise value into one item, plus a second one for the paired rubro when the item
 * definition has one. Reversal posts nothing.
 */
package com.torravio.comex.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.hb.UtilHB;
import com.torravio.common.helper.Constant;
import com.torravio.dto.financial.FinancialRequest;
import com.torravio.dto.financial.ItemRequest;
import com.torravio.dto.management.Detail;
import com.torravio.fin.common.FinancialTransaction;
import com.torravio.fin.helper.FinancialHelper;
import com.torravio.fin.helper.Transaction;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.acco.TaccountKey;
import com.torravio.hb.persistence.acco.trade.Tforeigntradeaccount;
import com.torravio.hb.persistence.acco.trade.TforeigntradeaccountKey;
import com.torravio.hb.persistence.fin.Tmovement;
import com.torravio.hb.persistence.trans.Titemdefinition;
import com.torravio.hb.persistence.trans.Tsubsystemtransactionevent;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;
import java.util.List;

public class RegisterValueEvent extends MaintenanceCommand {
	
	/**
	 * HQL selecting every Tmovement whose ccuenta equals the bound :account parameter, which
	 * getTmovement sets.
	 */
	private static final String HQL_MOVEMENT = "from com.torravio.hb.persistence.fin.Tmovement mov  where mov.ccuenta = :account ";

	/**
	 * Reads CCUENTA and keys both the account and its foreign-trade record by that number, the
	 * default expiry timestamp and the detail's company. Credit types other than "CCI", "CSBI" and
	 * "CCE" fall through with nothing posted, and the same detail object is returned in every
	 * case.
	 */
	private Detail register(Detail pDetail) throws Exception {
		
		String account = pDetail.findFieldByName("CCUENTA").getStringValue();
		
		TaccountKey key = new TaccountKey(account, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, pDetail.getCompany());
		
		Taccount pTaccount = (Taccount) Helper.getBean(Taccount.class, key);
		
		// The movements are loaded before the type is checked, and any existing movement blocks
		// the posting in each of the three branches.
		List<Tmovement> movements = getTmovement(account);
		
		TforeigntradeaccountKey tforeigntradeaccountkey = new TforeigntradeaccountKey(account,
				ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, pDetail.getCompany());
		
		Tforeigntradeaccount tforeigntradeaccount = (Tforeigntradeaccount) Helper.getBean(Tforeigntradeaccount.class,
				tforeigntradeaccountkey);
		
		// The three branches differ only in the event code they look up: "REGISTER_VALUE",
		// "REGISTER_VALUE_CSBI" or "REGISTER_VALUE_CCE".
		if (tforeigntradeaccount.getCtipocreditodocumentario().equals("CCI")) {

			if (movements.isEmpty() && !pTaccount.getCestatuscuenta().equals("004") && !pTaccount.getCestatuscuenta().equals("003")) {
				
				FinancialRequest pFinancialRequest = pDetail.toFinancialRequest();
				// The event is resolved from the account's subsystem, the event code and the
				// account's company.
				Tsubsystemtransactionevent tsubsystemtransactionevent = FinancialHelper.getInstance()
						.getTsubsystemtransactionevent(pTaccount.getCsubsistema(), "REGISTER_VALUE",
								pTaccount.getPk().getCpersona_compania());
				
				// Clears the items copied from the detail so the request holds only the items
				// added below, under the event's subsystem, transaction and version.
				pFinancialRequest.cleanItems();
				pFinancialRequest.setSubsystem(tsubsystemtransactionevent.getCsubsistema_transaccion());
				pFinancialRequest.setTransaction(tsubsystemtransactionevent.getCtransaccion());
				pFinancialRequest.setVersion(tsubsystemtransactionevent.getVersiontransaccion());
				
				// The posted amount is the foreign-trade record's merchandise value, used
				// unchanged for both items.
				BigDecimal amount = tforeigntradeaccount.getValormercaderia();

				Transaction transaction = new Transaction(tsubsystemtransactionevent.getCsubsistema_transaccion(),
						tsubsystemtransactionevent.getCtransaccion(), tsubsystemtransactionevent.getVersiontransaccion());
				
				// Looks up the item definition for the event's rubro in that transaction version;
				// addItemRequest reads the paired rubro from it.
				Titemdefinition titemdef = transaction.getTitemdefinition(tsubsystemtransactionevent.getRubro());
				addItemRequest(pFinancialRequest, amount, tsubsystemtransactionevent.getRubro(), titemdef, pTaccount);
				
				// Provision calculation is off only for this posting and is set back to true
				// afterwards; if the constructor throws, the reset line is not reached.
				pFinancialRequest.setCalculateprovision(false);
				// Constructing FinancialTransaction with the request is what processes it; the
				// instance is not kept.
				new FinancialTransaction(pFinancialRequest);
				pFinancialRequest.setCalculateprovision(true);
			}
			
		} else if (tforeigntradeaccount.getCtipocreditodocumentario().equals("CSBI")) {

			// Same guard and steps as the "CCI" branch, with the "REGISTER_VALUE_CSBI" event.
			if (movements.isEmpty() && !pTaccount.getCestatuscuenta().equals("004") && !pTaccount.getCestatuscuenta().equals("003")) {
				
				FinancialRequest pFinancialRequest = pDetail.toFinancialRequest();
				
				Tsubsystemtransactionevent tsubsystemtransactionevent = FinancialHelper.getInstance()
						.getTsubsystemtransactionevent(pTaccount.getCsubsistema(), "REGISTER_VALUE_CSBI",
								pTaccount.getPk().getCpersona_compania());
				
				pFinancialRequest.cleanItems();
				pFinancialRequest.setSubsystem(tsubsystemtransactionevent.getCsubsistema_transaccion());
				pFinancialRequest.setTransaction(tsubsystemtransactionevent.getCtransaccion());
				pFinancialRequest.setVersion(tsubsystemtransactionevent.getVersiontransaccion());
				
				BigDecimal amount = tforeigntradeaccount.getValormercaderia();
				Transaction transaction = new Transaction(tsubsystemtransactionevent.getCsubsistema_transaccion(),
						tsubsystemtransactionevent.getCtransaccion(), tsubsystemtransactionevent.getVersiontransaccion());
				Titemdefinition titemdef = transaction.getTitemdefinition(tsubsystemtransactionevent.getRubro());
				addItemRequest(pFinancialRequest, amount, tsubsystemtransactionevent.getRubro(), titemdef, pTaccount);
				pFinancialRequest.setCalculateprovision(false);
				
				new FinancialTransaction(pFinancialRequest);
				pFinancialRequest.setCalculateprovision(true);
			}
			
		} else if (tforeigntradeaccount.getCtipocreditodocumentario().equals("CCE")) {

			// Same guard and steps again, with the "REGISTER_VALUE_CCE" event.
			if (movements.isEmpty() && !pTaccount.getCestatuscuenta().equals("004") && !pTaccount.getCestatuscuenta().equals("003")) {
				
				FinancialRequest pFinancialRequest = pDetail.toFinancialRequest();
				
				Tsubsystemtransactionevent tsubsystemtransactionevent = FinancialHelper.getInstance()
						.getTsubsystemtransactionevent(pTaccount.getCsubsistema(), "REGISTER_VALUE_CCE",
								pTaccount.getPk().getCpersona_compania());
				
				pFinancialRequest.cleanItems();
				pFinancialRequest.setSubsystem(tsubsystemtransactionevent.getCsubsistema_transaccion());
				pFinancialRequest.setTransaction(tsubsystemtransactionevent.getCtransaccion());
				pFinancialRequest.setVersion(tsubsystemtransactionevent.getVersiontransaccion());
				
				BigDecimal amount = tforeigntradeaccount.getValormercaderia();
				Transaction transaction = new Transaction(tsubsystemtransactionevent.getCsubsistema_transaccion(),
						tsubsystemtransactionevent.getCtransaccion(), tsubsystemtransactionevent.getVersiontransaccion());
				Titemdefinition titemdef = transaction.getTitemdefinition(tsubsystemtransactionevent.getRubro());
				
				addItemRequest(pFinancialRequest, amount, tsubsystemtransactionevent.getRubro(), titemdef, pTaccount);
				
				pFinancialRequest.setCalculateprovision(false);
				
				new FinancialTransaction(pFinancialRequest);
				pFinancialRequest.setCalculateprovision(true);
			}
			
		}

		return pDetail;
		
	}
	
	/**
	 * Returns the account's movements from HQL_MOVEMENT; only an empty list lets register post.
	 */
	private List<Tmovement> getTmovement( String account ) throws Exception {
	
		UtilHB utilHB = new UtilHB();
		
		utilHB.setSentence(HQL_MOVEMENT);
		utilHB.setString( "account", account );
		
		return utilHB.getList(false);
	}
	
	
	/**
	 * Adds one item for the given rubro on the account's company, account number,
	 * Constant.BD_SUBACCOUNT and currency. When the item definition names a paired rubro, it adds
	 * a second item that differs only in rubro. Example: amount 1500 and rubro 10 with paired
	 * rubro 11 give two items of 1500, for 10 and for 11.
	 */
	private void addItemRequest(FinancialRequest fr, BigDecimal amount, Integer item, Titemdefinition titemdef, Taccount pTaccount) throws Exception {
		
		ItemRequest itemdeb = new ItemRequest(item, pTaccount.getPk().getCpersona_compania(), pTaccount.getPk().getCcuenta(), Constant.BD_SUBACCOUNT, amount,
				pTaccount.getCmoneda());
		fr.addItem(itemdeb);
		
		if (titemdef.getRubro_par() != null) {
			ItemRequest itemcre = new ItemRequest(titemdef.getRubro_par(), pTaccount.getPk().getCpersona_compania(), pTaccount.getPk().getCcuenta(),
					Constant.BD_SUBACCOUNT, amount, pTaccount.getCmoneda());
			fr.addItem(itemcre);
		}
	}

	@Override
	public Detail executeNormal(Detail pDetail) throws Exception {
		return register(pDetail);
	}

	/**
	 * Reversal posts nothing and returns the detail untouched.
	 */
	@Override
	public Detail executeReverse(Detail pDetail) throws Exception {
		return pDetail;
	}

}
