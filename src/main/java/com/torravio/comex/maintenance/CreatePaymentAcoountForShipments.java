/*
 * Moves an account's current payment settings for one renewal event into account payment rows tied
 * to one shipment. It reads the event code into eventRe and the shipment sequence from the
 * TCUENTAEMBARQUES criterion, then loads the current shipment row once. Each current
 * Taccountforpayment row found by getTaccountforpayment is copied into a new Taccountpayment, and
 * the source row is then expired. The copy carries the shipment number as sub-account and the
 * detail's message id. executeReverse changes nothing.
 */
package com.torravio.comex.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.acco.Taccountforpayment;
import com.torravio.hb.persistence.acco.TaccountforpaymentKey;
import com.torravio.hb.persistence.acco.Taccountpayment;
import com.torravio.hb.persistence.acco.TaccountpaymentKey;
import com.torravio.hb.persistence.comex.Tshipmentaccount;
import com.torravio.hb.persistence.comex.TshipmentaccountKey;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.sql.Date;
import java.util.List;

public class CreatePaymentAcoountForShipments extends MaintenanceCommand {

	/**
	 * Written in generateTaccountforpayment and read by getTaccountforpayment as the event
	 * parameter, so it has to be set before the query runs.
	 */
	private String eventRe;
	private static final String HQL_ACCOUNT_FOR_PAYMENT = "from com.torravio.hb.persistence.acco.Taccountforpayment pay "
			+ " where pay.pk.cpersona_compania = :cia "
			+ " and pay.pk.ccuenta = :account "
			+ " and pay.eventorenovacion = :event"
			+ " and pay.pk.fhasta = :v_timestamp ";

	public Detail generateTaccountforpayment(Detail pDetail) throws Exception {
		
		String account = pDetail.findFieldByName("CCUENTA").getStringValue();
		Table table = pDetail.findTableByName("TCUENTAPARAPAGOS");
		eventRe	= table.findCriterionByName("EVENTORENOVACION").getValue().toString();		
		Table tableE = pDetail.findTableByName("TCUENTAEMBARQUES");
		// The criterion value must be a whole number: it is parsed with Integer.valueOf for the
		// shipment key, and a non-numeric value throws NumberFormatException.
		String saccount = tableE.findCriterionByName("SCUENTAEMBARQUE").getValue().toString();
		List<Taccountforpayment> taccountforpayment= getTaccountforpayment(pDetail, account);
		TshipmentaccountKey Tshipmentaccountkey=new TshipmentaccountKey(account,Integer.valueOf(saccount),ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,pDetail.getCompany());
		// The shipment row is read once, before the loop; it must exist whenever at least one
		// payment row is found, because the loop reads its shipment number for every copy.
		Tshipmentaccount tshipmentaccount= (Tshipmentaccount)Helper.getBean(Tshipmentaccount.class, Tshipmentaccountkey);
		for (Taccountforpayment taccountfp : taccountforpayment) {
			
		TaccountforpaymentKey taccountforpaymentKey = new TaccountforpaymentKey(account, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, pDetail.getCompany(), taccountfp.getPk().getScuentapago());
		Taccountforpayment TaccountForpayment = Helper.getSession().get(Taccountforpayment.class, taccountforpaymentKey);
		
		Date fecha = (Date) BeanManager.convertObject(TaccountForpayment.getFdesde(), Date.class);
		
		// The payment key takes the source's start date as java.sql.Date and its payment sequence,
		// together with the default expiry timestamp, the account and the company.
		TaccountpaymentKey taccountpaymentkey = new TaccountpaymentKey(account,  fecha, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, pDetail.getCompany(),TaccountForpayment.getPk().getScuentapago());
		Taccountpayment taccountpayment = new Taccountpayment();
		taccountpayment.setPk(taccountpaymentkey);
		taccountpayment.setFdesde(TaccountForpayment.getFdesde());
		// The shipment number goes through Integer.valueOf, so the same number is written to the
		// sub-account of every row copied in this call.
		taccountpayment.setSubcuenta(Integer.valueOf(tshipmentaccount.getNumeroembarque()));
		taccountpayment.setCformapago(TaccountForpayment.getCformapago());
		taccountpayment.setCmoneda(TaccountForpayment.getCmoneda());
		taccountpayment.setMonto(TaccountForpayment.getMonto());
		taccountpayment.setPorcentaje(TaccountForpayment.getPorcentaje());
		taccountpayment.setCconcepto(TaccountForpayment.getCconcepto());
		taccountpayment.setCsubsistema_operacion(TaccountForpayment.getCsubsistema_operacion());
		taccountpayment.setCodigocontable(TaccountForpayment.getCodigocontable());
		taccountpayment.setCcuenta_auxiliar(TaccountForpayment.getCcuenta_auxiliar());
		taccountpayment.setNumeromensaje(pDetail.getMessageId());
		Helper.saveOrUpdate(taccountpayment);
		// Expiry follows the save for each row; an empty query result writes nothing and returns
		// the detail as it came.
		Helper.expire(TaccountForpayment);
		}
		return pDetail;
	}

	@SuppressWarnings({ "unchecked" })
	private List<Taccountforpayment> getTaccountforpayment(Detail pDetail,
			String account) throws Exception {
		UtilHB utilHB = new UtilHB();
		utilHB.setSentence(HQL_ACCOUNT_FOR_PAYMENT);
		utilHB.setInteger("cia", pDetail.getCompany());
		utilHB.setString("account", account);
		utilHB.setString("event", eventRe);
		utilHB.setTimestamp("v_timestamp",ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		return utilHB.getList(false);
	}
	@Override
	public Detail executeNormal(Detail pDetail) throws Exception {
		return generateTaccountforpayment(pDetail);
	}

	@Override
	public Detail executeReverse(Detail pDetail) throws Exception {
		return pDetail;
	}

}
