// Stand-in for the banking platform: entity of TCUENTACOMERCIOEXTERIOR.
package com.torravio.hb.persistence.acco.trade;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCUENTACOMERCIOEXTERIOR")
public class Tforeigntradeaccount {

	@EmbeddedId
	private TforeigntradeaccountKey pk;

	private Timestamp fdesde;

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

	public Tforeigntradeaccount() {
	}

	public Tforeigntradeaccount(TforeigntradeaccountKey pPk, Timestamp pFdesde) {
		this.pk = pPk;
		this.fdesde = pFdesde;
	}

	public void setAplicante(String pAplicante) {
		this.aplicante = pAplicante;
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

	public void setCformacredito(String pCformacredito) {
		this.cformacredito = pCformacredito;
	}

	public void setCformapagocomex(String pCformapagocomex) {
		this.cformapagocomex = pCformapagocomex;
	}

	public void setCincoterms(String pCincoterms) {
		this.cincoterms = pCincoterms;
	}

	public void setCinstruccionconfirmacion(String pCinstruccionconfirmacion) {
		this.cinstruccionconfirmacion = pCinstruccionconfirmacion;
	}

	public void setCmediotransporte(String pCmediotransporte) {
		this.cmediotransporte = pCmediotransporte;
	}

	public void setComentarios(String pComentarios) {
		this.comentarios = pComentarios;
	}

	public void setCpais_expiracion(String pCpais_expiracion) {
		this.cpais_expiracion = pCpais_expiracion;
	}

	public void setCpersona_aseguradora(Integer pCpersona_aseguradora) {
		this.cpersona_aseguradora = pCpersona_aseguradora;
	}

	public void setDiasfinanciamientoexterior(Integer pDiasfinanciamientoexterior) {
		this.diasfinanciamientoexterior = pDiasfinanciamientoexterior;
	}

	public void setDiasfinanciamientolocal(Integer pDiasfinanciamientolocal) {
		this.diasfinanciamientolocal = pDiasfinanciamientolocal;
	}

	public void setDiaspresentardocumentos(Integer pDiaspresentardocumentos) {
		this.diaspresentardocumentos = pDiaspresentardocumentos;
	}

	public void setEmbarqueconcotizacion(String pEmbarqueconcotizacion) {
		this.embarqueconcotizacion = pEmbarqueconcotizacion;
	}

	public void setEmbarquepagado(String pEmbarquepagado) {
		this.embarquepagado = pEmbarquepagado;
	}

	public void setEmbarquesparciales(String pEmbarquesparciales) {
		this.embarquesparciales = pEmbarquesparciales;
	}

	public void setFacuserecibo(String pFacuserecibo) {
		this.facuserecibo = pFacuserecibo;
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

	public void setGastosporcuentade(String pGastosporcuentade) {
		this.gastosporcuentade = pGastosporcuentade;
	}

	public void setMargentolerancia(BigDecimal pMargentolerancia) {
		this.margentolerancia = pMargentolerancia;
	}

	public void setModalidadcartacredito(String pModalidadcartacredito) {
		this.modalidadcartacredito = pModalidadcartacredito;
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

	public void setNumeroenmienda(Integer pNumeroenmienda) {
		this.numeroenmienda = pNumeroenmienda;
	}

	public void setPlazonegociacion(Integer pPlazonegociacion) {
		this.plazonegociacion = pPlazonegociacion;
	}

	public void setPuertoembarque(String pPuertoembarque) {
		this.puertoembarque = pPuertoembarque;
	}

	public void setReferenciaexterior(String pReferenciaexterior) {
		this.referenciaexterior = pReferenciaexterior;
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
