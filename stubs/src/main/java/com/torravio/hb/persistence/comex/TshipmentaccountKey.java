// Stand-in for the banking platform: key of TCUENTAEMBARQUES.
package com.torravio.hb.persistence.comex;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TshipmentaccountKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ccuenta;

	private Integer scuentaembarque;

	private Timestamp fhasta;

	private Integer cpersona_compania;

	public TshipmentaccountKey() {
	}

	public TshipmentaccountKey(String pCcuenta, Integer pScuentaembarque, Timestamp pFhasta,
			Integer pCpersona_compania) {
		this.ccuenta = pCcuenta;
		this.scuentaembarque = pScuentaembarque;
		this.fhasta = pFhasta;
		this.cpersona_compania = pCpersona_compania;
	}

	public Integer getScuentaembarque() {
		return this.scuentaembarque;
	}

	@Override
	public boolean equals(Object pOther) {
		if (!(pOther instanceof TshipmentaccountKey)) {
			return false;
		}
		TshipmentaccountKey other = (TshipmentaccountKey) pOther;
		return Objects.equals(this.ccuenta, other.ccuenta)
				&& Objects.equals(this.scuentaembarque, other.scuentaembarque)
				&& Objects.equals(this.fhasta, other.fhasta)
				&& Objects.equals(this.cpersona_compania, other.cpersona_compania);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.ccuenta, this.scuentaembarque, this.fhasta, this.cpersona_compania);
	}
}
