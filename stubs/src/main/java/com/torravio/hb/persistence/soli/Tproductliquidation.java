// Stand-in for the banking platform: entity of TPRODUCTOLIQUIDACION.
package com.torravio.hb.persistence.soli;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TPRODUCTOLIQUIDACION")
public class Tproductliquidation {

	@EmbeddedId
	private TproductliquidationKey pk;

	private Integer rubro;

	private String ctransaccion;

	private String versiontransaccion;

	private String aplicaplazo;

	private Integer plazotope;

	private String incremento;

	private String negociable;

	public Tproductliquidation() {
	}

	public TproductliquidationKey getPk() {
		return this.pk;
	}

	public Integer getRubro() {
		return this.rubro;
	}

	public String getCtransaccion() {
		return this.ctransaccion;
	}

	public String getVersiontransaccion() {
		return this.versiontransaccion;
	}

	public String getAplicaplazo() {
		return this.aplicaplazo;
	}

	public Integer getPlazotope() {
		return this.plazotope;
	}

	public String getIncremento() {
		return this.incremento;
	}

	public String getNegociable() {
		return this.negociable;
	}
}
