// Stand-in for the banking platform: key of TPRODUCTOCOMERCIOEXTERIOR.
package com.torravio.hb.persistence.prod.trade;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TforeigntradeproductKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer cpersona_compania;

	private String csubsistema;

	private String cgrupoproducto;

	private String cproducto;

	private Timestamp fhasta;

	public TforeigntradeproductKey() {
	}

	public TforeigntradeproductKey(Integer pCpersona_compania, String pCsubsistema, String pCgrupoproducto,
			String pCproducto, Timestamp pFhasta) {
		this.cpersona_compania = pCpersona_compania;
		this.csubsistema = pCsubsistema;
		this.cgrupoproducto = pCgrupoproducto;
		this.cproducto = pCproducto;
		this.fhasta = pFhasta;
	}

	@Override
	public boolean equals(Object pOther) {
		if (!(pOther instanceof TforeigntradeproductKey)) {
			return false;
		}
		TforeigntradeproductKey other = (TforeigntradeproductKey) pOther;
		return Objects.equals(this.cpersona_compania, other.cpersona_compania)
				&& Objects.equals(this.csubsistema, other.csubsistema)
				&& Objects.equals(this.cgrupoproducto, other.cgrupoproducto)
				&& Objects.equals(this.cproducto, other.cproducto)
				&& Objects.equals(this.fhasta, other.fhasta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.cpersona_compania, this.csubsistema, this.cgrupoproducto, this.cproducto, this.fhasta);
	}
}
