// Stand-in for the banking platform: entity of TCUENTAPARAPAGOS.
package com.torravio.hb.persistence.acco;

import java.math.BigDecimal;
import java.sql.Timestamp;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCUENTAPARAPAGOS")
public class Taccountforpayment {

	@EmbeddedId
	private TaccountforpaymentKey pk;

	private Timestamp fdesde;

	private String cformapago;

	private String cmoneda;

	private BigDecimal monto;

	private BigDecimal porcentaje;

	private String cconcepto;

	private String csubsistema_operacion;

	private String codigocontable;

	private String ccuenta_auxiliar;

	private String eventorenovacion;

	public Taccountforpayment() {
	}

	public TaccountforpaymentKey getPk() {
		return this.pk;
	}

	public Timestamp getFdesde() {
		return this.fdesde;
	}

	public String getCformapago() {
		return this.cformapago;
	}

	public String getCmoneda() {
		return this.cmoneda;
	}

	public BigDecimal getMonto() {
		return this.monto;
	}

	public BigDecimal getPorcentaje() {
		return this.porcentaje;
	}

	public String getCconcepto() {
		return this.cconcepto;
	}

	public String getCsubsistema_operacion() {
		return this.csubsistema_operacion;
	}

	public String getCodigocontable() {
		return this.codigocontable;
	}

	public String getCcuenta_auxiliar() {
		return this.ccuenta_auxiliar;
	}
}
