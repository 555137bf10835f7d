// Stand-in for the banking platform: entity of TMOVIMIENTOS.
package com.torravio.hb.persistence.fin;

import java.math.BigDecimal;
import java.sql.Timestamp;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TMOVIMIENTOS")
public class Tmovement {

	@EmbeddedId
	private TmovementKey pk;

	private String ccuenta;

	private Integer cpersona_compania;

	private Integer subcuenta;

	private Integer rubro;

	private BigDecimal monto;

	private String cmoneda;

	private String csubsistema;

	private String ctransaccion;

	private String versiontransaccion;

	private Timestamp fmovimiento;

	public Tmovement() {
	}

	public Tmovement(TmovementKey pPk, String pCcuenta, Integer pCpersona_compania, Integer pSubcuenta, Integer pRubro, BigDecimal pMonto, String pCmoneda, String pCsubsistema, String pCtransaccion, String pVersiontransaccion, Timestamp pFmovimiento) {
		this.pk = pPk;
		this.ccuenta = pCcuenta;
		this.cpersona_compania = pCpersona_compania;
		this.subcuenta = pSubcuenta;
		this.rubro = pRubro;
		this.monto = pMonto;
		this.cmoneda = pCmoneda;
		this.csubsistema = pCsubsistema;
		this.ctransaccion = pCtransaccion;
		this.versiontransaccion = pVersiontransaccion;
		this.fmovimiento = pFmovimiento;
	}

	public TmovementKey getPk() {
		return this.pk;
	}

	public void setPk(TmovementKey pPk) {
		this.pk = pPk;
	}

	public String getCcuenta() {
		return this.ccuenta;
	}

	public Integer getCpersona_compania() {
		return this.cpersona_compania;
	}

	public void setSubcuenta(Integer pSubcuenta) {
		this.subcuenta = pSubcuenta;
	}

	public Integer getRubro() {
		return this.rubro;
	}

	public void setRubro(Integer pRubro) {
		this.rubro = pRubro;
	}

	public BigDecimal getMonto() {
		return this.monto;
	}

	public void setMonto(BigDecimal pMonto) {
		this.monto = pMonto;
	}

	public String getCmoneda() {
		return this.cmoneda;
	}

	public void setCmoneda(String pCmoneda) {
		this.cmoneda = pCmoneda;
	}

	public String getCsubsistema() {
		return this.csubsistema;
	}

	public void setCsubsistema(String pCsubsistema) {
		this.csubsistema = pCsubsistema;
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
}
