// Stand-in for the banking platform: key of TCUENTACOMERCIOEXTERIOR.
package com.torravio.hb.persistence.acco.trade;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TforeigntradeaccountKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ccuenta;

	private Timestamp fhasta;

	private Integer cpersona_compania;

	public TforeigntradeaccountKey() {
	}

	public TforeigntradeaccountKey(String pCcuenta, Timestamp pFhasta, Integer pCpersona_compania) {
		this.ccuenta = pCcuenta;
		this.fhasta = pFhasta;
		this.cpersona_compania = pCpersona_compania;
	}

	@Override
	public boolean equals(Object pOther) {
		if (!(pOther instanceof TforeigntradeaccountKey)) {
			return false;
		}
		TforeigntradeaccountKey other = (TforeigntradeaccountKey) pOther;
		return Objects.equals(this.ccuenta, other.ccuenta)
				&& Objects.equals(this.fhasta, other.fhasta)
				&& Objects.equals(this.cpersona_compania, other.cpersona_compania);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.ccuenta, this.fhasta, this.cpersona_compania);
	}
}
