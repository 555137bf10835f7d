// Stand-in for the banking platform: key of TTARIFASPRODUCTO.
package com.torravio.hb.persistence.tariff;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TproducttariffKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String csubsistema;

	private String cestatuscuenta;

	private String cgrupoproducto;

	private String cproducto;

	private String ctransaccion;

	private Integer rubro;

	private Timestamp fhasta;

	public TproducttariffKey() {
	}

	public TproducttariffKey(String pCsubsistema, String pCestatuscuenta, String pCgrupoproducto,
			String pCproducto, String pCtransaccion, Integer pRubro, Timestamp pFhasta) {
		this.csubsistema = pCsubsistema;
		this.cestatuscuenta = pCestatuscuenta;
		this.cgrupoproducto = pCgrupoproducto;
		this.cproducto = pCproducto;
		this.ctransaccion = pCtransaccion;
		this.rubro = pRubro;
		this.fhasta = pFhasta;
	}

	public String getCtransaccion() {
		return this.ctransaccion;
	}

	public Integer getRubro() {
		return this.rubro;
	}

	@Override
	public boolean equals(Object pOther) {
		if (!(pOther instanceof TproducttariffKey)) {
			return false;
		}
		TproducttariffKey other = (TproducttariffKey) pOther;
		return Objects.equals(this.csubsistema, other.csubsistema)
				&& Objects.equals(this.cestatuscuenta, other.cestatuscuenta)
				&& Objects.equals(this.cgrupoproducto, other.cgrupoproducto)
				&& Objects.equals(this.cproducto, other.cproducto)
				&& Objects.equals(this.ctransaccion, other.ctransaccion)
				&& Objects.equals(this.rubro, other.rubro)
				&& Objects.equals(this.fhasta, other.fhasta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.csubsistema, this.cestatuscuenta, this.cgrupoproducto, this.cproducto, this.ctransaccion, this.rubro, this.fhasta);
	}
}
