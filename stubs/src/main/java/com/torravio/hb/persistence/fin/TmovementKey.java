// Stand-in for the banking platform: key of TMOVIMIENTOS.
package com.torravio.hb.persistence.fin;

import java.io.Serializable;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TmovementKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String numeromensaje;

	private Integer smovimiento;

	public TmovementKey() {
	}

	public TmovementKey(String pNumeromensaje, Integer pSmovimiento) {
		this.numeromensaje = pNumeromensaje;
		this.smovimiento = pSmovimiento;
	}

	@Override
	public boolean equals(Object pOther) {
		if (!(pOther instanceof TmovementKey)) {
			return false;
		}
		TmovementKey other = (TmovementKey) pOther;
		return Objects.equals(this.numeromensaje, other.numeromensaje)
				&& Objects.equals(this.smovimiento, other.smovimiento);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.numeromensaje, this.smovimiento);
	}
}
