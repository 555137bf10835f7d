// Stand-in for the banking platform: key of TPRODUCTOLIQUIDACION.
package com.torravio.hb.persistence.soli;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TproductliquidationKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer cpersona_compania;

	private String csubsistema;

	private String cgrupoproducto;

	private String cproducto;

	private Integer sliquidacion;

	private Timestamp fhasta;

	public TproductliquidationKey() {
	}

	public Integer getSliquidacion() {
		return this.sliquidacion;
	}

	@Override
	public boolean equals(Object pOther) {
		if (!(pOther instanceof TproductliquidationKey)) {
			return false;
		}
		TproductliquidationKey other = (TproductliquidationKey) pOther;
		return Objects.equals(this.cpersona_compania, other.cpersona_compania)
				&& Objects.equals(this.csubsistema, other.csubsistema)
				&& Objects.equals(this.cgrupoproducto, other.cgrupoproducto)
				&& Objects.equals(this.cproducto, other.cproducto)
				&& Objects.equals(this.sliquidacion, other.sliquidacion)
				&& Objects.equals(this.fhasta, other.fhasta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.cpersona_compania, this.csubsistema, this.cgrupoproducto, this.cproducto, this.sliquidacion, this.fhasta);
	}
}
