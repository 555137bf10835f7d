/*
 * Posts the debit entries for a trade document instalment payment. register reads the account
 * number from the incoming detail, loads that account and fetches its payment-account rows for the
 * renewal event named in the TCUENTAPARAPAGOS table criterion. A first pass over those rows picks
 * a mode from their payment forms. A second pass builds, for each DEB or NOS row, a financial
 * request for that row's amount and submits it through FinancialTransaction. The renewal event
 * reaches the query through the eventRe field, so register must set it before
 * getTaccountforpayment runs; reversal leaves the detail untouched.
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

/**
 * Pago Cuota de documento de comercio.
 */
public class PaymentCancelation extends MaintenanceCommand {

    /**
     * Selects payment-account rows by company, account and renewal event, keeping only rows whose
     * fhasta equals ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, the same timestamp register uses to
     * load the account.
     */
    private static final String HQL_ACCOUNT_FOR_PAYMENT = "from com.torravio.hb.persistence.acco.Taccountforpayment pay "
            + " where pay.pk.cpersona_compania = :cia "
            + " and pay.pk.ccuenta = :account "
            + " and pay.eventorenovacion = :event and pay.pk.fhasta = :v_timestamp ";

    /**
     * Renewal event that register stores and getTaccountforpayment binds as :event; being instance
     * state, it holds whatever the last register call assigned.
     */
    private String eventRe;

    /**
     * Registrar Pago .
     * @param pDetail
     * @return
     * @throws Exception
     */
    private Detail register(Detail pDetail) throws Exception {
    	String band="isDebit";
    	TransactionData pTransactionData = new TransactionData();
        BalanceData pBalanceData = new BalanceData();
        // Each call registers fresh transaction and balance holders with the static helpers, and
        // every FinancialTransaction below receives these same two objects.
        TransactionHelper.setTransactionData(pTransactionData);
        TransactionBalance.setBalanceData(pBalanceData);

        // Obtener Cuenta Financiera

        String account = pDetail.findFieldByName("CCUENTA").getStringValue();
        TaccountKey key = new TaccountKey(account, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,
                pDetail.getCompany());
        Taccount pTaccount = (Taccount) Helper.getBean(Taccount.class, key);

        Table table = pDetail.findTableByName("TCUENTAPARAPAGOS");
        // Must run before getTaccountforpayment reads eventRe; a missing criterion or null value
        // throws here.
        eventRe = table.findCriterionByName("EVENTORENOVACION").getValue().toString();
        List<Taccountforpayment> taccountforpayment = getTaccountforpayment(pDetail, account);
        // The last row whose form is DEB, NOS or EFE decides the mode: rows [DEB, EFE] give isCaja
        // and nothing is posted, while [EFE, DEB] give isDebit and the DEB row is posted. A null
        // form throws a NullPointerException.
        for(Taccountforpayment taccountfps : taccountforpayment){
        	if(taccountfps.getCformapago().equals("DEB") || taccountfps.getCformapago().equals("NOS")){ band="isDebit"; }
        	if(taccountfps.getCformapago().equals("EFE")){ band="isCaja"; }
        }
        for(Taccountforpayment taccountfp : taccountforpayment){
        	// Each DEB row gets its own request for the SOLICITUDE_DEBIT event, so DEB rows of 100
        	// and 50 post two transactions rather than one of 150.
        	if(taccountfp.getCformapago().equals("DEB") && band.equals("isDebit")){
		        BigDecimal debito = taccountfp.getMonto(); 
        
				FinancialRequest pFinancialRequest = pDetail.toFinancialRequest();
				Tsubsystemtransactionevent tsubsystemtransactionevent = FinancialHelper.getInstance()
				                .getTsubsystemtransactionevent(pTaccount.getCsubsistema(), "SOLICITUDE_DEBIT",
				                        pTaccount.getPk().getCpersona_compania());
				// cleanItems empties the freshly built request so it carries only the items added
				// below, with subsystem, transaction and version taken from the event mapping.
				pFinancialRequest.cleanItems();
				pFinancialRequest.setSubsystem(tsubsystemtransactionevent.getCsubsistema_transaccion());
				pFinancialRequest.setTransaction(tsubsystemtransactionevent.getCtransaccion());
				pFinancialRequest.setVersion(tsubsystemtransactionevent.getVersiontransaccion());
				Transaction transaction = new Transaction(tsubsystemtransactionevent.getCsubsistema_transaccion(),
				        tsubsystemtransactionevent.getCtransaccion(), tsubsystemtransactionevent.getVersiontransaccion());
				Titemdefinition titemdef = transaction.getTitemdefinition(tsubsystemtransactionevent.getRubro());
				addItemRequest(pFinancialRequest, debito, tsubsystemtransactionevent.getRubro(), titemdef, pTaccount);
				// Provision calculation is off only while this request is processed; the
				// FinancialTransaction instance is not kept, its constructor call is its only use.
				pFinancialRequest.setCalculateprovision(false);
				new FinancialTransaction(pFinancialRequest, pTransactionData, pBalanceData);
				pFinancialRequest.setCalculateprovision(true);
        	} 
        	// NOS rows take the same steps but resolve the SOLICITUDE_DEBIT_NOSTRO event.
        	if(taccountfp.getCformapago().equals("NOS") && band.equals("isDebit")){
		        BigDecimal nostro = taccountfp.getMonto();
        
				FinancialRequest pFinancialRequest = pDetail.toFinancialRequest();
				Tsubsystemtransactionevent tsubsystemtransactionevent = FinancialHelper.getInstance()
				                .getTsubsystemtransactionevent(pTaccount.getCsubsistema(), "SOLICITUDE_DEBIT_NOSTRO",
				                        pTaccount.getPk().getCpersona_compania());
				pFinancialRequest.cleanItems();
				pFinancialRequest.setSubsystem(tsubsystemtransactionevent.getCsubsistema_transaccion());
				pFinancialRequest.setTransaction(tsubsystemtransactionevent.getCtransaccion());
				pFinancialRequest.setVersion(tsubsystemtransactionevent.getVersiontransaccion());
				Transaction transaction = new Transaction(tsubsystemtransactionevent.getCsubsistema_transaccion(),
				        tsubsystemtransactionevent.getCtransaccion(), tsubsystemtransactionevent.getVersiontransaccion());
				Titemdefinition titemdef = transaction.getTitemdefinition(tsubsystemtransactionevent.getRubro());
				addItemRequest(pFinancialRequest, nostro, tsubsystemtransactionevent.getRubro(), titemdef, pTaccount);
				pFinancialRequest.setCalculateprovision(false);
				new FinancialTransaction(pFinancialRequest, pTransactionData, pBalanceData);
				pFinancialRequest.setCalculateprovision(true);
        	}
        	
        }
        return pDetail;
    }

    private List<Taccountforpayment> getTaccountforpayment(Detail pDetail, String account) throws Exception {
        UtilHB utilHB = new UtilHB();
        utilHB.setSentence(HQL_ACCOUNT_FOR_PAYMENT);
        utilHB.setInteger("cia", pDetail.getCompany());
        utilHB.setString("account", account);
        utilHB.setString("event", eventRe);
        utilHB.setTimestamp("v_timestamp", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        return utilHB.getList(false);
    }

    /**
     * @param fr
     * @param amount
     * @param item
     * @param titemdef
     * @param pTaccount
     * @throws Exception
     */
    private void addItemRequest(FinancialRequest fr, BigDecimal amount, Integer item, Titemdefinition titemdef, Taccount pTaccount)
            throws Exception {
        // Adds the event's item for the full amount on Constant.BD_SUBACCOUNT in the account
        // currency; a paired item in the definition adds a second item of the same amount, so 100
        // yields two 100 items.
        ItemRequest itemdeb = new ItemRequest(item, pTaccount.getPk().getCpersona_compania(), pTaccount
                .getPk().getCcuenta(), Constant.BD_SUBACCOUNT, amount, pTaccount.getCmoneda());
        fr.addItem(itemdeb);

        if (titemdef.getRubro_par() != null) {
            ItemRequest itemcre = new ItemRequest(titemdef.getRubro_par(), pTaccount.getPk()
                    .getCpersona_compania(), pTaccount.getPk().getCcuenta(), Constant.BD_SUBACCOUNT, amount,
                    pTaccount.getCmoneda());
            fr.addItem(itemcre);
        }
    }

    public Detail executeNormal(Detail pDetail) throws Exception {
        return register(pDetail);
    }

    /**
     * Returns the detail unchanged, so a reversal posts nothing.
     */
    public Detail executeReverse(Detail pDetail) throws Exception {
        return pDetail;
    }
}
