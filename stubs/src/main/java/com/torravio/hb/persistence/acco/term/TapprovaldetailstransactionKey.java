// Stand-in for the banking platform: key of TDETALLEAPROBACIONTRANSACCION.
package com.torravio.hb.persistence.acco.term;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TapprovaldetailstransactionKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ccuenta;

	private Timestamp fingreso;

	private Integer cpersona_compania;

	private String csubsistema_transaccion;

	private String ctransaccion;

	private String campobase;

	private String versiontransaccion;

	private Timestamp fhasta;

	public TapprovaldetailstransactionKey() {
	}

	public TapprovaldetailstransactionKey(String pCcuenta, Timestamp pFingreso, Integer pCpersona_compania,
			String pCsubsistema_transaccion, String pCtransaccion, String pCampobase,
			String pVersiontransaccion, Timestamp pFhasta) {
		this.ccuenta = pCcuenta;
		this.fingreso = pFingreso;
		this.cpersona_compania = pCpersona_compania;
		this.csubsistema_transaccion = pCsubsistema_transaccion;
		this.ctransaccion = pCtransaccion;
		this.campobase = pCampobase;
		this.versiontransaccion = pVersiontransaccion;
		this.fhasta = pFhasta;
	}

	public Timestamp getFingreso() {
		return this.fingreso;
	}

	public Integer getCpersona_compania() {
		return this.cpersona_compania;
	}

	public String getCsubsistema_transaccion() {
		return this.csubsistema_transaccion;
	}

	public String getCtransaccion() {
		return this.ctransaccion;
	}

	public String getCampobase() {
		return this.campobase;
	}

	public String getVersiontransaccion() {
		return this.versiontransaccion;
	}

	@Override
	public boolean equals(Object pOther) {
		if (!(pOther instanceof TapprovaldetailstransactionKey)) {
			return false;
		}
		TapprovaldetailstransactionKey other = (TapprovaldetailstransactionKey) pOther;
		return Objects.equals(this.ccuenta, other.ccuenta)
				&& Objects.equals(this.fingreso, other.fingreso)
				&& Objects.equals(this.cpersona_compania, other.cpersona_compania)
				&& Objects.equals(this.csubsistema_transaccion, other.csubsistema_transaccion)
				&& Objects.equals(this.ctransaccion, other.ctransaccion)
				&& Objects.equals(this.campobase, other.campobase)
				&& Objects.equals(this.versiontransaccion, other.versiontransaccion)
				&& Objects.equals(this.fhasta, other.fhasta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.ccuenta, this.fingreso, this.cpersona_compania, this.csubsistema_transaccion, this.ctransaccion, this.campobase, this.versiontransaccion, this.fhasta);
	}
}
