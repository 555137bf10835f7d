// Stand-in for the banking platform: a posting request, made from the detail being processed.
package com.torravio.dto.financial;

import java.util.ArrayList;
import java.util.List;

public class FinancialRequest {

	private final Integer company;

	private final String user;

	private final String messageid;

	private String subsystem;

	private String transaction;

	private String version;

	private final String channel;

	private String mode;

	private Integer sequencemovement;

	private boolean calculateprovision = true;

	private final List<ItemRequest> items = new ArrayList<ItemRequest>();

	public FinancialRequest(Integer pCompany, String pUser, String pMessageid, String pSubsystem, String pTransaction,
			String pVersion, String pChannel) {
		this.company = pCompany;
		this.user = pUser;
		this.messageid = pMessageid;
		this.subsystem = pSubsystem;
		this.transaction = pTransaction;
		this.version = pVersion;
		this.channel = pChannel;
	}

	public String getMessageid() {
		return this.messageid;
	}

	public String getSubsystem() {
		return this.subsystem;
	}

	public void setSubsystem(String pSubsystem) {
		this.subsystem = pSubsystem;
	}

	public String getTransaction() {
		return this.transaction;
	}

	public void setTransaction(String pTransaction) {
		this.transaction = pTransaction;
	}

	public String getVersion() {
		return this.version;
	}

	public void setVersion(String pVersion) {
		this.version = pVersion;
	}

	public void setMode(String pMode) {
		this.mode = pMode;
	}

	public void setSequencemovement(Integer pSequencemovement) {
		this.sequencemovement = pSequencemovement;
	}

	public void setCalculateprovision(boolean pCalculateprovision) {
		this.calculateprovision = pCalculateprovision;
	}

	public List<ItemRequest> getItems() {
		return this.items;
	}

	public void addItem(ItemRequest pItem) {
		this.items.add(pItem);
	}

	public void cleanItems() {
		this.items.clear();
	}
}
