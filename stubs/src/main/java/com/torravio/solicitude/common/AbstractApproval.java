// Stand-in for the banking platform: the approved solicitude and its new account, handed to an approval plug-in.
package com.torravio.solicitude.common;

import com.torravio.dto.management.Detail;
import com.torravio.hb.persistence.acco.Taccount;

import java.sql.Date;

public class AbstractApproval {

	private final Detail request;

	private final Long solicitudeNumber;

	private final Integer internalSequence;

	private final String accountnumber;

	private final Taccount taccount;

	private final Date accountingDate;

	public AbstractApproval(Detail pRequest, Long pSolicitudeNumber, Integer pInternalSequence, String pAccountnumber,
			Taccount pTaccount, Date pAccountingDate) {
		this.request = pRequest;
		this.solicitudeNumber = pSolicitudeNumber;
		this.internalSequence = pInternalSequence;
		this.accountnumber = pAccountnumber;
		this.taccount = pTaccount;
		this.accountingDate = pAccountingDate;
	}

	public Detail getRequest() {
		return this.request;
	}

	public Integer getCompany() {
		return this.request.getCompany();
	}

	public Long getSolicitudeNumber() {
		return this.solicitudeNumber;
	}

	public Integer getInternalSequence() {
		return this.internalSequence;
	}

	public String getAccountnumber() {
		return this.accountnumber;
	}

	public Taccount getTaccount() {
		return this.taccount;
	}

	public Date getAccountingDate() {
		return this.accountingDate;
	}
}
