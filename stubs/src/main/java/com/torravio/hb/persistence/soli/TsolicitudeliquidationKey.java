// Stand-in for the banking platform: key of TSOLICITUDLIQUIDACION.
package com.torravio.hb.persistence.soli;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TsolicitudeliquidationKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long csolicitud;

	private Integer secuencia;

	private Integer cpersona_compania;

	private Integer sliquidacion;

	private Timestamp fhasta;

	public TsolicitudeliquidationKey() {
	}

	public TsolicitudeliquidationKey(Long pCsolicitud, Integer pSecuencia, Integer pCpersona_compania,
			Integer pSliquidacion, Timestamp pFhasta) {
		this.csolicitud = pCsolicitud;
		this.secuencia = pSecuencia;
		this.cpersona_compania = pCpersona_compania;
		this.sliquidacion = pSliquidacion;
		this.fhasta = pFhasta;
	}

	public Integer getCpersona_compania() {
		return this.cpersona_compania;
	}

	public Integer getSliquidacion() {
		return this.sliquidacion;
	}

	@Override
	public boolean equals(Object pOther) {
		if (!(pOther instanceof TsolicitudeliquidationKey)) {
			return false;
		}
		TsolicitudeliquidationKey other = (TsolicitudeliquidationKey) pOther;
		return Objects.equals(this.csolicitud, other.csolicitud)
				&& Objects.equals(this.secuencia, other.secuencia)
				&& Objects.equals(this.cpersona_compania, other.cpersona_compania)
				&& Objects.equals(this.sliquidacion, other.sliquidacion)
				&& Objects.equals(this.fhasta, other.fhasta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.csolicitud, this.secuencia, this.cpersona_compania, this.sliquidacion, this.fhasta);
	}
}
