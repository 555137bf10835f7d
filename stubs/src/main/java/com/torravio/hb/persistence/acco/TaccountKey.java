// Stand-in for the banking platform: key of TCUENTA.
package com.torravio.hb.persistence.acco;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TaccountKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ccuenta;

	private Timestamp fhasta;

	private Integer cpersona_compania;

	public TaccountKey() {
	}

	public TaccountKey(String pCcuenta, Timestamp pFhasta, Integer pCpersona_compania) {
		this.ccuenta = pCcuenta;
		this.fhasta = pFhasta;
		this.cpersona_compania = pCpersona_compania;
	}

	public String getCcuenta() {
		return this.ccuenta;
	}

	public Integer getCpersona_compania() {
		return this.cpersona_compania;
	}

	@Override
	public boolean equals(Object pOther) {
		if (!(pOther instanceof TaccountKey)) {
			return false;
		}
		TaccountKey other = (TaccountKey) pOther;
		return Objects.equals(this.ccuenta, other.ccuenta)
				&& Objects.equals(this.fhasta, other.fhasta)
				&& Objects.equals(this.cpersona_compania, other.cpersona_compania);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.ccuenta, this.fhasta, this.cpersona_compania);
	}
}
