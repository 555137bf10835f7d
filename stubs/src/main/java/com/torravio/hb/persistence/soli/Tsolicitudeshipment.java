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

	public String getCformaenvio() {
		return this.cformaenvio;
	}

	public String getCmediotransporte() {
		return this.cmediotransporte;
	}

	public String getCpais_carga() {
		return this.cpais_carga;
	}

	public String getCpais_descarga() {
		return this.cpais_descarga;
	}

	public Integer getCpersona_aseguradora() {
		return this.cpersona_aseguradora;
	}

	public Integer getCpersona_consignadoa() {
		return this.cpersona_consignadoa;
	}

	public Integer getCpersona_empresaenvio() {
		return this.cpersona_empresaenvio;
	}

	public Integer getCpersona_notificar() {
		return this.cpersona_notificar;
	}

	public String getCpuertoaeropuerto_carga() {
		return this.cpuertoaeropuerto_carga;
	}

	public String getCpuertoaeropuerto_descarga() {
		return this.cpuertoaeropuerto_descarga;
	}

	public String getDetalleconocimiento() {
		return this.detalleconocimiento;
	}

	public String getDetalledisrepancia() {
		return this.detalledisrepancia;
	}

	public String getDetalleenmienda() {
		return this.detalleenmienda;
	}

	public String getDetallemercaderia() {
		return this.detallemercaderia;
	}

	public String getDetallepago() {
		return this.detallepago;
	}

	public Integer getDiasplazo() {
		return this.diasplazo;
	}

	public Integer getDiaspresentardocumentos() {
		return this.diaspresentardocumentos;
	}

	public Integer getDiasvista() {
		return this.diasvista;
	}

	public String getDiscrepancias() {
		return this.discrepancias;
	}

	public String getDocumentosespeciales() {
		return this.documentosespeciales;
	}

	public String getDocumentounico() {
		return this.documentounico;
	}

	public String getEmbarqueconcotizacion() {
		return this.embarqueconcotizacion;
	}

	public String getEmbarquepagado() {
		return this.embarquepagado;
	}

	public String getEnmiendaconcosto() {
		return this.enmiendaconcosto;
	}

	public String getEventopagoembarque() {
		return this.eventopagoembarque;
	}

	public Date getFaceptacion() {
		return this.faceptacion;
	}

	public Date getFapartirde() {
		return this.fapartirde;
	}

	public Date getFdiscrepancia() {
		return this.fdiscrepancia;
	}

	public Date getFdocumentos() {
		return this.fdocumentos;
	}

	public Date getFenmienda() {
		return this.fenmienda;
	}

	public Date getFrechazo() {
		return this.frechazo;
	}

	public Date getFvencimiento() {
		return this.fvencimiento;
	}

	public String getGastosbancariosexterior() {
		return this.gastosbancariosexterior;
	}

	public String getGuiaembarque() {
		return this.guiaembarque;
	}

	public String getInstruccionesacuse() {
		return this.instruccionesacuse;
	}

	public BigDecimal getInteresembarque() {
		return this.interesembarque;
	}

	public String getJuegocompletoembarque() {
		return this.juegocompletoembarque;
	}

	public String getLugarcarga() {
		return this.lugarcarga;
	}

	public String getLugardestinofinal() {
		return this.lugardestinofinal;
	}

	public String getModalidadcartacredito() {
		return this.modalidadcartacredito;
	}

	public BigDecimal getMontoembarque() {
		return this.montoembarque;
	}

	public String getNombreconsignadoa() {
		return this.nombreconsignadoa;
	}

	public String getNombreempresaenvio() {
		return this.nombreempresaenvio;
	}

	public String getNombrenotificar() {
		return this.nombrenotificar;
	}

	public String getNumeroembarque() {
		return this.numeroembarque;
	}

	public Integer getNumeroenmienda() {
		return this.numeroenmienda;
	}

	public Integer getPlazonegociacion() {
		return this.plazonegociacion;
	}

	public String getUltimoembarque() {
		return this.ultimoembarque;
	}

	public BigDecimal getValoralavista() {
		return this.valoralavista;
	}

	public BigDecimal getValoraplazo() {
		return this.valoraplazo;
	}

	public String getValormensajeswift() {
		return this.valormensajeswift;
	}

	public String getSeguropagadopais() {
		return this.seguropagadopais;
	}

	public String getMarcaenbultos() {
		return this.marcaenbultos;
	}

	public Date getFembarque() {
		return this.fembarque;
	}
}
