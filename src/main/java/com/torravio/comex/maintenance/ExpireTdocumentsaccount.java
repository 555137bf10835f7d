/*
 * Expires the active account documents of the account and company that have no load reference.
 * Active rows are those whose validity end equals the default expiry timestamp. Each such row with
 * a null referenciacarga is reloaded by its key and passed to Helper.expire, while rows with a
 * reference, such as those CreatedDocumentsAccountMixPayment writes, are kept. Reversal changes
 * nothing.
 */
package com.torravio.comex.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.hb.persistence.acco.Tdocumentaccount;
import com.torravio.hb.persistence.acco.TdocumentaccountKey;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.util.List;

/**
 * Expira los documentos activos sin referencia de carga
 */
public class ExpireTdocumentsaccount extends MaintenanceCommand {

	 /**
     * Metodo principal para expirar de un registro
     */
    @SuppressWarnings("unchecked")
    private Detail expire(Detail pDetail) throws Exception {
        String account = pDetail.findFieldByName("CCUENTA").getStringValue();
        List<Tdocumentaccount> tdocument = getTdocumentaccount(pDetail, account);

        for (Tdocumentaccount tdocumentaccount : tdocument) {
        	// The reference filter runs here, after loading, not in the query, so documents with a
        	// reference are read but skipped.
        	if(tdocumentaccount.getReferenciacarga() == null){
	            // The key combines the parameter account, the default expiry timestamp and the
	            // company with the row's document number and product document type, so it
	            // addresses the listed row.
	            TdocumentaccountKey tdocumentaccountkey = new TdocumentaccountKey(
	                    account, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, pDetail.getCompany(),
	                    tdocumentaccount.getPk().getNumerodocumento(),
	                    tdocumentaccount.getPk().getCtipodocumentoproducto()
	                    );
	            
	            Tdocumentaccount tdocumentsaccount = (Tdocumentaccount) Helper.getBean(
	            		Tdocumentaccount.class,
	            		tdocumentaccountkey);

	            Helper.expire(tdocumentsaccount);
        	}
        }
        return pDetail;
    }

    /**
     * Query para expirar los registros
     */

    private static final String HQL_TDOCUMENTS_ACCOUNT =
            "from com.torravio.hb.persistence.acco.Tdocumentaccount  doc " +
                    " where doc.pk.cpersona_compania = :cia " +
                    " and doc.pk.ccuenta = :account " +
                    " and doc.pk.fhasta = :v_timestamp ";

    @SuppressWarnings("unchecked")
    private List<Tdocumentaccount> getTdocumentaccount(Detail pDetail,
                                                                                        String account)
            throws Exception {
        UtilHB utilHB = new UtilHB();

        // The bound names must match the placeholders in HQL_TDOCUMENTS_ACCOUNT.
        utilHB.setSentence(HQL_TDOCUMENTS_ACCOUNT);
        utilHB.setInteger("cia", pDetail.getCompany());
        utilHB.setString("account", account);
        utilHB.setTimestamp("v_timestamp", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);

        return utilHB.getList(false);
    }

    public Detail executeNormal(Detail pDetail) throws Exception {
        return expire(pDetail);
    }

    public Detail executeReverse(Detail pDetail) throws Exception {
        // Reversal does not restore expired documents.
        return pDetail;
    }

}
