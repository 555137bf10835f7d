/*
 * Fills the TCUENTALIQUIDACION table of a request Detail with Tliquidationaccount rows for one
 * shipment account. execute reads the account and shipment sequence from the TCUENTAEMBARQUES
 * criteria, loads the Tshipmentaccount, the Taccount and its Tcurrency, then picks one of two HQL
 * reads depending on numeroenmienda and on which of valoralavista and valoraplazo is set. Each row
 * read becomes a record carrying the currency description and an item-transaction description. The
 * query helpers read the account field that execute sets first; the term helper sets termView and
 * term, which execute then writes into the APLICAPLAZO criterion before passing the whole Detail
 * to QueryProcessor.
 */
package com.torravio.comex.query;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.acco.TaccountKey;
import com.torravio.hb.persistence.acco.Tliquidationaccount;
import com.torravio.hb.persistence.comex.Tshipmentaccount;
import com.torravio.hb.persistence.comex.TshipmentaccountKey;
import com.torravio.hb.persistence.gene.Tcurrency;
import com.torravio.hb.persistence.gene.TcurrencyKey;
import com.torravio.hb.persistence.trans.Titemtransaction;
import com.torravio.hb.persistence.trans.TitemtransactionKey;
import com.torravio.processor.query.QueryCommand;
import com.torravio.processor.query.QueryProcessor;

import java.util.List;

public class LiquidationQuery extends QueryCommand {

	/**
	 * Field name under which each record gets the row's versiontransaccion; it has the same text
	 * as the literal field name also used in the records.
	 */
	public static final String VERSIONTRANSACCION = "VERSIONTRANSACCION";
	
	/**
	 * Name used both for a record field holding the row's aplicaplazo and for the
	 * TCUENTALIQUIDACION criterion that receives either a row value or an IN clause.
	 */
	public static final String APLICAPLAZO = "APLICAPLAZO";
	
	/**
	 * Set to 0 by getTliquidationaccountTerm and read back by execute when it builds the
	 * APLICAPLAZO IN clause; null until that helper has run on this instance.
	 */
	private Integer termView;
	/**
	 * Account code taken from the CCUENTA criterion at the start of execute; both query helpers
	 * bind it, so it must be assigned before either is called.
	 */
	private String account;
	/**
	 * Set to 1 by getTliquidationaccountTerm alongside termView; together they give the two
	 * aplicaplazo values the term query and the criterion use.
	 */
	private Integer term;

	/**
	 * Base read of liquidation rows by account and fhasta; the helpers append further conditions,
	 * each starting with "and", so this sentence must keep ending inside the where clause.
	 */
	private static final String HQL_LIQUIDATION_ACCOUNT="from com.torravio.hb.persistence.acco.Tliquidationaccount liq "+
			" where  liq.pk.ccuenta = :account  and liq.pk.fhasta = :v_timestamp ";
	
	/**
	 * Same read narrowed by aplicaplazo through the :plazo parameter, which only
	 * getTliquidationaccount binds, so this sentence is only paired with that helper.
	 */
	private static final String HQL_LIQUIDATION_ACCOUNT_VIEW="from com.torravio.hb.persistence.acco.Tliquidationaccount liq "+
			" where  liq.pk.ccuenta = :account  and liq.pk.fhasta = :v_timestamp  and liq.aplicaplazo= :plazo";
	
	
	

	/**
	 * Loads the shipment account, decides which liquidation rows apply and rebuilds
	 * TCUENTALIQUIDACION from them, returning the same pDetail it received. When numeroenmienda is
	 * null, or when it is not 2 and valoralavista and valoraplazo are both set or both null, no
	 * branch runs and the table keeps its earlier records, having only been marked read-only.
	 */
	@Override
	public Detail execute(Detail pDetail) throws Exception {
		
		final Table table = pDetail.findTableByName("TCUENTAEMBARQUES");
		// getValue().toString() raises NullPointerException if the CCUENTA criterion holds no
		// value; the result is also stored in the account field for the query helpers.
		account = table.findCriterionByName("CCUENTA").getValue().toString();
		// Kept as text and parsed with Integer.valueOf below, so a non-numeric SCUENTAEMBARQUE
		// value fails with NumberFormatException before any lookup.
		String saccountshipmets = table
				.findCriterionByName("SCUENTAEMBARQUE").getValue().toString();

		// The key combines the account, the shipment sequence, the default expiry timestamp and
		// the request's company, so only the row carrying that expiry timestamp is looked up.
		TshipmentaccountKey tshipmentaccountkey = new TshipmentaccountKey(
				account, Integer.valueOf(saccountshipmets),
				ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,
				pDetail.getCompany());
		
		Tshipmentaccount tshipmentaccounts = (Tshipmentaccount) Helper.getBean(
				Tshipmentaccount.class, tshipmentaccountkey);
		

		List<Tliquidationaccount> tliquidation = null;

		// tbl and tcuentaliquidacionTable below look up the same table name; tbl is only used to
		// mark it read-only, and that happens before any branch is chosen.
		final Table tbl = pDetail.findTableByName("TCUENTALIQUIDACION");
		tbl.setReadonly(true);
		
		// Three working records, one per row category: rec for rows with only porcentajeaplicado,
		// rec1 for rows with only tasataaplicada, rec2 for rows with neither. Each is emptied
		// after it is added so the next matching row starts with no fields left over.
		Record rec=new Record();
		Record rec1=new Record();
		Record rec2=new Record();

		// The account is loaded only to get its currency code; the currency description is then
		// fetched in the request language.
		TaccountKey key = new TaccountKey(account,
				ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, pDetail.getCompany());
		Taccount taccount = (Taccount) Helper.getBean(Taccount.class, key);
		
		TcurrencyKey tcurrencyKey = new TcurrencyKey(pDetail.getLanguage(),
				taccount.getCmoneda(), ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		
		// This single description is written to TMONEDAS+DESCRIPCION on every record, while
		// CMONEDA on each record comes from its own liquidation row.
		Tcurrency tcurrency = (Tcurrency) Helper.getBean(Tcurrency.class, tcurrencyKey);
		
		Table tcuentaliquidacionTable=pDetail.findTableByName("TCUENTALIQUIDACION");
		
		
		// Example: numeroenmienda 1 enters this branch, 2 goes to the else-if below, and null
		// matches neither branch.
		if(tshipmentaccounts.getNumeroenmienda() != null && tshipmentaccounts.getNumeroenmienda() != 2){
		
			// Only when valoralavista is set and valoraplazo is null is the aplicaplazo-filtered
			// read used; the reverse combination takes the term read in the else-if.
			if (tshipmentaccounts.getValoralavista() != null && tshipmentaccounts.getValoraplazo() == null) {
	
				// Reads rows with aplicaplazo bound to "0" and transaction 7015 or 7024; the
				// existing records are cleared only after this read succeeds.
				tliquidation = getTliquidationaccount(HQL_LIQUIDATION_ACCOUNT_VIEW);
				
				tcuentaliquidacionTable.clearRecords();
				rec.clear();
				rec1.clear();
				rec2.clear();
				
				// No QueryProcessor run follows this loop, unlike the two term paths.
				for(int i = 0; i < tliquidation.size(); i++){
					
					// The item-transaction key mixes request values (language, subsystem, version)
					// with the row's ctransaccion and rubro; its description fills
					// TTRANSACCIONRUBROS+DESCRIPCION.
					TitemtransactionKey titemtransactionkey = new TitemtransactionKey(
							pDetail.getLanguage(), pDetail.getSubsystem(),
							tliquidation.get(i).getCtransaccion(), pDetail.getVersion(),
							tliquidation.get(i).getRubro(),
							ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
				
					Titemtransaction itemtransaction = (Titemtransaction) Helper.getBean(
							Titemtransaction.class, titemtransactionkey);
				
					// In this path only two of the row categories are handled; a row whose
					// tasataaplicada is set is never added here, whatever its porcentajeaplicado.
					if(tliquidation.get(i).getPorcentajeaplicado() != null && tliquidation.get(i).getTasataaplicada() == null ){
			
						// Records in this path carry no TASATARIFARIO or TASATAAPLICADA fields,
						// unlike the percentage records of the term paths.
						rec.findFieldByNameCreate("CMONEDA").setValue(tliquidation.get(i).getCmoneda());
						rec.findFieldByNameCreate("TMONEDAS+DESCRIPCION").setValue(tcurrency.getDescripcion());
						rec.findFieldByNameCreate("SLIQUIDACION").setValue(tliquidation.get(i).getPk().getSliquidacion());
						rec.findFieldByNameCreate("TTRANSACCIONRUBROS+DESCRIPCION").setValue(itemtransaction.getDescripcion());
						rec.findFieldByNameCreate("PORCENTAJETARIFARIO").setValue(tliquidation.get(i).getPorcentajetarifario());
						rec.findFieldByNameCreate("PORCENTAJEAPLICADO").setValue(tliquidation.get(i).getPorcentajeaplicado());
						rec.findFieldByNameCreate("VALORAPLICADO").setValue(tliquidation.get(i).getValoraplicado());
						rec.findFieldByNameCreate("VERSIONCONTROL").setValue(tliquidation.get(i).getVersioncontrol());
						rec.findFieldByNameCreate("FHASTA").setValue(tliquidation.get(i).getPk().getFhasta());
						rec.findFieldByNameCreate("CSUBSISTEMA").setValue(tliquidation.get(i).getCsubsistema());
						rec.findFieldByNameCreate("CTRANSACCION").setValue(tliquidation.get(i).getCtransaccion());
						rec.findFieldByNameCreate("VERSIONTRANSACCION").setValue(tliquidation.get(i).getVersiontransaccion());	
						rec.findFieldByNameCreate("RUBRO").setValue(tliquidation.get(i).getRubro());
						rec.findFieldByNameCreate("VALORTARIFARIO").setValue(tliquidation.get(i).getValortarifario());
						rec.findFieldByNameCreate("FEFECTIVA").setValue(tliquidation.get(i).getFefectiva());
						rec.findFieldByNameCreate("NEGOCIABLE").setValue(tliquidation.get(i).getNegociable());
						rec.findFieldByNameCreate(VERSIONTRANSACCION).setValue(tliquidation.get(i).getVersiontransaccion());
						rec.findFieldByNameCreate(APLICAPLAZO).setValue(tliquidation.get(i).getAplicaplazo());
						rec.findFieldByNameCreate("PLAZOTARIFARIO").setValue(tliquidation.get(i).getPlazotarifario());
						rec.findFieldByNameCreate("PLAZOAPLICADO").setValue(tliquidation.get(i).getPlazoaplicado());
						// Overwritten for each percentage row, so after the loop the criterion
						// holds the aplicaplazo of the last such row; if no row qualifies it keeps
						// its earlier value. Rows with neither value do not touch it.
						tcuentaliquidacionTable.findCriterionByName(APLICAPLAZO).setValue(tliquidation.get(i).getAplicaplazo());
						tcuentaliquidacionTable.addRecord(rec);
						rec.clear();
					}					
					// Rows with both porcentajeaplicado and tasataaplicada null land here; the
					// record keeps PORCENTAJEAPLICADO as a null field rather than omitting it.
					if (tliquidation.get(i).getPorcentajeaplicado() == null	&& tliquidation.get(i).getTasataaplicada() == null) {
				
						rec2.findFieldByNameCreate("CMONEDA").setValue(tliquidation.get(i).getCmoneda());
						rec2.findFieldByNameCreate("TMONEDAS+DESCRIPCION").setValue(tcurrency.getDescripcion());
						rec2.findFieldByNameCreate("SLIQUIDACION").setValue(tliquidation.get(i).getPk().getSliquidacion());
						rec2.findFieldByNameCreate("TTRANSACCIONRUBROS+DESCRIPCION").setValue(itemtransaction.getDescripcion());
						rec2.findFieldByNameCreate("PORCENTAJETARIFARIO").setValue(tliquidation.get(i).getPorcentajetarifario());
						rec2.findFieldByNameCreate("PORCENTAJEAPLICADO").setValue(tliquidation.get(i).getPorcentajeaplicado());
						rec2.findFieldByNameCreate("VALORAPLICADO").setValue(tliquidation.get(i).getValoraplicado());
						rec2.findFieldByNameCreate("VERSIONCONTROL").setValue(tliquidation.get(i).getVersioncontrol());	
						rec2.findFieldByNameCreate("FHASTA").setValue(tliquidation.get(i).getPk().getFhasta());	
						rec2.findFieldByNameCreate("CSUBSISTEMA").setValue(tliquidation.get(i).getCsubsistema());
						rec2.findFieldByNameCreate("CTRANSACCION").setValue(tliquidation.get(i).getCtransaccion());
						rec2.findFieldByNameCreate("VERSIONTRANSACCION").setValue(tliquidation.get(i).getVersiontransaccion());
						rec2.findFieldByNameCreate("RUBRO").setValue(tliquidation.get(i).getRubro());
						rec2.findFieldByNameCreate("VALORTARIFARIO").setValue(tliquidation.get(i).getValortarifario());
						rec2.findFieldByNameCreate("FEFECTIVA").setValue(tliquidation.get(i).getFefectiva());
						rec2.findFieldByNameCreate("NEGOCIABLE").setValue(tliquidation.get(i).getNegociable());
						rec2.findFieldByNameCreate(VERSIONTRANSACCION).setValue(tliquidation.get(i).getVersiontransaccion());
						rec2.findFieldByNameCreate(APLICAPLAZO).setValue(tliquidation.get(i).getAplicaplazo());
						rec2.findFieldByNameCreate("PLAZOTARIFARIO").setValue(tliquidation.get(i).getPlazotarifario());
						rec2.findFieldByNameCreate("PLAZOAPLICADO").setValue(tliquidation.get(i).getPlazoaplicado());
						tcuentaliquidacionTable.addRecord(rec2);
						rec2.clear();
					}
				}
			
			} else if (tshipmentaccounts.getValoralavista() == null && tshipmentaccounts.getValoraplazo() != null) {
	
				// getTliquidationaccountTerm also sets termView and term, which the IN clause
				// after the loop depends on, so this call must come before that line.
				tliquidation = getTliquidationaccountTerm(HQL_LIQUIDATION_ACCOUNT);
				
				tcuentaliquidacionTable.clearRecords();
				rec.clear();
				rec1.clear();
				rec2.clear();
				
				// Each row falls into at most one of the three tests below; a row with both
				// porcentajeaplicado and tasataaplicada set matches none and is left out.
				for(int i = 0; i < tliquidation.size();i++) {

					TitemtransactionKey titemtransactionkey = new TitemtransactionKey(
							pDetail.getLanguage(), pDetail.getSubsystem(),
							tliquidation.get(i).getCtransaccion(), pDetail.getVersion(),
							tliquidation.get(i).getRubro(),
							ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
				
					Titemtransaction itemtransaction = (Titemtransaction) Helper.getBean(
							Titemtransaction.class, titemtransactionkey);
				
					// Example: porcentajeaplicado 1.5 with tasataaplicada null goes to rec;
					// porcentajeaplicado null with tasataaplicada 8 goes to rec1; both null goes
					// to rec2.
					if(tliquidation.get(i).getPorcentajeaplicado() != null && tliquidation.get(i).getTasataaplicada() == null ){
			
						rec.findFieldByNameCreate("CMONEDA").setValue(tliquidation.get(i).getCmoneda());
						rec.findFieldByNameCreate("TMONEDAS+DESCRIPCION").setValue(tcurrency.getDescripcion());
						rec.findFieldByNameCreate("SLIQUIDACION").setValue(tliquidation.get(i).getPk().getSliquidacion());
						rec.findFieldByNameCreate("TTRANSACCIONRUBROS+DESCRIPCION").setValue(itemtransaction.getDescripcion());
						rec.findFieldByNameCreate("PORCENTAJETARIFARIO").setValue(tliquidation.get(i).getPorcentajetarifario());
						rec.findFieldByNameCreate("PORCENTAJEAPLICADO").setValue(tliquidation.get(i).getPorcentajeaplicado());
						// Percentage records here also carry the rate fields; TASATAAPLICADA is
						// always null on them, since the test above requires it.
						rec.findFieldByNameCreate("TASATARIFARIO").setValue(tliquidation.get(i).getTasatarifario());
						rec.findFieldByNameCreate("TASATAAPLICADA").setValue(tliquidation.get(i).getTasataaplicada());
						rec.findFieldByNameCreate("VALORAPLICADO").setValue(tliquidation.get(i).getValoraplicado());
						rec.findFieldByNameCreate("VERSIONCONTROL").setValue(tliquidation.get(i).getVersioncontrol());
						rec.findFieldByNameCreate("FHASTA").setValue(tliquidation.get(i).getPk().getFhasta());
						rec.findFieldByNameCreate("CSUBSISTEMA").setValue(tliquidation.get(i).getCsubsistema());
						rec.findFieldByNameCreate("CTRANSACCION").setValue(tliquidation.get(i).getCtransaccion());
						rec.findFieldByNameCreate("VERSIONTRANSACCION").setValue(tliquidation.get(i).getVersiontransaccion());	
						rec.findFieldByNameCreate("RUBRO").setValue(tliquidation.get(i).getRubro());
						rec.findFieldByNameCreate("VALORTARIFARIO").setValue(tliquidation.get(i).getValortarifario());
						rec.findFieldByNameCreate("FEFECTIVA").setValue(tliquidation.get(i).getFefectiva());
						rec.findFieldByNameCreate("NEGOCIABLE").setValue(tliquidation.get(i).getNegociable());
						rec.findFieldByNameCreate(VERSIONTRANSACCION).setValue(tliquidation.get(i).getVersiontransaccion());
						rec.findFieldByNameCreate(APLICAPLAZO).setValue(tliquidation.get(i).getAplicaplazo());
						rec.findFieldByNameCreate("PLAZOTARIFARIO").setValue(tliquidation.get(i).getPlazotarifario());
						rec.findFieldByNameCreate("PLAZOAPLICADO").setValue(tliquidation.get(i).getPlazoaplicado());								
						tcuentaliquidacionTable.addRecord(rec);
						rec.clear();
					}					
					// Rate-only rows, which the aplicaplazo-filtered path leaves out, are added in
					// this path.
					if(tliquidation.get(i).getPorcentajeaplicado() == null && tliquidation.get(i).getTasataaplicada() != null){
			
						rec1.findFieldByNameCreate("CMONEDA").setValue(tliquidation.get(i).getCmoneda());
						rec1.findFieldByNameCreate("TMONEDAS+DESCRIPCION").setValue(tcurrency.getDescripcion());
						rec1.findFieldByNameCreate("SLIQUIDACION").setValue(tliquidation.get(i).getPk().getSliquidacion());
						rec1.findFieldByNameCreate("TTRANSACCIONRUBROS+DESCRIPCION").setValue(itemtransaction.getDescripcion());
						rec1.findFieldByNameCreate("PORCENTAJETARIFARIO").setValue(tliquidation.get(i).getPorcentajetarifario());
						rec1.findFieldByNameCreate("PORCENTAJEAPLICADO").setValue(tliquidation.get(i).getPorcentajeaplicado());
						rec1.findFieldByNameCreate("TASATARIFARIO").setValue(tliquidation.get(i).getTasatarifario());
						rec1.findFieldByNameCreate("TASATAAPLICADA").setValue(tliquidation.get(i).getTasataaplicada());
						rec1.findFieldByNameCreate("VALORAPLICADO").setValue(tliquidation.get(i).getValoraplicado());
						rec1.findFieldByNameCreate("VERSIONCONTROL").setValue(tliquidation.get(i).getVersioncontrol());
						rec1.findFieldByNameCreate("FHASTA").setValue(tliquidation.get(i).getPk().getFhasta());
						rec1.findFieldByNameCreate("CSUBSISTEMA").setValue(tliquidation.get(i).getCsubsistema());
						rec1.findFieldByNameCreate("CTRANSACCION").setValue(tliquidation.get(i).getCtransaccion());
						rec1.findFieldByNameCreate("VERSIONTRANSACCION").setValue(tliquidation.get(i).getVersiontransaccion());	
						rec1.findFieldByNameCreate("RUBRO").setValue(tliquidation.get(i).getRubro());
						rec1.findFieldByNameCreate("VALORTARIFARIO").setValue(tliquidation.get(i).getValortarifario());
						rec1.findFieldByNameCreate("FEFECTIVA").setValue(tliquidation.get(i).getFefectiva());
						rec1.findFieldByNameCreate("NEGOCIABLE").setValue(tliquidation.get(i).getNegociable());
						rec1.findFieldByNameCreate(VERSIONTRANSACCION).setValue(tliquidation.get(i).getVersiontransaccion());
						rec1.findFieldByNameCreate(APLICAPLAZO).setValue(tliquidation.get(i).getAplicaplazo());
						rec1.findFieldByNameCreate("PLAZOTARIFARIO").setValue(tliquidation.get(i).getPlazotarifario());
						rec1.findFieldByNameCreate("PLAZOAPLICADO").setValue(tliquidation.get(i).getPlazoaplicado());
						tcuentaliquidacionTable.addRecord(rec1);
						rec1.clear();
					}			
					// Records for rows with neither value skip the rate fields, matching the shape
					// used in the aplicaplazo-filtered path.
					if (tliquidation.get(i).getPorcentajeaplicado() == null && tliquidation.get(i).getTasataaplicada() == null) {
				
						rec2.findFieldByNameCreate("CMONEDA").setValue(tliquidation.get(i).getCmoneda());
						rec2.findFieldByNameCreate("TMONEDAS+DESCRIPCION").setValue(tcurrency.getDescripcion());
						rec2.findFieldByNameCreate("SLIQUIDACION").setValue(tliquidation.get(i).getPk().getSliquidacion());
						rec2.findFieldByNameCreate("TTRANSACCIONRUBROS+DESCRIPCION").setValue(itemtransaction.getDescripcion());
						rec2.findFieldByNameCreate("PORCENTAJETARIFARIO").setValue(tliquidation.get(i).getPorcentajetarifario());
						rec2.findFieldByNameCreate("PORCENTAJEAPLICADO").setValue(tliquidation.get(i).getPorcentajeaplicado());
						rec2.findFieldByNameCreate("VALORAPLICADO").setValue(tliquidation.get(i).getValoraplicado());
						rec2.findFieldByNameCreate("VERSIONCONTROL").setValue(tliquidation.get(i).getVersioncontrol());	
						rec2.findFieldByNameCreate("FHASTA").setValue(tliquidation.get(i).getPk().getFhasta());	
						rec2.findFieldByNameCreate("CSUBSISTEMA").setValue(tliquidation.get(i).getCsubsistema());
						rec2.findFieldByNameCreate("CTRANSACCION").setValue(tliquidation.get(i).getCtransaccion());
						rec2.findFieldByNameCreate("VERSIONTRANSACCION").setValue(tliquidation.get(i).getVersiontransaccion());
						rec2.findFieldByNameCreate("RUBRO").setValue(tliquidation.get(i).getRubro());
						rec2.findFieldByNameCreate("VALORTARIFARIO").setValue(tliquidation.get(i).getValortarifario());
						rec2.findFieldByNameCreate("FEFECTIVA").setValue(tliquidation.get(i).getFefectiva());
						rec2.findFieldByNameCreate("NEGOCIABLE").setValue(tliquidation.get(i).getNegociable());
						rec2.findFieldByNameCreate(VERSIONTRANSACCION).setValue(tliquidation.get(i).getVersiontransaccion());
						rec2.findFieldByNameCreate(APLICAPLAZO).setValue(tliquidation.get(i).getAplicaplazo());
						rec2.findFieldByNameCreate("PLAZOTARIFARIO").setValue(tliquidation.get(i).getPlazotarifario());
						rec2.findFieldByNameCreate("PLAZOAPLICADO").setValue(tliquidation.get(i).getPlazoaplicado());
						tcuentaliquidacionTable.addRecord(rec2);
						rec2.clear();
					}	
				}
				
				// The criterion gets a whole IN clause as its value, "IN ('0','1')", built from
				// the fields filled by getTliquidationaccountTerm. It is written once after the
				// loop, so it is set even when no rows were found.
				tcuentaliquidacionTable.findCriterionByName(APLICAPLAZO).setValue("IN ('" + termView + "','" + term + "')");
				
				// The special flag is switched on only around the QueryProcessor run, which
				// receives the whole Detail after the records above were added, and is switched
				// off straight after it returns.
				tcuentaliquidacionTable.setSpecial(true);
				QueryProcessor qp = new QueryProcessor();
				qp.execute(pDetail);
				tcuentaliquidacionTable.setSpecial(false);
			}
			
		} else if (tshipmentaccounts.getNumeroenmienda() != null && tshipmentaccounts.getNumeroenmienda() == 2) {
	
			// With numeroenmienda 2 the term read is used whatever valoralavista and valoraplazo
			// hold, so both aplicaplazo values '0' and '1' are read.
			tliquidation = getTliquidationaccountTerm(HQL_LIQUIDATION_ACCOUNT);

			tcuentaliquidacionTable.clearRecords();
			rec.clear();
			rec1.clear();
			rec2.clear();

			// Same three-way split as the other term path: percentage-only to rec, rate-only to
			// rec1, neither to rec2; rows with both set are left out.
			for(int i = 0; i < tliquidation.size(); i++){

				TitemtransactionKey titemtransactionkey = new TitemtransactionKey(
						pDetail.getLanguage(), pDetail.getSubsystem(),
						tliquidation.get(i).getCtransaccion(), pDetail.getVersion(),
						tliquidation.get(i).getRubro(),
						ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
			
				Titemtransaction itemtransaction = (Titemtransaction) Helper.getBean(
						Titemtransaction.class, titemtransactionkey);
			
				// Example: a row with porcentajeaplicado 2 and tasataaplicada null becomes a
				// record with TASATAAPLICADA present but null.
				if(tliquidation.get(i).getPorcentajeaplicado() != null && tliquidation.get(i).getTasataaplicada() == null ){
		
					rec.findFieldByNameCreate("CMONEDA").setValue(tliquidation.get(i).getCmoneda());
					rec.findFieldByNameCreate("TMONEDAS+DESCRIPCION").setValue(tcurrency.getDescripcion());
					rec.findFieldByNameCreate("SLIQUIDACION").setValue(tliquidation.get(i).getPk().getSliquidacion());
					rec.findFieldByNameCreate("TTRANSACCIONRUBROS+DESCRIPCION").setValue(itemtransaction.getDescripcion());
					rec.findFieldByNameCreate("PORCENTAJETARIFARIO").setValue(tliquidation.get(i).getPorcentajetarifario());
					rec.findFieldByNameCreate("PORCENTAJEAPLICADO").setValue(tliquidation.get(i).getPorcentajeaplicado());
					rec.findFieldByNameCreate("TASATARIFARIO").setValue(tliquidation.get(i).getTasatarifario());
					rec.findFieldByNameCreate("TASATAAPLICADA").setValue(tliquidation.get(i).getTasataaplicada());
					rec.findFieldByNameCreate("VALORAPLICADO").setValue(tliquidation.get(i).getValoraplicado());
					rec.findFieldByNameCreate("VERSIONCONTROL").setValue(tliquidation.get(i).getVersioncontrol());
					rec.findFieldByNameCreate("FHASTA").setValue(tliquidation.get(i).getPk().getFhasta());
					rec.findFieldByNameCreate("CSUBSISTEMA").setValue(tliquidation.get(i).getCsubsistema());
					rec.findFieldByNameCreate("CTRANSACCION").setValue(tliquidation.get(i).getCtransaccion());
					rec.findFieldByNameCreate("VERSIONTRANSACCION").setValue(tliquidation.get(i).getVersiontransaccion());	
					rec.findFieldByNameCreate("RUBRO").setValue(tliquidation.get(i).getRubro());
					rec.findFieldByNameCreate("VALORTARIFARIO").setValue(tliquidation.get(i).getValortarifario());
					rec.findFieldByNameCreate("FEFECTIVA").setValue(tliquidation.get(i).getFefectiva());
					rec.findFieldByNameCreate("NEGOCIABLE").setValue(tliquidation.get(i).getNegociable());
					rec.findFieldByNameCreate(VERSIONTRANSACCION).setValue(tliquidation.get(i).getVersiontransaccion());
					rec.findFieldByNameCreate(APLICAPLAZO).setValue(tliquidation.get(i).getAplicaplazo());
					rec.findFieldByNameCreate("PLAZOTARIFARIO").setValue(tliquidation.get(i).getPlazotarifario());
					rec.findFieldByNameCreate("PLAZOAPLICADO").setValue(tliquidation.get(i).getPlazoaplicado());
					tcuentaliquidacionTable.addRecord(rec);
					rec.clear();
				}					
				// Rate-only rows keep PORCENTAJEAPLICADO as a null field next to their
				// TASATAAPLICADA value.
				if(tliquidation.get(i).getPorcentajeaplicado() == null && tliquidation.get(i).getTasataaplicada() != null){
		
					rec1.findFieldByNameCreate("CMONEDA").setValue(tliquidation.get(i).getCmoneda());
					rec1.findFieldByNameCreate("TMONEDAS+DESCRIPCION").setValue(tcurrency.getDescripcion());
					rec1.findFieldByNameCreate("SLIQUIDACION").setValue(tliquidation.get(i).getPk().getSliquidacion());
					rec1.findFieldByNameCreate("TTRANSACCIONRUBROS+DESCRIPCION").setValue(itemtransaction.getDescripcion());
					rec1.findFieldByNameCreate("PORCENTAJETARIFARIO").setValue(tliquidation.get(i).getPorcentajetarifario());
					rec1.findFieldByNameCreate("PORCENTAJEAPLICADO").setValue(tliquidation.get(i).getPorcentajeaplicado());
					rec1.findFieldByNameCreate("TASATARIFARIO").setValue(tliquidation.get(i).getTasatarifario());
					rec1.findFieldByNameCreate("TASATAAPLICADA").setValue(tliquidation.get(i).getTasataaplicada());
					rec1.findFieldByNameCreate("VALORAPLICADO").setValue(tliquidation.get(i).getValoraplicado());
					rec1.findFieldByNameCreate("VERSIONCONTROL").setValue(tliquidation.get(i).getVersioncontrol());
					rec1.findFieldByNameCreate("FHASTA").setValue(tliquidation.get(i).getPk().getFhasta());
					rec1.findFieldByNameCreate("CSUBSISTEMA").setValue(tliquidation.get(i).getCsubsistema());
					rec1.findFieldByNameCreate("CTRANSACCION").setValue(tliquidation.get(i).getCtransaccion());
					rec1.findFieldByNameCreate("VERSIONTRANSACCION").setValue(tliquidation.get(i).getVersiontransaccion());	
					rec1.findFieldByNameCreate("RUBRO").setValue(tliquidation.get(i).getRubro());
					rec1.findFieldByNameCreate("VALORTARIFARIO").setValue(tliquidation.get(i).getValortarifario());
					rec1.findFieldByNameCreate("FEFECTIVA").setValue(tliquidation.get(i).getFefectiva());
					rec1.findFieldByNameCreate("NEGOCIABLE").setValue(tliquidation.get(i).getNegociable());
					rec1.findFieldByNameCreate(VERSIONTRANSACCION).setValue(tliquidation.get(i).getVersiontransaccion());
					rec1.findFieldByNameCreate(APLICAPLAZO).setValue(tliquidation.get(i).getAplicaplazo());
					rec1.findFieldByNameCreate("PLAZOTARIFARIO").setValue(tliquidation.get(i).getPlazotarifario());
					rec1.findFieldByNameCreate("PLAZOAPLICADO").setValue(tliquidation.get(i).getPlazoaplicado());
					tcuentaliquidacionTable.addRecord(rec1);
					rec1.clear();
				}			
				// Records for rows with neither value omit TASATARIFARIO and TASATAAPLICADA
				// entirely.
				if (tliquidation.get(i).getPorcentajeaplicado() == null && tliquidation.get(i).getTasataaplicada() == null) {
			
					rec2.findFieldByNameCreate("CMONEDA").setValue(tliquidation.get(i).getCmoneda());
					rec2.findFieldByNameCreate("TMONEDAS+DESCRIPCION").setValue(tcurrency.getDescripcion());
					rec2.findFieldByNameCreate("SLIQUIDACION").setValue(tliquidation.get(i).getPk().getSliquidacion());
					rec2.findFieldByNameCreate("TTRANSACCIONRUBROS+DESCRIPCION").setValue(itemtransaction.getDescripcion());
					rec2.findFieldByNameCreate("PORCENTAJETARIFARIO").setValue(tliquidation.get(i).getPorcentajetarifario());
					rec2.findFieldByNameCreate("PORCENTAJEAPLICADO").setValue(tliquidation.get(i).getPorcentajeaplicado());
					rec2.findFieldByNameCreate("VALORAPLICADO").setValue(tliquidation.get(i).getValoraplicado());
					rec2.findFieldByNameCreate("VERSIONCONTROL").setValue(tliquidation.get(i).getVersioncontrol());	
					rec2.findFieldByNameCreate("FHASTA").setValue(tliquidation.get(i).getPk().getFhasta());	
					rec2.findFieldByNameCreate("CSUBSISTEMA").setValue(tliquidation.get(i).getCsubsistema());
					rec2.findFieldByNameCreate("CTRANSACCION").setValue(tliquidation.get(i).getCtransaccion());
					rec2.findFieldByNameCreate("VERSIONTRANSACCION").setValue(tliquidation.get(i).getVersiontransaccion());
					rec2.findFieldByNameCreate("RUBRO").setValue(tliquidation.get(i).getRubro());
					rec2.findFieldByNameCreate("VALORTARIFARIO").setValue(tliquidation.get(i).getValortarifario());
					rec2.findFieldByNameCreate("FEFECTIVA").setValue(tliquidation.get(i).getFefectiva());
					rec2.findFieldByNameCreate("NEGOCIABLE").setValue(tliquidation.get(i).getNegociable());
					rec2.findFieldByNameCreate(VERSIONTRANSACCION).setValue(tliquidation.get(i).getVersiontransaccion());
					rec2.findFieldByNameCreate(APLICAPLAZO).setValue(tliquidation.get(i).getAplicaplazo());
					rec2.findFieldByNameCreate("PLAZOTARIFARIO").setValue(tliquidation.get(i).getPlazotarifario());
					rec2.findFieldByNameCreate("PLAZOAPLICADO").setValue(tliquidation.get(i).getPlazoaplicado());
					tcuentaliquidacionTable.addRecord(rec2);
					rec2.clear();
				}	

			}
			// termView and term were set by getTliquidationaccountTerm at the start of this
			// branch, so this yields IN ('0','1'); it is written even when the loop added nothing.
			tcuentaliquidacionTable.findCriterionByName(APLICAPLAZO).setValue("IN ('" + termView + "','" + term + "')");
					
			// As in the other term path, the special flag stays on only for the QueryProcessor run
			// over the full Detail.
			tcuentaliquidacionTable.setSpecial(true);
			QueryProcessor qp = new QueryProcessor();
			qp.execute(pDetail);
			tcuentaliquidacionTable.setSpecial(false);
		}
		
		// The same Detail object is returned, changed in place: read-only flag, records and, in
		// some paths, the APLICAPLAZO criterion.
		return pDetail;
	
	}

	
	/**
	 * Runs the given sentence with the transaction filter appended, binding account, :plazo as "0"
	 * and the default expiry timestamp; it binds :plazo, so it is paired with
	 * HQL_LIQUIDATION_ACCOUNT_VIEW, the sentence that declares it.
	 */
	private List<Tliquidationaccount> getTliquidationaccount(final String hql) throws Exception 
	{
		final UtilHB util = new UtilHB();
		// Appending keeps the sentence's own where conditions, so the result requires account,
		// fhasta, aplicaplazo and a transaction of 7015 or 7024 all to match.
		String consulta_hql = hql+ " and liq.ctransaccion IN('7015','7024')";
		util.setSentence(consulta_hql);
		util.setString("account", this.account);
		util.setString("plazo","0");					
		util.setTimestamp("v_timestamp", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		// The read is marked read-only, matching the read-only table it feeds.
		util.setReadonly(true);
		
		return util.getList();
	}


	/**
	 * Reads rows for aplicaplazo '0' or '1' without a :plazo parameter, so it is paired with
	 * HQL_LIQUIDATION_ACCOUNT. It also assigns termView and term, a side effect execute relies on
	 * afterwards.
	 */
	private List<Tliquidationaccount> getTliquidationaccountTerm(final String hql) throws Exception 
	{
		final UtilHB util = new UtilHB();						
		this.termView = 0;
		this.term = 1;
		// Example: the base sentence plus " and liq.aplicaplazo IN('0','1') and liq.ctransaccion
		// IN('7015','7024')", with the two values inlined as literals rather than bound.
		String consulta_hql = hql+ " and liq.aplicaplazo IN('" + this.termView + "'" + ",'" + this.term + "')"+ " and liq.ctransaccion IN('7015','7024')";
		util.setSentence(consulta_hql);	
		util.setString("account", this.account);		
		util.setTimestamp("v_timestamp", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		util.setReadonly(true);
		
		return util.getList();
	}
}
