// Stand-in for the banking platform: the request a command is handed, and what it hands back.
package com.torravio.dto.management;

import com.torravio.dto.GeneralResponse;
import com.torravio.dto.financial.FinancialRequest;

import java.util.ArrayList;
import java.util.List;

public class Detail {

	private Integer company;

	private String user;

	private String language;

	private String subsystem;

	private String transaction;

	private String version;

	private String channel;

	private Integer originOffice;

	private String messageId;

	private boolean reverse;

	private final List<Field> fields = new ArrayList<Field>();

	private final List<Table> tables = new ArrayList<Table>();

	private GeneralResponse response;

	public Integer getCompany() {
		return this.company;
	}

	public void setCompany(Integer pCompany) {
		this.company = pCompany;
	}

	public String getUser() {
		return this.user;
	}

	public void setUser(String pUser) {
		this.user = pUser;
	}

	public String getLanguage() {
		return this.language;
	}

	public void setLanguage(String pLanguage) {
		this.language = pLanguage;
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

	public String getChannel() {
		return this.channel;
	}

	public void setChannel(String pChannel) {
		this.channel = pChannel;
	}

	public Integer getOriginOffice() {
		return this.originOffice;
	}

	public void setOriginOffice(Integer pOriginOffice) {
		this.originOffice = pOriginOffice;
	}

	public String getMessageId() {
		return this.messageId;
	}

	public void setMessageId(String pMessageId) {
		this.messageId = pMessageId;
	}

	public boolean isReverse() {
		return this.reverse;
	}

	public void setReverse(boolean pReverse) {
		this.reverse = pReverse;
	}

	public GeneralResponse getResponse() {
		return this.response;
	}

	public void setResponse(GeneralResponse pResponse) {
		this.response = pResponse;
	}

	/**
	 * A posting request of this detail's company, user, message, transaction and channel, with no
	 * items.
	 */
	public FinancialRequest toFinancialRequest() {
		return new FinancialRequest(this.company, this.user, this.messageId, this.subsystem, this.transaction,
				this.version, this.channel);
	}

	public List<Field> getFields() {
		return this.fields;
	}

	/**
	 * @return the field of that name, or null
	 */
	public Field findFieldByName(String pName) {
		for (Field field : this.fields) {
			if (field.getName().equals(pName)) {
				return field;
			}
		}
		return null;
	}

	public List<Table> getTables() {
		return this.tables;
	}

	/**
	 * @return the first table of that name, or null
	 */
	public Table findTableByName(String pName) {
		for (Table table : this.tables) {
			if (table.getName().equals(pName)) {
				return table;
			}
		}
		return null;
	}

	public Table findTableByAlias(String pAlias) {
		for (Table table : this.tables) {
			if (table.getAlias().equals(pAlias)) {
				return table;
			}
		}
		return null;
	}

	/**
	 * Adds the table, in place of the one under the same alias if there is one.
	 */
	public void addTable(Table pTable) {
		Table present = this.findTableByAlias(pTable.getAlias());
		if (present != null) {
			this.tables.set(this.tables.indexOf(present), pTable);
		} else {
			this.tables.add(pTable);
		}
	}

	public void removeTable(String pAlias) {
		this.tables.remove(this.findTableByAlias(pAlias));
	}

	public void removeTables() {
		this.tables.clear();
	}
}
