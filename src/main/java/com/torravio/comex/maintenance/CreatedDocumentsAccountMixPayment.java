/*
 * Writes the account documents for a mixed spot and deferred payment, keyed by the load reference
 * taken from the documents table. It first reads the active shipment stored under the account,
 * that reference and the company. Only when that shipment exists with amendment number 2 does it
 * lock the table and save two documents for each record: one under the reference and a twin under
 * the reference plus one. The two documents match the spot and deferred shipment rows that
 * CreatedShipmentsAccountMixPayment saves. Reversal writes nothing.
 */
package com.torravio.comex.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.acco.Tdocumentaccount;
import com.torravio.hb.persistence.acco.TdocumentaccountKey;
import com.torravio.hb.persistence.comex.Tshipmentaccount;
import com.torravio.hb.persistence.comex.TshipmentaccountKey;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;
import java.sql.Date;

/**
 * Metodo que genera documentos de carga para la cuenta mixta
 */
public class CreatedDocumentsAccountMixPayment extends MaintenanceCommand {

	public Detail generateTdocumentsaccount(Detail pDetail) throws Exception {

		// BUSCAMOS NUMERO DE CUENTA
		String account = pDetail.findFieldByName("CCUENTA").getStringValue();

		// BUSCAMOS LA TABLA DE DOCUMENTOS
		Table tableD = pDetail.findTableByName("TCUENTADOCUMENTOS");

		// BUSCAMOS REFERENCIA DE CARGA
		String sequence = tableD.findCriterionByName("REFERENCIACARGA").getValue().toString();

		// Integer.valueOf throws NumberFormatException when the reference is not a whole number,
		// before any document is written; the same parse is repeated for each plus-one key below.
		TshipmentaccountKey Tshipmentaccountkey = new TshipmentaccountKey(account, Integer.valueOf(sequence),
				ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, pDetail.getCompany());

		// The shipment is read once, before the loop, so a null result means no record of the
		// table gets any document.
		Tshipmentaccount tshipmentaccount = (Tshipmentaccount) Helper.getBean(Tshipmentaccount.class,
				Tshipmentaccountkey);

		// getRequestedRecords bounds the loop; with zero records nothing is saved and the table
		// flags are left as they were.
		for (int i = 0; i < tableD.getRequestedRecords(); i++) {

			// 2 is the value CreatedShipmentsAccountMixPayment puts on the spot record; its
			// deferred record keeps null, and a missing shipment writes nothing either. The test
			// does not depend on i, so either every record is written or none is.
			if (tshipmentaccount != null && Integer.valueOf(2).equals(tshipmentaccount.getNumeroenmienda())) {
				// BLOQUEO LA TABLA PARA NO PODER MODIFICARLA
				tableD.setReadonly(true);
				// The readonly and special flags are set only on a pass that goes on to write
				// documents.
				tableD.setSpecial(true);

				// INGRESO DATOS DE DOCUMENTOS DE CUENTA
				TdocumentaccountKey tdocumentaccountkey = new TdocumentaccountKey(account,
						ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, pDetail.getCompany(), sequence,
						tableD.findRecordByNumber(i).findFieldByName("CTIPODOCUMENTOPRODUCTO").getStringValue());

				// Only the document type in the key comes from record i; currency, value, dates,
				// copies and originals are all read from record 0, so every record's documents
				// carry the first record's data.
				Tdocumentaccount tdocumentsaccount = new Tdocumentaccount();
				tdocumentsaccount.setPk(tdocumentaccountkey);
				tdocumentsaccount
						.setCmoneda(tableD.findRecordByNumber(0).findFieldByName("CMONEDA").getStringValue());
				tdocumentsaccount.setValordocumento((BigDecimal) BeanManager.convertObject(
						tableD.findRecordByNumber(0).findFieldByName("VALORDOCUMENTO").getStringValue(),
						BigDecimal.class));
				tdocumentsaccount.setFemision(
						(Date) BeanManager.convertObject(
								tableD.findRecordByNumber(0).findFieldByName("FEMISION").getStringValue(),
								Date.class));
				tdocumentsaccount.setCusuario_emision(
						tableD.findRecordByNumber(0).findFieldByName("CUSUARIO_EMISION").getStringValue());
				// referenciacarga comes from the criterion and is never null here, so
				// ExpireTdocumentsaccount, which only expires documents with a null reference,
				// leaves these rows alone.
				tdocumentsaccount.setReferenciacarga(sequence);
				tdocumentsaccount.setCopiasdocumento((Integer) BeanManager.convertObject(
						tableD.findRecordByNumber(0).findFieldByName("COPIASDOCUMENTO").getStringValue(),
						Integer.class));
				tdocumentsaccount
						.setFingresocustodio((Date) BeanManager
								.convertObject(tableD.findRecordByNumber(0).findFieldByName("FINGRESOCUSTODIO")
										.getStringValue(), Date.class));
				tdocumentsaccount
						.setFliberacustodio((Date) BeanManager
								.convertObject(tableD.findRecordByNumber(0).findFieldByName("FLIBERACUSTODIO")
										.getStringValue(), Date.class));
				tdocumentsaccount.setOriginalesdocumento((Integer) BeanManager.convertObject(
						tableD.findRecordByNumber(0).findFieldByName("ORIGINALESDOCUMENTO").getStringValue(),
						Integer.class));
				// Keys of different records differ only by document type, so two records with the
				// same type address the same key.
				Helper.saveOrUpdate(tdocumentsaccount);

				// INGRESO DATOS DE DOCUMENTOS DE CUENTA PRODUCTO INTEGRAL
				TdocumentaccountKey tdocumentaccountkeys = new TdocumentaccountKey(account,
						ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, pDetail.getCompany(),
						String.valueOf(Integer.valueOf(sequence) + 1),
						tableD.findRecordByNumber(i).findFieldByName("CTIPODOCUMENTOPRODUCTO").getStringValue());

				// Twin document for the deferred shipment, with the same data but with the key and
				// referenciacarga set to the reference plus one: reference "5" gives "6".
				Tdocumentaccount tdocumentsaccounts = new Tdocumentaccount();
				tdocumentsaccounts.setPk(tdocumentaccountkeys);
				tdocumentsaccounts
						.setCmoneda(tableD.findRecordByNumber(0).findFieldByName("CMONEDA").getStringValue());
				tdocumentsaccounts
						.setValordocumento((BigDecimal) BeanManager.convertObject(
								tableD.findRecordByNumber(0).findFieldByName("VALORDOCUMENTO").getStringValue(),
								BigDecimal.class));
				tdocumentsaccounts
						.setFemision((Date) BeanManager.convertObject(
								tableD.findRecordByNumber(0).findFieldByName("FEMISION").getStringValue(),
								Date.class));
				tdocumentsaccounts.setCusuario_emision(tableD.findRecordByNumber(0)
						.findFieldByName("CUSUARIO_EMISION").getStringValue());
				tdocumentsaccounts.setReferenciacarga(String.valueOf(Integer.valueOf(sequence) + 1));
				tdocumentsaccounts
						.setCopiasdocumento((Integer) BeanManager.convertObject(
								tableD.findRecordByNumber(0).findFieldByName("COPIASDOCUMENTO").getStringValue(),
								Integer.class));
				tdocumentsaccounts
						.setFingresocustodio((Date) BeanManager
								.convertObject(tableD.findRecordByNumber(0).findFieldByName("FINGRESOCUSTODIO")
										.getStringValue(), Date.class));
				tdocumentsaccounts
						.setFliberacustodio((Date) BeanManager
								.convertObject(tableD.findRecordByNumber(0).findFieldByName("FLIBERACUSTODIO")
										.getStringValue(), Date.class));
				tdocumentsaccounts.setOriginalesdocumento((Integer) BeanManager.convertObject(
						tableD.findRecordByNumber(0).findFieldByName("ORIGINALESDOCUMENTO").getStringValue(),
						Integer.class));
				// Both saves for record i finish before record i+1 is read; if a conversion throws
				// later, this method does not remove documents already saved for earlier records.
				Helper.saveOrUpdate(tdocumentsaccounts);
			}
		}
		// The detail is returned as received, apart from the table flags when documents were
		// written.
		return pDetail;
	}

	@Override
	public Detail executeNormal(Detail pDetail) throws Exception {
		return generateTdocumentsaccount(pDetail);
	}

	@Override
	public Detail executeReverse(Detail pDetail) throws Exception {
		// Reversal removes none of the documents saved above.
		return pDetail;
	}

}
