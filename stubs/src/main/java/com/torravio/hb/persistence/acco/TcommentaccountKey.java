// Stand-in for the banking platform: key of TCUENTACOMENTARIOS.
package com.torravio.hb.persistence.acco;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TcommentaccountKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ccuenta;

	private Timestamp fhasta;

	private Integer cpersona_compania;

	private Integer scomentario;

	public TcommentaccountKey() {
	}

	public TcommentaccountKey(String pCcuenta, Timestamp pFhasta, Integer pCpersona_compania,
			Integer pScomentario) {
		this.ccuenta = pCcuenta;
		this.fhasta = pFhasta;
		this.cpersona_compania = pCpersona_compania;
		this.scomentario = pScomentario;
	}

	@Override
	public boolean equals(Object pOther) {
		if (!(pOther instanceof TcommentaccountKey)) {
			return false;
		}
		TcommentaccountKey other = (TcommentaccountKey) pOther;
		return Objects.equals(this.ccuenta, other.ccuenta)
				&& Objects.equals(this.fhasta, other.fhasta)
				&& Objects.equals(this.cpersona_compania, other.cpersona_compania)
				&& Objects.equals(this.scomentario, other.scomentario);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.ccuenta, this.fhasta, this.cpersona_compania, this.scomentario);
	}
}
