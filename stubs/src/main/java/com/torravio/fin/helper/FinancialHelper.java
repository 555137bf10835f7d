// Stand-in for the banking platform: reads the financial parameter rows.
package com.torravio.fin.helper;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.hb.persistence.gene.Tcurrencyid;
import com.torravio.hb.persistence.gene.TcurrencyidKey;
import com.torravio.hb.persistence.trans.Tsubsystemtransactionevent;
import com.torravio.hb.persistence.trans.TsubsystemtransactioneventKey;

public final class FinancialHelper {

	private static final FinancialHelper INSTANCE = new FinancialHelper();

	private FinancialHelper() {
	}

	public static FinancialHelper getInstance() {
		return INSTANCE;
	}

	/**
	 * @return the active row of the currency (its decimals), or null
	 */
	public Tcurrencyid getTcurrencyid(String pCurrency) {
		return (Tcurrencyid) Helper.getBean(Tcurrencyid.class,
				new TcurrencyidKey(pCurrency, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP));
	}

	/**
	 * @return the transaction and item that the event of the subsystem posts with
	 */
	public Tsubsystemtransactionevent getTsubsystemtransactionevent(String pSubsystem, String pEvent, Integer pCompany) {
		Tsubsystemtransactionevent event = (Tsubsystemtransactionevent) Helper.getBean(Tsubsystemtransactionevent.class,
				new TsubsystemtransactioneventKey(pSubsystem, pEvent, pCompany, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP));
		if (event == null) {
			throw new IllegalStateException("Event " + pEvent + " of subsystem " + pSubsystem + " is not defined for company "
					+ pCompany);
		}
		return event;
	}
}
