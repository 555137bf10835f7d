// Stand-in for the banking platform: key of TEVENTOSSUBSISTEMA.
package com.torravio.hb.persistence.trans;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TsubsystemtransactioneventKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String csubsistema;

	private String cevento;

	private Integer cpersona_compania;

	private Timestamp fhasta;

	public TsubsystemtransactioneventKey() {
	}

	public TsubsystemtransactioneventKey(String pCsubsistema, String pCevento, Integer pCpersona_compania,
			Timestamp pFhasta) {
		this.csubsistema = pCsubsistema;
		this.cevento = pCevento;
		this.cpersona_compania = pCpersona_compania;
		this.fhasta = pFhasta;
	}

	@Override
	public boolean equals(Object pOther) {
		if (!(pOther instanceof TsubsystemtransactioneventKey)) {
			return false;
		}
		TsubsystemtransactioneventKey other = (TsubsystemtransactioneventKey) pOther;
		return Objects.equals(this.csubsistema, other.csubsistema)
				&& Objects.equals(this.cevento, other.cevento)
				&& Objects.equals(this.cpersona_compania, other.cpersona_compania)
				&& Objects.equals(this.fhasta, other.fhasta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.csubsistema, this.cevento, this.cpersona_compania, this.fhasta);
	}
}
