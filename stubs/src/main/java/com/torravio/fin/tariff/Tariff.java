// Stand-in for the banking platform: prices one charge by the product tariff.
package com.torravio.fin.tariff;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.financial.tariff.AbstractTariff;
import com.torravio.fin.helper.FinancialHelper;
import com.torravio.hb.persistence.tariff.Tproducttariff;
import com.torravio.hb.persistence.tariff.TproducttariffKey;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The active tariff of the product, status, transaction and item gives amount x porcentaje / 100,
 * or amount x tasa x term / 36000, bounded by cobrominimo and cobromaximo where positive, plus
 * valoradicional, rounded to the decimals of the currency (the tariff's when none is given).
 */
public class Tariff {

	private final Tproducttariff tariff;

	private final String currency;

	private final BigDecimal amount;

	private final Integer term;

	public Tariff(Integer pCompany, String pProductGroup, String pProduct, String pStatus, String pCurrency,
			String pSubsystem, String pTransaction, String pVersion, Integer pItem, String pChannel, BigDecimal pAmount,
			Integer pTerm) {
		this.tariff = (Tproducttariff) Helper.getBean(Tproducttariff.class, new TproducttariffKey(pSubsystem, pStatus,
				pProductGroup, pProduct, pTransaction, pItem, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP));
		if (this.tariff == null) {
			throw new IllegalStateException("No tariff for product " + pSubsystem + "-" + pProductGroup + "-" + pProduct
					+ ", status " + pStatus + ", transaction " + pTransaction + ", item " + pItem);
		}
		this.currency = pCurrency != null ? pCurrency : this.tariff.getCmoneda();
		this.amount = pAmount;
		this.term = pTerm;
	}

	public BigDecimal calculate() {
		int decimals = FinancialHelper.getInstance().getTcurrencyid(this.currency).getNumerodecimales();
		BigDecimal value = this.tariff.getPorcentaje() != null
				? this.amount.multiply(this.tariff.getPorcentaje()).divide(new BigDecimal("100"), decimals, RoundingMode.HALF_UP)
				: this.amount.multiply(this.tariff.getTasa()).multiply(new BigDecimal(this.term))
						.divide(new BigDecimal("36000"), decimals, RoundingMode.HALF_UP);
		BigDecimal min = this.tariff.getCobrominimo();
		BigDecimal max = this.tariff.getCobromaximo();
		if (min != null && min.signum() > 0 && value.compareTo(min) < 0) {
			value = min;
		}
		if (max != null && max.signum() > 0 && value.compareTo(max) > 0) {
			value = max;
		}
		return this.tariff.getValoradicional() != null ? value.add(this.tariff.getValoradicional()) : value;
	}

	public AbstractTariff getAbstractTariff() {
		return this.tariff;
	}
}
