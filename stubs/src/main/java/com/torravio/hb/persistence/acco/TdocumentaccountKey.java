// Stand-in for the banking platform: key of TCUENTADOCUMENTOS.
package com.torravio.hb.persistence.acco;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TdocumentaccountKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ccuenta;

	private Timestamp fhasta;

	private Integer cpersona_compania;

	private String numerodocumento;

	private String ctipodocumentoproducto;

	public TdocumentaccountKey() {
	}

	public TdocumentaccountKey(String pCcuenta, Timestamp pFhasta, Integer pCpersona_compania,
			String pNumerodocumento, String pCtipodocumentoproducto) {
		this.ccuenta = pCcuenta;
		this.fhasta = pFhasta;
		this.cpersona_compania = pCpersona_compania;
		this.numerodocumento = pNumerodocumento;
		this.ctipodocumentoproducto = pCtipodocumentoproducto;
	}

	public String getNumerodocumento() {
		return this.numerodocumento;
	}

	public String getCtipodocumentoproducto() {
		return this.ctipodocumentoproducto;
	}

	@Override
	public boolean equals(Object pOther) {
		if (!(pOther instanceof TdocumentaccountKey)) {
			return false;
		}
		TdocumentaccountKey other = (TdocumentaccountKey) pOther;
		return Objects.equals(this.ccuenta, other.ccuenta)
				&& Objects.equals(this.fhasta, other.fhasta)
				&& Objects.equals(this.cpersona_compania, other.cpersona_compania)
				&& Objects.equals(this.numerodocumento, other.numerodocumento)
				&& Objects.equals(this.ctipodocumentoproducto, other.ctipodocumentoproducto);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.ccuenta, this.fhasta, this.cpersona_compania, this.numerodocumento, this.ctipodocumentoproducto);
	}
}
