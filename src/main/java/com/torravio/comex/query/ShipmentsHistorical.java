/*
 * Builds one page of shipment history for a single account and returns it in the detail. It reads
 * the account from criterion PARAMETRO1 of the TCONSULTAREPORTEPARAMETROS table, runs the generic
 * QueryProcessor, then runs a native SQL join of TCUENTAEMBARQUES and TCUENTA and copies the rows
 * into that table's PARAMETRO columns. A chain of private passes then walks every record of the
 * shared shipments field. They add derived columns (a copy of the shipment number, prorated cash
 * and term amounts, a payment form) and set absent values to empty strings, tagging touched fields
 * with S_ALIAS. Later passes read fields that earlier ones create, so execute must keep their
 * order.
 */
package com.torravio.comex.query;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.dtoutils.ScrollToPage;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;
import com.torravio.processor.query.QueryProcessor;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;

public class ShipmentsHistorical extends QueryCommand {

    /**
     * Joins each shipment with its account on CCUENTA and keeps only rows whose FHASTA on both
     * tables equals the expiredate parameter. It also excludes the SCUENTAEMBARQUE values bound to
     * firstshipment. The 19 selected columns line up in order with the 19 names in execute's
     * pColumns array.
     */
    private static final String SQL_SHIPMENTS = "SELECT a.CCUENTA, a.FEMBARQUE, a.CPERSONA_COMPANIA, a.FHASTA, a.SCUENTAEMBARQUE, a.VALORALAVISTA, a.VALORAPLAZO, b.CMONEDA, a.DIASPLAZO, a.FAPARTIRDE, a.FVENCIMIENTO, a.FACEPTACION, a.FRECHAZO, a.MONTOEMBARQUE, a.INTERESEMBARQUE, a.NUMEROENMIENDA, a.EMBARQUEPAGADO, a.NUMEROEMBARQUE, a.FDESDE FROM TCUENTAEMBARQUES a, TCUENTA b WHERE a.CCUENTA = :account AND a.CCUENTA = b.CCUENTA AND a.FHASTA = :expiredate AND b.FHASTA = :expiredate AND a.SCUENTAEMBARQUE NOT IN(:firstshipment)";

    /**
     * Alias removed from the detail before the generic query runs, and stamped on every field that
     * the passes below create or rewrite.
     */
    private static final String S_ALIAS = "tconsultareporteparametros1";

    /**
     * Working table shared by every pass; execute assigns it first, so the private helpers only
     * make sense after that assignment.
     */
    private Table shipments = null;

    /**
     * Returns the same detail it was given. When PARAMETRO1 is missing or has a null value, no
     * query runs and the table is neither refilled nor added back.
     */
    public Detail execute(Detail pDetail) throws Exception {
        this.shipments = pDetail.findTableByName("TCONSULTAREPORTEPARAMETROS");
        String account = null;
        // Bound into the NOT IN list, so the shipment whose SCUENTAEMBARQUE equals "0" is always
        // left out of the result.
        String firstshipment = "0";
        if (this.shipments.findCriterionByName("PARAMETRO1") != null &&
            this.shipments.findCriterionByName("PARAMETRO1").getValue() != null) {
            account = this.shipments.findCriterionByName("PARAMETRO1").getValue().toString();

            // The S_ALIAS table is removed before the generic QueryProcessor runs on the detail;
            // the shipment rows themselves come from the native query below, not from that
            // processor.
            pDetail.removeTable(S_ALIAS);
            QueryProcessor query = new QueryProcessor();
            query.execute(pDetail);

            ScrollableResults rs = getTransactions(account, firstshipment, this.shipments);

            // The 19 names pair one to one with the SELECT list, for example VALORALAVISTA
            // opposite PARAMETRO12, VALORAPLAZO opposite PARAMETRO13, NUMEROEMBARQUE opposite
            // PARAMETRO25 and FDESDE opposite PARAMETRO26. Editing either list means editing the
            // other in the same order.
            String[] pColumns = { "PARAMETRO2", "PARAMETRO3", "PARAMETRO4", "PARAMETRO5", "PARAMETRO6",
                "PARAMETRO12", "PARAMETRO13", "PARAMETRO14", "PARAMETRO15", "PARAMETRO16", "PARAMETRO17",
                "PARAMETRO18", "PARAMETRO19", "PARAMETRO21", "PARAMETRO22", "PARAMETRO23", "PARAMETRO24",
                "PARAMETRO25", "PARAMETRO26" };
            // The constructor is called only for its effect of filling the shipments table from
            // the scroll; the instance itself is not kept.
            new ScrollToPage(rs, this.shipments, pColumns);
            // Order matters. setValorVista and setValorPlazo make sure PARAMETRO12 and PARAMETRO13
            // exist on every record by creating them blank when absent. setFormaPago reads those
            // fields without checking that they exist, so it has to run after both.
            this.setNumeroEmbarque();
            this.setDiasPlazo();
            this.setFechaAceptacion();
            this.setFechaRechazo();
            this.setValorVista();
            this.setValorPlazo();
            this.setFormaPago();
            // Puts the enriched table back into the detail that is returned.
            pDetail.addTable(this.shipments);
        }
        return pDetail;
    }

    /**
     * Builds the native query, binds its parameters and applies paging taken from the table. The
     * scroll it returns is consumed by ScrollToPage in execute.
     */
    private ScrollableResults getTransactions(String criterion1, String criterion2, Table table) throws Exception {

        SQLQuery sql = Helper.createSQLQuery(ShipmentsHistorical.SQL_SHIPMENTS);
        // One expiredate value filters both a.FHASTA and b.FHASTA, so only rows whose end date
        // equals the application's default expiry timestamp come back.
        sql.setDate("expiredate", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        // A null argument leaves its parameter unbound. execute always passes a non-null account
        // and "0" for the shipment.
        if (criterion1 != null) {
            sql.setString("account", criterion1);
        }
        if (criterion2 != null) {
            sql.setString("firstshipment", criterion2);
        }

        sql.setReadOnly(true);
        // Pages are 1-based. For page 3 with 10 requested records, the query skips (3 - 1) * 10 =
        // 20 rows; page 1 or lower starts at the first row.
        if (table.getPageNumber() > 1) {
            sql.setFirstResult((table.getPageNumber() - 1) * table.getRequestedRecords());
        }
        // Fetches one row more than the requested page size, so 10 requested records allow up to
        // 11 rows.
        sql.setMaxResults(table.getRequestedRecords() + 1);

        return sql.scroll();
    }

    /**
     * Copies NUMEROEMBARQUE from PARAMETRO25 into PARAMETRO7, which is created if needed, as both
     * value and old value. PARAMETRO25 is read with no check that the field exists.
     */
    private void setNumeroEmbarque() throws Exception {
        for (int i = 0; i < this.shipments.getRecordCount(); i++) {
            this.shipments.findRecordByNumber(i).findFieldByNameCreate("PARAMETRO7").setAlias(
                    ShipmentsHistorical.S_ALIAS);
            this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO7").setValue(
                    this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO25").getValue());
            this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO7").setOldValue(
                    this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO25").getValue());
        }
    }

    /**
     * Prorates the record's cash value PARAMETRO12 across the two totals from valorTotalEmbarque.
     * The share applied to PARAMETRO21 goes to PARAMETRO8, and the share applied to PARAMETRO22
     * goes to PARAMETRO10.
     */
    private void setValorVista() throws Exception {
        double[] total = null;
        double vista = 0.0;
        double proporcion = 0.0;
        double vistatot = 0.0;
        for (int i = 0; i < this.shipments.getRecordCount(); i++) {
            if (this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO12") != null &&
                this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO12").getValue() != null) {
                total = this.valorTotalEmbarque(i);
                // The value is parsed from its string form, so a non-numeric string throws
                // NumberFormatException and aborts the whole pass.
                vista = Double.parseDouble(this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO12").getStringValue());
                // The ratio is the cash value over the summed total. For example, PARAMETRO12 =
                // 600 with PARAMETRO21 = 1000 and PARAMETRO22 = 200 gives 600 / 1200 = 0.5, which
                // yields PARAMETRO8 = 500 and PARAMETRO10 = 100.
                proporcion = vista / total[2];
                // When PARAMETRO21 is zero or missing, PARAMETRO8 is not written at all, unlike
                // PARAMETRO10, which is blanked below. If both totals are zero, the division above
                // yields a non-finite ratio, but neither branch then uses it.
                if (total[0] != 0) {
                    vistatot = total[0] * proporcion;
                    this.shipments.findRecordByNumber(i).findFieldByNameCreate("PARAMETRO8").setAlias(
                            ShipmentsHistorical.S_ALIAS);
                    this.shipments.findRecordByNumber(i).findFieldByNameCreate("PARAMETRO8").setValue(vistatot);
                    this.shipments.findRecordByNumber(i).findFieldByNameCreate("PARAMETRO8").setOldValue(vistatot);
                }
                if (total[1] != 0) {
                    vistatot = total[1] * proporcion;
                    this.shipments.findRecordByNumber(i).findFieldByNameCreate("PARAMETRO10").setAlias(
                            ShipmentsHistorical.S_ALIAS);
                    this.shipments.findRecordByNumber(i).findFieldByNameCreate("PARAMETRO10").setValue(vistatot);
                    this.shipments.findRecordByNumber(i).findFieldByNameCreate("PARAMETRO10").setOldValue(vistatot);
                } else {
                    this.shipments.findRecordByNumber(i).findFieldByNameCreate("PARAMETRO10").setAlias(
                            ShipmentsHistorical.S_ALIAS);
                    this.shipments.findRecordByNumber(i).findFieldByNameCreate("PARAMETRO10").setValue("");
                    this.shipments.findRecordByNumber(i).findFieldByNameCreate("PARAMETRO10").setOldValue("");
                }
            } else {
                // Without a cash value, all three cash fields are created if needed and set to the
                // empty string. This is what guarantees that PARAMETRO12 exists when setFormaPago
                // reads it.
                this.shipments.findRecordByNumber(i).findFieldByNameCreate("PARAMETRO8").setAlias(
                        ShipmentsHistorical.S_ALIAS);
                this.shipments.findRecordByNumber(i).findFieldByNameCreate("PARAMETRO8").setValue("");
                this.shipments.findRecordByNumber(i).findFieldByNameCreate("PARAMETRO8").setOldValue("");
                this.shipments.findRecordByNumber(i).findFieldByNameCreate("PARAMETRO10").setAlias(
                        ShipmentsHistorical.S_ALIAS);
                this.shipments.findRecordByNumber(i).findFieldByNameCreate("PARAMETRO10").setValue("");
                this.shipments.findRecordByNumber(i).findFieldByNameCreate("PARAMETRO10").setOldValue("");
                this.shipments.findRecordByNumber(i).findFieldByNameCreate("PARAMETRO12").setAlias(
                        ShipmentsHistorical.S_ALIAS);
                this.shipments.findRecordByNumber(i).findFieldByNameCreate("PARAMETRO12").setValue("");
                this.shipments.findRecordByNumber(i).findFieldByNameCreate("PARAMETRO12").setOldValue("");
            }
        }
    }

    /**
     * Applies the same proration as setValorVista to the term value PARAMETRO13, writing
     * PARAMETRO9 from PARAMETRO21 and PARAMETRO11 from PARAMETRO22. For example, PARAMETRO13 = 300
     * with totals 1000 and 500 gives a ratio of 0.2, so the results are 200 and 100.
     */
    private void setValorPlazo() throws Exception {
        double[] total = null;
        double plazo = 0.0;
        double proporcion = 0.0;
        double plazotot = 0.0;
        for (int i = 0; i < this.shipments.getRecordCount(); i++) {
            if (this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO13") != null &&
                this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO13").getValue() != null) {
                total = this.valorTotalEmbarque(i);
                plazo = Double.parseDouble(this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO13").getStringValue());
                proporcion = plazo / total[2];
                // As with PARAMETRO8, PARAMETRO9 is left untouched when PARAMETRO21 is zero or
                // missing, while PARAMETRO11 is blanked in that case.
                if (total[0] != 0) {
                    plazotot = total[0] * proporcion;
                    this.shipments.findRecordByNumber(i).findFieldByNameCreate("PARAMETRO9").setAlias(
                            ShipmentsHistorical.S_ALIAS);
                    this.shipments.findRecordByNumber(i).findFieldByNameCreate("PARAMETRO9").setValue(plazotot);
                    this.shipments.findRecordByNumber(i).findFieldByNameCreate("PARAMETRO9").setOldValue(plazotot);
                }
                if (total[1] != 0) {
                    plazotot = total[1] * proporcion;
                    this.shipments.findRecordByNumber(i).findFieldByNameCreate("PARAMETRO11").setAlias(
                            ShipmentsHistorical.S_ALIAS);
                    this.shipments.findRecordByNumber(i).findFieldByNameCreate("PARAMETRO11").setValue(plazotot);
                    this.shipments.findRecordByNumber(i).findFieldByNameCreate("PARAMETRO11").setOldValue(plazotot);
                } else {
                    this.shipments.findRecordByNumber(i).findFieldByNameCreate("PARAMETRO11").setAlias(
                            ShipmentsHistorical.S_ALIAS);
                    this.shipments.findRecordByNumber(i).findFieldByNameCreate("PARAMETRO11").setValue("");
                    this.shipments.findRecordByNumber(i).findFieldByNameCreate("PARAMETRO11").setOldValue("");
                }
            } else {
                // Without a term value, the three term fields are created if needed and blanked,
                // which ensures PARAMETRO13 exists for setFormaPago.
                this.shipments.findRecordByNumber(i).findFieldByNameCreate("PARAMETRO9").setAlias(
                        ShipmentsHistorical.S_ALIAS);
                this.shipments.findRecordByNumber(i).findFieldByNameCreate("PARAMETRO9").setValue("");
                this.shipments.findRecordByNumber(i).findFieldByNameCreate("PARAMETRO9").setOldValue("");
                this.shipments.findRecordByNumber(i).findFieldByNameCreate("PARAMETRO11").setAlias(
                        ShipmentsHistorical.S_ALIAS);
                this.shipments.findRecordByNumber(i).findFieldByNameCreate("PARAMETRO11").setValue("");
                this.shipments.findRecordByNumber(i).findFieldByNameCreate("PARAMETRO11").setOldValue("");
                this.shipments.findRecordByNumber(i).findFieldByNameCreate("PARAMETRO13").setAlias(
                        ShipmentsHistorical.S_ALIAS);
                this.shipments.findRecordByNumber(i).findFieldByNameCreate("PARAMETRO13").setValue("");
                this.shipments.findRecordByNumber(i).findFieldByNameCreate("PARAMETRO13").setOldValue("");
            }
        }
    }

    /**
     * Returns PARAMETRO21, PARAMETRO22 and their sum at indexes 0, 1 and 2 for the record at pos.
     * A missing field or null value counts as 0.0, and a non-numeric string throws
     * NumberFormatException.
     */
    private double[] valorTotalEmbarque(int pos) throws Exception {
        double[] total = new double[3];
        if (this.shipments.findRecordByNumber(pos).findFieldByName("PARAMETRO21") != null &&
            this.shipments.findRecordByNumber(pos).findFieldByName("PARAMETRO21").getValue() != null) {
            total[0] = Double.parseDouble(this.shipments.findRecordByNumber(pos).findFieldByName("PARAMETRO21").getStringValue());
        } else {
            total[0] = 0.0;
        }
        if (this.shipments.findRecordByNumber(pos).findFieldByName("PARAMETRO22") != null &&
            this.shipments.findRecordByNumber(pos).findFieldByName("PARAMETRO22").getValue() != null) {
            total[1] = Double.parseDouble(this.shipments.findRecordByNumber(pos).findFieldByName("PARAMETRO22").getStringValue());
        } else {
            total[1] = 0.0;
        }
        total[2] = total[0] + total[1];
        return total;
    }

    /**
     * For each record, a present PARAMETRO15 keeps its value, gets the alias, and has its old
     * value set equal to the current value. A missing or null PARAMETRO15 is created and set to
     * the empty string.
     */
    private void setDiasPlazo() throws Exception {
        for (int i = 0; i < this.shipments.getRecordCount(); i++) {
            if (this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO15") != null &&
                this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO15").getValue() != null) {
                this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO15").setAlias(
                        ShipmentsHistorical.S_ALIAS);
                this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO15").setValue(
                        this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO15").getValue());
                this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO15").setOldValue(
                        this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO15").getValue());
            } else {
                // findFieldByNameCreate runs first so that the plain findFieldByName calls on the
                // next lines find the field it just created.
                this.shipments.findRecordByNumber(i).findFieldByNameCreate("PARAMETRO15").setAlias(
                        ShipmentsHistorical.S_ALIAS);
                this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO15").setValue("");
                this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO15").setOldValue("");
            }
        }
    }

    /**
     * Applies the same rule as setDiasPlazo to PARAMETRO18: an existing value is kept and mirrored
     * into the old value, and a missing or null one becomes an empty string.
     */
    private void setFechaAceptacion() throws Exception {
        for (int i = 0; i < this.shipments.getRecordCount(); i++) {
            if (this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO18") != null &&
                this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO18").getValue() != null) {
                this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO18").setAlias(
                        ShipmentsHistorical.S_ALIAS);
                this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO18").setValue(
                        this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO18").getValue());
                this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO18").setOldValue(
                        this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO18").getValue());
            } else {
                this.shipments.findRecordByNumber(i).findFieldByNameCreate("PARAMETRO18").setAlias(
                        ShipmentsHistorical.S_ALIAS);
                this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO18").setValue("");
                this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO18").setOldValue("");
            }
        }
    }

    /**
     * Applies the same rule as setDiasPlazo to PARAMETRO19, creating the field blank when it is
     * missing or null.
     */
    private void setFechaRechazo() throws Exception {
        for (int i = 0; i < this.shipments.getRecordCount(); i++) {
            if (this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO19") != null &&
                this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO19").getValue() != null) {
                this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO19").setAlias(
                        ShipmentsHistorical.S_ALIAS);
                this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO19").setValue(
                        this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO19").getValue());
                this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO19").setOldValue(
                        this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO19").getValue());
            } else {
                this.shipments.findRecordByNumber(i).findFieldByNameCreate("PARAMETRO19").setAlias(
                        ShipmentsHistorical.S_ALIAS);
                this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO19").setValue("");
                this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO19").setOldValue("");
            }
        }
    }

    /**
     * Sets PARAMETRO20 according to which of the cash value PARAMETRO12 and the term value
     * PARAMETRO13 are non-null. Both non-null gives VISTA-PLAZOS, a null cash value gives PLAZOS,
     * and cash alone gives VISTA.
     */
    private void setFormaPago() throws Exception {
        for (int i = 0; i < this.shipments.getRecordCount(); i++) {
            if (this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO12").getValue() != null &&
                this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO13").getValue() != null) {
                this.shipments.findRecordByNumber(i).findFieldByNameCreate("PARAMETRO20").setAlias(
                        ShipmentsHistorical.S_ALIAS);
                this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO20").setValue("VISTA-PLAZOS");
                this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO20").setOldValue("VISTA-PLAZOS");
            } else if (this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO12").getValue() == null) {
                this.shipments.findRecordByNumber(i).findFieldByNameCreate("PARAMETRO20").setAlias(
                        ShipmentsHistorical.S_ALIAS);
                this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO20").setValue("PLAZOS");
                this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO20").setOldValue("PLAZOS");
            } else {
                this.shipments.findRecordByNumber(i).findFieldByNameCreate("PARAMETRO20").setAlias(
                        ShipmentsHistorical.S_ALIAS);
                this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO20").setValue("VISTA");
                this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO20").setOldValue("VISTA");

                // In the cash-only case, PARAMETRO16 and PARAMETRO17 are both overwritten with the
                // value of PARAMETRO26 (FDESDE). Their old values come from PARAMETRO26's old
                // value, not its current one.
                this.shipments.findRecordByNumber(i).findFieldByNameCreate("PARAMETRO16").setAlias(
                        ShipmentsHistorical.S_ALIAS);
                this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO16").setValue(
                        this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO26").getValue());
                this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO16").setOldValue(
                        this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO26").getOldValue());
                this.shipments.findRecordByNumber(i).findFieldByNameCreate("PARAMETRO17").setAlias(
                        ShipmentsHistorical.S_ALIAS);
                this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO17").setValue(
                        this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO26").getValue());
                this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO17").setOldValue(
                        this.shipments.findRecordByNumber(i).findFieldByName("PARAMETRO26").getOldValue());
            }
        }
    }
}
