package com.torravio.comex.maintenance;

import com.torravio.common.ApplicationDates;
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
import com.torravio.hb.persistence.comex.Tshipmentaccount;
import com.torravio.hb.persistence.comex.TshipmentaccountKey;
import com.torravio.hb.persistence.gene.Tcurrencyid;
import com.torravio.hb.persistence.tariff.Tproducttariff;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;
import java.util.List;

/**
 * Recalculates the applied value of each liquidation charge of a shipment account from its
 * percentage, rate or fixed value, bounds it with the product tariff, saves it, and returns the
 * rows in table TCUENTALIQUIDACION.
 */
public class CompletedChargesNegotiated extends MaintenanceCommand {

    /**
     * Filled from the decimals of the first liquidation record's currency and kept for the life of
     * this instance. It sets the scale of every division in the charge calculations.
     */
    private Integer precision;

    /**
     * Both quotes start at one, so the conversion in calculateMinMaxAbst changes only the scale of
     * the amount until they are replaced.
     */
    private BigDecimal buyRate = Constant.BD_ONE; // exchange quote
    private BigDecimal sellRate = Constant.BD_ONE; // exchange quote
    private AbstractTariff abstractTariff;
    private Taccount taccount;
    private Integer item;
    private String transaction;

    /** HQL para obtener el registro en la cuenta de liquidacion */
    private static final String HQL_LIQUIDATION_ACCOUNT = "from com.torravio.hb.persistence.acco.Tliquidationaccount liq "
											                                  + " where liq.pk.cpersona_compania = :cia "
											                                  + " and liq.pk.ccuenta = :account "
											                                  + " and liq.pk.fhasta = :v_timestamp "
                                                                              + " and liq.ctransaccion in ('7015', '7024')";

    /** HQL para obtener el registro en tariff de productos */
    private static final String HQL_PRODUCT_TARIFF = "from com.torravio.hb.persistence.tariff.Tproducttariff tariff  where  tariff.pk.csubsistema = :subsystem "
                                                    + "  and tariff.pk.cestatuscuenta = :status"
                                                    + "  and tariff.pk.fhasta = :v_timestamp "
                                                    + "  and tariff.pk.cgrupoproducto = :group and tariff.pk.cproducto = :product";


    private Detail completeCharges(Detail pDetail) throws Exception {

        Integer finaldays = 0; //almacena los dias de plazo
        long actualydays=0; //almacena los dias actuales en caso de ser necesario

		BigDecimal value = null; //monto significativo para la aplicacion del cargo

		//Se obtiene el cAccount perteneciente al detail
		String account = pDetail.findFieldByName("CCUENTA").getStringValue();
		//Se obtiene la tabla de Cuentas de Embarque
		Table tacc = pDetail.findTableByName("TCUENTAEMBARQUES");
		// recupero el criterio de la cuenta de embarque
		String sequence = tacc.findCriterionByName("SCUENTAEMBARQUE").getValue().toString();

		// sequence must be numeric, or Integer.valueOf throws. The default expiry timestamp
		// selects the current version of the shipment-account record.
		TshipmentaccountKey tshipmentaccountkey = new TshipmentaccountKey(account,Integer.valueOf(sequence),ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,pDetail.getCompany());

		Tshipmentaccount tshipmentaccount=(Tshipmentaccount)Helper.getBean(Tshipmentaccount.class,tshipmentaccountkey);

		//se obtiene el registro de liquidacion de la cuenta, para el giro facturado
		List<Tliquidationaccount> tliquidation = getTliquidationaccount(pDetail,account);

		// The currency lookup below takes the first liquidation record, so at least one current
		// 7015 or 7024 record must exist, or get(0) throws. The query has no ordering, so the
		// database decides which record comes first.
		TaccountKey key = new TaccountKey(account, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, pDetail.getCompany());
		// Kept in a field because getAccounttarif reads the account's subsystem, status, product
		// group and product. It must be loaded before any min/max calculation.
		taccount = (Taccount) Helper.getBean(Taccount.class, key);

		// moneda del primer registro de liquidacion
		Tcurrencyid tcurrencyid=FinancialHelper.getInstance().getTcurrencyid(tliquidation.get(0).getCmoneda());  //MONEDA DEL PRODUCTO
        // Si el numero de enmienda es distinto de 2 se aplica el plazo usando los dias iniciales dependiendo del tipo de montos (a la vista o al plazo)
        // Si el numero de enmienda es igual a 2 se aplica el plazo tomando los dias del plazo de la ultima enmienda
		if (tshipmentaccount.getNumeroenmienda().intValue() != 2) {
		    //si el embarque es a plazo y no a la vista
		    if (tshipmentaccount.getDiasplazo() != null && tshipmentaccount.getValoralavista() == null) {
		        // precision is set only while it is null, so a value left from an earlier call on
		        // the same instance is kept.
		        if (this.precision == null) {
	                   precision = tcurrencyid.getNumerodecimales();
	            }
		        // Obtengo los dias del plazo
		        actualydays = tshipmentaccount.getDiasplazo().intValue();
                finaldays = (int) actualydays;

                Table tableliquidationaccount = new Table("TCUENTALIQUIDACION", "TCUENTALIQUIDACION");

                boolean updateMerchandiseValue = false;
                // what the charges flagged incremento "1" add to the base of the charges after them
                BigDecimal merchandiseIncrease = BigDecimal.ZERO;

                for (Tliquidationaccount accountcharges : tliquidation) {

                    // item and transaction must be set before any calculation in this iteration,
                    // because calculateMinMax and calculateMinMaxAbst pick tariff rows by these
                    // two fields.
                    item = accountcharges.getRubro();
                    transaction = accountcharges.getCtransaccion();


                    // aplicaplazo must be non-null. "1" marks a term charge based on valoraplazo
                    // and "0" a commission based on montoembarque. A charge with any other value
                    // is neither recalculated nor saved.
                    if(accountcharges.getAplicaplazo().equals("1")){ // si el cargo a aplicar es al plazo
                        //se obtien el tipo de monto
                        BigDecimal merchandiseValue = tshipmentaccount.getValoraplazo().add(merchandiseIncrease);//(tipo de monto)

                        //con menos de 90 dias se usa el plazo tarifario
                        if (actualydays<90){
                            // Below 90 days each term charge's own tariff term replaces the
                            // shipment term.
                            finaldays=accountcharges.getPlazotarifario();
                        }

                        // aqui se utiliza el valor del mercado que puede haber sido actualizado x las comisiones.
                        if (accountcharges.getPorcentajeaplicado() != null) {

                            value = merchandiseValue.multiply(accountcharges.getPorcentajeaplicado());
                            // The percentage is divided by 100 and rounded half-up to the currency
                            // decimals, so 10000 at 1.5 gives 150.00 with two decimals.
                            value = value.divide(new BigDecimal("100"), precision.intValue(),BigDecimal.ROUND_HALF_UP);
                            if (value.compareTo(BigDecimal.ZERO) != 0) {
                                value = calculateMinMax(value); // cobros min max si es diferente de 0
                            }

                        } else if (accountcharges.getTasataaplicada() != null) {
                            // finaldays is null here only when the tariff term copied at the
                            // under-90-day check was null. The rate then counts a single day.
                            BigDecimal plazo = BigDecimal.ONE;
                            //si existe el plazo
                            if (finaldays != null) {
                                plazo = new BigDecimal(finaldays.intValue());
                            }
                            value = merchandiseValue.multiply(accountcharges.getTasataaplicada().multiply(plazo));
                            // The rate is multiplied by the days and the amount, then divided by
                            // 36000 and rounded half-up to the currency decimals. For example,
                            // 10000 at rate 6 for 90 days gives 10000 × 6 × 90 / 36000 = 150.00
                            // with two decimals.
                            value = value.divide(new BigDecimal("36000"),precision.intValue(),BigDecimal.ROUND_HALF_UP);
                            if (value.compareTo(BigDecimal.ZERO) != 0) {
                                value = calculateMinMax(value); // cobros min max si es diferente de 0
                            }

                        } else if (accountcharges.getTasataaplicada() == null&& accountcharges.getPorcentajeaplicado() == null) {
                            // With neither a percentage nor a rate, the stored fixed value is kept
                            // as it is and no minimum or maximum is applied.
                            value = accountcharges.getValoraplicado();
                        }

                        //se actualiza el valor del rubro con el valor aplicado
                        accountcharges.setValoraplicado(value);
                        // Term charges record the days actually used, which may be the tariff
                        // term. Commission charges below leave plazoaplicado as stored.
                        accountcharges.setPlazoaplicado(finaldays);

                        // si el incremento es 1 entonces actualizamos el valor del mercado para el calculo de los siguientes rubros.
                        if (accountcharges.getIncremento()!= null) {
                            if (accountcharges.getIncremento().compareTo("1") == 0) {
                                merchandiseIncrease = merchandiseIncrease.add(accountcharges.getValoraplicado());
                                if (!updateMerchandiseValue) {
                                    updateMerchandiseValue = true;
                                }
                            }
                        }

                        // Guardar el registro
                        RecordUtil record = new RecordUtil(accountcharges);
                        // The row is added to the response table and saved in the same step, so
                        // the returned table carries the values just written.
                        tableliquidationaccount.addRecord(record.getRecord());
                        Helper.saveOrUpdate(accountcharges);
                    } else if (accountcharges.getAplicaplazo().equals("0")) {  // si el cargo a aplicar es Comisión
                        //se obtien el tipo de monto
                        BigDecimal merchandiseValue = tshipmentaccount.getMontoembarque().add(merchandiseIncrease);//(tipo de monto)

                        // aqui se utiliza el valor del mercado que puede haber sido actualizado x las comisiones.
                        if (accountcharges.getPorcentajeaplicado() != null) {

                            value = merchandiseValue.multiply(accountcharges.getPorcentajeaplicado());
                            value = value.divide(new BigDecimal("100"), precision.intValue(),BigDecimal.ROUND_HALF_UP);
                            if (value.compareTo(BigDecimal.ZERO) != 0) {
                                value = calculateMinMax(value); // cobros min max si es diferente de 0
                            }

                        } else if (accountcharges.getTasataaplicada() != null) {
                            BigDecimal plazo = BigDecimal.ONE;
                            //si existe el plazo
                            if (finaldays != null) {
                                plazo = new BigDecimal(finaldays.intValue());
                            }
                            value = merchandiseValue.multiply(accountcharges.getTasataaplicada().multiply(plazo));
                            value = value.divide(new BigDecimal("36000"),precision.intValue(),BigDecimal.ROUND_HALF_UP);
                            if (value.compareTo(BigDecimal.ZERO) != 0) {
                                value = calculateMinMax(value); // cobros min max si es diferente de 0
                            }

                        } else if (accountcharges.getTasataaplicada() == null&& accountcharges.getPorcentajeaplicado() == null) {
                            value = accountcharges.getValoraplicado();
                        }

                        //se actualiza el valor del rubro con el valor aplicado
                        accountcharges.setValoraplicado(value);

                        // si el incremento es 1 entonces actualizamos el valor del mercado para el calculo de los siguientes rubros.
                        if (accountcharges.getIncremento()!= null) {
                            if (accountcharges.getIncremento().compareTo("1") == 0) {
                                merchandiseIncrease = merchandiseIncrease.add(accountcharges.getValoraplicado());
                                if (!updateMerchandiseValue) {
                                    updateMerchandiseValue = true;
                                }
                            }
                        }

                        // Guardar el registro
                        RecordUtil record = new RecordUtil(accountcharges);
                        tableliquidationaccount.addRecord(record.getRecord());
                        Helper.saveOrUpdate(accountcharges);
                    }
                }

    			// Committing here ends the transaction that holds the saved charges. A new one is
    			// begun right after so later work still has an open transaction.
    			pDetail.addTable(tableliquidationaccount);
                Helper.commitTransaction();
                Helper.beginTransaction();

		    }
		    //si el embarque es a la vista y sin plazo
		    if (tshipmentaccount.getValoralavista() != null && tshipmentaccount.getValoraplazo() == null) {

		        // This block runs only when the sight amount is set and the term amount is null,
		        // so it never overlaps the term block above. A shipment with both amounts set, or
		        // with neither days nor a sight amount, gets no recalculation when the amendment
		        // number is not 2.
		        if (this.precision == null) {
		            precision = tcurrencyid.getNumerodecimales();
		        }

		        BigDecimal merchandiseValue = tshipmentaccount.getValoralavista(); //(tipo de monto)

		        // Always non-null here because of the enclosing condition.
		        if (merchandiseValue != null) {

		            Table tableliquidationaccount = new Table("TCUENTALIQUIDACION","TCUENTALIQUIDACION");

                    boolean updateMerchandiseValue = false;

                    for (Tliquidationaccount accountcharges : tliquidation) {

                        item = accountcharges.getRubro();
                        transaction = accountcharges.getCtransaccion();

                        // finaldays is still 0 in this block because the term block above cannot
                        // have run. A rate-based commission therefore works out to amount × rate ×
                        // 0 before min/max.
                        if (accountcharges.getAplicaplazo().equals("0")) {
                            if (accountcharges.getPorcentajeaplicado() != null) {

                                value = merchandiseValue.multiply(accountcharges.getPorcentajeaplicado());
                                value = value.divide(new BigDecimal("100"),precision.intValue(),BigDecimal.ROUND_HALF_UP);
                                if (value.compareTo(BigDecimal.ZERO) != 0) {
                                    value = calculateMinMax(value); // cobros min max si es diferente de 0
                                }

                            } else if (accountcharges.getTasataaplicada() != null) {
                                BigDecimal plazo = BigDecimal.ONE;
                                // si existe el plazo
                                if (finaldays != null) {
                                    plazo = new BigDecimal(finaldays.intValue());
                                }
                                value = merchandiseValue.multiply(accountcharges.getTasataaplicada().multiply(plazo));
                                value = value.divide(new BigDecimal("36000"), precision.intValue(), BigDecimal.ROUND_HALF_UP);
                                if (value.compareTo(BigDecimal.ZERO) != 0) {
                                    value = calculateMinMax(value); // cobros min max si es diferente de 0
                                }
                            } else if (accountcharges.getTasataaplicada() == null && accountcharges.getPorcentajeaplicado() == null) {
                                value = accountcharges.getValoraplicado();
                            }

                            // se actualiza el valor del rubro con el valor aplicado
                            accountcharges.setValoraplicado(value);
                            accountcharges.setPlazoaplicado(finaldays);

                            // si el incremento es 1 entonces actualizamos el valor del mercado para el calculo de los siguientes rubros.
                            if (accountcharges.getIncremento() != null) {
                                if (accountcharges.getIncremento().compareTo("1") == 0) {
                                    merchandiseValue = merchandiseValue.add(accountcharges.getValoraplicado());
                                    if (!updateMerchandiseValue) {
                                        updateMerchandiseValue = true;
                                    }
                                }
                            }

                            // Guardamos el registro
                            RecordUtil record = new RecordUtil(accountcharges);
                            tableliquidationaccount.addRecord(record.getRecord());
                            Helper.saveOrUpdate(accountcharges); 
                        } 
                        else if (accountcharges.getAplicaplazo().equals("1")) {

                            // A term charge on an at-sight shipment is computed and recorded with
                            // zero days.
                            finaldays=0;

                            if (accountcharges.getPorcentajeaplicado() != null) {

                                value = merchandiseValue.multiply(accountcharges.getPorcentajeaplicado());
                                value = value.divide(new BigDecimal("100"), precision.intValue(), BigDecimal.ROUND_HALF_UP);
                                if (value.compareTo(BigDecimal.ZERO) != 0) {
                                    value = calculateMinMax(value); // cobros min max si es diferente de 0
                                }

                            } else if (accountcharges.getTasataaplicada() != null) {
                                BigDecimal plazo = BigDecimal.ONE;
                                // si existe el plazo
                                if (finaldays != null) {
                                    plazo = new BigDecimal(finaldays.intValue());
                                }
                                value = merchandiseValue.multiply(accountcharges.getTasataaplicada().multiply(plazo));
                                value = value.divide(new BigDecimal("36000"), precision.intValue(), BigDecimal.ROUND_HALF_UP);
                                if (value.compareTo(BigDecimal.ZERO) != 0) {
                                    value = calculateMinMax(value); // cobros min max si es diferente de 0
                                }
                            } else if (accountcharges.getTasataaplicada() == null && accountcharges.getPorcentajeaplicado() == null) {
                                value = accountcharges.getValoraplicado();
                            }

                            // se actualiza el valor del rubro con el valor aplicado
                            accountcharges.setValoraplicado(value);
                            accountcharges.setPlazoaplicado(finaldays);

                            // si el incremento es 1 entonces actualizamos el valor del mercado para el calculo de los siguientes rubros.
                            if (accountcharges.getIncremento() != null) {
                                if (accountcharges.getIncremento().compareTo("1") == 0) {
                                    merchandiseValue = merchandiseValue.add(accountcharges.getValoraplicado());
                                    if (!updateMerchandiseValue) {
                                        updateMerchandiseValue = true;
                                    }
                                }
                            }

                            // Guardamos el registro
                            RecordUtil record = new RecordUtil(accountcharges);
                            tableliquidationaccount.addRecord(record.getRecord());
                            Helper.saveOrUpdate(accountcharges);
                        }
                    } // fin del for
                    
		            pDetail.addTable(tableliquidationaccount);
		            Helper.commitTransaction();
		            Helper.beginTransaction();
                } // fin merchandiseValue
		    } //fin embarque a la vista y sin plazo
		} // fin del numero de enmienda distinto de 2

		//si el numero de emiendas es igual a 2, entonces usamos la ultima edicion de la cuenta de embarque
		if (tshipmentaccount.getNumeroenmienda().intValue() == 2) {

		    // With amendment number 2 the charges come from the next shipment-account record
		    // (sequence + 1). That record must exist and have diasplazo set; the record read first
		    // serves only for the amendment check.
		    TshipmentaccountKey tshipmentaccountkeys = new TshipmentaccountKey(account,Integer.valueOf(sequence)+1,ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,pDetail.getCompany());
		    Tshipmentaccount tshipmentaccounts=(Tshipmentaccount)Helper.getBean(Tshipmentaccount.class,tshipmentaccountkeys);

		    if (this.precision == null) {
		        precision = tcurrencyid.getNumerodecimales();
		    }

		    //Obtengo los dias del plazo
		    actualydays = tshipmentaccounts.getDiasplazo().intValue();
            // The under-90-day switch to the tariff term is not applied in this block, so every
            // term charge uses the amended days as they are.
            finaldays = (int) actualydays;

            Table tableliquidationaccount = new Table("TCUENTALIQUIDACION", "TCUENTALIQUIDACION");


            boolean updateMerchandiseValue = false;
            // what the charges flagged incremento "1" add to the base of the charges after them
            BigDecimal merchandiseIncrease = BigDecimal.ZERO;
            
            for (Tliquidationaccount accountcharges : tliquidation) {

                item = accountcharges.getRubro();
                transaction = accountcharges.getCtransaccion();

                
                if (accountcharges.getAplicaplazo().equals("0")) { // si el cargo a aplicar es Comisión
                    //se obtien el tipo de monto
                    BigDecimal merchandiseValue = tshipmentaccounts.getMontoembarque().add(merchandiseIncrease);//(tipo de monto)

                    // aqui se utiliza el valor del mercado que puede haber sido actualizado x las comisiones.
                    if (accountcharges.getPorcentajeaplicado() != null) {

                        value = merchandiseValue.multiply(accountcharges.getPorcentajeaplicado());
                        value = value.divide(new BigDecimal("100"), precision.intValue(),BigDecimal.ROUND_HALF_UP);
                        if (value.compareTo(BigDecimal.ZERO) != 0) {
                            value = calculateMinMax(value); // cobros min max si es diferente de 0
                        }

                    } else if (accountcharges.getTasataaplicada() != null) {
                        BigDecimal plazo = BigDecimal.ONE;
                        //si existe el plazo
                        if (finaldays != null) {
                            plazo = new BigDecimal(finaldays.intValue());
                        }
                        value = merchandiseValue.multiply(accountcharges.getTasataaplicada().multiply(plazo));
                        value = value.divide(new BigDecimal("36000"),precision.intValue(),BigDecimal.ROUND_HALF_UP);
                        if (value.compareTo(BigDecimal.ZERO) != 0) {
                            value = calculateMinMax(value); // cobros min max si es diferente de 0
                        }

                    } else if (accountcharges.getTasataaplicada() == null&& accountcharges.getPorcentajeaplicado() == null) {
                        value = accountcharges.getValoraplicado();
                    }

                    //se actualiza el valor del rubro con el valor aplicado
                    accountcharges.setValoraplicado(value);

                    // si el incremento es 1 entonces actualizamos el valor del mercado para el calculo de los siguientes rubros.
                    if (accountcharges.getIncremento()!= null) {
                        if (accountcharges.getIncremento().compareTo("1") == 0) {
                            merchandiseIncrease = merchandiseIncrease.add(accountcharges.getValoraplicado());
                            if (!updateMerchandiseValue) {
                                updateMerchandiseValue = true;
                            }
                        }
                    }

                    // Guardar el registro
                    RecordUtil record = new RecordUtil(accountcharges);
                    tableliquidationaccount.addRecord(record.getRecord());
                    Helper.saveOrUpdate(accountcharges);
                } 
                else if(accountcharges.getAplicaplazo().equals("1")){ // si el cargo a aplicar es al plazo
                    //se obtien el tipo de monto
                    BigDecimal merchandiseValue = tshipmentaccounts.getValoraplazo().add(merchandiseIncrease);//(tipo de monto)

                    // aqui se utiliza el valor del mercado que puede haber sido actualizado x las comisiones.
                    if (accountcharges.getPorcentajeaplicado() != null) {

                        value = merchandiseValue.multiply(accountcharges.getPorcentajeaplicado());
                        value = value.divide(new BigDecimal("100"), precision.intValue(),BigDecimal.ROUND_HALF_UP);
                        if (value.compareTo(BigDecimal.ZERO) != 0) {
                            value = calculateMinMax(value); // cobros min max si es diferente de 0
                        }

                    } else if (accountcharges.getTasataaplicada() != null) {
                        BigDecimal plazo = BigDecimal.ONE;
                        //si existe el plazo
                        if (finaldays != null) {
                            plazo = new BigDecimal(finaldays.intValue());
                        }
                        value = merchandiseValue.multiply(accountcharges.getTasataaplicada().multiply(plazo));
                        value = value.divide(new BigDecimal("36000"),precision.intValue(),BigDecimal.ROUND_HALF_UP);
                        if (value.compareTo(BigDecimal.ZERO) != 0) {
                            value = calculateMinMax(value); // cobros min max si es diferente de 0
                        }

                    } else if (accountcharges.getTasataaplicada() == null&& accountcharges.getPorcentajeaplicado() == null) {
                        value = accountcharges.getValoraplicado();
                    }

                    //se actualiza el valor del rubro con el valor aplicado
                    accountcharges.setValoraplicado(value);
                    accountcharges.setPlazoaplicado(finaldays);

                    // si el incremento es 1 entonces actualizamos el valor del mercado para el calculo de los siguientes rubros.
                    if (accountcharges.getIncremento()!= null) {
                        if (accountcharges.getIncremento().compareTo("1") == 0) {
                            merchandiseIncrease = merchandiseIncrease.add(accountcharges.getValoraplicado());
                            if (!updateMerchandiseValue) {
                                updateMerchandiseValue = true;
                            }
                        }
                    }

                    // Guardar el registro
                    RecordUtil record = new RecordUtil(accountcharges);
                    tableliquidationaccount.addRecord(record.getRecord());
                    Helper.saveOrUpdate(accountcharges);

                }
            }
		    
		    pDetail.addTable(tableliquidationaccount);
            Helper.commitTransaction();
            Helper.beginTransaction();
		}
	    return pDetail;
        
    }

    /*
     * (non-Javadoc)
     * @see
     * com.torravio.processor.maintenance.MaintenanceCommand#executeNormal
     * (com.torravio.dto.management.Detail)
     */
    @Override
    public Detail executeNormal(Detail pDetail) throws Exception {
        return this.completeCharges(pDetail);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.torravio.processor.maintenance.MaintenanceCommand#executeReverse
     * (com.torravio.dto.management.Detail)
     */
    @Override
    public Detail executeReverse(Detail pDetail) throws Exception {
        // Reversal returns the detail untouched. Charges saved by executeNormal are not changed
        // back here.
        return pDetail;
    }

    /**
     * Funcion para obtener los registros de liquidacion de la cuenta
     * (transacciones 7015 y 7024)
     *
     * @param pDetail Detalle del mensaje
     * @param account Cuenta
     * @return List registros de liquidacion de la cuenta
     * @throws Exception
     */
    private List<Tliquidationaccount> getTliquidationaccount(Detail pDetail, String account) throws Exception {
        // Returns only current rows (default expiry timestamp) of transactions 7015 and 7024, in
        // no guaranteed order.
        UtilHB utilHB = new UtilHB();
        utilHB.setSentence(HQL_LIQUIDATION_ACCOUNT);
        utilHB.setInteger("cia", pDetail.getCompany());
        utilHB.setString("account", account);
        utilHB.setTimestamp("v_timestamp", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        return utilHB.getList(false);
    }

    /**
     * Funcion para obtener las tarifas del producto de la cuenta
     *
     * @return List tarifas del producto
     * @throws Exception
     */
    private List<Tproducttariff> getAccounttarif() throws Exception {
        // Runs a query on every call: once from calculateMinMax and again from calculateMinMaxAbst
        // for each charge that reaches the tariff step.
        UtilHB util = new UtilHB();
        util.setSentence(HQL_PRODUCT_TARIFF);
        util.setString("subsystem", this.taccount.getCsubsistema());
        util.setString("status",this.taccount.getCestatuscuenta());
        util.setTimestamp("v_timestamp",ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        util.setString("group",this.taccount.getCgrupoproducto());
        util.setString("product",this.taccount.getCproducto());

        return util.getList(false);
    }

    //se calculan los min y max siempre y cuando min y max vengan diferentes a 0 o nulos
    private BigDecimal calculateMinMax(BigDecimal value) throws Exception{
        // A bound applies only when it is positive; a null or zero minimum or maximum is ignored.
        // With minimum 25 and maximum 500, 10 becomes 25 and 800 becomes 500. If no tariff row
        // matches item and transaction, value comes back unchanged; if several match, each one is
        // applied in turn.
        List<Tproducttariff> tprduct = getAccounttarif();
        for (Tproducttariff ttariff : tprduct) {

            if (ttariff.getPk().getRubro().equals(this.item)) {
                if (ttariff.getPk().getCtransaccion().equals(this.transaction)) {
                    // The additional value is added after clamping, in calculateMinMaxAbst, so the
                    // result can exceed the maximum: 500 plus an additional 20 gives 520.
                    BigDecimal min = ttariff.getCobrominimo();
                    BigDecimal max = ttariff.getCobromaximo();

                    if (min != null) {
                        if (min.compareTo(BigDecimal.ZERO) > 0) {
                            if (value.compareTo(min) < 0) {
                                value = min;
                            }
                        }
                    }
                    if (max != null) {
                        if (max.compareTo(BigDecimal.ZERO) > 0) {
                            if (value.compareTo(max) > 0) {
                                value = max;
                            }
                        }
                    }
                    // calculo del valor adicional del Tariff
                    value = calculateMinMaxAbst(value);
                }
                
            }
        }
        return value;
    }
    
    /**
     * Adds the tariff's additional value and then, for a tariff with no percentage, converts by
     * buyRate over sellRate. precision must already be set, because it fixes the scale of the
     * division.
     */
    public BigDecimal calculateMinMaxAbst(BigDecimal value) throws Exception{
        List<Tproducttariff> tprduct = getAccounttarif();
        for (Tproducttariff ttariff : tprduct) {
            if (ttariff.getPk().getRubro().equals(this.item)) {
                if (ttariff.getPk().getCtransaccion().equals(this.transaction)) {
                    if (ttariff.getValoradicional() != null) {
                        value = value.add(ttariff.getValoradicional());
                        
                    }

                    // inicio calculo de tasa
                    if (ttariff.getPorcentaje() == null) {
                        // For example, 105 with buyRate 3.6 and sellRate 3.5 gives 105 × 3.6 / 3.5
                        // = 108.00 at two decimals. With both rates at one, 105 only becomes
                        // 105.00.
                        value = value.multiply(buyRate).divide(sellRate,precision.intValue(),BigDecimal.ROUND_HALF_UP);
                    } // fin del calculo de tasa
                }
            }
        }
        return value;
    }

    /** Funcion para el calculo de las tasas de compra y de venta  */
    private void fillExchangeRates(BigDecimal pValue) throws Exception {

        String currency = null;

        // si es igual a la moneda de la cuenta no hay conversion
        if (currency.compareTo(taccount.getCmoneda()) == 0) {
            return;
        }

        if (pValue.compareTo(BigDecimal.ZERO) == 0) {
            return;
        }

        String originDestiny = "D";
        String localCurrency = FinancialParameters.getInstance().getStringValue("localCurrency");
        String exchangetype = FinancialParameters.getInstance().getStringValue("exchangetype");
        if (taccount.getCmoneda().compareTo(localCurrency) != 0) {
            originDestiny = "O";
        }

        ExchangeRates exchangeRates = new ExchangeRates(pValue, currency,this.abstractTariff.getCmoneda(), originDestiny,exchangetype, 2);
        this.buyRate = exchangeRates.getBuyQuote();
        this.sellRate = exchangeRates.getSellQuote();
    }

}
