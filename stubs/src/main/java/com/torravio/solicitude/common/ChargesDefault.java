// Stand-in for the banking platform: the default charges of a solicitude's product.
package com.torravio.solicitude.common;

import com.torravio.common.ApplicationDates;
import com.torravio.common.hb.UtilHB;
import com.torravio.fin.tariff.Tariff;
import com.torravio.hb.persistence.soli.Tproductliquidation;
import com.torravio.hb.persistence.soli.Tsolicitudeliquidation;
import com.torravio.hb.persistence.soli.TsolicitudeliquidationKey;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ChargesDefault {

	private static final String HQL_PRODUCT = "from com.torravio.hb.persistence.soli.Tproductliquidation prod "
			+ " where prod.pk.cpersona_compania = :cia "
			+ " and prod.pk.csubsistema = :subsystem "
			+ " and prod.pk.cgrupoproducto = :productgroup "
			+ " and prod.pk.cproducto = :product "
			+ " and prod.pk.fhasta = :v_timestamp "
			+ " order by prod.rubro ";

	private final AbstractSolicitude solicitude;

	private final BigDecimal merchandiseValue;

	private final Integer days;

	public ChargesDefault(AbstractSolicitude pSolicitude, BigDecimal pMerchandiseValue, Integer pDays) {
		this.solicitude = pSolicitude;
		this.merchandiseValue = pMerchandiseValue;
		this.days = pDays;
	}

	/**
	 * One charge of the solicitude per active charge of its product, priced by the tariff of that
	 * account status on the merchandise value and the days given.
	 */
	@SuppressWarnings("unchecked")
	public List<Tsolicitudeliquidation> complete(String pStatus) throws Exception {
		UtilHB utilHB = new UtilHB();
		utilHB.setSentence(HQL_PRODUCT);
		utilHB.setInteger("cia", this.solicitude.getCompany());
		utilHB.setString("subsystem", this.solicitude.getSubsystem());
		utilHB.setString("productgroup", this.solicitude.getProductGroup());
		utilHB.setString("product", this.solicitude.getProduct());
		utilHB.setTimestamp("v_timestamp", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		List<Tsolicitudeliquidation> charges = new ArrayList<Tsolicitudeliquidation>();
		for (Tproductliquidation product : (List<Tproductliquidation>) utilHB.getList(true)) {
			Tariff tariff = new Tariff(this.solicitude.getCompany(), this.solicitude.getProductGroup(),
					this.solicitude.getProduct(), pStatus, null, this.solicitude.getSubsystem(), product.getCtransaccion(),
					product.getVersiontransaccion(), product.getRubro(), this.solicitude.getRequest().getChannel(),
					this.merchandiseValue, this.days);
			BigDecimal value = tariff.calculate();
			Tsolicitudeliquidation charge = new Tsolicitudeliquidation(new TsolicitudeliquidationKey(
					this.solicitude.getSolicitudenumber(), this.solicitude.getSequence(), this.solicitude.getCompany(),
					product.getPk().getSliquidacion(), ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP));
			charge.setCsubsistema(this.solicitude.getSubsystem());
			charge.setCtransaccion(product.getCtransaccion());
			charge.setVersiontransaccion(product.getVersiontransaccion());
			charge.setRubro(product.getRubro());
			charge.setAplicaplazo(product.getAplicaplazo());
			charge.setIncremento(product.getIncremento());
			charge.setNegociable(product.getNegociable());
			charge.setCmoneda(tariff.getAbstractTariff().getCmoneda());
			charge.setPorcentajetarifario(tariff.getAbstractTariff().getPorcentaje());
			charge.setPorcentajeaplicado(tariff.getAbstractTariff().getPorcentaje());
			charge.setTasatarifario(tariff.getAbstractTariff().getTasa());
			charge.setTasataaplicada(tariff.getAbstractTariff().getTasa());
			charge.setValortarifario(value);
			charge.setValoraplicado(value);
			charge.setPlazotarifario(product.getPlazotope());
			if ("1".equals(product.getAplicaplazo())) {
				charge.setPlazoaplicado(this.days);
			}
			charges.add(charge);
		}
		return charges;
	}
}
