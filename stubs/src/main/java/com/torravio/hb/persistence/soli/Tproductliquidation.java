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

	public void setPk(TproductliquidationKey pPk) {
		this.pk = pPk;
	}

	public Integer getRubro() {
		return this.rubro;
	}

	public void setRubro(Integer pRubro) {
		this.rubro = pRubro;
	}

	public String getCtransaccion() {
		return this.ctransaccion;
	}

	public void setCtransaccion(String pCtransaccion) {
		this.ctransaccion = pCtransaccion;
	}

	public String getVersiontransaccion() {
		return this.versiontransaccion;
	}

	public void setVersiontransaccion(String pVersiontransaccion) {
		this.versiontransaccion = pVersiontransaccion;
	}

	public String getAplicaplazo() {
		return this.aplicaplazo;
	}

	public void setAplicaplazo(String pAplicaplazo) {
		this.aplicaplazo = pAplicaplazo;
	}

	public Integer getPlazotope() {
		return this.plazotope;
	}

	public String getIncremento() {
		return this.incremento;
	}

	public void setIncremento(String pIncremento) {
		this.incremento = pIncremento;
	}

	public String getNegociable() {
		return this.negociable;
	}

	public void setNegociable(String pNegociable) {
		this.negociable = pNegociable;
	}
}
