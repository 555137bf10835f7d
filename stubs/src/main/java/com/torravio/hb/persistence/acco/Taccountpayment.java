// Stand-in for the banking platform: entity of TCUENTAPAGOS.
package com.torravio.hb.persistence.acco;

import java.math.BigDecimal;
import java.sql.Timestamp;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCUENTAPAGOS")
public class Taccountpayment {

	@EmbeddedId
	private TaccountpaymentKey pk;

	private Timestamp fdesde;

	private Integer subcuenta;

	private String cformapago;

	private String cmoneda;

	private BigDecimal monto;

	private BigDecimal porcentaje;

	private String cconcepto;

	private String csubsistema_operacion;

	private String codigocontable;

	private String ccuenta_auxiliar;

	private String numeromensaje;

	public Taccountpayment() {
	}

	public void setPk(TaccountpaymentKey pPk) {
		this.pk = pPk;
	}

	public void setFdesde(Timestamp pFdesde) {
		this.fdesde = pFdesde;
	}

	public void setSubcuenta(Integer pSubcuenta) {
		this.subcuenta = pSubcuenta;
	}

	public void setCformapago(String pCformapago) {
		this.cformapago = pCformapago;
	}

	public void setCmoneda(String pCmoneda) {
		this.cmoneda = pCmoneda;
	}

	public void setMonto(BigDecimal pMonto) {
		this.monto = pMonto;
	}

	public void setPorcentaje(BigDecimal pPorcentaje) {
		this.porcentaje = pPorcentaje;
	}

	public void setCconcepto(String pCconcepto) {
		this.cconcepto = pCconcepto;
	}

	public void setCsubsistema_operacion(String pCsubsistema_operacion) {
		this.csubsistema_operacion = pCsubsistema_operacion;
	}

	public void setCodigocontable(String pCodigocontable) {
		this.codigocontable = pCodigocontable;
	}

	public void setCcuenta_auxiliar(String pCcuenta_auxiliar) {
		this.ccuenta_auxiliar = pCcuenta_auxiliar;
	}

	public void setNumeromensaje(String pNumeromensaje) {
		this.numeromensaje = pNumeromensaje;
	}
}
