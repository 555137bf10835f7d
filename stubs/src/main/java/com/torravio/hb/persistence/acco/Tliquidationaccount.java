// Stand-in for the banking platform: entity of TCUENTALIQUIDACION.
package com.torravio.hb.persistence.acco;

import java.math.BigDecimal;
import java.sql.Timestamp;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCUENTALIQUIDACION")
public class Tliquidationaccount {

	@EmbeddedId
	private TliquidationaccountKey pk;

	private Timestamp fdesde;

	private Integer versioncontrol;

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

	public Tliquidationaccount() {
	}

	public Tliquidationaccount(TliquidationaccountKey pPk, Timestamp pFdesde) {
		this.pk = pPk;
		this.fdesde = pFdesde;
	}

	public TliquidationaccountKey getPk() {
		return this.pk;
	}

	public Integer getVersioncontrol() {
		return this.versioncontrol;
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

	public void setCuota(String pCuota) {
		this.cuota = pCuota;
	}

	public void setDebito(String pDebito) {
		this.debito = pDebito;
	}

	public void setDescuento(String pDescuento) {
		this.descuento = pDescuento;
	}

	public void setDistribuyecuota(String pDistribuyecuota) {
		this.distribuyecuota = pDistribuyecuota;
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

	public void setTransferencia(String pTransferencia) {
		this.transferencia = pTransferencia;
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

	public void setDisminuyeentrega(String pDisminuyeentrega) {
		this.disminuyeentrega = pDisminuyeentrega;
	}

	public void setRegistraensaldos(String pRegistraensaldos) {
		this.registraensaldos = pRegistraensaldos;
	}

	public void setCuotadesde(Integer pCuotadesde) {
		this.cuotadesde = pCuotadesde;
	}

	public void setCuotahasta(Integer pCuotahasta) {
		this.cuotahasta = pCuotahasta;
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

	public Timestamp getFefectiva() {
		return this.fefectiva;
	}

	public void setFefectiva(Timestamp pFefectiva) {
		this.fefectiva = pFefectiva;
	}

	public void setNumeromensaje(String pNumeromensaje) {
		this.numeromensaje = pNumeromensaje;
	}
}
