// Stand-in for the banking platform: key of TCUENTAMERCADERIA.
package com.torravio.hb.persistence.comex;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TmerchandiseaccountKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ccuenta;

	private Timestamp fhasta;

	private Integer scuentamercaderia;

	private Integer cpersona_compania;

	public TmerchandiseaccountKey() {
	}

	public TmerchandiseaccountKey(String pCcuenta, Timestamp pFhasta, Integer pScuentamercaderia,
			Integer pCpersona_compania) {
		this.ccuenta = pCcuenta;
		this.fhasta = pFhasta;
		this.scuentamercaderia = pScuentamercaderia;
		this.cpersona_compania = pCpersona_compania;
	}

	@Override
	public boolean equals(Object pOther) {
		if (!(pOther instanceof TmerchandiseaccountKey)) {
			return false;
		}
		TmerchandiseaccountKey other = (TmerchandiseaccountKey) pOther;
		return Objects.equals(this.ccuenta, other.ccuenta)
				&& Objects.equals(this.fhasta, other.fhasta)
				&& Objects.equals(this.scuentamercaderia, other.scuentamercaderia)
				&& Objects.equals(this.cpersona_compania, other.cpersona_compania);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.ccuenta, this.fhasta, this.scuentamercaderia, this.cpersona_compania);
	}
}
