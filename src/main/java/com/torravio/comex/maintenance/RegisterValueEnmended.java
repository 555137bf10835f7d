/*
 * Records the accounting for an amended documentary credit amount. register loads the account and
 * its foreign trade record, then reads the approval-detail rows for that account. For each row
 * whose base field is MONTO, it turns the old and new values into BigDecimal. The difference is
 * posted as an increase or decrease event chosen by the credit type (CCI, CSBI or CCE), each
 * through a fresh financial request filled by addItemRequest. Rows for other fields, equal values
 * and other credit types post nothing, and reversal returns the detail as it came.
 */
package com.torravio.comex.maintenance;

import com.torravio.balance.helper.BalanceData;
import com.torravio.balance.helper.TransactionBalance;
import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.hb.UtilHB;
import com.torravio.common.helper.Constant;
import com.torravio.dto.financial.FinancialRequest;
import com.torravio.dto.financial.ItemRequest;
import com.torravio.dto.management.Detail;
import com.torravio.fin.common.FinancialTransaction;
import com.torravio.fin.helper.FinancialHelper;
import com.torravio.fin.helper.Transaction;
import com.torravio.fin.helper.TransactionData;
import com.torravio.fin.helper.TransactionHelper;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.acco.TaccountKey;
import com.torravio.hb.persistence.acco.term.Tapprovaldetailstransaction;
import com.torravio.hb.persistence.acco.trade.Tforeigntradeaccount;
import com.torravio.hb.persistence.acco.trade.TforeigntradeaccountKey;
import com.torravio.hb.persistence.trans.Titemdefinition;
import com.torravio.hb.persistence.trans.Tsubsystemtransactionevent;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;
import java.util.List;

/**
 * Registrar Valor Enmendado
 */
public class RegisterValueEnmended extends MaintenanceCommand {

    /**
     * Fetches every approval-detail row of the company and account whose fhasta equals
     * ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP; there is no filter by field, so register performs
     * the MONTO check.
     */
    private static final String HQL_APPRROVAL_DETAILS_TRANSACTION = "from com.torravio.hb.persistence.acco.term.Tapprovaldetailstransaction "
            + " app "
            + " where app.pk.cpersona_compania = :cia "
            + " and app.pk.ccuenta = :account "
            + " and app.pk.fhasta = :v_timestamp ";

    /**
     * Registrar Valor Enmendado.
     * @param pDetail
     * @return
     * @throws Exception
     */
    private Detail register(Detail pDetail) throws Exception {
    	// Holds the positive difference between old and new amount; declared outside the loop and
    	// overwritten by each posting branch.
    	BigDecimal incremento = null;
    	TransactionData pTransactionData = new TransactionData();
        BalanceData pBalanceData = new BalanceData();
        // Transaction and balance holders registered with the static helpers; only the increase
        // branches hand them to FinancialTransaction.
        TransactionHelper.setTransactionData(pTransactionData);
        TransactionBalance.setBalanceData(pBalanceData);

        // Obtener Cuenta Financiera

        String account = pDetail.findFieldByName("CCUENTA").getStringValue();
        TaccountKey key = new TaccountKey(account, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,
                pDetail.getCompany());
        // Both records are loaded with the default expiry timestamp. The trade record supplies the
        // credit type, and the account supplies the subsystem, company, number and currency for
        // the postings.
        Taccount pTaccount = ( Taccount ) Helper.getBean(Taccount.class, key);
        
        TforeigntradeaccountKey tforeigntradeaccountkey = new TforeigntradeaccountKey(account, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,
                pDetail.getCompany());
        Tforeigntradeaccount tforeigntradeaccount = ( Tforeigntradeaccount ) Helper.getBean(Tforeigntradeaccount.class, tforeigntradeaccountkey);

        List<Tapprovaldetailstransaction> tapproval = getTapprovaldetailstransaction(pDetail, account);
        for(Tapprovaldetailstransaction approvaldetail : tapproval){
        	// Reset for every row, so a row whose base field is not MONTO keeps both values null,
        	// fails every null check below and posts nothing.
        	BigDecimal valorAnterior = null;
        	BigDecimal nuevoValor = null;
        	
        	if(approvaldetail.getPk().getCampobase().equals("MONTO")){
        		// Separators are swapped before conversion: commas become spaces, dots become
        		// commas, then spaces are removed, so "1,234.50" turns into "1 234.50", then "1
        		// 234,50", then "1234,50". A null stored value throws here.
        		String Oldmonto = approvaldetail.getValoranterior().replace(',',' ');
        		Oldmonto = Oldmonto.replace('.',',');
        		Oldmonto = Oldmonto.replaceAll(" ","").trim();
        		String Newmonto = approvaldetail.getNuevovalor().replace(',',' ');
        		Newmonto = Newmonto.replace('.',',');
        		Newmonto = Newmonto.replaceAll(" ","").trim();
        		// The normalised strings go through BeanManager.convertObject and are cast to
        		// BigDecimal; a non-null result of another type fails the cast.
        		valorAnterior = (BigDecimal)BeanManager.convertObject(Oldmonto, BigDecimal.class);
        		nuevoValor = (BigDecimal)BeanManager.convertObject(Newmonto, BigDecimal.class);
        	}
        	
            // The credit type is read for every row, including non-MONTO rows, so a null type
            // throws even when there is nothing to post; types other than CCI, CSBI and CCE fall
            // through without posting.
            if(tforeigntradeaccount.getCtipocreditodocumentario().equals("CCI")){
            	// compareTo ignores scale, so 1000 and 1000.00 count as equal and neither branch
            	// posts; for CCI an old 1000 and new 1500 give an increment of 500 posted under
            	// REGISTER_VALUE_ENMENDED.
            	if ( valorAnterior != null && nuevoValor != null &&(valorAnterior).compareTo(nuevoValor) < 0 ) {
		               incremento = (nuevoValor).subtract(valorAnterior);
		               
		               FinancialRequest pFinancialRequest = pDetail.toFinancialRequest();
		               Tsubsystemtransactionevent tsubsystemtransactionevent = FinancialHelper.getInstance()
		                               .getTsubsystemtransactionevent(pTaccount.getCsubsistema(), "REGISTER_VALUE_ENMENDED",
		                                       pTaccount.getPk().getCpersona_compania());
		               // The request is rebuilt from the detail and emptied so it carries only the
		               // difference. Its subsystem, transaction and version come from the event
		               // mapping for this account's subsystem and company.
		               pFinancialRequest.cleanItems();
		               pFinancialRequest.setSubsystem(tsubsystemtransactionevent.getCsubsistema_transaccion());
		               pFinancialRequest.setTransaction(tsubsystemtransactionevent.getCtransaccion());
		               pFinancialRequest.setVersion(tsubsystemtransactionevent.getVersiontransaccion());
		               Transaction transaction = new Transaction(tsubsystemtransactionevent.getCsubsistema_transaccion(),
		                       tsubsystemtransactionevent.getCtransaccion(), tsubsystemtransactionevent.getVersiontransaccion());
		               Titemdefinition titemdef = transaction.getTitemdefinition(tsubsystemtransactionevent.getRubro());
		               // addItemRequest adds the event's item and, when defined, its paired item,
		               // both for the difference.
		               addItemRequest(pFinancialRequest, incremento, tsubsystemtransactionevent.getRubro(), titemdef, pTaccount);
		               // Provision calculation is off only for this posting and restored right
		               // after; the FinancialTransaction is built for its effect and not kept.
		               pFinancialRequest.setCalculateprovision(false);
		               new FinancialTransaction(pFinancialRequest, pTransactionData, pBalanceData);
		               pFinancialRequest.setCalculateprovision(true);
		       }
            	
		       // A decrease also posts a positive difference: old 1500 and new 1000 post 500 under
		       // REGISTER_VALUE_ENMENDED_SUB, so only the event chosen tells the direction.
		       if ( valorAnterior != null && nuevoValor != null && (valorAnterior).compareTo(nuevoValor) > 0 ) {
		               incremento = (valorAnterior).subtract(nuevoValor);
		               
		               FinancialRequest pFinancialRequest = pDetail.toFinancialRequest();
		               Tsubsystemtransactionevent tsubsystemtransactionevent = FinancialHelper.getInstance()
		                               .getTsubsystemtransactionevent(pTaccount.getCsubsistema(), "REGISTER_VALUE_ENMENDED_SUB",
		                                       pTaccount.getPk().getCpersona_compania());
		               pFinancialRequest.cleanItems();
		               pFinancialRequest.setSubsystem(tsubsystemtransactionevent.getCsubsistema_transaccion());
		               pFinancialRequest.setTransaction(tsubsystemtransactionevent.getCtransaccion());
		               pFinancialRequest.setVersion(tsubsystemtransactionevent.getVersiontransaccion());
		               Transaction transaction = new Transaction(tsubsystemtransactionevent.getCsubsistema_transaccion(),
		                       tsubsystemtransactionevent.getCtransaccion(), tsubsystemtransactionevent.getVersiontransaccion());
		               Titemdefinition titemdef = transaction.getTitemdefinition(tsubsystemtransactionevent.getRubro());
		               addItemRequest(pFinancialRequest, incremento, tsubsystemtransactionevent.getRubro(), titemdef, pTaccount);
		               pFinancialRequest.setCalculateprovision(false);
		               // Unlike the increase branch, this call passes only the request, without
		               // the transaction and balance holders registered above.
		               new FinancialTransaction(pFinancialRequest);
		               pFinancialRequest.setCalculateprovision(true);
		        } 
            }else if (tforeigntradeaccount.getCtipocreditodocumentario().equals("CSBI")){
            	// CSBI credits take the same steps as CCI but post increases under
            	// REGISTER_VALUE_ENMENDED_CSBI.
            	if ( valorAnterior != null && nuevoValor != null &&(valorAnterior).compareTo(nuevoValor) < 0 ) {
		               incremento = (nuevoValor).subtract(valorAnterior);
		               
		               FinancialRequest pFinancialRequest = pDetail.toFinancialRequest();
		               Tsubsystemtransactionevent tsubsystemtransactionevent = FinancialHelper.getInstance()
		                               .getTsubsystemtransactionevent(pTaccount.getCsubsistema(), "REGISTER_VALUE_ENMENDED_CSBI",
		                                       pTaccount.getPk().getCpersona_compania());
		               pFinancialRequest.cleanItems();
		               pFinancialRequest.setSubsystem(tsubsystemtransactionevent.getCsubsistema_transaccion());
		               pFinancialRequest.setTransaction(tsubsystemtransactionevent.getCtransaccion());
		               pFinancialRequest.setVersion(tsubsystemtransactionevent.getVersiontransaccion());
		               Transaction transaction = new Transaction(tsubsystemtransactionevent.getCsubsistema_transaccion(),
		                       tsubsystemtransactionevent.getCtransaccion(), tsubsystemtransactionevent.getVersiontransaccion());
		               Titemdefinition titemdef = transaction.getTitemdefinition(tsubsystemtransactionevent.getRubro());
		               addItemRequest(pFinancialRequest, incremento, tsubsystemtransactionevent.getRubro(), titemdef, pTaccount);
		               pFinancialRequest.setCalculateprovision(false);
		               new FinancialTransaction(pFinancialRequest, pTransactionData, pBalanceData);
		               pFinancialRequest.setCalculateprovision(true);
		       }
            	
		       // CSBI decreases post under REGISTER_ENMENDED_SUB_CSBI, again through the
		       // one-argument FinancialTransaction constructor.
		       if ( valorAnterior != null && nuevoValor != null && (valorAnterior).compareTo(nuevoValor) > 0 ) {
		               incremento = (valorAnterior).subtract(nuevoValor);
		               
		               FinancialRequest pFinancialRequest = pDetail.toFinancialRequest();
		               Tsubsystemtransactionevent tsubsystemtransactionevent = FinancialHelper.getInstance()
		                               .getTsubsystemtransactionevent(pTaccount.getCsubsistema(), "REGISTER_ENMENDED_SUB_CSBI",
		                                       pTaccount.getPk().getCpersona_compania());
		               pFinancialRequest.cleanItems();
		               pFinancialRequest.setSubsystem(tsubsystemtransactionevent.getCsubsistema_transaccion());
		               pFinancialRequest.setTransaction(tsubsystemtransactionevent.getCtransaccion());
		               pFinancialRequest.setVersion(tsubsystemtransactionevent.getVersiontransaccion());
		               Transaction transaction = new Transaction(tsubsystemtransactionevent.getCsubsistema_transaccion(),
		                       tsubsystemtransactionevent.getCtransaccion(), tsubsystemtransactionevent.getVersiontransaccion());
		               Titemdefinition titemdef = transaction.getTitemdefinition(tsubsystemtransactionevent.getRubro());
		               addItemRequest(pFinancialRequest, incremento, tsubsystemtransactionevent.getRubro(), titemdef, pTaccount);
		               pFinancialRequest.setCalculateprovision(false);
		               new FinancialTransaction(pFinancialRequest);
		               pFinancialRequest.setCalculateprovision(true);
		        }
            }else if (tforeigntradeaccount.getCtipocreditodocumentario().equals("CCE")){
            	// CCE credits use REGISTER_VALUE_ENMENDED_CCE for increases and
            	// REGISTER_VALUE_ENMENDED_SUB_CCE for decreases, with the same request, item and
            	// provision steps.
            	if ( valorAnterior != null && nuevoValor != null &&(valorAnterior).compareTo(nuevoValor) < 0 ) {
		               incremento = (nuevoValor).subtract(valorAnterior);
		               
		               FinancialRequest pFinancialRequest = pDetail.toFinancialRequest();
		               Tsubsystemtransactionevent tsubsystemtransactionevent = FinancialHelper.getInstance()
		                               .getTsubsystemtransactionevent(pTaccount.getCsubsistema(), "REGISTER_VALUE_ENMENDED_CCE",
		                                       pTaccount.getPk().getCpersona_compania());
		               pFinancialRequest.cleanItems();
		               pFinancialRequest.setSubsystem(tsubsystemtransactionevent.getCsubsistema_transaccion());
		               pFinancialRequest.setTransaction(tsubsystemtransactionevent.getCtransaccion());
		               pFinancialRequest.setVersion(tsubsystemtransactionevent.getVersiontransaccion());
		               Transaction transaction = new Transaction(tsubsystemtransactionevent.getCsubsistema_transaccion(),
		                       tsubsystemtransactionevent.getCtransaccion(), tsubsystemtransactionevent.getVersiontransaccion());
		               Titemdefinition titemdef = transaction.getTitemdefinition(tsubsystemtransactionevent.getRubro());
		               addItemRequest(pFinancialRequest, incremento, tsubsystemtransactionevent.getRubro(), titemdef, pTaccount);
		               pFinancialRequest.setCalculateprovision(false);
		               new FinancialTransaction(pFinancialRequest, pTransactionData, pBalanceData);
		               pFinancialRequest.setCalculateprovision(true);
		       }
            	
		       if ( valorAnterior != null && nuevoValor != null && (valorAnterior).compareTo(nuevoValor) > 0 ) {
		               incremento = (valorAnterior).subtract(nuevoValor);
		               
		               FinancialRequest pFinancialRequest = pDetail.toFinancialRequest();
		               Tsubsystemtransactionevent tsubsystemtransactionevent = FinancialHelper.getInstance()
		                               .getTsubsystemtransactionevent(pTaccount.getCsubsistema(), "REGISTER_VALUE_ENMENDED_SUB_CCE",
		                                       pTaccount.getPk().getCpersona_compania());
		               pFinancialRequest.cleanItems();
		               pFinancialRequest.setSubsystem(tsubsystemtransactionevent.getCsubsistema_transaccion());
		               pFinancialRequest.setTransaction(tsubsystemtransactionevent.getCtransaccion());
		               pFinancialRequest.setVersion(tsubsystemtransactionevent.getVersiontransaccion());
		               Transaction transaction = new Transaction(tsubsystemtransactionevent.getCsubsistema_transaccion(),
		                       tsubsystemtransactionevent.getCtransaccion(), tsubsystemtransactionevent.getVersiontransaccion());
		               Titemdefinition titemdef = transaction.getTitemdefinition(tsubsystemtransactionevent.getRubro());
		               addItemRequest(pFinancialRequest, incremento, tsubsystemtransactionevent.getRubro(), titemdef, pTaccount);
		               pFinancialRequest.setCalculateprovision(false);
		               new FinancialTransaction(pFinancialRequest);
		               pFinancialRequest.setCalculateprovision(true);
		        }
            }
	    }
        return pDetail;
    }

    /**
     * Binds company, account and the default expiry timestamp and returns the matching rows; an
     * empty list leaves register with nothing to post.
     */
    private List<Tapprovaldetailstransaction> getTapprovaldetailstransaction(Detail pDetail, String account) throws Exception {
        UtilHB utilHB = new UtilHB();
        utilHB.setSentence(HQL_APPRROVAL_DETAILS_TRANSACTION);
        utilHB.setInteger("cia", pDetail.getCompany());
        utilHB.setString("account", account);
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
        // Builds the first item from the event's item for the full amount on the account's
        // Constant.BD_SUBACCOUNT in the account currency. When the definition names a paired item,
        // an identical item for that pair is added, so an increment of 500 becomes two 500 items.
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
     * Returns the detail unchanged: a reversal posts nothing and reads no approval rows.
     */
    public Detail executeReverse(Detail pDetail) throws Exception {
        return pDetail;
    }
}
