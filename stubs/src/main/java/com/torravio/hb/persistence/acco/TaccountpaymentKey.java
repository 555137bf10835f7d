// Stand-in for the banking platform: key of TCUENTAPAGOS.
package com.torravio.hb.persistence.acco;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TaccountpaymentKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ccuenta;

	private Date fpago;

	private Timestamp fhasta;

	private Integer cpersona_compania;

	private Integer scuentapago;

	public TaccountpaymentKey() {
	}

	public TaccountpaymentKey(String pCcuenta, Date pFpago, Timestamp pFhasta, Integer pCpersona_compania,
			Integer pScuentapago) {
		this.ccuenta = pCcuenta;
		this.fpago = pFpago;
		this.fhasta = pFhasta;
		this.cpersona_compania = pCpersona_compania;
		this.scuentapago = pScuentapago;
	}

	@Override
	public boolean equals(Object pOther) {
		if (!(pOther instanceof TaccountpaymentKey)) {
			return false;
		}
		TaccountpaymentKey other = (TaccountpaymentKey) pOther;
		return Objects.equals(this.ccuenta, other.ccuenta)
				&& Objects.equals(this.fpago, other.fpago)
				&& Objects.equals(this.fhasta, other.fhasta)
				&& Objects.equals(this.cpersona_compania, other.cpersona_compania)
				&& Objects.equals(this.scuentapago, other.scuentapago);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.ccuenta, this.fpago, this.fhasta, this.cpersona_compania, this.scuentapago);
	}
}
