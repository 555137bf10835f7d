// Stand-in for the banking platform: key of TSUBCUENTAS.
package com.torravio.hb.persistence.acco;

import java.io.Serializable;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TsubaccountidKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ccuenta;

	private Integer cpersona_compania;

	private Integer subcuenta;

	public TsubaccountidKey() {
	}

	public TsubaccountidKey(String pCcuenta, Integer pCpersona_compania, Integer pSubcuenta) {
		this.ccuenta = pCcuenta;
		this.cpersona_compania = pCpersona_compania;
		this.subcuenta = pSubcuenta;
	}

	@Override
	public boolean equals(Object pOther) {
		if (!(pOther instanceof TsubaccountidKey)) {
			return false;
		}
		TsubaccountidKey other = (TsubaccountidKey) pOther;
		return Objects.equals(this.ccuenta, other.ccuenta)
				&& Objects.equals(this.cpersona_compania, other.cpersona_compania)
				&& Objects.equals(this.subcuenta, other.subcuenta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.ccuenta, this.cpersona_compania, this.subcuenta);
	}
}
