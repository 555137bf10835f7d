// Stand-in for the banking platform: copies a solicitude's signers to its account.
package com.torravio.solicitude.common;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;

/**
 * The active signers of the approval's solicitude and company, on the sequence this was made
 * with, become active signers of the approved account.
 */
public class ApprovalSigners {

	private static final String SQL_COPY_SIGNERS = "INSERT INTO TCUENTAFIRMANTES (CCUENTA, CPERSONA, FHASTA, CPERSONA_COMPANIA)"
			+ " SELECT :account, CPERSONA, FHASTA, CPERSONA_COMPANIA FROM TSOLICITUDFIRMANTES"
			+ " WHERE CSOLICITUD = :solicitude AND SECUENCIA = :sequence AND CPERSONA_COMPANIA = :cia AND FHASTA = :v_timestamp";

	private final Integer internalSequence;

	public ApprovalSigners(Integer pInternalSequence) {
		this.internalSequence = pInternalSequence;
	}

	public void generateSignersAccount(AbstractApproval pAbstractApproval) {
		Helper.createSQLQuery(SQL_COPY_SIGNERS).setParameter("account", pAbstractApproval.getAccountnumber())
				.setParameter("solicitude", pAbstractApproval.getSolicitudeNumber())
				.setParameter("sequence", this.internalSequence).setParameter("cia", pAbstractApproval.getCompany())
				.setParameter("v_timestamp", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP).executeUpdate();
	}
}
