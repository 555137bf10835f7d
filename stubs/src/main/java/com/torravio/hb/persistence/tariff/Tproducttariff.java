// Stand-in for the banking platform: entity of TTARIFASPRODUCTO.
package com.torravio.hb.persistence.tariff;

import com.torravio.common.financial.tariff.AbstractTariff;

import java.math.BigDecimal;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TTARIFASPRODUCTO")
public class Tproducttariff extends AbstractTariff {

	@EmbeddedId
	private TproducttariffKey pk;

	private BigDecimal cobrominimo;

	private BigDecimal cobromaximo;

	private BigDecimal valoradicional;

	public Tproducttariff() {
	}

	public TproducttariffKey getPk() {
		return this.pk;
	}

	public BigDecimal getCobrominimo() {
		return this.cobrominimo;
	}

	public BigDecimal getCobromaximo() {
		return this.cobromaximo;
	}

	public BigDecimal getValoradicional() {
		return this.valoradicional;
	}
}
