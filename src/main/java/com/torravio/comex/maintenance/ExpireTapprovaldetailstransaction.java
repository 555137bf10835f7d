/*
 * Expires every active approval-detail row of the account for the company, where active means the
 * row's validity end equals the default expiry timestamp. The query gathers the rows first, then
 * each one is reloaded by its full key and passed to Helper.expire. Reversal does nothing.
 */
package com.torravio.comex.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.hb.persistence.acco.term.Tapprovaldetailstransaction;
import com.torravio.hb.persistence.acco.term.TapprovaldetailstransactionKey;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.util.List;

public class ExpireTapprovaldetailstransaction extends MaintenanceCommand {

    /**
     * Metodo principal para expirar de un registro
     */
    @SuppressWarnings("unchecked")
    private Detail expire(Detail pDetail) throws Exception {
        String account = pDetail.findFieldByName("CCUENTA").getStringValue();
        List<Tapprovaldetailstransaction> tapproval = getTapprovaldetailstransaction(pDetail, account);

        // With no active rows the loop is skipped and the detail comes back unchanged.
        for (Tapprovaldetailstransaction approvaldetail : tapproval) {
            // The key is rebuilt from the listed row's own key fields plus the default expiry
            // timestamp, so it addresses that same active row; the account comes from the
            // parameter, which the query already filtered on.
            TapprovaldetailstransactionKey tapprovaldetailstransactionkey = new TapprovaldetailstransactionKey(
                    account, approvaldetail.getPk().getFingreso(),
                    approvaldetail.getPk().getCpersona_compania(),
                    approvaldetail.getPk().getCsubsistema_transaccion(),
                    approvaldetail.getPk().getCtransaccion(),
                    approvaldetail.getPk().getCampobase(),
                    approvaldetail.getPk().getVersiontransaccion(),
                    ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP
                    );
            
            // The row is fetched again by key, and the fetched instance, not the list element, is
            // the one expired.
            Tapprovaldetailstransaction tapprovaldetailstransaction = (Tapprovaldetailstransaction) Helper.getBean(
                    Tapprovaldetailstransaction.class,
                    tapprovaldetailstransactionkey);

            Helper.expire(tapprovaldetailstransaction);
        }

        return pDetail;
    }

    /**
     * Query para expirar los registros
     */

    private static final String HQL_APPRROVALDETAILS_TRANSACTION =
            "from com.torravio.hb.persistence.acco.term.Tapprovaldetailstransaction  app " +
                    " where app.pk.cpersona_compania = :cia " +
                    " and app.pk.ccuenta = :account " +
                    " and app.pk.fhasta = :v_timestamp ";

    @SuppressWarnings("unchecked")
    private List<Tapprovaldetailstransaction> getTapprovaldetailstransaction(Detail pDetail,
                                                                                        String account)
            throws Exception {
        // Each call creates a new UtilHB to hold the sentence and its three bound values, whose
        // names must match the :cia, :account and :v_timestamp placeholders.
        UtilHB utilHB = new UtilHB();

        utilHB.setSentence(HQL_APPRROVALDETAILS_TRANSACTION);
        utilHB.setInteger("cia", pDetail.getCompany());
        utilHB.setString("account", account);
        utilHB.setTimestamp("v_timestamp", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);

        return utilHB.getList(false);
    }

    public Detail executeNormal(Detail pDetail) throws Exception {
        return expire(pDetail);
    }

    public Detail executeReverse(Detail pDetail) throws Exception {
        // Reversal does not restore the expired rows.
        return pDetail;
    }

}
