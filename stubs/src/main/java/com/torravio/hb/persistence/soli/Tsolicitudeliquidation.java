// Stand-in for the banking platform: entity of TSOLICITUDLIQUIDACION.
package com.torravio.hb.persistence.soli;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TSOLICITUDLIQUIDACION")
public class Tsolicitudeliquidation {

	@EmbeddedId
	private TsolicitudeliquidationKey pk;

	private String caja;

	private String cmoneda;

	private String csubsistema;

	private String ctransaccion;

	private String cuota;

	private String debito;

	private String descuento;

	private String distribuyecuota;

	private String incremento;

	private BigDecimal porcentajeaplicado;

	private BigDecimal porcentajetarifario;

	private Integer rubro;

	private BigDecimal tasataaplicada;

	private BigDecimal tasatarifario;

	private String transferencia;

	private BigDecimal valoraplicado;

	private BigDecimal valortarifario;

	private String versiontransaccion;

	private String disminuyeentrega;

	private String registraensaldos;

	private Integer cuotadesde;

	private Integer cuotahasta;

	private String negociable;

	private String aplicaplazo;

	private Integer plazoaplicado;

	private Integer plazotarifario;

	private Timestamp fefectiva;

	private String numeromensaje;

	private Date fliquidacion;

	public Tsolicitudeliquidation() {
	}

	public Tsolicitudeliquidation(TsolicitudeliquidationKey pPk) {
		this.pk = pPk;
	}

	public TsolicitudeliquidationKey getPk() {
		return this.pk;
	}

	public String getCaja() {
		return this.caja;
	}

	public void setCaja(String pCaja) {
		this.caja = pCaja;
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

	public String getCuota() {
		return this.cuota;
	}

	public void setCuota(String pCuota) {
		this.cuota = pCuota;
	}

	public String getDebito() {
		return this.debito;
	}

	public void setDebito(String pDebito) {
		this.debito = pDebito;
	}

	public String getDescuento() {
		return this.descuento;
	}

	public String getDistribuyecuota() {
		return this.distribuyecuota;
	}

	public String getIncremento() {
		return this.incremento;
	}

	public void setIncremento(String pIncremento) {
		this.incremento = pIncremento;
	}

	public BigDecimal getPorcentajeaplicado() {
		return this.porcentajeaplicado;
	}

	public void setPorcentajeaplicado(BigDecimal pPorcentajeaplicado) {
		this.porcentajeaplicado = pPorcentajeaplicado;
	}

	public BigDecimal getPorcentajetarifario() {
		return this.porcentajetarifario;
	}

	public void setPorcentajetarifario(BigDecimal pPorcentajetarifario) {
		this.porcentajetarifario = pPorcentajetarifario;
	}

	public Integer getRubro() {
		return this.rubro;
	}

	public void setRubro(Integer pRubro) {
		this.rubro = pRubro;
	}

	public BigDecimal getTasataaplicada() {
		return this.tasataaplicada;
	}

	public void setTasataaplicada(BigDecimal pTasataaplicada) {
		this.tasataaplicada = pTasataaplicada;
	}

	public BigDecimal getTasatarifario() {
		return this.tasatarifario;
	}

	public void setTasatarifario(BigDecimal pTasatarifario) {
		this.tasatarifario = pTasatarifario;
	}

	public String getTransferencia() {
		return this.transferencia;
	}

	public BigDecimal getValoraplicado() {
		return this.valoraplicado;
	}

	public void setValoraplicado(BigDecimal pValoraplicado) {
		this.valoraplicado = pValoraplicado;
	}

	public BigDecimal getValortarifario() {
		return this.valortarifario;
	}

	public void setValortarifario(BigDecimal pValortarifario) {
		this.valortarifario = pValortarifario;
	}

	public String getVersiontransaccion() {
		return this.versiontransaccion;
	}

	public void setVersiontransaccion(String pVersiontransaccion) {
		this.versiontransaccion = pVersiontransaccion;
	}

	public String getDisminuyeentrega() {
		return this.disminuyeentrega;
	}

	public String getRegistraensaldos() {
		return this.registraensaldos;
	}

	public Integer getCuotadesde() {
		return this.cuotadesde;
	}

	public Integer getCuotahasta() {
		return this.cuotahasta;
	}

	public String getNegociable() {
		return this.negociable;
	}

	public void setNegociable(String pNegociable) {
		this.negociable = pNegociable;
	}

	public String getAplicaplazo() {
		return this.aplicaplazo;
	}

	public void setAplicaplazo(String pAplicaplazo) {
		this.aplicaplazo = pAplicaplazo;
	}

	public Integer getPlazoaplicado() {
		return this.plazoaplicado;
	}

	public void setPlazoaplicado(Integer pPlazoaplicado) {
		this.plazoaplicado = pPlazoaplicado;
	}

	public Integer getPlazotarifario() {
		return this.plazotarifario;
	}

	public void setPlazotarifario(Integer pPlazotarifario) {
		this.plazotarifario = pPlazotarifario;
	}

	public void setFefectiva(Timestamp pFefectiva) {
		this.fefectiva = pFefectiva;
	}

	public void setNumeromensaje(String pNumeromensaje) {
		this.numeromensaje = pNumeromensaje;
	}

	public void setFliquidacion(Date pFliquidacion) {
		this.fliquidacion = pFliquidacion;
	}
}
