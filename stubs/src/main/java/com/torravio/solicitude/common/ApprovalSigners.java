// Stand-in for the banking platform: copies a solicitude's signers to its account.
package com.torravio.solicitude.common;

/**
 * No job here reads signers and no table of them is kept, so this stand-in copies nothing.
 */
public class ApprovalSigners {

	public ApprovalSigners(Integer pInternalSequence) {
	}

	public void generateSignersAccount(AbstractApproval pAbstractApproval) {
	}
}
