// Stand-in for the banking platform: the item definitions of one transaction.
package com.torravio.fin.helper;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.hb.persistence.trans.Titemdefinition;
import com.torravio.hb.persistence.trans.TitemdefinitionKey;

public class Transaction {

	private final String subsystem;

	private final String transaction;

	private final String version;

	public Transaction(String pSubsystem, String pTransaction, String pVersion) {
		this.subsystem = pSubsystem;
		this.transaction = pTransaction;
		this.version = pVersion;
	}

	public Titemdefinition getTitemdefinition(Integer pItem) {
		Titemdefinition definition = (Titemdefinition) Helper.getBean(Titemdefinition.class, new TitemdefinitionKey(
				this.subsystem, this.transaction, this.version, pItem, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP));
		if (definition == null) {
			throw new IllegalStateException("Item " + pItem + " of transaction " + this.subsystem + "-" + this.transaction
					+ "-" + this.version + " is not defined");
		}
		return definition;
	}
}
