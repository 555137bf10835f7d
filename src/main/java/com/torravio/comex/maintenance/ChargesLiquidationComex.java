/*
 * Posts the payments recorded for an account's renewal event as financial transactions. register
 * installs fresh transaction and balance data in static helpers, reads the renewal event into the
 * eventRe field, fetches the matching current payment rows through getTaccountforpayment, and for
 * each row maps its payment form to a subsystem event, fills a request through addItemRequest and
 * builds a FinancialTransaction. executeNormal calls register; executeReverse returns the detail
 * unchanged.
 */
package com.torravio.comex.maintenance;

import com.torravio.balance.helper.BalanceData;
import com.torravio.balance.helper.TransactionBalance;
import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.hb.UtilHB;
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
import com.torravio.hb.persistence.acco.Taccountforpayment;
import com.torravio.hb.persistence.trans.Titemdefinition;
import com.torravio.hb.persistence.trans.Tsubsystemtransactionevent;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;
import java.util.List;

public class ChargesLiquidationComex extends MaintenanceCommand {
	/**
	 * Set by register and read by getTaccountforpayment, so it must be assigned before the query
	 * is built; each call to register overwrites it.
	 */
	private String eventRe;
	
	/**
	 * Selects only current rows, whose fhasta is the default expiry timestamp, for the company,
	 * account and renewal event.
	 */
	private static final String HQL_ACCOUNT_FOR_PAYMENT = "from com.torravio.hb.persistence.acco.Taccountforpayment pay "
		+ " where pay.pk.cpersona_compania = :cia "
		+ " and pay.pk.ccuenta = :account "
		+ " and pay.eventorenovacion = :event"
		+ " and pay.pk.fhasta = :v_timestamp ";

	private Detail register(Detail pDetail) throws Exception {
		TransactionData transactionData = new TransactionData();
		BalanceData balanceData = new BalanceData();
		// The same two objects are registered through the static setters and then passed to every
		// FinancialTransaction below, so all postings of one call share them.
		TransactionHelper.setTransactionData(transactionData);
		TransactionBalance.setBalanceData(balanceData);
		
		String account = pDetail.findFieldByName("CCUENTA").getStringValue();
		TaccountKey key = new TaccountKey(account, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, pDetail.getCompany());
		Taccount pTaccount = (Taccount) Helper.getBean(Taccount.class, key);
		
		Table table= pDetail.findTableByName("TCUENTAPARAPAGOS");
		// Throws NullPointerException if TCUENTAPARAPAGOS, its EVENTORENOVACION criterion or that
		// value is absent; this must come before getTaccountforpayment, which binds eventRe.
		eventRe = table.findCriterionByName("EVENTORENOVACION").getValue().toString();
		
		List<Taccountforpayment> taccountforpayment = this.getTaccountforpayment(pDetail, account);
		
		for (Taccountforpayment taccountfp : taccountforpayment) {
			// Payment forms map to events: DEB to SOLICITUDE_DEBIT, NOS to
			// SOLICITUDE_DEBIT_NOSTRO, EFE to PAYMENT_CASH, CHE to PAYMENT_CHECK. Any other form
			// is skipped, and a null form throws. The four blocks differ only in that event name,
			// so a change to one usually belongs in all four.
			if (taccountfp.getCformapago().equals("DEB")) {
				BigDecimal debito = taccountfp.getMonto();
				// Each row gets a fresh request derived from the detail and emptied of items, so
				// amounts from earlier rows never carry over.
				FinancialRequest pFinancialRequest = pDetail.toFinancialRequest();
				// The event lookup uses the account's own subsystem and company; its result
				// supplies the subsystem, transaction, version and item that are posted.
				Tsubsystemtransactionevent tsubsystemtransactionevent = FinancialHelper.getInstance().getTsubsystemtransactionevent(pTaccount.getCsubsistema(), "SOLICITUDE_DEBIT", pTaccount.getPk().getCpersona_compania());						
				pFinancialRequest.cleanItems();
				pFinancialRequest.setSubsystem(tsubsystemtransactionevent.getCsubsistema_transaccion());
				pFinancialRequest.setTransaction(tsubsystemtransactionevent.getCtransaccion());
				pFinancialRequest.setVersion(tsubsystemtransactionevent.getVersiontransaccion());
				Transaction transaction = new Transaction(tsubsystemtransactionevent.getCsubsistema_transaccion(), tsubsystemtransactionevent.getCtransaccion(), tsubsystemtransactionevent.getVersiontransaccion());
				// The item definition comes from the transaction mapped to the event; its paired
				// item decides in addItemRequest whether a second entry is added.
				Titemdefinition titemdef = transaction.getTitemdefinition(tsubsystemtransactionevent.getRubro());
				this.addItemRequest(pFinancialRequest, debito, tsubsystemtransactionevent.getRubro(), titemdef, pTaccount);
				// Provision calculation is off while the transaction is built; turning it back on
				// afterwards affects only this request, which is not used again.
				pFinancialRequest.setCalculateprovision(false);
				// Built with the request and the shared transaction and balance data; the instance
				// itself is not kept.
				new FinancialTransaction(pFinancialRequest, transactionData, balanceData);
				pFinancialRequest.setCalculateprovision(true);
			}
			
			if (taccountfp.getCformapago().equals("NOS")) {
				BigDecimal nostro = taccountfp.getMonto();
				FinancialRequest pFinancialRequest = pDetail.toFinancialRequest();
				Tsubsystemtransactionevent tsubsystemtransactionevent = FinancialHelper.getInstance().getTsubsystemtransactionevent(pTaccount.getCsubsistema(), "SOLICITUDE_DEBIT_NOSTRO", pTaccount.getPk().getCpersona_compania());						
				pFinancialRequest.cleanItems();
				pFinancialRequest.setSubsystem(tsubsystemtransactionevent.getCsubsistema_transaccion());
				pFinancialRequest.setTransaction(tsubsystemtransactionevent.getCtransaccion());
				pFinancialRequest.setVersion(tsubsystemtransactionevent.getVersiontransaccion());
				Transaction transaction = new Transaction(tsubsystemtransactionevent.getCsubsistema_transaccion(), tsubsystemtransactionevent.getCtransaccion(), tsubsystemtransactionevent.getVersiontransaccion());
				Titemdefinition titemdef = transaction.getTitemdefinition(tsubsystemtransactionevent.getRubro());
				this.addItemRequest(pFinancialRequest, nostro, tsubsystemtransactionevent.getRubro(), titemdef, pTaccount);
				pFinancialRequest.setCalculateprovision(false);
				new FinancialTransaction(pFinancialRequest, transactionData, balanceData);
				pFinancialRequest.setCalculateprovision(true);
			}
			
			if (taccountfp.getCformapago().equals("EFE")) {
				BigDecimal efectivo = taccountfp.getMonto();
				FinancialRequest pFinancialRequest = pDetail.toFinancialRequest();
				Tsubsystemtransactionevent tsubsystemtransactionevent = FinancialHelper.getInstance().getTsubsystemtransactionevent(pTaccount.getCsubsistema(), "PAYMENT_CASH", pTaccount.getPk().getCpersona_compania());						
				pFinancialRequest.cleanItems();
				pFinancialRequest.setSubsystem(tsubsystemtransactionevent.getCsubsistema_transaccion());
				pFinancialRequest.setTransaction(tsubsystemtransactionevent.getCtransaccion());
				pFinancialRequest.setVersion(tsubsystemtransactionevent.getVersiontransaccion());
				Transaction transaction = new Transaction(tsubsystemtransactionevent.getCsubsistema_transaccion(), tsubsystemtransactionevent.getCtransaccion(), tsubsystemtransactionevent.getVersiontransaccion());
				Titemdefinition titemdef = transaction.getTitemdefinition(tsubsystemtransactionevent.getRubro());
				this.addItemRequest(pFinancialRequest, efectivo, tsubsystemtransactionevent.getRubro(), titemdef, pTaccount);
				pFinancialRequest.setCalculateprovision(false);
				new FinancialTransaction(pFinancialRequest, transactionData, balanceData);
				pFinancialRequest.setCalculateprovision(true);
			}
			
			if (taccountfp.getCformapago().equals("CHE")) {
				BigDecimal cheque = taccountfp.getMonto();
				FinancialRequest pFinancialRequest = pDetail.toFinancialRequest();
				Tsubsystemtransactionevent tsubsystemtransactionevent = FinancialHelper.getInstance().getTsubsystemtransactionevent(pTaccount.getCsubsistema(), "PAYMENT_CHECK", pTaccount.getPk().getCpersona_compania());						
				pFinancialRequest.cleanItems();
				pFinancialRequest.setSubsystem(tsubsystemtransactionevent.getCsubsistema_transaccion());
				pFinancialRequest.setTransaction(tsubsystemtransactionevent.getCtransaccion());
				pFinancialRequest.setVersion(tsubsystemtransactionevent.getVersiontransaccion());
				Transaction transaction = new Transaction(tsubsystemtransactionevent.getCsubsistema_transaccion(), tsubsystemtransactionevent.getCtransaccion(), tsubsystemtransactionevent.getVersiontransaccion());
				Titemdefinition titemdef = transaction.getTitemdefinition(tsubsystemtransactionevent.getRubro());
				this.addItemRequest(pFinancialRequest, cheque, tsubsystemtransactionevent.getRubro(), titemdef, pTaccount);
				pFinancialRequest.setCalculateprovision(false);
				new FinancialTransaction(pFinancialRequest, transactionData, balanceData);
				pFinancialRequest.setCalculateprovision(true);
			}
		} 
		return pDetail;
	}

	private List<Taccountforpayment> getTaccountforpayment(Detail pDetail,
			String account) throws Exception {
		UtilHB utilHB = new UtilHB();
		utilHB.setSentence(HQL_ACCOUNT_FOR_PAYMENT);
		utilHB.setInteger("cia", pDetail.getCompany());
		utilHB.setString("account", account);
		utilHB.setString("event", eventRe);
		utilHB.setTimestamp("v_timestamp", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		return utilHB.getList(false);
	}

	private void addItemRequest(FinancialRequest fr, BigDecimal amount, Integer item, Titemdefinition titemdef, Taccount pTaccount) throws Exception {
		// Both entries use the account's company, number and currency and the constant subaccount,
		// so only the item code differs between them.
		ItemRequest itemdeb = new ItemRequest(item, pTaccount.getPk().getCpersona_compania(), pTaccount.getPk().getCcuenta(), Constant.BD_SUBACCOUNT, amount, pTaccount.getCmoneda());
		fr.addItem(itemdeb);
		
		// When the definition names a paired item, a second entry with the same amount is added:
		// an amount of 500 yields two items of 500.
		if (titemdef.getRubro_par() != null) {
			ItemRequest itemcre = new ItemRequest(titemdef.getRubro_par(), pTaccount.getPk().getCpersona_compania(), pTaccount.getPk().getCcuenta(), Constant.BD_SUBACCOUNT, amount, pTaccount.getCmoneda());
			fr.addItem(itemcre);
		}
	}

	@Override
	public Detail executeNormal(Detail pDetail) throws Exception {
		return this.register(pDetail);
	}

	@Override
	public Detail executeReverse(Detail pDetail) throws Exception {
		// Reversal posts nothing and returns the detail as received.
		return pDetail;
	}

}
