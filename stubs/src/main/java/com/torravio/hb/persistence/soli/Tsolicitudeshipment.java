// Stand-in for the banking platform: entity of TSOLICITUDEMBARQUES.
package com.torravio.hb.persistence.soli;

import java.math.BigDecimal;
import java.sql.Date;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TSOLICITUDEMBARQUES")
public class Tsolicitudeshipment {

	@EmbeddedId
	private TsolicitudeshipmentKey pk;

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

	public Tsolicitudeshipment() {
	}

	public TsolicitudeshipmentKey getPk() {
		return this.pk;
	}

	public void setPk(TsolicitudeshipmentKey pPk) {
		this.pk = pPk;
	}

	public String getCformaenvio() {
		return this.cformaenvio;
	}

	public void setCformaenvio(String pCformaenvio) {
		this.cformaenvio = pCformaenvio;
	}

	public String getCmediotransporte() {
		return this.cmediotransporte;
	}

	public void setCmediotransporte(String pCmediotransporte) {
		this.cmediotransporte = pCmediotransporte;
	}

	public String getCpais_carga() {
		return this.cpais_carga;
	}

	public void setCpais_carga(String pCpais_carga) {
		this.cpais_carga = pCpais_carga;
	}

	public String getCpais_descarga() {
		return this.cpais_descarga;
	}

	public void setCpais_descarga(String pCpais_descarga) {
		this.cpais_descarga = pCpais_descarga;
	}

	public Integer getCpersona_aseguradora() {
		return this.cpersona_aseguradora;
	}

	public void setCpersona_aseguradora(Integer pCpersona_aseguradora) {
		this.cpersona_aseguradora = pCpersona_aseguradora;
	}

	public Integer getCpersona_consignadoa() {
		return this.cpersona_consignadoa;
	}

	public void setCpersona_consignadoa(Integer pCpersona_consignadoa) {
		this.cpersona_consignadoa = pCpersona_consignadoa;
	}

	public Integer getCpersona_empresaenvio() {
		return this.cpersona_empresaenvio;
	}

	public void setCpersona_empresaenvio(Integer pCpersona_empresaenvio) {
		this.cpersona_empresaenvio = pCpersona_empresaenvio;
	}

	public Integer getCpersona_notificar() {
		return this.cpersona_notificar;
	}

	public void setCpersona_notificar(Integer pCpersona_notificar) {
		this.cpersona_notificar = pCpersona_notificar;
	}

	public String getCpuertoaeropuerto_carga() {
		return this.cpuertoaeropuerto_carga;
	}

	public void setCpuertoaeropuerto_carga(String pCpuertoaeropuerto_carga) {
		this.cpuertoaeropuerto_carga = pCpuertoaeropuerto_carga;
	}

	public String getCpuertoaeropuerto_descarga() {
		return this.cpuertoaeropuerto_descarga;
	}

	public void setCpuertoaeropuerto_descarga(String pCpuertoaeropuerto_descarga) {
		this.cpuertoaeropuerto_descarga = pCpuertoaeropuerto_descarga;
	}

	public String getDetalleconocimiento() {
		return this.detalleconocimiento;
	}

	public void setDetalleconocimiento(String pDetalleconocimiento) {
		this.detalleconocimiento = pDetalleconocimiento;
	}

	public String getDetalledisrepancia() {
		return this.detalledisrepancia;
	}

	public void setDetalledisrepancia(String pDetalledisrepancia) {
		this.detalledisrepancia = pDetalledisrepancia;
	}

	public String getDetalleenmienda() {
		return this.detalleenmienda;
	}

	public void setDetalleenmienda(String pDetalleenmienda) {
		this.detalleenmienda = pDetalleenmienda;
	}

	public String getDetallemercaderia() {
		return this.detallemercaderia;
	}

	public void setDetallemercaderia(String pDetallemercaderia) {
		this.detallemercaderia = pDetallemercaderia;
	}

	public String getDetallepago() {
		return this.detallepago;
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

	public Integer getDiaspresentardocumentos() {
		return this.diaspresentardocumentos;
	}

	public void setDiaspresentardocumentos(Integer pDiaspresentardocumentos) {
		this.diaspresentardocumentos = pDiaspresentardocumentos;
	}

	public Integer getDiasvista() {
		return this.diasvista;
	}

	public void setDiasvista(Integer pDiasvista) {
		this.diasvista = pDiasvista;
	}

	public String getDiscrepancias() {
		return this.discrepancias;
	}

	public void setDiscrepancias(String pDiscrepancias) {
		this.discrepancias = pDiscrepancias;
	}

	public String getDocumentosespeciales() {
		return this.documentosespeciales;
	}

	public void setDocumentosespeciales(String pDocumentosespeciales) {
		this.documentosespeciales = pDocumentosespeciales;
	}

	public String getDocumentounico() {
		return this.documentounico;
	}

	public void setDocumentounico(String pDocumentounico) {
		this.documentounico = pDocumentounico;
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

	public String getEnmiendaconcosto() {
		return this.enmiendaconcosto;
	}

	public void setEnmiendaconcosto(String pEnmiendaconcosto) {
		this.enmiendaconcosto = pEnmiendaconcosto;
	}

	public String getEventopagoembarque() {
		return this.eventopagoembarque;
	}

	public void setEventopagoembarque(String pEventopagoembarque) {
		this.eventopagoembarque = pEventopagoembarque;
	}

	public Date getFaceptacion() {
		return this.faceptacion;
	}

	public void setFaceptacion(Date pFaceptacion) {
		this.faceptacion = pFaceptacion;
	}

	public Date getFapartirde() {
		return this.fapartirde;
	}

	public void setFapartirde(Date pFapartirde) {
		this.fapartirde = pFapartirde;
	}

	public Date getFdiscrepancia() {
		return this.fdiscrepancia;
	}

	public void setFdiscrepancia(Date pFdiscrepancia) {
		this.fdiscrepancia = pFdiscrepancia;
	}

	public Date getFdocumentos() {
		return this.fdocumentos;
	}

	public void setFdocumentos(Date pFdocumentos) {
		this.fdocumentos = pFdocumentos;
	}

	public Date getFenmienda() {
		return this.fenmienda;
	}

	public void setFenmienda(Date pFenmienda) {
		this.fenmienda = pFenmienda;
	}

	public Date getFrechazo() {
		return this.frechazo;
	}

	public void setFrechazo(Date pFrechazo) {
		this.frechazo = pFrechazo;
	}

	public Date getFvencimiento() {
		return this.fvencimiento;
	}

	public void setFvencimiento(Date pFvencimiento) {
		this.fvencimiento = pFvencimiento;
	}

	public String getGastosbancariosexterior() {
		return this.gastosbancariosexterior;
	}

	public void setGastosbancariosexterior(String pGastosbancariosexterior) {
		this.gastosbancariosexterior = pGastosbancariosexterior;
	}

	public String getGuiaembarque() {
		return this.guiaembarque;
	}

	public void setGuiaembarque(String pGuiaembarque) {
		this.guiaembarque = pGuiaembarque;
	}

	public String getInstruccionesacuse() {
		return this.instruccionesacuse;
	}

	public void setInstruccionesacuse(String pInstruccionesacuse) {
		this.instruccionesacuse = pInstruccionesacuse;
	}

	public BigDecimal getInteresembarque() {
		return this.interesembarque;
	}

	public void setInteresembarque(BigDecimal pInteresembarque) {
		this.interesembarque = pInteresembarque;
	}

	public String getJuegocompletoembarque() {
		return this.juegocompletoembarque;
	}

	public void setJuegocompletoembarque(String pJuegocompletoembarque) {
		this.juegocompletoembarque = pJuegocompletoembarque;
	}

	public String getLugarcarga() {
		return this.lugarcarga;
	}

	public void setLugarcarga(String pLugarcarga) {
		this.lugarcarga = pLugarcarga;
	}

	public String getLugardestinofinal() {
		return this.lugardestinofinal;
	}

	public void setLugardestinofinal(String pLugardestinofinal) {
		this.lugardestinofinal = pLugardestinofinal;
	}

	public String getModalidadcartacredito() {
		return this.modalidadcartacredito;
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

	public String getNombreconsignadoa() {
		return this.nombreconsignadoa;
	}

	public void setNombreconsignadoa(String pNombreconsignadoa) {
		this.nombreconsignadoa = pNombreconsignadoa;
	}

	public String getNombreempresaenvio() {
		return this.nombreempresaenvio;
	}

	public void setNombreempresaenvio(String pNombreempresaenvio) {
		this.nombreempresaenvio = pNombreempresaenvio;
	}

	public String getNombrenotificar() {
		return this.nombrenotificar;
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

	public Integer getPlazonegociacion() {
		return this.plazonegociacion;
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

	public String getValormensajeswift() {
		return this.valormensajeswift;
	}

	public void setValormensajeswift(String pValormensajeswift) {
		this.valormensajeswift = pValormensajeswift;
	}

	public String getSeguropagadopais() {
		return this.seguropagadopais;
	}

	public void setSeguropagadopais(String pSeguropagadopais) {
		this.seguropagadopais = pSeguropagadopais;
	}

	public String getMarcaenbultos() {
		return this.marcaenbultos;
	}

	public void setMarcaenbultos(String pMarcaenbultos) {
		this.marcaenbultos = pMarcaenbultos;
	}

	public Date getFembarque() {
		return this.fembarque;
	}

	public void setFembarque(Date pFembarque) {
		this.fembarque = pFembarque;
	}
}
