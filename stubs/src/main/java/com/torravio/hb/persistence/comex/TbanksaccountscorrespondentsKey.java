// Stand-in for the banking platform: key of TCUENTABANCOSCORRESPONSALES.
package com.torravio.hb.persistence.comex;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TbanksaccountscorrespondentsKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ccuenta;

	private Integer cpersona_compania;

	private Integer cpersona_banco;

	private String crolbanco;

	private Timestamp fhasta;

	public TbanksaccountscorrespondentsKey() {
	}

	public TbanksaccountscorrespondentsKey(String pCcuenta, Integer pCpersona_compania,
			Integer pCpersona_banco, String pCrolbanco, Timestamp pFhasta) {
		this.ccuenta = pCcuenta;
		this.cpersona_compania = pCpersona_compania;
		this.cpersona_banco = pCpersona_banco;
		this.crolbanco = pCrolbanco;
		this.fhasta = pFhasta;
	}

	@Override
	public boolean equals(Object pOther) {
		if (!(pOther instanceof TbanksaccountscorrespondentsKey)) {
			return false;
		}
		TbanksaccountscorrespondentsKey other = (TbanksaccountscorrespondentsKey) pOther;
		return Objects.equals(this.ccuenta, other.ccuenta)
				&& Objects.equals(this.cpersona_compania, other.cpersona_compania)
				&& Objects.equals(this.cpersona_banco, other.cpersona_banco)
				&& Objects.equals(this.crolbanco, other.crolbanco)
				&& Objects.equals(this.fhasta, other.fhasta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.ccuenta, this.cpersona_compania, this.cpersona_banco, this.crolbanco, this.fhasta);
	}
}
