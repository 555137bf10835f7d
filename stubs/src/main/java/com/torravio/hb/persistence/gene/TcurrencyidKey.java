// Stand-in for the banking platform: key of TMONEDASID.
package com.torravio.hb.persistence.gene;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TcurrencyidKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cmoneda;

	private Timestamp fhasta;

	public TcurrencyidKey() {
	}

	public TcurrencyidKey(String pCmoneda, Timestamp pFhasta) {
		this.cmoneda = pCmoneda;
		this.fhasta = pFhasta;
	}

	@Override
	public boolean equals(Object pOther) {
		if (!(pOther instanceof TcurrencyidKey)) {
			return false;
		}
		TcurrencyidKey other = (TcurrencyidKey) pOther;
		return Objects.equals(this.cmoneda, other.cmoneda)
				&& Objects.equals(this.fhasta, other.fhasta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.cmoneda, this.fhasta);
	}
}
