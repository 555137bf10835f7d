/*
 * Splits one mixed-payment shipment, entered as record 0 of the shipments table, into two shipment
 * rows for the account and company. The spot row goes under the shipment sequence and the deferred
 * row under the sequence plus one. Both rows are written, and the table is locked, only when the
 * spot and deferred values are both non-null. The spot row carries amendment number 2, the value
 * CreatedDocumentsAccountMixPayment checks before writing documents. Reversal changes nothing.
 */
package com.torravio.comex.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.comex.Tshipmentaccount;
import com.torravio.hb.persistence.comex.TshipmentaccountKey;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;
import java.sql.Date;

public class CreatedShipmentsAccountMixPayment extends MaintenanceCommand {

	public Detail generateTShipmentsaccount(Detail pDetail) throws Exception {

		// BUSCAMOS NUMERO DE CUENTA
		String account = pDetail.findFieldByName("CCUENTA").getStringValue();

		// BUSCAMOS LA TABLA DE EMBARQUES
		Table table = pDetail.findTableByName("TCUENTAEMBARQUES");

		// BUSCAMOS SECUENCIA DE EMBARQUES
		String sequence = table.findCriterionByName("SCUENTAEMBARQUE").getValue().toString();

		// Each row takes its amount from one of these two values, so both must be present; if
		// either is null no row is saved and the table stays editable.
		if (table.findRecordByNumber(0).findFieldByName("VALORALAVISTA").getStringValue() != null
				&& table.findRecordByNumber(0).findFieldByName("VALORAPLAZO").getStringValue() != null) {

			// BLOQUEO LA TABLA PARA NO PODER MODIFICARLA
			table.setReadonly(true);
			table.setSpecial(true);

			// INGRESO DATOS DE EMBARQUES
			TshipmentaccountKey Tshipmentaccountkey = new TshipmentaccountKey(account, Integer.valueOf(sequence),
					ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, pDetail.getCompany());

			// Spot row: with VALORALAVISTA 1000 and VALORAPLAZO 400 under sequence 7, this gives
			// row 7 with montoembarque 1000, valoralavista 1000, valoraplazo null and diasplazo
			// null.
			Tshipmentaccount tshipmentaccount = new Tshipmentaccount();
			tshipmentaccount.setPk(Tshipmentaccountkey);
			tshipmentaccount.setNumeroembarque(
					table.findRecordByNumber(0).findFieldByName("NUMEROEMBARQUE").getStringValue());
			tshipmentaccount.setDiscrepancias(
					table.findRecordByNumber(0).findFieldByName("DISCREPANCIAS").getStringValue());
			tshipmentaccount
					.setFdocumentos((Date) BeanManager.convertObject(
							table.findRecordByNumber(0).findFieldByName("FDOCUMENTOS").getStringValue(),
							Date.class));
			tshipmentaccount
					.setFaceptacion((Date) BeanManager.convertObject(
							table.findRecordByNumber(0).findFieldByName("FACEPTACION").getStringValue(),
							Date.class));
			tshipmentaccount
					.setFembarque((Date) BeanManager.convertObject(
							table.findRecordByNumber(0).findFieldByName("FEMBARQUE").getStringValue(),
							Date.class));
			tshipmentaccount
					.setFrechazo((Date) BeanManager.convertObject(
							table.findRecordByNumber(0).findFieldByName("FRECHAZO").getStringValue(),
							Date.class));
			// montoembarque repeats the spot value, so on this row it always equals valoralavista.
			tshipmentaccount.setMontoembarque((BigDecimal) BeanManager.convertObject(
					table.findRecordByNumber(0).findFieldByName("VALORALAVISTA").getStringValue(),
					BigDecimal.class));
			tshipmentaccount.setInteresembarque((BigDecimal) BeanManager.convertObject(
					table.findRecordByNumber(0).findFieldByName("INTERESEMBARQUE").getStringValue(),
					BigDecimal.class));
			tshipmentaccount.setUltimoembarque(
					table.findRecordByNumber(0).findFieldByName("ULTIMOEMBARQUE").getStringValue());
			tshipmentaccount.setDetalleconocimiento(
					table.findRecordByNumber(0).findFieldByName("DETALLECONOCIMIENTO").getStringValue());
			// Both fapartirde and the due date fvencimiento of the spot row come from FDESDE,
			// while the deferred row reads FAPARTIRDE and FVENCIMIENTO instead.
			tshipmentaccount.setFapartirde((Date) BeanManager.convertObject(
					table.findRecordByNumber(0).findFieldByName("FDESDE").getStringValue(), Date.class));
			tshipmentaccount.setInstruccionesacuse(
					table.findRecordByNumber(0).findFieldByName("INSTRUCCIONESACUSE").getStringValue());
			tshipmentaccount.setValoralavista((BigDecimal) BeanManager.convertObject(
					table.findRecordByNumber(0).findFieldByName("VALORALAVISTA").getStringValue(),
					BigDecimal.class));
			tshipmentaccount.setValoraplazo(null);
			tshipmentaccount.setDiasvista(table.findRecordByNumber(0).findFieldByName("DIASVISTA").getIntegerValue());
			tshipmentaccount.setDiasplazo(null);
			// Amendment number 2 marks this as the spot row, and CreatedDocumentsAccountMixPayment
			// writes documents only when it finds this value at the sequence.
			tshipmentaccount.setNumeroenmienda(2);
			tshipmentaccount.setFvencimiento((Date) BeanManager.convertObject(
					table.findRecordByNumber(0).findFieldByName("FDESDE").getStringValue(), Date.class));
			tshipmentaccount.setDetallemercaderia(
					table.findRecordByNumber(0).findFieldByName("DETALLEMERCADERIA").getStringValue());
			// The spot row is saved before the deferred one is built; if building or saving the
			// deferred row throws, this method does not remove the spot row.
			Helper.saveOrUpdate(tshipmentaccount);

			// INGRESO DATOS DE EMBARQUES PRODUCTO INTEGRAL
			TshipmentaccountKey Tshipmentaccountkeys = new TshipmentaccountKey(account,
					Integer.valueOf(sequence) + 1, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,
					pDetail.getCompany());

			// Deferred row under the sequence plus one: in the example, row 8 with montoembarque
			// 400, valoraplazo 400, valoralavista null and diasvista null.
			Tshipmentaccount tshipmentaccounts = new Tshipmentaccount();
			tshipmentaccounts.setPk(Tshipmentaccountkeys);
			tshipmentaccounts.setNumeroembarque(
					table.findRecordByNumber(0).findFieldByName("NUMEROEMBARQUE").getStringValue());
			tshipmentaccounts.setDiscrepancias(
					table.findRecordByNumber(0).findFieldByName("DISCREPANCIAS").getStringValue());
			tshipmentaccounts
					.setFdocumentos((Date) BeanManager.convertObject(
							table.findRecordByNumber(0).findFieldByName("FDOCUMENTOS").getStringValue(),
							Date.class));
			tshipmentaccounts
					.setFaceptacion((Date) BeanManager.convertObject(
							table.findRecordByNumber(0).findFieldByName("FACEPTACION").getStringValue(),
							Date.class));
			tshipmentaccounts
					.setFembarque((Date) BeanManager.convertObject(
							table.findRecordByNumber(0).findFieldByName("FEMBARQUE").getStringValue(),
							Date.class));
			tshipmentaccounts
					.setFrechazo((Date) BeanManager.convertObject(
							table.findRecordByNumber(0).findFieldByName("FRECHAZO").getStringValue(),
							Date.class));
			tshipmentaccounts.setMontoembarque((BigDecimal) BeanManager.convertObject(
					table.findRecordByNumber(0).findFieldByName("VALORAPLAZO").getStringValue(),
					BigDecimal.class));
			tshipmentaccounts.setInteresembarque((BigDecimal) BeanManager.convertObject(
					table.findRecordByNumber(0).findFieldByName("INTERESEMBARQUE").getStringValue(),
					BigDecimal.class));
			tshipmentaccounts.setUltimoembarque(
					table.findRecordByNumber(0).findFieldByName("ULTIMOEMBARQUE").getStringValue());
			tshipmentaccounts.setDetalleconocimiento(
					table.findRecordByNumber(0).findFieldByName("DETALLECONOCIMIENTO").getStringValue());
			tshipmentaccounts
					.setFapartirde((Date) BeanManager.convertObject(
							table.findRecordByNumber(0).findFieldByName("FAPARTIRDE").getStringValue(),
							Date.class));
			tshipmentaccounts.setInstruccionesacuse(
					table.findRecordByNumber(0).findFieldByName("INSTRUCCIONESACUSE").getStringValue());
			tshipmentaccounts.setValoralavista(null);
			tshipmentaccounts.setValoraplazo((BigDecimal) BeanManager.convertObject(
					table.findRecordByNumber(0).findFieldByName("VALORAPLAZO").getStringValue(),
					BigDecimal.class));
			tshipmentaccounts.setDiasvista(null);
			// The amendment number stays null, so this row would fail the amendment check in
			// CreatedDocumentsAccountMixPayment if looked up as a spot shipment.
			tshipmentaccounts.setNumeroenmienda(null);
			tshipmentaccounts.setDiasplazo(table.findRecordByNumber(0).findFieldByName("DIASPLAZO").getIntegerValue());
			tshipmentaccounts.setFvencimiento((Date) BeanManager.convertObject(
					table.findRecordByNumber(0).findFieldByName("FVENCIMIENTO").getStringValue(),
					Date.class));
			tshipmentaccounts.setDetallemercaderia(
					table.findRecordByNumber(0).findFieldByName("DETALLEMERCADERIA").getStringValue());
			Helper.saveOrUpdate(tshipmentaccounts);
		}

		// The same detail is returned in both cases; when a value is missing, nothing is
		// persisted.
		return pDetail;

	}

	@Override
	public Detail executeNormal(Detail pDetail) throws Exception {
		return generateTShipmentsaccount(pDetail);
	}

	@Override
	public Detail executeReverse(Detail pDetail) throws Exception {
		// Reversal does not remove the shipment rows saved above.
		return pDetail;
	}

}
