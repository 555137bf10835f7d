// Stand-in for the banking platform: key of TCUENTAPARAPAGOS.
package com.torravio.hb.persistence.acco;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TaccountforpaymentKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ccuenta;

	private Timestamp fhasta;

	private Integer cpersona_compania;

	private Integer scuentapago;

	public TaccountforpaymentKey() {
	}

	public TaccountforpaymentKey(String pCcuenta, Timestamp pFhasta, Integer pCpersona_compania,
			Integer pScuentapago) {
		this.ccuenta = pCcuenta;
		this.fhasta = pFhasta;
		this.cpersona_compania = pCpersona_compania;
		this.scuentapago = pScuentapago;
	}

	public Integer getScuentapago() {
		return this.scuentapago;
	}

	@Override
	public boolean equals(Object pOther) {
		if (!(pOther instanceof TaccountforpaymentKey)) {
			return false;
		}
		TaccountforpaymentKey other = (TaccountforpaymentKey) pOther;
		return Objects.equals(this.ccuenta, other.ccuenta)
				&& Objects.equals(this.fhasta, other.fhasta)
				&& Objects.equals(this.cpersona_compania, other.cpersona_compania)
				&& Objects.equals(this.scuentapago, other.scuentapago);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.ccuenta, this.fhasta, this.cpersona_compania, this.scuentapago);
	}
}
