/*
 * Turns an approved foreign trade solicitude into account records. process loads the solicitude's
 * trade header and copies it into a new trade account, then copies shipment 0 and creates a
 * subaccount id. It then generates signers, copies the charges with term-based tariffs
 * recalculated, and copies the correspondent bank and merchandise rows. Every record is keyed by
 * the approval's account number and company, with ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP as
 * expiry, and stamped with the database timestamp. The instance carries state between steps:
 * process stores the approval and the loaded header, and finaldays is set during the header or
 * shipment copy and read later by the charge step, so shipmentAccount must run before
 * generateCharges.
 */
package com.torravio.comex.solicitude;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.hb.UtilHB;
import com.torravio.common.helper.Constant;
import com.torravio.dto.financial.FinancialRequest;
import com.torravio.fin.tariff.Tariff;
import com.torravio.hb.persistence.acco.Tliquidationaccount;
import com.torravio.hb.persistence.acco.TliquidationaccountKey;
import com.torravio.hb.persistence.acco.Tsubaccountid;
import com.torravio.hb.persistence.acco.TsubaccountidKey;
import com.torravio.hb.persistence.acco.trade.Tforeigntradeaccount;
import com.torravio.hb.persistence.acco.trade.TforeigntradeaccountKey;
import com.torravio.hb.persistence.comex.Tbanksaccountscorrespondents;
import com.torravio.hb.persistence.comex.TbanksaccountscorrespondentsKey;
import com.torravio.hb.persistence.comex.Tmerchandiseaccount;
import com.torravio.hb.persistence.comex.TmerchandiseaccountKey;
import com.torravio.hb.persistence.comex.Tshipmentaccount;
import com.torravio.hb.persistence.comex.TshipmentaccountKey;
import com.torravio.hb.persistence.soli.Tproductliquidation;
import com.torravio.hb.persistence.soli.Tsolicitudeliquidation;
import com.torravio.hb.persistence.soli.Tsolicitudeshipment;
import com.torravio.hb.persistence.soli.TsolicitudeshipmentKey;
import com.torravio.hb.persistence.soli.trade.Tforeigntradesolicitude;
import com.torravio.hb.persistence.soli.trade.TforeigntradesolicitudeKey;
import com.torravio.solicitude.common.AbstractApproval;
import com.torravio.solicitude.common.AbstractProductApproval;
import com.torravio.solicitude.common.ApprovalSigners;
import com.torravio.solicitude.helper.SolicitudeHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.SQLQuery;

/**
 * Creates the foreign trade account data from an approved solicitude.
 */

public class ForeignApproval extends AbstractProductApproval {

	/**
	 * Obtained in process and used by generateCharges to load the solicitude's liquidation rows,
	 * so it is null until process runs.
	 */
	private SolicitudeHelper solicitudeHelper;

    /**
     * Sequence passed to ApprovalSigners and to the liquidation lookup, and null when the
     * no-argument constructor is used. It is separate from the approval's own internal sequence,
     * which keys the header, shipment and tariff lookups.
     */
    private Integer internalSequence;

    /**
     * Approval being processed, stored by process so the query helpers and calculateTariff can
     * read it without a parameter; those helpers only work after process has set it.
     */
    private AbstractApproval pAbstractApproval;

    /**
     * Term in days used for charges that apply a term. It stays 0 unless the documentary credit
     * type is CCI or CCE (whole days from opening to expiry) or CSBI (the shipment's term days).
     */
    private Integer finaldays = 0;

    /**
     * Raw millisecond difference between the expiry and opening dates, kept only as the input of
     * the finaldays division.
     */
    private long days = 0;

    /**
     * Solicitude header loaded in process; shipmentAccount reads its credit type, so process must
     * set it before calling that method.
     */
    private Tforeigntradesolicitude comexsolicitude;

    /**
     * Native query for the solicitude's correspondent bank rows whose FHASTA equals the default
     * expiry timestamp. Callers read the columns by position, so the order of the SELECT is part
     * of the contract.
     */
    private static final String SQL_BANK = "SELECT CSOLICITUD, CCANALTRANSFERENCIA, CPERSONA_COMPANIA, CROLBANCO, "
            + "CPERSONA_BANCO, CMENSAJESWIFT,  CALIFICACIONBANCOEXTERIOR FROM TSOLICITUDBANCOSCORRESPONSALES "
            + "WHERE CSOLICITUD = :solicitude AND FHASTA = :expiredate ";

    /**
     * Native query for the solicitude's merchandise rows, filtered the same way as SQL_BANK;
     * callers read these columns by position too.
     */
    private static final String SQL_MERCHANDISE = "SELECT CSOLICITUD, SCUENTAMERCADERIA, CPERSONA_COMPANIA, "
            + "SECUENCIA, CMERCADERIA, DETALLEMERCADERIA FROM TSOLICITUDMERCADERIA "
            + "WHERE CSOLICITUD = :solicitude AND FHASTA = :expiredate ";

    /**
     * HQL for the charge definitions that match the account's company, subsystem, product group
     * and product with the default expiry. They are ordered by rubro, so the charge loop applies
     * them in that order.
     */
    private static final String HQLPRODUCT = "from com.torravio.hb.persistence.soli.Tproductliquidation prod "
            + " where prod.pk.cpersona_compania = :cia "
            + " and prod.pk.csubsistema = :subsystem "
            + " and prod.pk.cgrupoproducto = :productgroup "
            + " and prod.pk.cproducto = :product "
            + " and prod.pk.fhasta = :v_timestamp "
            + " order by prod.rubro ";

    /**
     * Leaves internalSequence null, and that null is then passed to the signers and to the
     * liquidation lookup.
     */
    public ForeignApproval() {

    }

    public ForeignApproval(Integer pInternalSequence) {
        internalSequence = pInternalSequence;
    }

    /**
     * Execute this plug-in.
     * 
     * @param pAbstractApproval
     *            Main object of this plug-in.
     * @throws Exception
     */
    @Override
    public void process(AbstractApproval pAbstractApproval) throws Exception {

        // Stored before anything else because the private helpers read this field rather than a
        // parameter.
        this.pAbstractApproval = pAbstractApproval;
        LOG.info("Entra a generateComexAccount");

        // Obtener tsolicitudcomex
        this.solicitudeHelper = SolicitudeHelper.getInstance();
        // Key of the solicitude header: solicitude number, the approval's internal sequence,
        // company and default expiry.
        TforeigntradesolicitudeKey comexsolicitudekey = new TforeigntradesolicitudeKey(
                pAbstractApproval.getSolicitudeNumber(),
                pAbstractApproval.getInternalSequence(),
                pAbstractApproval.getCompany(),
                ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);

        // Session.get returns null when no row matches, so a missing header makes the copies below
        // throw NullPointerException.
        this.comexsolicitude = Helper.getSession()
                .get(Tforeigntradesolicitude.class, comexsolicitudekey);

        TforeigntradeaccountKey comexaccountkey = new TforeigntradeaccountKey(pAbstractApproval.getAccountnumber(),
                ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, pAbstractApproval.getCompany());

        // New account record stamped with the database timestamp; the setters below copy the
        // header fields one to one.
        Tforeigntradeaccount comexaccount = new Tforeigntradeaccount(comexaccountkey, ApplicationDates.getDBTimestamp());

        comexaccount.setAplicante(comexsolicitude.getAplicante());
        comexaccount.setCcondicioncredito(comexsolicitude.getCcondicioncredito());
        comexaccount.setCconveniointernacional(comexsolicitude.getCconveniointernacional());
        comexaccount.setCformacredito(comexsolicitude.getCformacredito());
        comexaccount.setCformapagocomex(comexsolicitude.getCformapagocomex());
        comexaccount.setCincoterms(comexsolicitude.getCincoterms());
        comexaccount.setCinstruccionconfirmacion(comexsolicitude.getCinstruccionconfirmacion());
        comexaccount.setCmediotransporte(comexsolicitude.getCmediotransporte());
        comexaccount.setComentarios(comexsolicitude.getComentarios());
        comexaccount.setCpais_expiracion(comexsolicitude.getCpais_expiracion());
        comexaccount.setCpersona_aseguradora(comexsolicitude.getCpersona_aseguradora());
        comexaccount.setDiasfinanciamientoexterior(comexsolicitude.getDiasfinanciamientoexterior());
        comexaccount.setDiasfinanciamientolocal(comexsolicitude.getDiasfinanciamientolocal());
        comexaccount.setDiaspresentardocumentos(comexsolicitude.getDiaspresentardocumentos());
        comexaccount.setEmbarqueconcotizacion(comexsolicitude.getEmbarqueconcotizacion());
        comexaccount.setEmbarquepagado(comexsolicitude.getEmbarquepagado());
        comexaccount.setEmbarquesparciales(comexsolicitude.getEmbarquesparciales());
        comexaccount.setFacuserecibo(comexsolicitude.getFacuserecibo());
        comexaccount.setFultimoembarque(comexsolicitude.getFultimoembarque());
        comexaccount.setFvencimiento(comexsolicitude.getFvencimiento());
        comexaccount.setGastosporcuentade(comexsolicitude.getGastosporcuentade());
        comexaccount.setMargentolerancia(comexsolicitude.getMargentolerancia());
        comexaccount.setModalidadcartacredito(comexsolicitude.getModalidadcartacredito());
        comexaccount.setMontoadicional(comexsolicitude.getMontoadicional());
        comexaccount.setMontocredito(comexsolicitude.getMontocredito());
        comexaccount.setNumeroenmienda(comexsolicitude.getNumeroenmienda());
        comexaccount.setPlazonegociacion(comexsolicitude.getPlazonegociacion());
        comexaccount.setPuertoembarque(comexsolicitude.getPuertoembarque());
        comexaccount.setReferenciaexterior(comexsolicitude.getReferenciaexterior());
        comexaccount.setTransbordo(comexsolicitude.getTransbordo());
        comexaccount.setValormercaderia(comexsolicitude.getValormercaderia());
        comexaccount.setValorsolicitado(comexsolicitude.getValorsolicitado());
        comexaccount.setCodigoreembolso(comexsolicitude.getCodigoreembolso());
        comexaccount.setCtipocreditodocumentario(comexsolicitude.getCtipocreditodocumentario());

        // The credit type must be non-null or equals throws. For CCI and CCE the term is the
        // number of whole days from the account's opening to the expiry date.
        if (comexsolicitude.getCtipocreditodocumentario().equals("CCI")
                || comexsolicitude.getCtipocreditodocumentario().equals("CCE")) {
            days = comexaccount.getFvencimiento().getTime()
                    - pAbstractApproval.getTaccount().getFapertura().getTime();
            // Long division already drops the fraction. For example, an expiry 10 days and 6 hours
            // after opening gives 885,600,000 ms / 86,400,000 = 10 days.
            finaldays = (int) Math.floor(days / (1000 * 60 * 60 * 24));
        }

        // The header account is saved before the shipment, subaccount and signer records that
        // share its account number.
        Helper.saveOrUpdate(comexaccount);
        // Runs before generateCharges because, for CSBI, it replaces finaldays with the shipment's
        // term.
        this.shipmentAccount(pAbstractApproval);

        // Subaccount id for the account under Constant.BD_SUBACCOUNT, keyed by the same account
        // number and company as the trade account.
        TsubaccountidKey tsubaccountidKey = new TsubaccountidKey(
                pAbstractApproval.getAccountnumber(),
                pAbstractApproval.getCompany(),
                Constant.BD_SUBACCOUNT);

        Tsubaccountid tsubaccountid = new Tsubaccountid(tsubaccountidKey);

        Helper.saveOrUpdate(tsubaccountid);

        // Signers are generated with this instance's sequence, not with the approval's internal
        // sequence.
        ApprovalSigners signers = new ApprovalSigners(this.internalSequence);

        signers.generateSignersAccount(pAbstractApproval);

        Integer sequenceMovement = 0;

        // Request passed to the charge step; only its message id is read there, and it is stamped
        // on every saved liquidation row of both kinds.
        FinancialRequest financialRequest = pAbstractApproval.getRequest().toFinancialRequest();
        financialRequest.setMode("N");
        financialRequest.setSequencemovement(sequenceMovement);

        // Charges depend on finaldays, so this call stays after the header and shipment copies.
        // The bank and merchandise copies do not use finaldays.
        this.generateCharges(pAbstractApproval, financialRequest);
        this.generateTsolicitudebankscorrespondents(pAbstractApproval);
        this.generateTsolicitudemerchandise(pAbstractApproval);

    }

    /**
     * Copies shipment 0 of the solicitude into shipment 0 of the account; no other shipment
     * sequence is copied here.
     */
    private void shipmentAccount(AbstractApproval pAbstractApproval) throws Exception {
        TsolicitudeshipmentKey shipmentskey = new TsolicitudeshipmentKey(
                pAbstractApproval.getSolicitudeNumber(),
                pAbstractApproval.getInternalSequence(),
                pAbstractApproval.getCompany(),
                0,
                ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);

        // Null when the solicitude has no shipment 0, which makes the getFembarque call below
        // throw NullPointerException.
        Tsolicitudeshipment shipments = Helper.getSession()
                .get(Tsolicitudeshipment.class, shipmentskey);

        TshipmentaccountKey shipmentakey = new TshipmentaccountKey(pAbstractApproval.getAccountnumber(),
                0, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, pAbstractApproval.getCompany());

        // The constructor takes the shipment date along with the key and the timestamp; the
        // remaining fields are copied one to one.
        Tshipmentaccount shipmenta = new Tshipmentaccount(shipmentakey,
                ApplicationDates.getDBTimestamp(), shipments.getFembarque());

        shipmenta.setCformaenvio(shipments.getCformaenvio());
        shipmenta.setCmediotransporte(shipments.getCmediotransporte());
        shipmenta.setCpais_carga(shipments.getCpais_carga());
        shipmenta.setCpais_descarga(shipments.getCpais_descarga());
        shipmenta.setCpersona_aseguradora(shipments.getCpersona_aseguradora());
        shipmenta.setCpersona_consignadoa(shipments.getCpersona_consignadoa());
        shipmenta.setCpersona_empresaenvio(shipments.getCpersona_empresaenvio());
        shipmenta.setCpersona_notificar(shipments.getCpersona_notificar());
        shipmenta.setCpuertoaeropuerto_carga(shipments.getCpuertoaeropuerto_carga());
        shipmenta.setCpuertoaeropuerto_descarga(shipments.getCpuertoaeropuerto_descarga());
        shipmenta.setDetalleconocimiento(shipments.getDetalleconocimiento());
        shipmenta.setDetalledisrepancia(shipments.getDetalledisrepancia());
        shipmenta.setDetalleenmienda(shipments.getDetalleenmienda());
        shipmenta.setDetallemercaderia(shipments.getDetallemercaderia());
        shipmenta.setDetallepago(shipments.getDetallepago());
        shipmenta.setDiasplazo(shipments.getDiasplazo());
        shipmenta.setDiaspresentardocumentos(shipments.getDiaspresentardocumentos());
        shipmenta.setDiasvista(shipments.getDiasvista());
        shipmenta.setDiscrepancias(shipments.getDiscrepancias());
        shipmenta.setDocumentosespeciales(shipments.getDocumentosespeciales());
        shipmenta.setDocumentounico(shipments.getDocumentounico());
        shipmenta.setEmbarqueconcotizacion(shipments.getEmbarqueconcotizacion());
        shipmenta.setEmbarquepagado(shipments.getEmbarquepagado());
        shipmenta.setEnmiendaconcosto(shipments.getEnmiendaconcosto());
        shipmenta.setEventopagoembarque(shipments.getEventopagoembarque());
        shipmenta.setFaceptacion(shipments.getFaceptacion());
        shipmenta.setFapartirde(shipments.getFapartirde());
        shipmenta.setFdiscrepancia(shipments.getFdiscrepancia());
        shipmenta.setFdocumentos(shipments.getFdocumentos());
        shipmenta.setFenmienda(shipments.getFenmienda());
        shipmenta.setFrechazo(shipments.getFrechazo());
        shipmenta.setFvencimiento(shipments.getFvencimiento());
        shipmenta.setGastosbancariosexterior(shipments.getGastosbancariosexterior());
        shipmenta.setGuiaembarque(shipments.getGuiaembarque());
        shipmenta.setInstruccionesacuse(shipments.getInstruccionesacuse());
        shipmenta.setInteresembarque(shipments.getInteresembarque());
        shipmenta.setJuegocompletoembarque(shipments.getJuegocompletoembarque());
        shipmenta.setLugarcarga(shipments.getLugarcarga());
        shipmenta.setLugardestinofinal(shipments.getLugardestinofinal());
        shipmenta.setModalidadcartacredito(shipments.getModalidadcartacredito());
        shipmenta.setMontoembarque(shipments.getMontoembarque());
        shipmenta.setNombreconsignadoa(shipments.getNombreconsignadoa());
        shipmenta.setNombreempresaenvio(shipments.getNombreempresaenvio());
        shipmenta.setNombrenotificar(shipments.getNombrenotificar());
        shipmenta.setNumeroembarque(shipments.getNumeroembarque());
        shipmenta.setNumeroenmienda(shipments.getNumeroenmienda());
        shipmenta.setPlazonegociacion(shipments.getPlazonegociacion());
        shipmenta.setUltimoembarque(shipments.getUltimoembarque());
        shipmenta.setValoralavista(shipments.getValoralavista());
        shipmenta.setValoraplazo(shipments.getValoraplazo());
        shipmenta.setValormensajeswift(shipments.getValormensajeswift());
        shipmenta.setSeguropagadopais(shipments.getSeguropagadopais());
        shipmenta.setMarcaenbultos(shipments.getMarcaenbultos());

        // For CSBI the term comes from the shipment's term days. This replaces whatever the header
        // step set, because this method runs after that step.
        if (comexsolicitude.getCtipocreditodocumentario().equals("CSBI")) {
            finaldays = shipmenta.getDiasplazo();
        }

        // Saved after finaldays is set, so the value used for charges matches the stored shipment
        // term.
        Helper.saveOrUpdate(shipmenta);
    }

    /**
     * Gets the correspondent banks of the solicitude.
     * 
     * @return List of rows
     * 
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    private List<Object[]> getTsolicitudebankscorrespondents() throws Exception {

        // Binds the solicitude number and the default expiry. The query is read-only because its
        // rows are only copied.
        SQLQuery sql = Helper.createSQLQuery(ForeignApproval.SQL_BANK);
        sql.setLong("solicitude", pAbstractApproval.getSolicitudeNumber());
        sql.setTimestamp("expiredate", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        sql.setReadOnly(true);

        // Each row is an Object[] whose elements follow the SELECT's column order.
        return sql.list();
    }

    /**
     * Creates one correspondent bank account record per row, keyed by account, company, bank
     * person and bank role. An empty result creates nothing.
     */
    private void generateTsolicitudebankscorrespondents(AbstractApproval pAbstractApproval) throws Exception {

        List<Object[]> tsolicitude = this.getTsolicitudebankscorrespondents();

        for (Object[] tsol : tsolicitude) {

            // Indexes follow the column order of SQL_BANK: role at 3, bank person at 4, channel at
            // 1, SWIFT message at 5, rating at 6. Reordering the SELECT breaks these casts.
            String crolbanco = (String) tsol[3];
            // The numeric column is expected to come back as BigDecimal; any other type throws
            // ClassCastException, and a null bank id throws on intValue.
            BigDecimal cpersonabanco = (BigDecimal) tsol[4];

            TbanksaccountscorrespondentsKey accountbankkey = new TbanksaccountscorrespondentsKey(
                    pAbstractApproval.getAccountnumber(), pAbstractApproval.getCompany(),
                    cpersonabanco.intValue(), crolbanco, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);

            Tbanksaccountscorrespondents accountbank = new Tbanksaccountscorrespondents(accountbankkey,
                    ApplicationDates.getDBTimestamp());

            // Rating, transfer channel and SWIFT message are copied as strings from positions 6, 1
            // and 5.
            accountbank.setCalificacionbancoexterior((String) tsol[6]);
            accountbank.setCcanaltransferencia((String) tsol[1]);
            accountbank.setCmensajeswift((String) tsol[5]);
            // Validity start and version control come from the approval's account, so every copied
            // row shares the account's values.
            accountbank.setFdesde(pAbstractApproval.getTaccount().getFdesde());
            accountbank.setVersioncontrol(pAbstractApproval.getTaccount().getVersioncontrol());

            Helper.saveOrUpdate(accountbank);

        }
    }

    /**
     * Gets the merchandise of the solicitude.
     * 
     * @return List of rows
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    private List<Object[]> getTsolicitudemerchandise() throws Exception {

        SQLQuery sql = Helper.createSQLQuery(ForeignApproval.SQL_MERCHANDISE);
        sql.setLong("solicitude", pAbstractApproval.getSolicitudeNumber());
        sql.setTimestamp("expiredate", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        sql.setReadOnly(true);

        return sql.list();
    }

    /**
     * Creates one merchandise account record per row, keyed by account, default expiry, the row's
     * merchandise sequence and company. An empty result creates nothing.
     */
    private void generateTsolicitudemerchandise(AbstractApproval pAbstractApproval) throws Exception {

        List<Object[]> tsolicitude = this.getTsolicitudemerchandise();

        for (Object[] tsol : tsolicitude) {

            // Indexes follow the column order of SQL_MERCHANDISE: merchandise sequence at 1, code at
            // 4, detail at 5.
            BigDecimal scuentamercaderia = (BigDecimal) tsol[1];
            // intValue drops any fraction of the sequence and throws on a null value.
            TmerchandiseaccountKey tmerchandiseaccountKey = new TmerchandiseaccountKey(
                    pAbstractApproval.getAccountnumber(), ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,
                    scuentamercaderia.intValue(), pAbstractApproval.getCompany());

            Tmerchandiseaccount tmerchandiseaccount = new Tmerchandiseaccount(tmerchandiseaccountKey,
                    ApplicationDates.getDBTimestamp());

            tmerchandiseaccount.setCmercaderia((String) tsol[4]);
            tmerchandiseaccount.setDetallemercaderia((String) tsol[5]);
            // As with the bank records, the validity start and version control are taken from the
            // approval's account rather than from the row.
            tmerchandiseaccount.setFdesde(pAbstractApproval.getTaccount().getFdesde());
            tmerchandiseaccount.setVersioncontrol(pAbstractApproval.getTaccount().getVersioncontrol());

            Helper.saveOrUpdate(tmerchandiseaccount);
        }
    }

    /**
     * Loads the product's charge definitions through HQLPRODUCT, using the stored approval's
     * account. generateCharges calls it once per solicitude charge.
     */
    @SuppressWarnings("unchecked")
    private List<Tproductliquidation> getTproductliquidation() throws Exception {

        UtilHB utilHB = new UtilHB();
        utilHB.setSentence(ForeignApproval.HQLPRODUCT);
        utilHB.setInteger("cia", pAbstractApproval.getTaccount().getPk().getCpersona_compania());
        utilHB.setString("subsystem", pAbstractApproval.getTaccount().getCsubsistema());
        utilHB.setString("productgroup", pAbstractApproval.getTaccount().getCgrupoproducto());
        utilHB.setString("product", pAbstractApproval.getTaccount().getCproducto());
        utilHB.setTimestamp("v_timestamp", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);

        return utilHB.getList(false);
    }

    /**
     * Copies the solicitude charges to the account and recalculates the
     * term-based tariffs.
     * 
     * @param pAbstractApproval
     * @param pfinancialRequest
     * @throws Exception
     */
    private void generateCharges(AbstractApproval pAbstractApproval, FinancialRequest pfinancialRequest)
            throws Exception {

        // Loads the solicitude charges by company, solicitude number and this instance's sequence.
        // A null result skips the whole step, including the updates to the solicitude charges.
        List<Tsolicitudeliquidation> solicitudeLiquidations = this.solicitudeHelper.getSolicitudeLiquidation(
                pAbstractApproval.getCompany(), pAbstractApproval.getSolicitudeNumber(), this.internalSequence);

        if (solicitudeLiquidations != null) {

            // Cria una variable para alamcenar las cobranzas creadas
            // para poder guardarlas despues de los cambios en las solicitudes
            // cobranzas.
            List<Tliquidationaccount> liquidationAccounts = new ArrayList<Tliquidationaccount>();

            // Each solicitude charge becomes an account charge keyed by account number, default
            // expiry, the charge's company and its liquidation sequence, with every amount, rate
            // and term field copied as is.
            for (Tsolicitudeliquidation solicitudeLiquidation : solicitudeLiquidations) {

                // cuenta liquidacion
                TliquidationaccountKey liquidationAccountKey = new TliquidationaccountKey(
                        pAbstractApproval.getAccountnumber(),
                        ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, solicitudeLiquidation.getPk()
                                .getCpersona_compania(),
                        solicitudeLiquidation.getPk().getSliquidacion());

                Tliquidationaccount liquidationAccount = new Tliquidationaccount(liquidationAccountKey,
                        ApplicationDates.getDBTimestamp());
                liquidationAccount.setCaja(solicitudeLiquidation.getCaja());
                liquidationAccount.setCmoneda(solicitudeLiquidation.getCmoneda());
                liquidationAccount.setCsubsistema(solicitudeLiquidation.getCsubsistema());
                liquidationAccount.setCtransaccion(solicitudeLiquidation.getCtransaccion());
                liquidationAccount.setCuota(solicitudeLiquidation.getCuota());
                liquidationAccount.setDebito(solicitudeLiquidation.getDebito());
                liquidationAccount.setDescuento(solicitudeLiquidation.getDescuento());
                liquidationAccount.setDistribuyecuota(solicitudeLiquidation.getDistribuyecuota());
                liquidationAccount.setIncremento(solicitudeLiquidation.getIncremento());
                liquidationAccount.setPorcentajeaplicado(solicitudeLiquidation.getPorcentajeaplicado());
                liquidationAccount.setPorcentajetarifario(solicitudeLiquidation.getPorcentajetarifario());
                liquidationAccount.setRubro(solicitudeLiquidation.getRubro());
                liquidationAccount.setTasataaplicada(solicitudeLiquidation.getTasataaplicada());
                liquidationAccount.setTasatarifario(solicitudeLiquidation.getTasatarifario());
                liquidationAccount.setTransferencia(solicitudeLiquidation.getTransferencia());
                liquidationAccount.setValoraplicado(solicitudeLiquidation.getValoraplicado());
                liquidationAccount.setValortarifario(solicitudeLiquidation.getValortarifario());
                liquidationAccount.setVersiontransaccion(solicitudeLiquidation.getVersiontransaccion());
                liquidationAccount.setDisminuyeentrega(solicitudeLiquidation.getDisminuyeentrega());
                liquidationAccount.setRegistraensaldos(solicitudeLiquidation.getRegistraensaldos());
                liquidationAccount.setCuotadesde(solicitudeLiquidation.getCuotadesde());
                liquidationAccount.setCuotahasta(solicitudeLiquidation.getCuotahasta());
                liquidationAccount.setNegociable(solicitudeLiquidation.getNegociable());
                liquidationAccount.setAplicaplazo(solicitudeLiquidation.getAplicaplazo());
                liquidationAccount.setPlazoaplicado(solicitudeLiquidation.getPlazoaplicado());
                liquidationAccount.setPlazotarifario(solicitudeLiquidation.getPlazotarifario());

                // Product definitions are reloaded for each charge and checked against it in rubro
                // order.
                List<Tproductliquidation> productcharges = this.getTproductliquidation();

                if (!productcharges.isEmpty()) {

                    for (Tproductliquidation tproductliquidation : productcharges) {

                        // Only definitions whose aplicaplazo is "1" change the charge; the others
                        // leave the copied values untouched.
                        if (tproductliquidation.getAplicaplazo() != null && tproductliquidation.getAplicaplazo().equals("1")) {

                            // The effective term is the larger of finaldays and the definition's
                            // plazotope. With finaldays 45 and plazotope 90 it becomes 90; with
                            // finaldays 120 it stays 120.
                            Integer realDays = this.finaldays;

                            if (this.finaldays < tproductliquidation.getPlazotope()) {
                                realDays = tproductliquidation.getPlazotope();
                            }

                            // The term fields are written only when the charge has a rate but no
                            // percentage, but the tariff is recalculated either way. After
                            // calculateTariff replaces the percentage and the rate, any later
                            // matching definition tests the new values.
                            if (liquidationAccount.getPorcentajetarifario() == null && liquidationAccount.getTasatarifario() != null) {

                                liquidationAccount.setAplicaplazo(tproductliquidation.getAplicaplazo());
                                liquidationAccount.setPlazoaplicado(realDays);
                                liquidationAccount.setPlazotarifario(tproductliquidation.getPlazotope());
                            }

                            // Every matching definition recalculates, so the last matching one in
                            // rubro order decides the final tariff values of the charge.
                            this.calculateTariff(liquidationAccount, realDays);
                        }
                    }
                }

                // Account charges are held here and saved only after the solicitude charges are
                // updated below.
                liquidationAccounts.add(liquidationAccount);
            }

            // Marks each solicitude charge with the approval's accounting date, the database
            // timestamp and the request's message id.
            for (Tsolicitudeliquidation solicitudeLiquidation : solicitudeLiquidations) {
                solicitudeLiquidation.setFliquidacion(pAbstractApproval.getAccountingDate());
                solicitudeLiquidation.setFefectiva(ApplicationDates.getDBTimestamp());
                solicitudeLiquidation.setNumeromensaje(pfinancialRequest.getMessageid());
                Helper.saveOrUpdate(solicitudeLiquidation);
            }

            // Saves the account charges with a fresh database timestamp and the same message id,
            // so both sides refer to one request.
            for (Tliquidationaccount liquidationAccount : liquidationAccounts) {
                liquidationAccount.setFefectiva(ApplicationDates.getDBTimestamp());
                liquidationAccount.setNumeromensaje(pfinancialRequest.getMessageid());
                Helper.saveOrUpdate(liquidationAccount);
            }
        }

    }

    /**
     * Recomputes the tariff values of one account charge for a term given in days. It reloads the
     * solicitude header to use its merchandise value as the base amount.
     */
    private void calculateTariff(Tliquidationaccount tliquidationaccount, Integer term) throws Exception {

        TforeigntradesolicitudeKey comexsolicitudekey = new TforeigntradesolicitudeKey(
                pAbstractApproval.getSolicitudeNumber(), pAbstractApproval.getInternalSequence(),
                pAbstractApproval.getCompany(), ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);

        Tforeigntradesolicitude comexsolicitude = Helper.getSession()
                .get(Tforeigntradesolicitude.class, comexsolicitudekey);

        // The tariff is built from the account's company, product group, product, status and
        // currency; the charge's subsystem, transaction, version and rubro; the request channel;
        // the merchandise value; and the term.
        Tariff tariff = new Tariff(pAbstractApproval.getTaccount().getPk().getCpersona_compania(),
                pAbstractApproval.getTaccount().getCgrupoproducto(), pAbstractApproval.getTaccount().getCproducto(),
                pAbstractApproval.getTaccount().getCestatuscuenta(), pAbstractApproval.getTaccount().getCmoneda(),
                tliquidationaccount.getCsubsistema(), tliquidationaccount.getCtransaccion(),
                tliquidationaccount.getVersiontransaccion(), tliquidationaccount.getRubro(),
                pAbstractApproval.getRequest().getChannel(), comexsolicitude.getValormercaderia(), term);

        // calculate returns the amount. The percentage and the rate are then read from the
        // tariff's getAbstractTariff result.
        BigDecimal valor = tariff.calculate();

        tliquidationaccount.setPorcentajetarifario(tariff.getAbstractTariff().getPorcentaje());
        tliquidationaccount.setTasatarifario(tariff.getAbstractTariff().getTasa());
        tliquidationaccount.setValortarifario(valor);

        // The currency is replaced with the account's currency, which is the one the tariff was
        // built with, overriding the currency copied from the solicitude charge.
        tliquidationaccount.setCmoneda(pAbstractApproval.getTaccount().getCmoneda());
    }
}
