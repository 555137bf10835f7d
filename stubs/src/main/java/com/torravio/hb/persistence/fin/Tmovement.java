// Stand-in for the banking platform: entity of TMOVIMIENTOS.
package com.torravio.hb.persistence.fin;

import java.math.BigDecimal;
import java.sql.Timestamp;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TMOVIMIENTOS")
public class Tmovement {

	@EmbeddedId
	private TmovementKey pk;

	private String ccuenta;

	private Integer cpersona_compania;

	private Integer subcuenta;

	private Integer rubro;

	private BigDecimal monto;

	private String cmoneda;

	private String csubsistema;

	private String ctransaccion;

	private String versiontransaccion;

	private Timestamp fmovimiento;

	public Tmovement() {
	}

	public Tmovement(TmovementKey pPk, String pCcuenta, Integer pCpersona_compania, Integer pSubcuenta,
			Integer pRubro, BigDecimal pMonto, String pCmoneda, String pCsubsistema, String pCtransaccion,
			String pVersiontransaccion, Timestamp pFmovimiento) {
		this.pk = pPk;
		this.ccuenta = pCcuenta;
		this.cpersona_compania = pCpersona_compania;
		this.subcuenta = pSubcuenta;
		this.rubro = pRubro;
		this.monto = pMonto;
		this.cmoneda = pCmoneda;
		this.csubsistema = pCsubsistema;
		this.ctransaccion = pCtransaccion;
		this.versiontransaccion = pVersiontransaccion;
		this.fmovimiento = pFmovimiento;
	}
}
