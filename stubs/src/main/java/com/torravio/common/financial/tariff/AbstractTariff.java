// Stand-in for the banking platform: what every tariff row holds.
package com.torravio.common.financial.tariff;

import java.math.BigDecimal;

import javax.persistence.MappedSuperclass;

@MappedSuperclass
public abstract class AbstractTariff {

	private BigDecimal porcentaje;

	private BigDecimal tasa;

	private String cmoneda;

	public BigDecimal getPorcentaje() {
		return this.porcentaje;
	}

	public BigDecimal getTasa() {
		return this.tasa;
	}

	public String getCmoneda() {
		return this.cmoneda;
	}
}
