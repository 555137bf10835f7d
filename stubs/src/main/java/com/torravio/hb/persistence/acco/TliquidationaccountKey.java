// Stand-in for the banking platform: key of TCUENTALIQUIDACION.
package com.torravio.hb.persistence.acco;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TliquidationaccountKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ccuenta;

	private Timestamp fhasta;

	private Integer cpersona_compania;

	private Integer sliquidacion;

	public TliquidationaccountKey() {
	}

	public TliquidationaccountKey(String pCcuenta, Timestamp pFhasta, Integer pCpersona_compania,
			Integer pSliquidacion) {
		this.ccuenta = pCcuenta;
		this.fhasta = pFhasta;
		this.cpersona_compania = pCpersona_compania;
		this.sliquidacion = pSliquidacion;
	}

	public Timestamp getFhasta() {
		return this.fhasta;
	}

	public Integer getSliquidacion() {
		return this.sliquidacion;
	}

	@Override
	public boolean equals(Object pOther) {
		if (!(pOther instanceof TliquidationaccountKey)) {
			return false;
		}
		TliquidationaccountKey other = (TliquidationaccountKey) pOther;
		return Objects.equals(this.ccuenta, other.ccuenta)
				&& Objects.equals(this.fhasta, other.fhasta)
				&& Objects.equals(this.cpersona_compania, other.cpersona_compania)
				&& Objects.equals(this.sliquidacion, other.sliquidacion);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.ccuenta, this.fhasta, this.cpersona_compania, this.sliquidacion);
	}
}
