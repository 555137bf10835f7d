/*
 * Fills the TCUENTALIQUIDACION table of a query detail with the charge liquidation rows of the
 * account named by the CCUENTA criterion of TCUENTAEMBARQUES. execute reads that account's
 * shipment rows and, for each one with amendment number 0 or 2, loads liquidation rows through one
 * of two HQL helpers. Each row becomes a Record carrying the account currency description and an
 * item description, and the detail is then handed to QueryProcessor with the table flagged
 * special. The account code and the two plazo values are fields that execute sets and the helpers
 * read, so getTliquidationaccountTerm must run before the APLICAPLAZO criterion string is built.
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

/**
 * A QueryCommand whose execute changes the Detail it is given in place and returns that same
 * object.
 */
public class ChargesLiquidation extends QueryCommand {

	/**
	 * Field name under which every built record stores the liquidation row's transaction version.
	 */
	private static final String VERSIONTRANSACCION = "VERSIONTRANSACCION";

	/**
	 * Used both as a field name in each built record and as the name of a criterion on the
	 * TCUENTALIQUIDACION table.
	 */
	public static final String APLICAPLAZO = "APLICAPLAZO";

	/**
	 * Null until getTliquidationaccountTerm sets it to 0; it is then concatenated into both the
	 * HQL filter and the APLICAPLAZO criterion text.
	 */
	private Integer termView;

	/**
	 * Set from the CCUENTA criterion at the start of execute and bound as the :account parameter
	 * by all three query helpers, so execute must set it before calling any of them.
	 */
	private String account;

	/**
	 * Null until getTliquidationaccountTerm sets it to 1; it is used together with termView to
	 * build the IN list.
	 */
	private Integer term;

	/**
	 * Selects the shipment rows of one account whose fhasta equals the default expiry timestamp;
	 * company is not part of this filter.
	 */
	private static final String SQL_SHIPMENTS = "from com.torravio.hb.persistence.comex.Tshipmentaccount ship WHERE ship.pk.ccuenta = :account AND ship.pk.fhasta = :expiredate";

	/**
	 * Base liquidation query with no plazo condition; getTliquidationaccountTerm appends the plazo
	 * and transaction filters to it.
	 */
	private static final String HQL_LIQUIDATION_ACCOUNT = "from com.torravio.hb.persistence.acco.Tliquidationaccount liq  where  liq.pk.ccuenta = :account  and liq.pk.fhasta = :v_timestamp ";

	/**
	 * Same query narrowed by aplicaplazo; getTliquidationaccount binds :plazo to "0" and appends
	 * the transaction filter.
	 */
	private static final String HQL_LIQUIDATION_ACCOUNT_VIEW = "from com.torravio.hb.persistence.acco.Tliquidationaccount liq  where  liq.pk.ccuenta = :account  and liq.pk.fhasta = :v_timestamp  and liq.aplicaplazo= :plazo";

	/**
	 * Loops over the account's shipments and, per shipment, clears and refills TCUENTALIQUIDACION
	 * and runs QueryProcessor, so with several matching shipments the table is rebuilt once for
	 * each.
	 */
	public Detail execute(Detail pDetail) throws Exception {
		Table table = pDetail.findTableByName("TCUENTAEMBARQUES");
		// A null CCUENTA value makes toString throw NullPointerException before any query runs.
		this.account = table.findCriterionByName("CCUENTA").getValue().toString();
		List<Tshipmentaccount> tshipmentaccount = this.getTshipmentaccount();
		for (Tshipmentaccount tshipment : tshipmentaccount) {
			// Looked up again on each pass; it is the same table that tbl refers to a few lines
			// below.
			Table tcuentaliquidacionTable = pDetail.findTableByName("TCUENTALIQUIDACION");
			// The null test comes first because comparing a null Integer with 0 would unbox it and
			// throw; shipments with a null amendment number or any value other than 0 or 2 are
			// skipped entirely.
			if (tshipment.getNumeroenmienda() != null && tshipment.getNumeroenmienda() == 0) {
				// la cuenta de embarque vigente indica si la liquidacion es a la vista o a plazo
				String saccountshipmets = tshipment.getPk().getScuentaembarque().toString();
				// Rebuilds the full key, adding the detail's company, and rereads the shipment row
				// so its view and term amounts come from the company-qualified record.
				TshipmentaccountKey tshipmentaccountkey = new TshipmentaccountKey(this.account, Integer.valueOf(
						saccountshipmets), ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, pDetail.getCompany());
				Tshipmentaccount tshipmentaccounts = (Tshipmentaccount) Helper.getBean(Tshipmentaccount.class,
						tshipmentaccountkey);
				// Stays null if neither amount branch below matches; in that case the loops never
				// run.
				List<Tliquidationaccount> tliquidation = null;
				Table tbl = pDetail.findTableByName("TCUENTALIQUIDACION");
				tbl.setReadonly(true);
				// rec holds rows with an applied percentage, rec1 rows with only an applied rate,
				// and rec2 rows with neither.
				Record rec = new Record();
				Record rec1 = new Record();
				Record rec2 = new Record();
				// The account's currency is looked up once per shipment, so every record gets the
				// same TMONEDAS+DESCRIPCION even though CMONEDA comes from each liquidation row.
				TaccountKey key = new TaccountKey(this.account, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, pDetail
						.getCompany());
				Taccount taccount = (Taccount) Helper.getBean(Taccount.class, key);
				TcurrencyKey tcurrencyKey = new TcurrencyKey(pDetail.getLanguage(), taccount.getCmoneda(),
						ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
				Tcurrency tcurrency = (Tcurrency) Helper.getBean(Tcurrency.class, tcurrencyKey);
				// View case: only the view amount is set. If both amounts are set or both are
				// null, neither branch runs, the table keeps its previous records and
				// QueryProcessor still runs below.
				if (tshipmentaccounts.getValoralavista() != null && tshipmentaccounts.getValoraplazo() == null) {
					// Filters rows to aplicaplazo "0" plus the two fixed transaction codes.
					tliquidation = this.getTliquidationaccount(HQL_LIQUIDATION_ACCOUNT_VIEW);
					// Drops rows left by an earlier shipment before refilling.
					tcuentaliquidacionTable.clearRecords();
					rec.clear();
					rec1.clear();
					rec2.clear();
					for (int i = 0; i < tliquidation.size(); i++) {
						// The item description is keyed by the detail's language, subsystem and
						// version together with the row's transaction and item code, so it is
						// reloaded for each row.
						TitemtransactionKey titemtransactionkey = new TitemtransactionKey(pDetail.getLanguage(),
								pDetail.getSubsystem(), tliquidation.get(i).getCtransaccion(), pDetail.getVersion(),
								tliquidation.get(i).getRubro(), ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
						Titemtransaction itemtransaction = (Titemtransaction) Helper.getBean(
								Titemtransaction.class, titemtransactionkey);
						// In this branch any row with a percentage goes to rec whatever its rate;
						// the rate fields are not copied here.
						if (tliquidation.get(i).getPorcentajeaplicado() != null) {
							rec.findFieldByNameCreate("CMONEDA").setValue(tliquidation.get(i).getCmoneda());
							rec.findFieldByNameCreate("TMONEDAS+DESCRIPCION").setValue(tcurrency.getDescripcion());
							rec.findFieldByNameCreate("SLIQUIDACION").setValue(
									tliquidation.get(i).getPk().getSliquidacion());
							rec.findFieldByNameCreate("TTRANSACCIONRUBROS+DESCRIPCION").setValue(
									itemtransaction.getDescripcion());
							rec.findFieldByNameCreate("PORCENTAJETARIFARIO").setValue(
									tliquidation.get(i).getPorcentajetarifario());
							rec.findFieldByNameCreate("PORCENTAJEAPLICADO").setValue(
									tliquidation.get(i).getPorcentajeaplicado());
							rec.findFieldByNameCreate("VALORAPLICADO").setValue(tliquidation.get(i).getValoraplicado());
							rec.findFieldByNameCreate("VERSIONCONTROL").setValue(
									tliquidation.get(i).getVersioncontrol());
							rec.findFieldByNameCreate("FHASTA").setValue(tliquidation.get(i).getPk().getFhasta());
							rec.findFieldByNameCreate("CSUBSISTEMA").setValue(tliquidation.get(i).getCsubsistema());
							rec.findFieldByNameCreate("CTRANSACCION").setValue(tliquidation.get(i).getCtransaccion());
							rec.findFieldByNameCreate(VERSIONTRANSACCION).setValue(
									tliquidation.get(i).getVersiontransaccion());
							rec.findFieldByNameCreate("RUBRO").setValue(tliquidation.get(i).getRubro());
							rec.findFieldByNameCreate("VALORTARIFARIO").setValue(tliquidation.get(i).getValortarifario());
							rec.findFieldByNameCreate("FEFECTIVA").setValue(tliquidation.get(i).getFefectiva());
							rec.findFieldByNameCreate("NEGOCIABLE").setValue(tliquidation.get(i).getNegociable());
							rec.findFieldByNameCreate(VERSIONTRANSACCION).setValue(
									tliquidation.get(i).getVersiontransaccion());
							rec.findFieldByNameCreate(APLICAPLAZO).setValue(tliquidation.get(i).getAplicaplazo());
							rec.findFieldByNameCreate("PLAZOTARIFARIO").setValue(tliquidation.get(i).getPlazotarifario());
							rec.findFieldByNameCreate("PLAZOAPLICADO").setValue(tliquidation.get(i).getPlazoaplicado());
							// Overwritten on every added percentage row, so the criterion ends
							// with the aplicaplazo of the last such row.
							tcuentaliquidacionTable.findCriterionByName(APLICAPLAZO).setValue(
									tliquidation.get(i).getAplicaplazo());
							tcuentaliquidacionTable.addRecord(rec);
							// Cleared after each add so the next matching row fills it from empty.
							rec.clear();
						}
						// Rows with a rate but no percentage match neither test in this branch and
						// are left out.
						if (tliquidation.get(i).getPorcentajeaplicado() == null
								&& tliquidation.get(i).getTasataaplicada() == null) {
							rec2.findFieldByNameCreate("CMONEDA").setValue(tliquidation.get(i).getCmoneda());
							rec2.findFieldByNameCreate("TMONEDAS+DESCRIPCION").setValue(tcurrency.getDescripcion());
							rec2.findFieldByNameCreate("SLIQUIDACION").setValue(
									tliquidation.get(i).getPk().getSliquidacion());
							rec2.findFieldByNameCreate("TTRANSACCIONRUBROS+DESCRIPCION").setValue(
									itemtransaction.getDescripcion());
							rec2.findFieldByNameCreate("PORCENTAJETARIFARIO").setValue(
									tliquidation.get(i).getPorcentajetarifario());
							rec2.findFieldByNameCreate("PORCENTAJEAPLICADO").setValue(
									tliquidation.get(i).getPorcentajeaplicado());
							rec2.findFieldByNameCreate("VALORAPLICADO").setValue(tliquidation.get(i).getValoraplicado());
							rec2.findFieldByNameCreate("VERSIONCONTROL").setValue(
									tliquidation.get(i).getVersioncontrol());
							rec2.findFieldByNameCreate("FHASTA").setValue(tliquidation.get(i).getPk().getFhasta());
							rec2.findFieldByNameCreate("CSUBSISTEMA").setValue(tliquidation.get(i).getCsubsistema());
							rec2.findFieldByNameCreate("CTRANSACCION").setValue(tliquidation.get(i).getCtransaccion());
							rec2.findFieldByNameCreate(VERSIONTRANSACCION).setValue(
									tliquidation.get(i).getVersiontransaccion());
							rec2.findFieldByNameCreate("RUBRO").setValue(tliquidation.get(i).getRubro());
							rec2.findFieldByNameCreate("VALORTARIFARIO").setValue(tliquidation.get(i).getValortarifario());
							rec2.findFieldByNameCreate("FEFECTIVA").setValue(tliquidation.get(i).getFefectiva());
							rec2.findFieldByNameCreate("NEGOCIABLE").setValue(tliquidation.get(i).getNegociable());
							rec2.findFieldByNameCreate(VERSIONTRANSACCION).setValue(
									tliquidation.get(i).getVersiontransaccion());
							rec2.findFieldByNameCreate(APLICAPLAZO).setValue(tliquidation.get(i).getAplicaplazo());
							rec2.findFieldByNameCreate("PLAZOTARIFARIO").setValue(tliquidation.get(i).getPlazotarifario());
							rec2.findFieldByNameCreate("PLAZOAPLICADO").setValue(tliquidation.get(i).getPlazoaplicado());
							tcuentaliquidacionTable.addRecord(rec2);
							rec2.clear();
						}
					}
				} else if (tshipmentaccounts.getValoralavista() == null && tshipmentaccounts.getValoraplazo() != null) { // considerar el error cuando el alavista y el plazo esta lleno al mimo tiempo
					// This call also sets termView to 0 and term to 1, which the criterion text
					// after the loop depends on.
					tliquidation = this.getTliquidationaccountTerm(HQL_LIQUIDATION_ACCOUNT);
					// Same reset as in the view case so rows from an earlier shipment do not stay.
					tcuentaliquidacionTable.clearRecords();
					rec.clear();
					rec1.clear();
					rec2.clear();
					for (int i = 0; i < tliquidation.size(); i++) {
						TitemtransactionKey titemtransactionkey = new TitemtransactionKey(pDetail.getLanguage(),
								pDetail.getSubsystem(), tliquidation.get(i).getCtransaccion(), pDetail.getVersion(),
								tliquidation.get(i).getRubro(), ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
						Titemtransaction itemtransaction = (Titemtransaction) Helper.getBean(
								Titemtransaction.class, titemtransactionkey);
						// The three tests below split rows by which of percentage and rate is
						// present; for example percentage 2.5 with null rate goes to rec, null
						// percentage with rate 8 goes to rec1, both null goes to rec2, and a row
						// with both set matches none and is not added.
						if (tliquidation.get(i).getPorcentajeaplicado() != null
								&& tliquidation.get(i).getTasataaplicada() == null) {
							rec.findFieldByNameCreate("CMONEDA").setValue(tliquidation.get(i).getCmoneda());
							rec.findFieldByNameCreate("TMONEDAS+DESCRIPCION").setValue(tcurrency.getDescripcion());
							rec.findFieldByNameCreate("SLIQUIDACION").setValue(
									tliquidation.get(i).getPk().getSliquidacion());
							rec.findFieldByNameCreate("TTRANSACCIONRUBROS+DESCRIPCION").setValue(
									itemtransaction.getDescripcion());
							rec.findFieldByNameCreate("PORCENTAJETARIFARIO").setValue(
									tliquidation.get(i).getPorcentajetarifario());
							rec.findFieldByNameCreate("PORCENTAJEAPLICADO").setValue(
									tliquidation.get(i).getPorcentajeaplicado());
							// Unlike the view case, the term records carry both rate fields.
							rec.findFieldByNameCreate("TASATARIFARIO").setValue(tliquidation.get(i).getTasatarifario());
							rec.findFieldByNameCreate("TASATAAPLICADA").setValue(tliquidation.get(i).getTasataaplicada());
							rec.findFieldByNameCreate("VALORAPLICADO").setValue(tliquidation.get(i).getValoraplicado());
							rec.findFieldByNameCreate("VERSIONCONTROL").setValue(
									tliquidation.get(i).getVersioncontrol());
							rec.findFieldByNameCreate("FHASTA").setValue(tliquidation.get(i).getPk().getFhasta());
							rec.findFieldByNameCreate("CSUBSISTEMA").setValue(tliquidation.get(i).getCsubsistema());
							rec.findFieldByNameCreate("CTRANSACCION").setValue(tliquidation.get(i).getCtransaccion());
							rec.findFieldByNameCreate(VERSIONTRANSACCION).setValue(
									tliquidation.get(i).getVersiontransaccion());
							rec.findFieldByNameCreate("RUBRO").setValue(tliquidation.get(i).getRubro());
							rec.findFieldByNameCreate("VALORTARIFARIO").setValue(tliquidation.get(i).getValortarifario());
							rec.findFieldByNameCreate("FEFECTIVA").setValue(tliquidation.get(i).getFefectiva());
							rec.findFieldByNameCreate("NEGOCIABLE").setValue(tliquidation.get(i).getNegociable());
							rec.findFieldByNameCreate(VERSIONTRANSACCION).setValue(
									tliquidation.get(i).getVersiontransaccion());
							rec.findFieldByNameCreate(APLICAPLAZO).setValue(tliquidation.get(i).getAplicaplazo());
							rec.findFieldByNameCreate("PLAZOTARIFARIO").setValue(tliquidation.get(i).getPlazotarifario());
							rec.findFieldByNameCreate("PLAZOAPLICADO").setValue(tliquidation.get(i).getPlazoaplicado());
							tcuentaliquidacionTable.addRecord(rec);
							rec.clear();
						}
						// Rate-only rows get their own record, with the same fields as the
						// percentage record.
						if (tliquidation.get(i).getPorcentajeaplicado() == null
								&& tliquidation.get(i).getTasataaplicada() != null) {
							rec1.findFieldByNameCreate("CMONEDA").setValue(tliquidation.get(i).getCmoneda());
							rec1.findFieldByNameCreate("TMONEDAS+DESCRIPCION").setValue(tcurrency.getDescripcion());
							rec1.findFieldByNameCreate("SLIQUIDACION").setValue(
									tliquidation.get(i).getPk().getSliquidacion());
							rec1.findFieldByNameCreate("TTRANSACCIONRUBROS+DESCRIPCION").setValue(
									itemtransaction.getDescripcion());
							rec1.findFieldByNameCreate("PORCENTAJETARIFARIO").setValue(
									tliquidation.get(i).getPorcentajetarifario());
							rec1.findFieldByNameCreate("PORCENTAJEAPLICADO").setValue(
									tliquidation.get(i).getPorcentajeaplicado());
							rec1.findFieldByNameCreate("TASATARIFARIO").setValue(
									tliquidation.get(i).getTasatarifario());
							rec1.findFieldByNameCreate("TASATAAPLICADA").setValue(
									tliquidation.get(i).getTasataaplicada());
							rec1.findFieldByNameCreate("VALORAPLICADO").setValue(tliquidation.get(i).getValoraplicado());
							rec1.findFieldByNameCreate("VERSIONCONTROL").setValue(
									tliquidation.get(i).getVersioncontrol());
							rec1.findFieldByNameCreate("FHASTA").setValue(tliquidation.get(i).getPk().getFhasta());
							rec1.findFieldByNameCreate("CSUBSISTEMA").setValue(tliquidation.get(i).getCsubsistema());
							rec1.findFieldByNameCreate("CTRANSACCION").setValue(tliquidation.get(i).getCtransaccion());
							rec1.findFieldByNameCreate(VERSIONTRANSACCION).setValue(
									tliquidation.get(i).getVersiontransaccion());
							rec1.findFieldByNameCreate("RUBRO").setValue(tliquidation.get(i).getRubro());
							rec1.findFieldByNameCreate("VALORTARIFARIO").setValue(tliquidation.get(i).getValortarifario());
							rec1.findFieldByNameCreate("FEFECTIVA").setValue(tliquidation.get(i).getFefectiva());
							rec1.findFieldByNameCreate("NEGOCIABLE").setValue(tliquidation.get(i).getNegociable());
							rec1.findFieldByNameCreate(VERSIONTRANSACCION).setValue(
									tliquidation.get(i).getVersiontransaccion());
							rec1.findFieldByNameCreate(APLICAPLAZO).setValue(tliquidation.get(i).getAplicaplazo());
							rec1.findFieldByNameCreate("PLAZOTARIFARIO").setValue(tliquidation.get(i).getPlazotarifario());
							rec1.findFieldByNameCreate("PLAZOAPLICADO").setValue(tliquidation.get(i).getPlazoaplicado());
							tcuentaliquidacionTable.addRecord(rec1);
							rec1.clear();
						}
						// Rows with neither value keep the null percentage and omit the rate
						// fields.
						if (tliquidation.get(i).getPorcentajeaplicado() == null
								&& tliquidation.get(i).getTasataaplicada() == null) {
							rec2.findFieldByNameCreate("CMONEDA").setValue(tliquidation.get(i).getCmoneda());
							rec2.findFieldByNameCreate("TMONEDAS+DESCRIPCION").setValue(tcurrency.getDescripcion());
							rec2.findFieldByNameCreate("SLIQUIDACION").setValue(
									tliquidation.get(i).getPk().getSliquidacion());
							rec2.findFieldByNameCreate("TTRANSACCIONRUBROS+DESCRIPCION").setValue(
									itemtransaction.getDescripcion());
							rec2.findFieldByNameCreate("PORCENTAJETARIFARIO").setValue(
									tliquidation.get(i).getPorcentajetarifario());
							rec2.findFieldByNameCreate("PORCENTAJEAPLICADO").setValue(
									tliquidation.get(i).getPorcentajeaplicado());
							rec2.findFieldByNameCreate("VALORAPLICADO").setValue(tliquidation.get(i).getValoraplicado());
							rec2.findFieldByNameCreate("VERSIONCONTROL").setValue(
									tliquidation.get(i).getVersioncontrol());
							rec2.findFieldByNameCreate("FHASTA").setValue(tliquidation.get(i).getPk().getFhasta());
							rec2.findFieldByNameCreate("CSUBSISTEMA").setValue(tliquidation.get(i).getCsubsistema());
							rec2.findFieldByNameCreate("CTRANSACCION").setValue(tliquidation.get(i).getCtransaccion());
							rec2.findFieldByNameCreate(VERSIONTRANSACCION).setValue(
									tliquidation.get(i).getVersiontransaccion());
							rec2.findFieldByNameCreate("RUBRO").setValue(tliquidation.get(i).getRubro());
							rec2.findFieldByNameCreate("VALORTARIFARIO").setValue(tliquidation.get(i).getValortarifario());
							rec2.findFieldByNameCreate("FEFECTIVA").setValue(tliquidation.get(i).getFefectiva());
							rec2.findFieldByNameCreate("NEGOCIABLE").setValue(tliquidation.get(i).getNegociable());
							rec2.findFieldByNameCreate(VERSIONTRANSACCION).setValue(
									tliquidation.get(i).getVersiontransaccion());
							rec2.findFieldByNameCreate(APLICAPLAZO).setValue(tliquidation.get(i).getAplicaplazo());
							rec2.findFieldByNameCreate("PLAZOTARIFARIO").setValue(tliquidation.get(i).getPlazotarifario());
							rec2.findFieldByNameCreate("PLAZOAPLICADO").setValue(tliquidation.get(i).getPlazoaplicado());
							tcuentaliquidacionTable.addRecord(rec2);
							rec2.clear();
						}
					}
					// Built from the fields set by getTliquidationaccountTerm, giving "IN
					// ('0','1')"; if that call had not run first, the text would read "IN
					// ('null','null')".
					tcuentaliquidacionTable.findCriterionByName(APLICAPLAZO).setValue("IN ('" + termView + "','" + term
							+ "')");
				}
				// The special flag is raised only while QueryProcessor runs over the whole detail
				// and is lowered afterwards; an exception from execute would leave it raised.
				tcuentaliquidacionTable.setSpecial(true);
				QueryProcessor qp = new QueryProcessor();
				qp.execute(pDetail);
				tcuentaliquidacionTable.setSpecial(false);
			} else if (tshipment.getNumeroenmienda() != null && tshipment.getNumeroenmienda() == 2) {
				List<Tliquidationaccount> tliquidation = null;
				Table tbl = pDetail.findTableByName("TCUENTALIQUIDACION");
				// Marks the table read-only exactly as the amendment 0 path does.
				tbl.setReadonly(true);
				Record rec = new Record();
				Record rec1 = new Record();
				Record rec2 = new Record();
				TaccountKey key = new TaccountKey(this.account, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, pDetail
						.getCompany());
				Taccount taccount = (Taccount) Helper.getBean(Taccount.class, key);
				// Same per-shipment currency lookup as above; its description is copied into every
				// record.
				TcurrencyKey tcurrencyKey = new TcurrencyKey(pDetail.getLanguage(), taccount.getCmoneda(),
						ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
				Tcurrency tcurrency = (Tcurrency) Helper.getBean(Tcurrency.class, tcurrencyKey);
				// Sets termView and term before the criterion text is built below.
				tliquidation = this.getTliquidationaccountTerm(HQL_LIQUIDATION_ACCOUNT);
				// Drops records from any earlier shipment before refilling.
				tcuentaliquidacionTable.clearRecords();
				rec.clear();
				rec1.clear();
				rec2.clear();
				for (int i = 0; i < tliquidation.size(); i++) {
					TitemtransactionKey titemtransactionkey = new TitemtransactionKey(pDetail.getLanguage(),
							pDetail.getSubsystem(), tliquidation.get(i).getCtransaccion(), pDetail.getVersion(),
							tliquidation.get(i).getRubro(), ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
					Titemtransaction itemtransaction = (Titemtransaction) Helper.getBean(Titemtransaction.class,
							titemtransactionkey);
					// Same three-way split as the term case above; rows with both percentage and
					// rate set are not added.
					if (tliquidation.get(i).getPorcentajeaplicado() != null
							&& tliquidation.get(i).getTasataaplicada() == null) {
						rec.findFieldByNameCreate("CMONEDA").setValue(tliquidation.get(i).getCmoneda());
						rec.findFieldByNameCreate("TMONEDAS+DESCRIPCION").setValue(tcurrency.getDescripcion());
						rec.findFieldByNameCreate("SLIQUIDACION").setValue(tliquidation.get(i).getPk().getSliquidacion());
						rec.findFieldByNameCreate("TTRANSACCIONRUBROS+DESCRIPCION").setValue(
								itemtransaction.getDescripcion());
						rec.findFieldByNameCreate("PORCENTAJETARIFARIO").setValue(
								tliquidation.get(i).getPorcentajetarifario());
						rec.findFieldByNameCreate("PORCENTAJEAPLICADO").setValue(
								tliquidation.get(i).getPorcentajeaplicado());
						rec.findFieldByNameCreate("TASATARIFARIO").setValue(tliquidation.get(i).getTasatarifario());
						rec.findFieldByNameCreate("TASATAAPLICADA").setValue(tliquidation.get(i).getTasataaplicada());
						rec.findFieldByNameCreate("VALORAPLICADO").setValue(tliquidation.get(i).getValoraplicado());
						rec.findFieldByNameCreate("VERSIONCONTROL").setValue(tliquidation.get(i).getVersioncontrol());
						rec.findFieldByNameCreate("FHASTA").setValue(tliquidation.get(i).getPk().getFhasta());
						rec.findFieldByNameCreate("CSUBSISTEMA").setValue(tliquidation.get(i).getCsubsistema());
						rec.findFieldByNameCreate("CTRANSACCION").setValue(tliquidation.get(i).getCtransaccion());
						rec.findFieldByNameCreate(VERSIONTRANSACCION).setValue(
								tliquidation.get(i).getVersiontransaccion());
						rec.findFieldByNameCreate("RUBRO").setValue(tliquidation.get(i).getRubro());
						rec.findFieldByNameCreate("VALORTARIFARIO").setValue(tliquidation.get(i).getValortarifario());
						rec.findFieldByNameCreate("FEFECTIVA").setValue(tliquidation.get(i).getFefectiva());
						rec.findFieldByNameCreate("NEGOCIABLE").setValue(tliquidation.get(i).getNegociable());
						rec.findFieldByNameCreate(VERSIONTRANSACCION).setValue(
								tliquidation.get(i).getVersiontransaccion());
						rec.findFieldByNameCreate(APLICAPLAZO).setValue(tliquidation.get(i).getAplicaplazo());
						rec.findFieldByNameCreate("PLAZOTARIFARIO").setValue(tliquidation.get(i).getPlazotarifario());
						rec.findFieldByNameCreate("PLAZOAPLICADO").setValue(tliquidation.get(i).getPlazoaplicado());
						tcuentaliquidacionTable.addRecord(rec);
						rec.clear();
					}
					// Rate-only rows, filled into rec1 with the same fields as rec.
					if (tliquidation.get(i).getPorcentajeaplicado() == null
							&& tliquidation.get(i).getTasataaplicada() != null) {
						rec1.findFieldByNameCreate("CMONEDA").setValue(tliquidation.get(i).getCmoneda());
						rec1.findFieldByNameCreate("TMONEDAS+DESCRIPCION").setValue(tcurrency.getDescripcion());
						rec1.findFieldByNameCreate("SLIQUIDACION").setValue(
								tliquidation.get(i).getPk().getSliquidacion());
						rec1.findFieldByNameCreate("TTRANSACCIONRUBROS+DESCRIPCION").setValue(
								itemtransaction.getDescripcion());
						rec1
								.findFieldByNameCreate("PORCENTAJETARIFARIO").setValue(
										tliquidation.get(i).getPorcentajetarifario());
						rec1.findFieldByNameCreate("PORCENTAJEAPLICADO").setValue(
								tliquidation.get(i).getPorcentajeaplicado());
						rec1.findFieldByNameCreate("TASATARIFARIO").setValue(tliquidation.get(i).getTasatarifario());
						rec1.findFieldByNameCreate("TASATAAPLICADA").setValue(tliquidation.get(i).getTasataaplicada());
						rec1.findFieldByNameCreate("VALORAPLICADO").setValue(tliquidation.get(i).getValoraplicado());
						rec1.findFieldByNameCreate("VERSIONCONTROL").setValue(tliquidation.get(i).getVersioncontrol());
						rec1.findFieldByNameCreate("FHASTA").setValue(tliquidation.get(i).getPk().getFhasta());
						rec1.findFieldByNameCreate("CSUBSISTEMA").setValue(tliquidation.get(i).getCsubsistema());
						rec1.findFieldByNameCreate("CTRANSACCION").setValue(tliquidation.get(i).getCtransaccion());
						rec1.findFieldByNameCreate(VERSIONTRANSACCION).setValue(
								tliquidation.get(i).getVersiontransaccion());
						rec1.findFieldByNameCreate("RUBRO").setValue(tliquidation.get(i).getRubro());
						rec1.findFieldByNameCreate("VALORTARIFARIO").setValue(tliquidation.get(i).getValortarifario());
						rec1.findFieldByNameCreate("FEFECTIVA").setValue(tliquidation.get(i).getFefectiva());
						rec1.findFieldByNameCreate("NEGOCIABLE").setValue(tliquidation.get(i).getNegociable());
						rec1.findFieldByNameCreate(VERSIONTRANSACCION).setValue(
								tliquidation.get(i).getVersiontransaccion());
						rec1.findFieldByNameCreate(APLICAPLAZO).setValue(tliquidation.get(i).getAplicaplazo());
						rec1.findFieldByNameCreate("PLAZOTARIFARIO").setValue(tliquidation.get(i).getPlazotarifario());
						rec1.findFieldByNameCreate("PLAZOAPLICADO").setValue(tliquidation.get(i).getPlazoaplicado());
						tcuentaliquidacionTable.addRecord(rec1);
						rec1.clear();
					}
					// Rows with neither value go to rec2 without the rate fields.
					if (tliquidation.get(i).getPorcentajeaplicado() == null
							&& tliquidation.get(i).getTasataaplicada() == null) {
						rec2.findFieldByNameCreate("CMONEDA").setValue(tliquidation.get(i).getCmoneda());
						rec2.findFieldByNameCreate("TMONEDAS+DESCRIPCION").setValue(tcurrency.getDescripcion());
						rec2.findFieldByNameCreate("SLIQUIDACION").setValue(tliquidation.get(i).getPk().getSliquidacion());
						rec2.findFieldByNameCreate("TTRANSACCIONRUBROS+DESCRIPCION").setValue(
								itemtransaction.getDescripcion());
						rec2.findFieldByNameCreate("PORCENTAJETARIFARIO").setValue(
								tliquidation.get(i).getPorcentajetarifario());
						rec2.findFieldByNameCreate("PORCENTAJEAPLICADO").setValue(
								tliquidation.get(i).getPorcentajeaplicado());
						rec2.findFieldByNameCreate("VALORAPLICADO").setValue(tliquidation.get(i).getValoraplicado());
						rec2.findFieldByNameCreate("VERSIONCONTROL").setValue(tliquidation.get(i).getVersioncontrol());
						rec2.findFieldByNameCreate("FHASTA").setValue(tliquidation.get(i).getPk().getFhasta());
						rec2.findFieldByNameCreate("CSUBSISTEMA").setValue(tliquidation.get(i).getCsubsistema());
						rec2.findFieldByNameCreate("CTRANSACCION").setValue(tliquidation.get(i).getCtransaccion());
						rec2.findFieldByNameCreate(VERSIONTRANSACCION).setValue(
								tliquidation.get(i).getVersiontransaccion());
						rec2.findFieldByNameCreate("RUBRO").setValue(tliquidation.get(i).getRubro());
						rec2.findFieldByNameCreate("VALORTARIFARIO").setValue(tliquidation.get(i).getValortarifario());
						rec2.findFieldByNameCreate("FEFECTIVA").setValue(tliquidation.get(i).getFefectiva());
						rec2.findFieldByNameCreate("NEGOCIABLE").setValue(tliquidation.get(i).getNegociable());
						rec2.findFieldByNameCreate(VERSIONTRANSACCION).setValue(
								tliquidation.get(i).getVersiontransaccion());
						rec2.findFieldByNameCreate(APLICAPLAZO).setValue(tliquidation.get(i).getAplicaplazo());
						rec2.findFieldByNameCreate("PLAZOTARIFARIO").setValue(tliquidation.get(i).getPlazotarifario());
						rec2.findFieldByNameCreate("PLAZOAPLICADO").setValue(tliquidation.get(i).getPlazoaplicado());
						tcuentaliquidacionTable.addRecord(rec2);
						rec2.clear();
					}
				}
				// Evaluates to "IN ('0','1')" because getTliquidationaccountTerm ran just above.
				tcuentaliquidacionTable.findCriterionByName(APLICAPLAZO).setValue("IN ('" + termView + "','" + term
						+ "')");
				// Same special-flag bracket around the query run as in the amendment 0 path.
				tcuentaliquidacionTable.setSpecial(true);
				QueryProcessor qp = new QueryProcessor();
				qp.execute(pDetail);
				tcuentaliquidacionTable.setSpecial(false);
			}
		}
		// Returns the same detail; if no shipment matched, the table is left untouched.
		return pDetail;
	}

	/**
	 * Runs the given HQL with the two fixed transaction codes appended; it binds :plazo to "0", so
	 * the query passed in must contain that parameter, as HQL_LIQUIDATION_ACCOUNT_VIEW does.
	 */
	private List<Tliquidationaccount> getTliquidationaccount(String hql) throws Exception {
		UtilHB util = new UtilHB();
		// Appended with a leading "and", so the query passed in must end in a where condition.
		hql += " and liq.ctransaccion IN('7015','7024')";
		util.setSentence(hql);
		util.setString("account", this.account);
		util.setString("plazo", "0");
		// The default expiry timestamp limits results to rows stored with that fhasta.
		util.setTimestamp("v_timestamp", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		util.setReadonly(true);
		return util.getList();
	}

	/**
	 * Appends an aplicaplazo IN filter and the transaction filter to the given HQL; as a side
	 * effect it sets termView to 0 and term to 1, which execute reads afterwards.
	 */
	private List<Tliquidationaccount> getTliquidationaccountTerm(String hql) throws Exception {
		UtilHB util = new UtilHB();
		this.termView = 0;
		this.term = 1;
		// With termView 0 and term 1 the appended text becomes " and liq.aplicaplazo IN('0','1')
		// and liq.ctransaccion IN('7015','7024')".
		hql = hql + " and liq.aplicaplazo IN('" + this.termView + "'" + ",'" + this.term
				+ "') and liq.ctransaccion IN('7015','7024')";
		util.setSentence(hql);
		util.setString("account", this.account);
		// No :plazo is bound here, so the query passed in must not contain that parameter.
		util.setTimestamp("v_timestamp", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		util.setReadonly(true);
		return util.getList();
	}

	/**
	 * Loads the shipment rows for the current account field; execute must have set account first.
	 */
	@SuppressWarnings( { "unchecked" })
	private List<Tshipmentaccount> getTshipmentaccount() throws Exception {
		UtilHB utilHB = new UtilHB();
		utilHB.setSentence(SQL_SHIPMENTS);
		utilHB.setString("account", this.account);
		// Same default expiry timestamp used for the liquidation and bean lookups, so all reads
		// target rows with that fhasta.
		utilHB.setTimestamp("expiredate", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		return utilHB.getList(false);
	}

}
