// Stand-in for the banking platform: the solicitude that the platform hands a solicitude plug-in.
package com.torravio.solicitude.common;

import com.torravio.dto.management.Detail;
import com.torravio.hb.persistence.soli.Tsolicitude;
import com.torravio.hb.persistence.soli.Tsolicitudeliquidation;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class AbstractSolicitude {

	private static final Logger LOG = Logger.getLogger(AbstractSolicitude.class.getName());

	private final Detail request;

	private final Long solicitudenumber;

	private final Integer sequence;

	private final Tsolicitude tsolicitude;

	private final List<Tsolicitudeliquidation> lTsolicitudeLiquidation = new ArrayList<Tsolicitudeliquidation>();

	public AbstractSolicitude(Detail pRequest, Long pSolicitudenumber, Integer pSequence, Tsolicitude pTsolicitude) {
		this.request = pRequest;
		this.solicitudenumber = pSolicitudenumber;
		this.sequence = pSequence;
		this.tsolicitude = pTsolicitude;
	}

	public Detail getRequest() {
		return this.request;
	}

	public Logger getLog() {
		return LOG;
	}

	public Long getSolicitudenumber() {
		return this.solicitudenumber;
	}

	public Integer getSequence() {
		return this.sequence;
	}

	public Integer getCompany() {
		return this.request.getCompany();
	}

	public Tsolicitude getTsolicitude() {
		return this.tsolicitude;
	}

	public String getSubsystem() {
		return this.tsolicitude.getCsubsistema();
	}

	public String getProductGroup() {
		return this.tsolicitude.getCgrupoproducto();
	}

	public String getProduct() {
		return this.tsolicitude.getCproducto();
	}

	/**
	 * The solicitude's charges, which the platform saves after the plug-in.
	 */
	public List<Tsolicitudeliquidation> getLTsolicitudeLiquidation() {
		return this.lTsolicitudeLiquidation;
	}
}
