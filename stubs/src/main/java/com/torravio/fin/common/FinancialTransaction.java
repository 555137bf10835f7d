// Stand-in for the banking platform: the financial engine, which here only records the movements.
package com.torravio.fin.common;

import com.torravio.balance.helper.BalanceData;
import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.dto.financial.FinancialRequest;
import com.torravio.dto.financial.ItemRequest;
import com.torravio.fin.helper.TransactionData;
import com.torravio.hb.persistence.fin.Tmovement;
import com.torravio.hb.persistence.fin.TmovementKey;

import java.sql.Timestamp;

/**
 * Posts on construction: each item of the request becomes one movement row under the request's
 * message id, numbered after the movements of that message already recorded. No balances are kept.
 */
public class FinancialTransaction {

	public FinancialTransaction(FinancialRequest pRequest) throws Exception {
		Integer last = (Integer) Helper.getSession()
				.createQuery("select max(mov.pk.smovimiento) from com.torravio.hb.persistence.fin.Tmovement mov"
						+ " where mov.pk.numeromensaje = :message")
				.setParameter("message", pRequest.getMessageid()).uniqueResult();
		int sequence = last == null ? 0 : last;
		Timestamp date = ApplicationDates.getDBTimestamp();
		for (ItemRequest item : pRequest.getItems()) {
			sequence++;
			Helper.getSession().save(new Tmovement(new TmovementKey(pRequest.getMessageid(), sequence), item.getAccount(),
					item.getCompany(), item.getSubaccount(), item.getItem(), item.getAmount(), item.getCurrency(),
					pRequest.getSubsystem(), pRequest.getTransaction(), pRequest.getVersion(), date));
		}
		Helper.getSession().flush();
	}

	public FinancialTransaction(FinancialRequest pRequest, TransactionData pTransactionData, BalanceData pBalanceData)
			throws Exception {
		this(pRequest);
	}
}
