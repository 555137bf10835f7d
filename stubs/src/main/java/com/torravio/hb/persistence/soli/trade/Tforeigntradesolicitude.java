// Stand-in for the banking platform: entity of TSOLICITUDCOMERCIOEXTERIOR.
package com.torravio.hb.persistence.soli.trade;

import java.math.BigDecimal;
import java.sql.Date;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TSOLICITUDCOMERCIOEXTERIOR")
public class Tforeigntradesolicitude {

	@EmbeddedId
	private TforeigntradesolicitudeKey pk;

	private String aplicante;

	private String ccondicioncredito;

	private String cconveniointernacional;

	private String cformacredito;

	private String cformapagocomex;

	private String cincoterms;

	private String cinstruccionconfirmacion;

	private String cmediotransporte;

	private String comentarios;

	private String cpais_expiracion;

	private Integer cpersona_aseguradora;

	private Integer diasfinanciamientoexterior;

	private Integer diasfinanciamientolocal;

	private Integer diaspresentardocumentos;

	private String embarqueconcotizacion;

	private String embarquepagado;

	private String embarquesparciales;

	private String facuserecibo;

	private Date fultimoembarque;

	private Date fvencimiento;

	private String gastosporcuentade;

	private BigDecimal margentolerancia;

	private String modalidadcartacredito;

	private BigDecimal montoadicional;

	private BigDecimal montocredito;

	private Integer numeroenmienda;

	private Integer plazonegociacion;

	private String puertoembarque;

	private String referenciaexterior;

	private String transbordo;

	private BigDecimal valormercaderia;

	private BigDecimal valorsolicitado;

	private String codigoreembolso;

	private String ctipocreditodocumentario;

	public Tforeigntradesolicitude() {
	}

	public TforeigntradesolicitudeKey getPk() {
		return this.pk;
	}

	public void setPk(TforeigntradesolicitudeKey pPk) {
		this.pk = pPk;
	}

	public String getAplicante() {
		return this.aplicante;
	}

	public void setAplicante(String pAplicante) {
		this.aplicante = pAplicante;
	}

	public String getCcondicioncredito() {
		return this.ccondicioncredito;
	}

	public void setCcondicioncredito(String pCcondicioncredito) {
		this.ccondicioncredito = pCcondicioncredito;
	}

	public String getCconveniointernacional() {
		return this.cconveniointernacional;
	}

	public void setCconveniointernacional(String pCconveniointernacional) {
		this.cconveniointernacional = pCconveniointernacional;
	}

	public String getCformacredito() {
		return this.cformacredito;
	}

	public void setCformacredito(String pCformacredito) {
		this.cformacredito = pCformacredito;
	}

	public String getCformapagocomex() {
		return this.cformapagocomex;
	}

	public void setCformapagocomex(String pCformapagocomex) {
		this.cformapagocomex = pCformapagocomex;
	}

	public String getCincoterms() {
		return this.cincoterms;
	}

	public void setCincoterms(String pCincoterms) {
		this.cincoterms = pCincoterms;
	}

	public String getCinstruccionconfirmacion() {
		return this.cinstruccionconfirmacion;
	}

	public void setCinstruccionconfirmacion(String pCinstruccionconfirmacion) {
		this.cinstruccionconfirmacion = pCinstruccionconfirmacion;
	}

	public String getCmediotransporte() {
		return this.cmediotransporte;
	}

	public void setCmediotransporte(String pCmediotransporte) {
		this.cmediotransporte = pCmediotransporte;
	}

	public String getComentarios() {
		return this.comentarios;
	}

	public void setComentarios(String pComentarios) {
		this.comentarios = pComentarios;
	}

	public String getCpais_expiracion() {
		return this.cpais_expiracion;
	}

	public void setCpais_expiracion(String pCpais_expiracion) {
		this.cpais_expiracion = pCpais_expiracion;
	}

	public Integer getCpersona_aseguradora() {
		return this.cpersona_aseguradora;
	}

	public void setCpersona_aseguradora(Integer pCpersona_aseguradora) {
		this.cpersona_aseguradora = pCpersona_aseguradora;
	}

	public Integer getDiasfinanciamientoexterior() {
		return this.diasfinanciamientoexterior;
	}

	public void setDiasfinanciamientoexterior(Integer pDiasfinanciamientoexterior) {
		this.diasfinanciamientoexterior = pDiasfinanciamientoexterior;
	}

	public Integer getDiasfinanciamientolocal() {
		return this.diasfinanciamientolocal;
	}

	public void setDiasfinanciamientolocal(Integer pDiasfinanciamientolocal) {
		this.diasfinanciamientolocal = pDiasfinanciamientolocal;
	}

	public Integer getDiaspresentardocumentos() {
		return this.diaspresentardocumentos;
	}

	public void setDiaspresentardocumentos(Integer pDiaspresentardocumentos) {
		this.diaspresentardocumentos = pDiaspresentardocumentos;
	}

	public String getEmbarqueconcotizacion() {
		return this.embarqueconcotizacion;
	}

	public void setEmbarqueconcotizacion(String pEmbarqueconcotizacion) {
		this.embarqueconcotizacion = pEmbarqueconcotizacion;
	}

	public String getEmbarquepagado() {
		return this.embarquepagado;
	}

	public void setEmbarquepagado(String pEmbarquepagado) {
		this.embarquepagado = pEmbarquepagado;
	}

	public String getEmbarquesparciales() {
		return this.embarquesparciales;
	}

	public void setEmbarquesparciales(String pEmbarquesparciales) {
		this.embarquesparciales = pEmbarquesparciales;
	}

	public String getFacuserecibo() {
		return this.facuserecibo;
	}

	public void setFacuserecibo(String pFacuserecibo) {
		this.facuserecibo = pFacuserecibo;
	}

	public Date getFultimoembarque() {
		return this.fultimoembarque;
	}

	public void setFultimoembarque(Date pFultimoembarque) {
		this.fultimoembarque = pFultimoembarque;
	}

	public Date getFvencimiento() {
		return this.fvencimiento;
	}

	public void setFvencimiento(Date pFvencimiento) {
		this.fvencimiento = pFvencimiento;
	}

	public String getGastosporcuentade() {
		return this.gastosporcuentade;
	}

	public void setGastosporcuentade(String pGastosporcuentade) {
		this.gastosporcuentade = pGastosporcuentade;
	}

	public BigDecimal getMargentolerancia() {
		return this.margentolerancia;
	}

	public void setMargentolerancia(BigDecimal pMargentolerancia) {
		this.margentolerancia = pMargentolerancia;
	}

	public String getModalidadcartacredito() {
		return this.modalidadcartacredito;
	}

	public void setModalidadcartacredito(String pModalidadcartacredito) {
		this.modalidadcartacredito = pModalidadcartacredito;
	}

	public BigDecimal getMontoadicional() {
		return this.montoadicional;
	}

	public void setMontoadicional(BigDecimal pMontoadicional) {
		this.montoadicional = pMontoadicional;
	}

	public BigDecimal getMontocredito() {
		return this.montocredito;
	}

	public void setMontocredito(BigDecimal pMontocredito) {
		this.montocredito = pMontocredito;
	}

	public Integer getNumeroenmienda() {
		return this.numeroenmienda;
	}

	public void setNumeroenmienda(Integer pNumeroenmienda) {
		this.numeroenmienda = pNumeroenmienda;
	}

	public Integer getPlazonegociacion() {
		return this.plazonegociacion;
	}

	public void setPlazonegociacion(Integer pPlazonegociacion) {
		this.plazonegociacion = pPlazonegociacion;
	}

	public String getPuertoembarque() {
		return this.puertoembarque;
	}

	public void setPuertoembarque(String pPuertoembarque) {
		this.puertoembarque = pPuertoembarque;
	}

	public String getReferenciaexterior() {
		return this.referenciaexterior;
	}

	public void setReferenciaexterior(String pReferenciaexterior) {
		this.referenciaexterior = pReferenciaexterior;
	}

	public String getTransbordo() {
		return this.transbordo;
	}

	public void setTransbordo(String pTransbordo) {
		this.transbordo = pTransbordo;
	}

	public BigDecimal getValormercaderia() {
		return this.valormercaderia;
	}

	public void setValormercaderia(BigDecimal pValormercaderia) {
		this.valormercaderia = pValormercaderia;
	}

	public BigDecimal getValorsolicitado() {
		return this.valorsolicitado;
	}

	public void setValorsolicitado(BigDecimal pValorsolicitado) {
		this.valorsolicitado = pValorsolicitado;
	}

	public String getCodigoreembolso() {
		return this.codigoreembolso;
	}

	public void setCodigoreembolso(String pCodigoreembolso) {
		this.codigoreembolso = pCodigoreembolso;
	}

	public String getCtipocreditodocumentario() {
		return this.ctipocreditodocumentario;
	}

	public void setCtipocreditodocumentario(String pCtipocreditodocumentario) {
		this.ctipocreditodocumentario = pCtipocreditodocumentario;
	}
}
