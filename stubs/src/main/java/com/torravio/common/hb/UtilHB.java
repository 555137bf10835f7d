// Stand-in for the banking platform: an HQL query with named parameters.
package com.torravio.common.hb;

import com.torravio.common.Helper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.query.Query;

public class UtilHB {

	private String sentence;

	private boolean readonly;

	private final Map<String, Object> parameters = new LinkedHashMap<String, Object>();

	public void setSentence(String pSentence) {
		this.sentence = pSentence;
	}

	public void setString(String pName, String pValue) {
		this.parameters.put(pName, pValue);
	}

	public void setInteger(String pName, Integer pValue) {
		this.parameters.put(pName, pValue);
	}

	public void setTimestamp(String pName, java.util.Date pValue) {
		this.parameters.put(pName, pValue);
	}

	public void setReadonly(boolean pReadonly) {
		this.readonly = pReadonly;
	}

	@SuppressWarnings("rawtypes")
	public List getList() throws Exception {
		return this.getList(this.readonly);
	}

	/**
	 * @param pReadonly true when the rows are only read, never saved
	 */
	@SuppressWarnings("rawtypes")
	public List getList(boolean pReadonly) throws Exception {
		Query<?> query = Helper.getSession().createQuery(this.sentence);
		query.setReadOnly(pReadonly);
		for (Map.Entry<String, Object> parameter : this.parameters.entrySet()) {
			query.setParameter(parameter.getKey(), parameter.getValue());
		}
		return query.list();
	}
}
