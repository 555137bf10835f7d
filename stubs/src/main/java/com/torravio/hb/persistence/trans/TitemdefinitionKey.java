// Stand-in for the banking platform: key of TDEFINICIONRUBROS.
package com.torravio.hb.persistence.trans;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TitemdefinitionKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String csubsistema;

	private String ctransaccion;

	private String versiontransaccion;

	private Integer rubro;

	private Timestamp fhasta;

	public TitemdefinitionKey() {
	}

	public TitemdefinitionKey(String pCsubsistema, String pCtransaccion, String pVersiontransaccion,
			Integer pRubro, Timestamp pFhasta) {
		this.csubsistema = pCsubsistema;
		this.ctransaccion = pCtransaccion;
		this.versiontransaccion = pVersiontransaccion;
		this.rubro = pRubro;
		this.fhasta = pFhasta;
	}

	@Override
	public boolean equals(Object pOther) {
		if (!(pOther instanceof TitemdefinitionKey)) {
			return false;
		}
		TitemdefinitionKey other = (TitemdefinitionKey) pOther;
		return Objects.equals(this.csubsistema, other.csubsistema)
				&& Objects.equals(this.ctransaccion, other.ctransaccion)
				&& Objects.equals(this.versiontransaccion, other.versiontransaccion)
				&& Objects.equals(this.rubro, other.rubro)
				&& Objects.equals(this.fhasta, other.fhasta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.csubsistema, this.ctransaccion, this.versiontransaccion, this.rubro, this.fhasta);
	}
}
