// Stand-in for the banking platform: key of TSOLICITUDEMBARQUES.
package com.torravio.hb.persistence.soli;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TsolicitudeshipmentKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long csolicitud;

	private Integer secuencia;

	private Integer cpersona_compania;

	private Integer sembarque;

	private Timestamp fhasta;

	public TsolicitudeshipmentKey() {
	}

	public TsolicitudeshipmentKey(Long pCsolicitud, Integer pSecuencia, Integer pCpersona_compania,
			Integer pSembarque, Timestamp pFhasta) {
		this.csolicitud = pCsolicitud;
		this.secuencia = pSecuencia;
		this.cpersona_compania = pCpersona_compania;
		this.sembarque = pSembarque;
		this.fhasta = pFhasta;
	}

	@Override
	public boolean equals(Object pOther) {
		if (!(pOther instanceof TsolicitudeshipmentKey)) {
			return false;
		}
		TsolicitudeshipmentKey other = (TsolicitudeshipmentKey) pOther;
		return Objects.equals(this.csolicitud, other.csolicitud)
				&& Objects.equals(this.secuencia, other.secuencia)
				&& Objects.equals(this.cpersona_compania, other.cpersona_compania)
				&& Objects.equals(this.sembarque, other.sembarque)
				&& Objects.equals(this.fhasta, other.fhasta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.csolicitud, this.secuencia, this.cpersona_compania, this.sembarque, this.fhasta);
	}
}
