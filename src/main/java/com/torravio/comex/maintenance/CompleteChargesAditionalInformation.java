/*
 * Recomputes the charges of a foreign-trade account when the maintenance runs forward, and leaves
 * the detail unchanged when it runs in reverse. completeCharges loads the account, its
 * foreign-trade record and its current liquidation charges. It works out the term from the opening
 * date to the due date and prices each term-based charge by a percentage or by a rate and term.
 * Nonzero results are bounded by the product tariff's minimum and maximum, then adjusted by its
 * additional value and exchange quotes. The account, currency, current item and transaction,
 * precision and quotes are instance fields shared by these steps.
 */
package com.torravio.comex.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.dtoutils.RecordUtil;
import com.torravio.common.financial.tariff.AbstractTariff;
import com.torravio.common.hb.UtilHB;
import com.torravio.common.helper.Constant;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.fin.helper.ExchangeRates;
import com.torravio.fin.helper.FinancialHelper;
import com.torravio.fin.helper.FinancialParameters;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.acco.TaccountKey;
import com.torravio.hb.persistence.acco.Tliquidationaccount;
import com.torravio.hb.persistence.acco.trade.Tforeigntradeaccount;
import com.torravio.hb.persistence.acco.trade.TforeigntradeaccountKey;
import com.torravio.hb.persistence.gene.Tcurrencyid;
import com.torravio.hb.persistence.tariff.Tproducttariff;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.List;

public class CompleteChargesAditionalInformation extends MaintenanceCommand {
	
	/**
	 * Exchange quotes used by calculateMinMaxAbst; they start at 1, so a value is only rounded
	 * until fillExchangeRates replaces them, and replaced quotes stay for later charges.
	 */
	private BigDecimal buyRate = Constant.BD_ONE;
    private BigDecimal sellRate = Constant.BD_ONE;
    /**
     * Number of decimals used for rounding charges; it is set from the account currency only while
     * still null, so it keeps its first value across calls on the same instance.
     */
    private Integer precision;
    private Taccount taccount;
    /**
     * item and transaction hold the current charge's key; calculateMinMax and calculateMinMaxAbst
     * select matching tariff rows by them.
     */
    private Integer item;
    private String currency;
    private String transaction;
    private AbstractTariff abstractTariff;

    /**
     * Works on the detail in place and returns the same object, with its liquidation table
     * replaced by the recomputed charges when the merchandise value is set.
     */
    private Detail completeCharges(Detail pDetail) throws Exception {
        BigDecimal value = null;
 
        String account = pDetail.findFieldByName("CCUENTA").getStringValue();
        Table table= pDetail.findTableByName("TCUENTACOMERCIOEXTERIOR");
        TaccountKey key = new TaccountKey(account,
	        ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,
	        pDetail.getCompany());
	    // Only the current record, the one carrying the default expiry timestamp, is read.
	    taccount = (Taccount) Helper.getBean(Taccount.class, key);
	    currency = taccount.getCmoneda();
   
        
        TforeigntradeaccountKey tforeigntradeaccountkey = new TforeigntradeaccountKey(account, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,
        		pDetail.getCompany());
        Tforeigntradeaccount tforeigntradeaccount=(Tforeigntradeaccount)Helper.getBean(Tforeigntradeaccount.class, tforeigntradeaccountkey);
        
        List<Tliquidationaccount> tliquidation= getTliquidationaccount(pDetail, account);
        BigDecimal ValorMercaderia = tforeigntradeaccount.getValormercaderia();
        Date fechaVencimiento;
        
        // A due date sent in the first record of the request's foreign-trade table takes
        // precedence over the stored one.
        if (table != null) {
        	fechaVencimiento = (Date)BeanManager.convertObject(table.findRecordByNumber(0).findFieldByName("FVENCIMIENTO").getValue(),Date.class);
        }
        else
        	fechaVencimiento= tforeigntradeaccount.getFvencimiento();
	    
	    // Due date minus opening date in milliseconds; a due date before the opening date gives a
	    // negative term.
	    long days=fechaVencimiento.getTime()- taccount.getFapertura().getTime();
	    // milliseconds to whole days, rounded so that a daylight-saving hour does not lose a day
   	    Integer finaldays= (int)Math.round(days/86400000d);
        
        // Without a merchandise value no charge is computed, nothing is saved and the detail goes
        // back as it came.
        if (ValorMercaderia != null) {

            Tcurrencyid tcurrencyid = FinancialHelper.getInstance().getTcurrencyid(taccount.getCmoneda());

            if(precision == null)
               this.precision = tcurrencyid.getNumerodecimales();

             // Collects each recomputed charge; charges whose aplicaplazo is not "1" are neither
             // saved nor added here.
             Table tableliquidationaccount = new Table("TCUENTALIQUIDACION",
       		  "TCUENTALIQUIDACION");
             boolean update=false;
        	for (Tliquidationaccount accountcharges : tliquidation) {
        		// Must be set before calculateMinMax runs, since the tariff rows are filtered by
        		// these fields.
        		item=accountcharges.getRubro();
        		transaction= accountcharges.getCtransaccion();
        		   		
        		if(accountcharges.getAplicaplazo().equals("1"))
        		{
        		  // The term is raised to the charge's tariff term when shorter, for this charge
        		  // alone.
        		  Integer plazoaplicado = finaldays;
        		  // For example, 20 computed days against a tariff term of 30 gives 30, while 45
        		  // days stays 45.
        		  if(plazoaplicado < accountcharges.getPlazotarifario())
        			  plazoaplicado=accountcharges.getPlazotarifario();
        		  
        		  if (accountcharges.getPorcentajeaplicado() != null)
                  {
        		     value = tforeigntradeaccount.getValormercaderia().multiply(accountcharges.getPorcentajeaplicado());
                     // The percentage is applied to the stored merchandise value and rounded
                     // half-up to the currency's decimals. For example, 10000 at
                     // 1.5 percent gives 150.00 with two decimals.
                     value=value.divide(new BigDecimal("100"),this.precision.intValue(),BigDecimal.ROUND_HALF_UP);
                  }
                  else if(accountcharges.getTasataaplicada() != null)
                  {
            	     BigDecimal plazo=BigDecimal.ONE;
            	     if(plazoaplicado!= null)
            		   plazo=new BigDecimal(plazoaplicado.intValue());
                     // For example, 10000 at a rate of 6 over 90 days gives 10000 × 6 × 90 / 36000
                     // = 150.00 with two decimals.
                     value = tforeigntradeaccount.getValormercaderia().multiply(accountcharges.getTasataaplicada().multiply(plazo));
                     value=value.divide(new BigDecimal("36000"),this.precision.intValue(),BigDecimal.ROUND_HALF_UP);
                  }
                  else
                     value = null;
        		  
        		  // With neither a percentage nor a rate, the stored fixed value is kept as it is,
        		  // with no minimum or maximum.
        		  if (value == null)
        			  value = accountcharges.getValoraplicado();
        		  else if (value.compareTo(BigDecimal.ZERO) != 0) 
        		  {
      			    // Only a nonzero computed value is clamped and adjusted by the tariff; a zero
      			    // result is stored as zero.
      			    value = this.calculateMinMax(value);
      		      }
        		  // The computed value and the term actually used overwrite the stored charge.
        		  accountcharges.setValoraplicado(value);
        		  accountcharges.setPlazoaplicado(plazoaplicado);
        		 
        		  if(accountcharges.getIncremento()!= null && accountcharges.getIncremento().compareTo("1")==0)
        		  {
       			     ValorMercaderia= ValorMercaderia.add(accountcharges.getValoraplicado());
       			    if(update == false)
       				   update=true;
        		  }
       			  // The charge is copied into the response table and persisted in the same pass.
       			  RecordUtil record = new RecordUtil(accountcharges);
       			  tableliquidationaccount.addRecord(record.getRecord());
       			  Helper.saveOrUpdate(accountcharges);
        		}
        	}
                    
            // Any liquidation table already under that alias is dropped so the detail carries only
            // the new one.
            if (pDetail.findTableByAlias("tcuentaliquidacion1") != null)
                pDetail.removeTable("tcuentaliquidacion1"); 
            pDetail.addTable(tableliquidationaccount);
            // Commits the saved charges at this point and opens a fresh transaction for the
            // processing that follows.
            Helper.commitTransaction();
            Helper.beginTransaction();		
           }

        return pDetail;
    }

    /** (non-Javadoc)
     * @see com.torravio.processor.maintenance.MaintenanceCommand#executeNormal(com.torravio.dto.management.Detail)
     */
    @Override
    public Detail executeNormal(Detail pDetail) throws Exception {
        return completeCharges(pDetail);
    }

    /** (non-Javadoc)
     * @see com.torravio.processor.maintenance.MaintenanceCommand#executeReverse(com.torravio.dto.management.Detail)
     */
    @Override
    public Detail executeReverse(Detail pDetail) throws Exception {
        // Reversal does nothing here; charges saved by the forward run keep their recomputed
        // values.
        return pDetail;
    }
    
    private static final String HQL_LIQUIDATION_ACCOUNT = "from com.torravio.hb.persistence.acco.Tliquidationaccount liq " +
			" where liq.pk.cpersona_compania = :cia " +
			" and liq.pk.ccuenta = :account "
			+ " and liq.pk.fhasta = :v_timestamp ";
    
    
    /**
     * Returns the account's current liquidation charges for the detail's company, matched on the
     * default expiry timestamp.
     */
    private List<Tliquidationaccount> getTliquidationaccount(Detail pDetail , String account) throws Exception
    {
    	UtilHB utilHB = new UtilHB();
		utilHB.setSentence(HQL_LIQUIDATION_ACCOUNT);
		utilHB.setInteger("cia", pDetail.getCompany());
		utilHB.setString("account", account);
		utilHB.setTimestamp("v_timestamp", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		return utilHB.getList(false);
    }
    
    private static final String HQL_PRODUCT_TARIFF = "from com.torravio.hb.persistence.tariff.Tproducttariff tariff "
    		+ " where  tariff.pk.csubsistema = :subsystem " 
    	    +" and tariff.pk.cestatuscuenta = :status "
    	    +" and tariff.pk.fhasta = :v_timestamp " 
    	    + "  and tariff.pk.cgrupoproducto = :group and tariff.pk.cproducto = :product";
    
    
    /**
     * Reads the current tariff rows for the account's subsystem, status, product group and
     * product; taccount must already be loaded by completeCharges.
     */
    private List<Tproducttariff> getAccounttarif() throws Exception
    {
    	UtilHB util= new UtilHB();
    	util.setSentence(HQL_PRODUCT_TARIFF);
    	util.setString("subsystem", taccount.getCsubsistema());
    	util.setString("status", taccount.getCestatuscuenta());
    	util.setTimestamp("v_timestamp", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
    	util.setString("group", taccount.getCgrupoproducto());
    	util.setString("product", taccount.getCproducto());
    	return util.getList(false);
    }
    
    
    /**
     * Clamps the value into the limits of each tariff row matching the current item and
     * transaction, then passes it through calculateMinMaxAbst; with no matching row the value
     * comes back unchanged. A limit that is null or not above zero is ignored, so 150 with minimum
     * 200 and maximum 0 becomes 200.
     */
    private BigDecimal calculateMinMax(BigDecimal value) throws Exception {
    	
    	List<Tproducttariff> tprduct=getAccounttarif();
    	for(Tproducttariff ttariff: tprduct) {

    		if(ttariff.getPk().getRubro().equals(item) && ttariff.getPk().getCtransaccion().equals(transaction))
    	{
	        BigDecimal min = ttariff.getCobrominimo();
	        BigDecimal max = ttariff.getCobromaximo();
	        if (min != null && min.compareTo(BigDecimal.ZERO) > 0) 
	        {
	            if (value.compareTo(min) < 0) 
	            {
	                value = min;
	            }
	        }
	        if (max != null && max.compareTo(BigDecimal.ZERO) > 0) 
	        {
	            if (value.compareTo(max) > 0) 
	            {
	                value = max;
	            }
	        }
	        value=this.calculateMinMaxAbst(value);
    	  }
    	}
        return value;
    }
    
    /**
     * Adds the matching tariff's additional value and, when that tariff has no percentage,
     * multiplies by the buy quote and divides by the sell quote, rounding half-up to precision.
     * With both quotes still at 1, for example, 200 plus an additional 5.125 becomes 205.13 at two
     * decimals.
     */
    public BigDecimal calculateMinMaxAbst(BigDecimal value) throws Exception {
    	List<Tproducttariff> tprduct=getAccounttarif();
    	for(Tproducttariff ttariff: tprduct) {
    		if(ttariff.getPk().getRubro().equals(item) && ttariff.getPk().getCtransaccion().equals(transaction))
    	{
        	if (ttariff.getValoradicional() != null) 
        	{
                value = value.add(ttariff.getValoradicional());
            }
        	
            // convert with the exchange rates when the tariff has no percentage
        	if(ttariff.getPorcentaje() == null) 
        	{        	  
        	  this.fillExchangeRates(value);
        	  value = value.multiply(buyRate);
              value = value.divide(sellRate, this.precision.intValue(), BigDecimal.ROUND_HALF_UP);
        	}
        	
    	  }
    	}
        return value;
    }
    
    
    /**
     * Replaces buyRate and sellRate with quotes for the value; it returns leaving them as they are
     * when currency equals the account's currency or the value is zero.
     */
    private void fillExchangeRates(BigDecimal pValue) throws Exception
    {
    	//si se trata de la misma moneda no hago nada
        if (currency.compareTo(taccount.getCmoneda()) == 0)
        	return;
    	
    	if (pValue.compareTo(BigDecimal.ZERO) == 0)
            return;
        
        String originDestiny = "D";
        String localCurrency = FinancialParameters.getInstance().getStringValue("localCurrency");
        String exchangetype = FinancialParameters.getInstance().getStringValue("exchangetype");
        
        // The side passed to ExchangeRates is D when the account is in the local currency and O
        // otherwise.
        if (taccount.getCmoneda().compareTo(localCurrency) != 0)
        {
            originDestiny = "O";
        }

        ExchangeRates exchangeRates = new ExchangeRates(pValue,currency, abstractTariff.getCmoneda(),originDestiny, exchangetype, 2);
        this.buyRate = exchangeRates.getBuyQuote();
        this.sellRate = exchangeRates.getSellQuote();
    }

}
