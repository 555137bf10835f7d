/*
 * Builds the foreign-trade part of a request when its GENERANUMEROSOLICITUD field is "1". It picks
 * the TSOLICITUDCOMERCIOEXTERIOR record whose sequence matches this instance, reads from it the
 * merchandise value and a day count, and stamps the request number and payment form onto export
 * records. It then has ChargesDefault compute charges from that value and day count, turns them
 * into a TSOLICITUDLIQUIDACION table on the current request detail, and adds them to the request's
 * liquidation list. The steps in process share their results through instance fields, so they must
 * run in that order.
 */
package com.torravio.comex.solicitude;

import com.torravio.common.BeanManager;
import com.torravio.common.RequestData;
import com.torravio.common.dtoutils.RecordUtil;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.prod.trade.Tforeigntradeproduct;
import com.torravio.hb.persistence.soli.Tsolicitudeliquidation;
import com.torravio.solicitude.common.AbstractProductSolicitude;
import com.torravio.solicitude.common.AbstractSolicitude;
import com.torravio.solicitude.common.ChargesDefault;
import com.torravio.solicitude.helper.SolicitudeHelper;
import com.torravio.solicitude.maintenance.ExpireSolicitudeLiquidation;
import com.torravio.view.acco.AccountStatusTypes;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.List;

public class SolicitudeComexNormal extends AbstractProductSolicitude {
	/**
	 * Sequence of the form record this instance handles, set only by the one-argument constructor.
	 */
	private Integer internalSequence;

	private SolicitudeHelper solicitudeHelper;

	/**
	 * Set by getComexSolicitudeData; stays null when no form record matches, and the later steps
	 * check for that.
	 */
	private Record solicitudeRecord;

	/**
	 * Set only for the CCI, CCE and CSBI credit types; completeCharges does nothing while it is
	 * null, and increment charges raise it.
	 */
	private BigDecimal merchandiseValue;

	private Date expirationDate;
	
	/**
	 * Whole-day term passed to ChargesDefault.
	 */
	private Integer finaldays=0;
	
	/**
	 * Holds milliseconds in the CCI/CCE branch but a plain day count in the CSBI branch.
	 */
	private long days=0;

	/**
	 * Construct
	 */

	public SolicitudeComexNormal() {
		super();
	}

	public SolicitudeComexNormal(Integer pInternalSequence) {
		super();
		this.internalSequence = pInternalSequence;
	}

	/**
	 * Metodo de procesamiento
	 */
	public void process(AbstractSolicitude pAbstractSolicitude) throws Exception {

		// 1.-Verificar si se procesa la solicitud de Comercio Exterior 
		if(!verifyProcess(pAbstractSolicitude))
			return;
					
		// 2.-Obtenemos el helper de solicitudes
		solicitudeHelper = SolicitudeHelper.getInstance();

		// 3.-Obtener los datos de la solicitud de comercioexterior
		getComexSolicitudeData(pAbstractSolicitude);

		// 4.-Generar las solicitudes de comercioexterior
		generateComexSolicitude(pAbstractSolicitude);
		
		// 5.-Completar Cobros y Comisiones
		completeCharges(pAbstractSolicitude);
	}

	/**
	 * Verificamos si se genera la Solicitud de Comercio Exterior
	 */
	private boolean verifyProcess(AbstractSolicitude pAbstractSolicitude) {
		Field field = pAbstractSolicitude.getRequest().findFieldByName("GENERANUMEROSOLICITUD");

		// Only the exact text "1" lets the process run; a missing field or a null value skips
		// every step.
		return field != null && field.getValue() != null && "1".equals(field.getStringValue());
	}

	/**
	 * Obtener los datos de la solicitud de Comercio Exterior
	 */
	public void getComexSolicitudeData(AbstractSolicitude pAbstractSolicitude) throws Exception {

		pAbstractSolicitude.getLog().info("Entra a getComexSolicitudeData");

		Table solicitude = pAbstractSolicitude.getRequest().findTableByName("TSOLICITUDCOMERCIOEXTERIOR");

		if (solicitude != null) {
			// The loop does not stop at a match, so when several records match, the last one is
			// kept; a record with no SECUENCIA counts as a match.
			for (Record formulario : solicitude.getRecords()) {
				Integer sequence = formulario.findFieldByName("SECUENCIA").getIntegerValue();
				
				if (sequence == null) 
					sequence = this.internalSequence;

				if (sequence.compareTo(this.internalSequence) == 0) {
					solicitudeRecord = formulario;

				}
			}

			// Without a record of this sequence there is no data to read.
			if (solicitudeRecord == null)
				return;

			// Comercio Exterior Opcion 1
			if(solicitudeRecord.findFieldByName("CTIPOCREDITODOCUMENTARIO").getValue().equals("CCI") ||
					solicitudeRecord.findFieldByName("CTIPOCREDITODOCUMENTARIO").getValue().equals("CCE")){

				String formCredit=solicitudeRecord.findFieldByName("CFORMACREDITO").toString();

				BigDecimal solicitudeValue=(BigDecimal)BeanManager.convertObject(solicitudeRecord.findFieldByName("VALORSOLICITADO").getValue(),BigDecimal.class);

				BigDecimal toleranceMargin =(BigDecimal)BeanManager.convertObject(solicitudeRecord.findFieldByName("MARGENTOLERANCIA").getValue(),BigDecimal.class);

				BigDecimal additionalAmount= (BigDecimal)BeanManager.convertObject(solicitudeRecord.findFieldByName("MONTOADICIONAL").getValue(),BigDecimal.class);

				merchandiseValue= (BigDecimal)BeanManager.convertObject(solicitudeRecord.findFieldByName("VALORMERCADERIA").getValue(),BigDecimal.class);

				expirationDate=(Date)BeanManager.convertObject(solicitudeRecord.findFieldByName("FVENCIMIENTO").getValue(),Date.class);

				Date lastShipDate=(Date)BeanManager.convertObject(solicitudeRecord.findFieldByName("FULTIMOEMBARQUE").getValue(),Date.class);

				Integer presentDocumentsDay=solicitudeRecord.findFieldByName("DIASPRESENTARDOCUMENTOS").getIntegerValue();

				String incoterm=solicitudeRecord.findFieldByName("CINCOTERMS").toString();

				String country=solicitudeRecord.findFieldByName("CPAIS_EXPIRACION").toString();

				String conditionCredit=solicitudeRecord.findFieldByName("CCONDICIONCREDITO").toString();

				String instruction=solicitudeRecord.findFieldByName("CINSTRUCCIONCONFIRMACION").toString();

				// Calculo de Dias para generar cobros y comisiones
				days = this.expirationDate.getTime() - pAbstractSolicitude.getTsolicitude().getFapertura().getTime();

				// Integer division of milliseconds by one day truncates: an expiry 10 days and 6
				// hours after opening gives 885600000 / 86400000 = 10.
				finaldays=(int) Math.floor(days/86400000L);

			}

			// Comercio Exterior Opcion 2
			if(solicitudeRecord.findFieldByName("CTIPOCREDITODOCUMENTARIO").getValue().equals("CSBI")){
				
				String formCredit=solicitudeRecord.findFieldByName("CFORMACREDITO").toString();

				BigDecimal solicitudeValue=(BigDecimal)BeanManager.convertObject(solicitudeRecord.findFieldByName("VALORSOLICITADO").getValue(),BigDecimal.class);

				BigDecimal toleranceMargin =(BigDecimal)BeanManager.convertObject(solicitudeRecord.findFieldByName("MARGENTOLERANCIA").getValue(),BigDecimal.class);

				merchandiseValue= (BigDecimal)BeanManager.convertObject(solicitudeRecord.findFieldByName("VALORMERCADERIA").getValue(),BigDecimal.class);

				String instruction=solicitudeRecord.findFieldByName("CINSTRUCCIONCONFIRMACION").toString();

				// Reads DIASPLAZO from the first record of TSOLICITUDEMBARQUES through its text
				// form; text that is not an integer throws NumberFormatException.
				days = Integer.valueOf(pAbstractSolicitude.getRequest().findTableByName("TSOLICITUDEMBARQUES").findRecordByNumber(0).findFieldByName("DIASPLAZO").getValue().toString());

				finaldays=(int) days;
					

			}
		}
	}

	/**
	 * Generar las solicitudes de Comercio Exterior
	 */
	private void generateComexSolicitude(AbstractSolicitude pAbstractSolicitude) throws Exception {

		pAbstractSolicitude.getLog().info("Entra a completar las secuencias");

		// Needs solicitudeHelper, which process sets before this step.
		Tforeigntradeproduct foreignProduct = solicitudeHelper.getForeignTradeProduct(
				pAbstractSolicitude.getCompany(),
				pAbstractSolicitude.getSubsystem(),
				pAbstractSolicitude.getProductGroup(),
				pAbstractSolicitude.getProduct());

		Long solicitudeSequence = pAbstractSolicitude.getSolicitudenumber();

		// Solo evaluamos las solicitudes de Exportacion
		if (solicitudeRecord != null && 
				solicitudeRecord.findFieldByName("CTIPOCREDITODOCUMENTARIO").getValue().equals("CCE")) {

			// Only export records (CCE) get the request number and the payment form of the
			// configured foreign-trade product.
			solicitudeRecord.findFieldByNameCreate("CSOLICITUD").setValue(solicitudeSequence);

			solicitudeRecord.findFieldByNameCreate("CFORMAPAGOCOMEX").setValue(foreignProduct.getCformapagocomex());
		}
	}

	/**
	 * Completar Cobros y Comisiones
	 */
	private void completeCharges(AbstractSolicitude pAbstractSolicitude) throws Exception {
		
		if(merchandiseValue!=null){
				//Manejo de cobros y comisiones
				ChargesDefault chargesDefault = new ChargesDefault(pAbstractSolicitude, merchandiseValue,finaldays);
				// Charges are computed from the merchandise value and finaldays as read before any
				// increment is added.
				List<Tsolicitudeliquidation> tSolicitudecharges = chargesDefault.complete(AccountStatusTypes.ACTIVE.getStatus());
		
				Table tablesolicitudeliquidation = new Table("TSOLICITUDLIQUIDACION", "TSOLICITUDLIQUIDACION");
				boolean updateMerchandiseValue=false;
				for (Tsolicitudeliquidation solicitudecharges : tSolicitudecharges) {
					// Set on the bean before RecordUtil copies it, so both the table row and the
					// liquidation list carry these values.
					solicitudecharges.setCaja("1");
					solicitudecharges.setCuota("0");
					solicitudecharges.setDebito("1");
	
					// Charges marked with increment "1" raise the merchandise value: 1000 with
					// increment charges of 15 and 5 becomes 1020, and that total is written back
					// to VALORMERCADERIA.
					if(solicitudecharges.getIncremento()!=null && solicitudecharges.getIncremento().compareTo("1")==0){ 
						merchandiseValue=merchandiseValue.add(solicitudecharges.getValoraplicado());
						if(!updateMerchandiseValue) 
							updateMerchandiseValue=true;
					}
					RecordUtil record = new RecordUtil(solicitudecharges);
					tablesolicitudeliquidation.addRecord(record.getRecord());
	
					// Each charge is also added to the request's liquidation list, besides the new
					// table.
					pAbstractSolicitude.getLTsolicitudeLiquidation().add((Tsolicitudeliquidation) record.getBean());
				}
				if(updateMerchandiseValue && solicitudeRecord!=null)
					solicitudeRecord.findFieldByName("VALORMERCADERIA").setValue(merchandiseValue);
	
				// With a form record, ExpireSolicitudeLiquidation runs on the current request
				// detail before the new table is added; without one, the table is added directly.
				if(solicitudeRecord!=null){
					ExpireSolicitudeLiquidation expire = new ExpireSolicitudeLiquidation();
					expire.executeNormal(RequestData.getDetail());
					RequestData.getDetail().addTable(tablesolicitudeliquidation);
				}else
					RequestData.getDetail().addTable(tablesolicitudeliquidation);
		}
	}

	/**
	 * Genera excepcion si no se encuentra configurado el producto de Comercio Exterior
	 */
	public void excepcionProductoComercioExterior(AbstractSolicitude pAbstractSolicitude) {
		// Raises SOL008 with company, subsystem, product group and product filling the four
		// placeholders.
		throw new TorravioException("SOL008","NO ESTA DEFINIDO PRODUCTO DE COMERCIO EXTERIOR: {0} - {1} - {2} - {3}",
				new Object[] {pAbstractSolicitude.getCompany(),
					pAbstractSolicitude.getSubsystem(),
					pAbstractSolicitude.getProductGroup(),
					pAbstractSolicitude.getProduct()});
	}
}
