// Stand-in for the banking platform: reads a solicitude's product and charges.
package com.torravio.solicitude.helper;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.hb.persistence.prod.trade.Tforeigntradeproduct;
import com.torravio.hb.persistence.prod.trade.TforeigntradeproductKey;
import com.torravio.hb.persistence.soli.Tsolicitudeliquidation;

import java.util.List;

public final class SolicitudeHelper {

	private static final SolicitudeHelper INSTANCE = new SolicitudeHelper();

	private static final String HQL_LIQUIDATION = "from com.torravio.hb.persistence.soli.Tsolicitudeliquidation liq "
			+ " where liq.pk.cpersona_compania = :cia "
			+ " and liq.pk.csolicitud = :solicitude "
			+ " and liq.pk.secuencia = :sequence "
			+ " and liq.pk.fhasta = :v_timestamp ";

	private SolicitudeHelper() {
	}

	public static SolicitudeHelper getInstance() {
		return INSTANCE;
	}

	/**
	 * @return the product's foreign-trade row, or null
	 */
	public Tforeigntradeproduct getForeignTradeProduct(Integer pCompany, String pSubsystem, String pProductGroup,
			String pProduct) {
		return (Tforeigntradeproduct) Helper.getBean(Tforeigntradeproduct.class, new TforeigntradeproductKey(pCompany,
				pSubsystem, pProductGroup, pProduct, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP));
	}

	/**
	 * @return the active charges of the solicitude and sequence
	 */
	@SuppressWarnings("unchecked")
	public List<Tsolicitudeliquidation> getSolicitudeLiquidation(Integer pCompany, Long pSolicitude, Integer pSequence)
			throws Exception {
		return Helper.getSession().createQuery(HQL_LIQUIDATION).setParameter("cia", pCompany)
				.setParameter("solicitude", pSolicitude).setParameter("sequence", pSequence)
				.setParameter("v_timestamp", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP).list();
	}
}
