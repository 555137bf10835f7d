// Stand-in for the banking platform: key of TMONEDAS.
package com.torravio.hb.persistence.gene;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TcurrencyKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cidioma;

	private String cmoneda;

	private Timestamp fhasta;

	public TcurrencyKey() {
	}

	public TcurrencyKey(String pCidioma, String pCmoneda, Timestamp pFhasta) {
		this.cidioma = pCidioma;
		this.cmoneda = pCmoneda;
		this.fhasta = pFhasta;
	}

	@Override
	public boolean equals(Object pOther) {
		if (!(pOther instanceof TcurrencyKey)) {
			return false;
		}
		TcurrencyKey other = (TcurrencyKey) pOther;
		return Objects.equals(this.cidioma, other.cidioma)
				&& Objects.equals(this.cmoneda, other.cmoneda)
				&& Objects.equals(this.fhasta, other.fhasta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.cidioma, this.cmoneda, this.fhasta);
	}
}
