/*
 * Recalculates the transaction 7026 charges of a foreign-trade account from its requested
 * merchandise value, each charge's percentage and the term in quarters, saves each charge and
 * returns them in a TCUENTALIQUIDACION table. completeCharges reads the account, its foreign-trade
 * record and the current liquidation rows from getTliquidationaccount, then commits as it loops.
 * Only executeNormal does work; executeReverse returns the detail unchanged.
 */
package com.torravio.comex.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.dtoutils.RecordUtil;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.fin.helper.FinancialHelper;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.acco.TaccountKey;
import com.torravio.hb.persistence.acco.Tliquidationaccount;
import com.torravio.hb.persistence.acco.trade.Tforeigntradeaccount;
import com.torravio.hb.persistence.acco.trade.TforeigntradeaccountKey;
import com.torravio.hb.persistence.gene.Tcurrencyid;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.List;

public class ChargesAladi extends MaintenanceCommand {
	/**
	 * Selects only current rows, whose fhasta equals the default expiry timestamp, for the
	 * detail's company and account.
	 */
	private static final String HQL_LIQUIDATION_ACCOUNT = "from com.torravio.hb.persistence.acco.Tliquidationaccount liq "
				+ " where liq.pk.cpersona_compania = :cia "
				+ " and liq.pk.ccuenta = :account "
				+ " and liq.pk.fhasta = :v_timestamp ";

	private Detail completeCharges(Detail pDetail) throws Exception {
		Integer precision = null;
		String account = pDetail.findFieldByName("CCUENTA").getStringValue();
		// Both keys use the default expiry timestamp, so the current versions of the account and
		// its foreign-trade record are read.
		TaccountKey key = new TaccountKey(account,
				ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,
				pDetail.getCompany());
		Taccount taccount = (Taccount) Helper.getBean(Taccount.class, key);
		TforeigntradeaccountKey tforeigntradeaccountkey = new TforeigntradeaccountKey(
				account, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,
				pDetail.getCompany());
		Tforeigntradeaccount tforeigntradeaccount = (Tforeigntradeaccount) Helper
				.getBean(Tforeigntradeaccount.class, tforeigntradeaccountkey);
		List<Tliquidationaccount> tliquidation = this.getTliquidationaccount(
				pDetail, account);
		BigDecimal merchandiseValue = tforeigntradeaccount.getValorsolicitado();
		Date expirationDate = tforeigntradeaccount.getFvencimiento();
		// Milliseconds between opening and expiry; dividing by 86,400,000 gives whole days.
		long days = expirationDate.getTime() - taccount.getFapertura().getTime();
		
		Integer finaldays = (int) Math.floor((days / (1000 * 60 * 60 * 24)));
		// The term counts quarters of 91.25 days rounded up: 200 days gives 2.19, charged as 3
		// quarters.
		double trimestre = ((double) finaldays.intValue() / 91.25);
		Integer plazo = (int) Math.ceil(trimestre);
		BigDecimal plazoTrimestre = new BigDecimal(plazo.intValue());
		
		// With a null requested value no charge is touched and no table is added.
		if (merchandiseValue != null) {
			Tcurrencyid tcurrencyid = FinancialHelper.getInstance().getTcurrencyid(taccount.getCmoneda());
			if (precision == null) {
				precision = tcurrencyid.getNumerodecimales();
			}
			Table tableliquidationaccount = new Table("TCUENTALIQUIDACION",
					"TCUENTALIQUIDACION");
			boolean updateMerchandiseValue = false;
			for (Tliquidationaccount accountcharges : tliquidation) {
				// Accounts with an international agreement get a priced charge; the rest have
				// their 7026 charges set to zero with a term of 0.
				if (tforeigntradeaccount.getCconveniointernacional() != null){
					if (accountcharges.getCtransaccion().equals("7026")) {			
						// With value 10000, percentage 0.5 and 3 quarters: 10000×0.5×3 = 15000,
						// divided by 100 gives 150, rounded half-up to the currency's decimals.
						BigDecimal value = merchandiseValue
								.multiply(accountcharges.getPorcentajeaplicado())
								.multiply(plazoTrimestre);
						value = value.divide(new BigDecimal("100"),
								precision.intValue(), BigDecimal.ROUND_HALF_UP);
						accountcharges.setValoraplicado(value);
						accountcharges.setValortarifario(value);
						accountcharges.setPlazoaplicado(plazo);
				
						// With increment flag "1" the charge is added to the base, so later 7026
						// charges in the list are priced on the larger value and list order
						// affects the results.
						if (accountcharges.getIncremento() != null
								&& accountcharges.getIncremento().compareTo("1") == 0) {
							merchandiseValue = merchandiseValue.add(accountcharges
									.getValoraplicado());
							if (!updateMerchandiseValue) {
								updateMerchandiseValue = true;
							}
						}
						RecordUtil record = new RecordUtil(accountcharges);
						tableliquidationaccount.addRecord(record.getRecord());
						Helper.saveOrUpdate(accountcharges);		
			        }	
			    }else {
					if (accountcharges.getCtransaccion().equals("7026")) {			
						accountcharges.setValoraplicado(BigDecimal.ZERO);
						accountcharges.setValortarifario(BigDecimal.ZERO);
						accountcharges.setPlazoaplicado(0);
						
						if (accountcharges.getIncremento() != null
								&& accountcharges.getIncremento().compareTo("1") == 0) {
							merchandiseValue = merchandiseValue.add(accountcharges
									.getValoraplicado());
							if (!updateMerchandiseValue) {
								updateMerchandiseValue = true;
							}
						}
						RecordUtil record = new RecordUtil(accountcharges);
						tableliquidationaccount.addRecord(record.getRecord());
						Helper.saveOrUpdate(accountcharges);		
			        }
				  } 
				// This step and the commit run for every liquidation row, 7026 or not, so each
				// saved charge is committed before the next row and a later failure leaves earlier
				// rows committed.
				if (pDetail.findTableByAlias("tcuentaliquidacion1") != null)
					pDetail.removeTable("tcuentaliquidacion1");				
				Helper.commitTransaction();

				Helper.beginTransaction();
			}
			pDetail.addTable(tableliquidationaccount);
        }
		return pDetail;
	}

	@Override
	public Detail executeNormal(Detail pDetail) throws Exception {
		return this.completeCharges(pDetail);
	}

	@Override
	public Detail executeReverse(Detail pDetail) throws Exception {

		return pDetail;
	}

	private List<Tliquidationaccount> getTliquidationaccount(Detail pDetail,
			String account) throws Exception {
		UtilHB utilHB = new UtilHB();
		utilHB.setSentence(HQL_LIQUIDATION_ACCOUNT);
		utilHB.setInteger("cia", pDetail.getCompany());
		utilHB.setString("account", account);
		utilHB.setTimestamp("v_timestamp",
				ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		return utilHB.getList(false);
	}

}
