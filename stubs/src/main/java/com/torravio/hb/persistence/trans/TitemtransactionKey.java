// Stand-in for the banking platform: key of TTRANSACCIONRUBROS.
package com.torravio.hb.persistence.trans;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TitemtransactionKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cidioma;

	private String csubsistema;

	private String ctransaccion;

	private String versiontransaccion;

	private Integer rubro;

	private Timestamp fhasta;

	public TitemtransactionKey() {
	}

	public TitemtransactionKey(String pCidioma, String pCsubsistema, String pCtransaccion,
			String pVersiontransaccion, Integer pRubro, Timestamp pFhasta) {
		this.cidioma = pCidioma;
		this.csubsistema = pCsubsistema;
		this.ctransaccion = pCtransaccion;
		this.versiontransaccion = pVersiontransaccion;
		this.rubro = pRubro;
		this.fhasta = pFhasta;
	}

	@Override
	public boolean equals(Object pOther) {
		if (!(pOther instanceof TitemtransactionKey)) {
			return false;
		}
		TitemtransactionKey other = (TitemtransactionKey) pOther;
		return Objects.equals(this.cidioma, other.cidioma)
				&& Objects.equals(this.csubsistema, other.csubsistema)
				&& Objects.equals(this.ctransaccion, other.ctransaccion)
				&& Objects.equals(this.versiontransaccion, other.versiontransaccion)
				&& Objects.equals(this.rubro, other.rubro)
				&& Objects.equals(this.fhasta, other.fhasta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.cidioma, this.csubsistema, this.ctransaccion, this.versiontransaccion, this.rubro, this.fhasta);
	}
}
