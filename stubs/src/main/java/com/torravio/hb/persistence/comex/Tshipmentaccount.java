// Stand-in for the banking platform: entity of TCUENTAEMBARQUES.
package com.torravio.hb.persistence.comex;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCUENTAEMBARQUES")
public class Tshipmentaccount {

	@EmbeddedId
	private TshipmentaccountKey pk;

	private Timestamp fdesde;

	private String cformaenvio;

	private String cmediotransporte;

	private String cpais_carga;

	private String cpais_descarga;

	private Integer cpersona_aseguradora;

	private Integer cpersona_consignadoa;

	private Integer cpersona_empresaenvio;

	private Integer cpersona_notificar;

	private String cpuertoaeropuerto_carga;

	private String cpuertoaeropuerto_descarga;

	private String detalleconocimiento;

	private String detalledisrepancia;

	private String detalleenmienda;

	private String detallemercaderia;

	private String detallepago;

	private Integer diasplazo;

	private Integer diaspresentardocumentos;

	private Integer diasvista;

	private String discrepancias;

	private String documentosespeciales;

	private String documentounico;

	private String embarqueconcotizacion;

	private String embarquepagado;

	private String enmiendaconcosto;

	private String eventopagoembarque;

	private Date faceptacion;

	private Date fapartirde;

	private Date fdiscrepancia;

	private Date fdocumentos;

	private Date fenmienda;

	private Date frechazo;

	private Date fvencimiento;

	private String gastosbancariosexterior;

	private String guiaembarque;

	private String instruccionesacuse;

	private BigDecimal interesembarque;

	private String juegocompletoembarque;

	private String lugarcarga;

	private String lugardestinofinal;

	private String modalidadcartacredito;

	private BigDecimal montoembarque;

	private String nombreconsignadoa;

	private String nombreempresaenvio;

	private String nombrenotificar;

	private String numeroembarque;

	private Integer numeroenmienda;

	private Integer plazonegociacion;

	private String ultimoembarque;

	private BigDecimal valoralavista;

	private BigDecimal valoraplazo;

	private String valormensajeswift;

	private String seguropagadopais;

	private String marcaenbultos;

	private Date fembarque;

	public Tshipmentaccount() {
	}

	public Tshipmentaccount(TshipmentaccountKey pPk, Timestamp pFdesde, Date pFembarque) {
		this.pk = pPk;
		this.fdesde = pFdesde;
		this.fembarque = pFembarque;
	}

	public TshipmentaccountKey getPk() {
		return this.pk;
	}

	public void setPk(TshipmentaccountKey pPk) {
		this.pk = pPk;
	}

	public void setCformaenvio(String pCformaenvio) {
		this.cformaenvio = pCformaenvio;
	}

	public void setCmediotransporte(String pCmediotransporte) {
		this.cmediotransporte = pCmediotransporte;
	}

	public void setCpais_carga(String pCpais_carga) {
		this.cpais_carga = pCpais_carga;
	}

	public void setCpais_descarga(String pCpais_descarga) {
		this.cpais_descarga = pCpais_descarga;
	}

	public void setCpersona_aseguradora(Integer pCpersona_aseguradora) {
		this.cpersona_aseguradora = pCpersona_aseguradora;
	}

	public void setCpersona_consignadoa(Integer pCpersona_consignadoa) {
		this.cpersona_consignadoa = pCpersona_consignadoa;
	}

	public void setCpersona_empresaenvio(Integer pCpersona_empresaenvio) {
		this.cpersona_empresaenvio = pCpersona_empresaenvio;
	}

	public void setCpersona_notificar(Integer pCpersona_notificar) {
		this.cpersona_notificar = pCpersona_notificar;
	}

	public void setCpuertoaeropuerto_carga(String pCpuertoaeropuerto_carga) {
		this.cpuertoaeropuerto_carga = pCpuertoaeropuerto_carga;
	}

	public void setCpuertoaeropuerto_descarga(String pCpuertoaeropuerto_descarga) {
		this.cpuertoaeropuerto_descarga = pCpuertoaeropuerto_descarga;
	}

	public void setDetalleconocimiento(String pDetalleconocimiento) {
		this.detalleconocimiento = pDetalleconocimiento;
	}

	public void setDetalledisrepancia(String pDetalledisrepancia) {
		this.detalledisrepancia = pDetalledisrepancia;
	}

	public void setDetalleenmienda(String pDetalleenmienda) {
		this.detalleenmienda = pDetalleenmienda;
	}

	public void setDetallemercaderia(String pDetallemercaderia) {
		this.detallemercaderia = pDetallemercaderia;
	}

	public void setDetallepago(String pDetallepago) {
		this.detallepago = pDetallepago;
	}

	public Integer getDiasplazo() {
		return this.diasplazo;
	}

	public void setDiasplazo(Integer pDiasplazo) {
		this.diasplazo = pDiasplazo;
	}

	public void setDiaspresentardocumentos(Integer pDiaspresentardocumentos) {
		this.diaspresentardocumentos = pDiaspresentardocumentos;
	}

	public void setDiasvista(Integer pDiasvista) {
		this.diasvista = pDiasvista;
	}

	public void setDiscrepancias(String pDiscrepancias) {
		this.discrepancias = pDiscrepancias;
	}

	public void setDocumentosespeciales(String pDocumentosespeciales) {
		this.documentosespeciales = pDocumentosespeciales;
	}

	public void setDocumentounico(String pDocumentounico) {
		this.documentounico = pDocumentounico;
	}

	public void setEmbarqueconcotizacion(String pEmbarqueconcotizacion) {
		this.embarqueconcotizacion = pEmbarqueconcotizacion;
	}

	public void setEmbarquepagado(String pEmbarquepagado) {
		this.embarquepagado = pEmbarquepagado;
	}

	public void setEnmiendaconcosto(String pEnmiendaconcosto) {
		this.enmiendaconcosto = pEnmiendaconcosto;
	}

	public void setEventopagoembarque(String pEventopagoembarque) {
		this.eventopagoembarque = pEventopagoembarque;
	}

	public void setFaceptacion(Date pFaceptacion) {
		this.faceptacion = pFaceptacion;
	}

	public void setFapartirde(Date pFapartirde) {
		this.fapartirde = pFapartirde;
	}

	public void setFdiscrepancia(Date pFdiscrepancia) {
		this.fdiscrepancia = pFdiscrepancia;
	}

	public void setFdocumentos(Date pFdocumentos) {
		this.fdocumentos = pFdocumentos;
	}

	public void setFenmienda(Date pFenmienda) {
		this.fenmienda = pFenmienda;
	}

	public void setFrechazo(Date pFrechazo) {
		this.frechazo = pFrechazo;
	}

	public void setFvencimiento(Date pFvencimiento) {
		this.fvencimiento = pFvencimiento;
	}

	public void setGastosbancariosexterior(String pGastosbancariosexterior) {
		this.gastosbancariosexterior = pGastosbancariosexterior;
	}

	public void setGuiaembarque(String pGuiaembarque) {
		this.guiaembarque = pGuiaembarque;
	}

	public void setInstruccionesacuse(String pInstruccionesacuse) {
		this.instruccionesacuse = pInstruccionesacuse;
	}

	public void setInteresembarque(BigDecimal pInteresembarque) {
		this.interesembarque = pInteresembarque;
	}

	public void setJuegocompletoembarque(String pJuegocompletoembarque) {
		this.juegocompletoembarque = pJuegocompletoembarque;
	}

	public void setLugarcarga(String pLugarcarga) {
		this.lugarcarga = pLugarcarga;
	}

	public void setLugardestinofinal(String pLugardestinofinal) {
		this.lugardestinofinal = pLugardestinofinal;
	}

	public void setModalidadcartacredito(String pModalidadcartacredito) {
		this.modalidadcartacredito = pModalidadcartacredito;
	}

	public BigDecimal getMontoembarque() {
		return this.montoembarque;
	}

	public void setMontoembarque(BigDecimal pMontoembarque) {
		this.montoembarque = pMontoembarque;
	}

	public void setNombreconsignadoa(String pNombreconsignadoa) {
		this.nombreconsignadoa = pNombreconsignadoa;
	}

	public void setNombreempresaenvio(String pNombreempresaenvio) {
		this.nombreempresaenvio = pNombreempresaenvio;
	}

	public void setNombrenotificar(String pNombrenotificar) {
		this.nombrenotificar = pNombrenotificar;
	}

	public String getNumeroembarque() {
		return this.numeroembarque;
	}

	public void setNumeroembarque(String pNumeroembarque) {
		this.numeroembarque = pNumeroembarque;
	}

	public Integer getNumeroenmienda() {
		return this.numeroenmienda;
	}

	public void setNumeroenmienda(Integer pNumeroenmienda) {
		this.numeroenmienda = pNumeroenmienda;
	}

	public void setPlazonegociacion(Integer pPlazonegociacion) {
		this.plazonegociacion = pPlazonegociacion;
	}

	public String getUltimoembarque() {
		return this.ultimoembarque;
	}

	public void setUltimoembarque(String pUltimoembarque) {
		this.ultimoembarque = pUltimoembarque;
	}

	public BigDecimal getValoralavista() {
		return this.valoralavista;
	}

	public void setValoralavista(BigDecimal pValoralavista) {
		this.valoralavista = pValoralavista;
	}

	public BigDecimal getValoraplazo() {
		return this.valoraplazo;
	}

	public void setValoraplazo(BigDecimal pValoraplazo) {
		this.valoraplazo = pValoraplazo;
	}

	public void setValormensajeswift(String pValormensajeswift) {
		this.valormensajeswift = pValormensajeswift;
	}

	public void setSeguropagadopais(String pSeguropagadopais) {
		this.seguropagadopais = pSeguropagadopais;
	}

	public void setMarcaenbultos(String pMarcaenbultos) {
		this.marcaenbultos = pMarcaenbultos;
	}

	public void setFembarque(Date pFembarque) {
		this.fembarque = pFembarque;
	}
}
