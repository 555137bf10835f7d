/*
 * Posts the value of one negotiated shipment for a foreign-trade account. It reads the account
 * number and the shipment sequence from the detail, then loads the account, its foreign-trade
 * record and the shipment record. Unless the account's operating condition is "DIS", it runs a
 * financial request for an event chosen by the documentary credit type. The amount comes from the
 * shipment's montoembarque, and addItemRequest adds an item for the event's rubro plus one for the
 * paired rubro when one is defined. Unlike RegisterValueEvent, it checks neither existing
 * movements nor account status. Reversal posts nothing.
 */
package com.torravio.comex.maintenance;

import com.torravio.balance.helper.BalanceData;
import com.torravio.balance.helper.TransactionBalance;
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
import com.torravio.fin.helper.TransactionData;
import com.torravio.fin.helper.TransactionHelper;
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

public class RegisterValueNegociated extends MaintenanceCommand {

	private Detail register(Detail pDetail) throws Exception {
		
		String account = pDetail.findFieldByName("CCUENTA").getStringValue();
		// The shipment table and its sequence are read before any branch is chosen, so this
		// happens on every call, even when nothing is posted.
		Table table = pDetail.findTableByName("TCUENTAEMBARQUES");
		// The criterion value is kept as text and later parsed with Integer.valueOf. It must be a
		// whole number such as "3"; otherwise each posting branch throws NumberFormatException
		// before anything is posted.
		String sequence = table.findCriterionByName("SCUENTAEMBARQUE").getValue().toString();
		
		TaccountKey key = new TaccountKey(account, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, pDetail.getCompany());
		
		Taccount pTaccount = (Taccount) Helper.getBean(Taccount.class, key);
		
		TforeigntradeaccountKey tforeigntradeaccountkey = new TforeigntradeaccountKey(account,
				ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, pDetail.getCompany());
		
		Tforeigntradeaccount tforeigntradeaccount = (Tforeigntradeaccount) Helper.getBean(Tforeigntradeaccount.class,
				tforeigntradeaccountkey);
		
		// Three branches, identical apart from the event code: "REGISTER_VALUE_NEGOCIATED",
		// "REGISTER_VALUE_NEGOCIATED_CSBI" and "REGISTER_VALUE_NEGOCIATED_CCE". Any other credit
		// type posts nothing.
		if (tforeigntradeaccount.getCtipocreditodocumentario().equals("CCI")) {
			
			// compareTo(...) != 0 holds for any operating condition other than exactly "DIS"; only
			// then is the shipment loaded and posted.
			if (pTaccount.getCcondicionoperativa().compareTo("DIS") != 0) {
				
				// The shipment record is keyed by the account, the parsed sequence, the default
				// expiry timestamp and the detail's company.
				TshipmentaccountKey tshipmentaccountKey = new TshipmentaccountKey(account, Integer.valueOf(sequence),
						ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, pDetail.getCompany());
				
				Tshipmentaccount tshipmentaccount = (Tshipmentaccount) Helper.getBean(Tshipmentaccount.class, tshipmentaccountKey);
				
				// Installs new TransactionData and BalanceData instances through the static
				// setters of TransactionHelper and TransactionBalance before the request is built
				// and posted; the RegisterValueEvent path does not do this.
				TransactionData transactionData = new TransactionData();
				BalanceData balanceData = new BalanceData();
				TransactionHelper.setTransactionData(transactionData);
				TransactionBalance.setBalanceData(balanceData);
				
				FinancialRequest pFinancialRequest = pDetail.toFinancialRequest();
				
				// The event code selects the subsystem transaction, whose subsystem, transaction
				// and version replace those on the request once the detail's items are cleared.
				Tsubsystemtransactionevent tsubsystemtransactionevent = FinancialHelper.getInstance()
						.getTsubsystemtransactionevent(pTaccount.getCsubsistema(), "REGISTER_VALUE_NEGOCIATED",
								pTaccount.getPk().getCpersona_compania());
				
				pFinancialRequest.cleanItems();
				pFinancialRequest.setSubsystem(tsubsystemtransactionevent.getCsubsistema_transaccion());
				pFinancialRequest.setTransaction(tsubsystemtransactionevent.getCtransaccion());
				pFinancialRequest.setVersion(tsubsystemtransactionevent.getVersiontransaccion());
				
				// The amount is this shipment's montoembarque rather than the account's
				// merchandise value, so each call posts only the amount of the shipment named by
				// the sequence.
				BigDecimal amount = tshipmentaccount.getMontoembarque();
				Transaction transaction = new Transaction(tsubsystemtransactionevent.getCsubsistema_transaccion(),
						tsubsystemtransactionevent.getCtransaccion(), tsubsystemtransactionevent.getVersiontransaccion());
				Titemdefinition titemdef = transaction.getTitemdefinition(tsubsystemtransactionevent.getRubro());
				// Adds the rubro item and, when the item definition has a paired rubro, a matching
				// second item of the same amount.
				addItemRequest(pFinancialRequest, amount, tsubsystemtransactionevent.getRubro(), titemdef, pTaccount);
				// Provision calculation is off only for the FinancialTransaction constructed next,
				// which processes the request, and is set back to true after the constructor
				// returns.
				pFinancialRequest.setCalculateprovision(false);
				
				new FinancialTransaction(pFinancialRequest);
				pFinancialRequest.setCalculateprovision(true);
			}
			
		} else if (tforeigntradeaccount.getCtipocreditodocumentario().equals("CSBI")) {
			
			// Same condition and steps as the "CCI" branch, with the "_CSBI" event code.
			if (pTaccount.getCcondicionoperativa().compareTo("DIS") != 0) {
				
				TshipmentaccountKey tshipmentaccountKey = new TshipmentaccountKey(account, Integer.valueOf(sequence),
						ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, pDetail.getCompany());
				
				Tshipmentaccount tshipmentaccount = (Tshipmentaccount) Helper.getBean(Tshipmentaccount.class, tshipmentaccountKey);
				
				TransactionData transactionData = new TransactionData();
				BalanceData balanceData = new BalanceData();
				TransactionHelper.setTransactionData(transactionData);
				TransactionBalance.setBalanceData(balanceData);
				
				FinancialRequest pFinancialRequest = pDetail.toFinancialRequest();
				
				Tsubsystemtransactionevent tsubsystemtransactionevent = FinancialHelper.getInstance()
						.getTsubsystemtransactionevent(pTaccount.getCsubsistema(), "REGISTER_VALUE_NEGOCIATED_CSBI",
								pTaccount.getPk().getCpersona_compania());
				
				pFinancialRequest.cleanItems();
				pFinancialRequest.setSubsystem(tsubsystemtransactionevent.getCsubsistema_transaccion());
				pFinancialRequest.setTransaction(tsubsystemtransactionevent.getCtransaccion());
				pFinancialRequest.setVersion(tsubsystemtransactionevent.getVersiontransaccion());
				
				BigDecimal amount = tshipmentaccount.getMontoembarque();
				Transaction transaction = new Transaction(tsubsystemtransactionevent.getCsubsistema_transaccion(),
						tsubsystemtransactionevent.getCtransaccion(), tsubsystemtransactionevent.getVersiontransaccion());
				Titemdefinition titemdef = transaction.getTitemdefinition(tsubsystemtransactionevent.getRubro());
				addItemRequest(pFinancialRequest, amount, tsubsystemtransactionevent.getRubro(), titemdef, pTaccount);
				
				pFinancialRequest.setCalculateprovision(false);
				
				new FinancialTransaction(pFinancialRequest);
				pFinancialRequest.setCalculateprovision(true);
			}
			
		} else if (tforeigntradeaccount.getCtipocreditodocumentario().equals("CCE")) {
			
			// Same condition and steps again, with the "_CCE" event code.
			if (pTaccount.getCcondicionoperativa().compareTo("DIS") != 0) {
				
				TshipmentaccountKey tshipmentaccountKey = new TshipmentaccountKey(account, Integer.valueOf(sequence),
						ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, pDetail.getCompany());
				
				Tshipmentaccount tshipmentaccount = (Tshipmentaccount) Helper.getBean(Tshipmentaccount.class, tshipmentaccountKey);
				
				TransactionData transactionData = new TransactionData();
				BalanceData balanceData = new BalanceData();
				TransactionHelper.setTransactionData(transactionData);
				TransactionBalance.setBalanceData(balanceData);
				
				FinancialRequest pFinancialRequest = pDetail.toFinancialRequest();
				
				Tsubsystemtransactionevent tsubsystemtransactionevent = FinancialHelper.getInstance()
						.getTsubsystemtransactionevent(pTaccount.getCsubsistema(), "REGISTER_VALUE_NEGOCIATED_CCE",
								pTaccount.getPk().getCpersona_compania());
				
				pFinancialRequest.cleanItems();
				pFinancialRequest.setSubsystem(tsubsystemtransactionevent.getCsubsistema_transaccion());
				pFinancialRequest.setTransaction(tsubsystemtransactionevent.getCtransaccion());
				pFinancialRequest.setVersion(tsubsystemtransactionevent.getVersiontransaccion());
				
				BigDecimal amount = tshipmentaccount.getMontoembarque();
				Transaction transaction = new Transaction(tsubsystemtransactionevent.getCsubsistema_transaccion(),
						tsubsystemtransactionevent.getCtransaccion(), tsubsystemtransactionevent.getVersiontransaccion());
				Titemdefinition titemdef = transaction.getTitemdefinition(tsubsystemtransactionevent.getRubro());
				addItemRequest(pFinancialRequest, amount, tsubsystemtransactionevent.getRubro(), titemdef, pTaccount);
				
				pFinancialRequest.setCalculateprovision(false);
				new FinancialTransaction(pFinancialRequest);
				pFinancialRequest.setCalculateprovision(true);
			
			}
		}

		// The detail passed in is returned whether or not anything was posted.
		return pDetail;
	}
	
	/**
	 * Builds items the same way as RegisterValueEvent: one item on the account's company, account
	 * number, Constant.BD_SUBACCOUNT and currency, then a second one for getRubro_par when that is
	 * non-null. Example: shipment amount 2000 with rubro 20 and paired rubro 21 gives items 20 and
	 * 21 of 2000 each.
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
	 * Reversal does nothing and returns the detail as given.
	 */
	@Override
	public Detail executeReverse(Detail pDetail) throws Exception {
		return pDetail;
	}
}
