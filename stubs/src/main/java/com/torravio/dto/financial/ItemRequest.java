// Stand-in for the banking platform: one amount a posting moves on an account.
package com.torravio.dto.financial;

import java.math.BigDecimal;

public class ItemRequest {

	private final Integer item;

	private final Integer company;

	private final String account;

	private final Integer subaccount;

	private final BigDecimal amount;

	private final String currency;

	public ItemRequest(Integer pItem, Integer pCompany, String pAccount, Integer pSubaccount, BigDecimal pAmount,
			String pCurrency) {
		this.item = pItem;
		this.company = pCompany;
		this.account = pAccount;
		this.subaccount = pSubaccount;
		this.amount = pAmount;
		this.currency = pCurrency;
	}

	public Integer getItem() {
		return this.item;
	}

	public Integer getCompany() {
		return this.company;
	}

	public String getAccount() {
		return this.account;
	}

	public Integer getSubaccount() {
		return this.subaccount;
	}

	public BigDecimal getAmount() {
		return this.amount;
	}

	public String getCurrency() {
		return this.currency;
	}
}
