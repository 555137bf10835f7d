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

	public String getAplicante() {
		return this.aplicante;
	}

	public String getCcondicioncredito() {
		return this.ccondicioncredito;
	}

	public String getCconveniointernacional() {
		return this.cconveniointernacional;
	}

	public String getCformacredito() {
		return this.cformacredito;
	}

	public String getCformapagocomex() {
		return this.cformapagocomex;
	}

	public String getCincoterms() {
		return this.cincoterms;
	}

	public String getCinstruccionconfirmacion() {
		return this.cinstruccionconfirmacion;
	}

	public String getCmediotransporte() {
		return this.cmediotransporte;
	}

	public String getComentarios() {
		return this.comentarios;
	}

	public String getCpais_expiracion() {
		return this.cpais_expiracion;
	}

	public Integer getCpersona_aseguradora() {
		return this.cpersona_aseguradora;
	}

	public Integer getDiasfinanciamientoexterior() {
		return this.diasfinanciamientoexterior;
	}

	public Integer getDiasfinanciamientolocal() {
		return this.diasfinanciamientolocal;
	}

	public Integer getDiaspresentardocumentos() {
		return this.diaspresentardocumentos;
	}

	public String getEmbarqueconcotizacion() {
		return this.embarqueconcotizacion;
	}

	public String getEmbarquepagado() {
		return this.embarquepagado;
	}

	public String getEmbarquesparciales() {
		return this.embarquesparciales;
	}

	public String getFacuserecibo() {
		return this.facuserecibo;
	}

	public Date getFultimoembarque() {
		return this.fultimoembarque;
	}

	public Date getFvencimiento() {
		return this.fvencimiento;
	}

	public String getGastosporcuentade() {
		return this.gastosporcuentade;
	}

	public BigDecimal getMargentolerancia() {
		return this.margentolerancia;
	}

	public String getModalidadcartacredito() {
		return this.modalidadcartacredito;
	}

	public BigDecimal getMontoadicional() {
		return this.montoadicional;
	}

	public BigDecimal getMontocredito() {
		return this.montocredito;
	}

	public Integer getNumeroenmienda() {
		return this.numeroenmienda;
	}

	public Integer getPlazonegociacion() {
		return this.plazonegociacion;
	}

	public String getPuertoembarque() {
		return this.puertoembarque;
	}

	public String getReferenciaexterior() {
		return this.referenciaexterior;
	}

	public String getTransbordo() {
		return this.transbordo;
	}

	public BigDecimal getValormercaderia() {
		return this.valormercaderia;
	}

	public BigDecimal getValorsolicitado() {
		return this.valorsolicitado;
	}

	public String getCodigoreembolso() {
		return this.codigoreembolso;
	}

	public String getCtipocreditodocumentario() {
		return this.ctipocreditodocumentario;
	}
}
