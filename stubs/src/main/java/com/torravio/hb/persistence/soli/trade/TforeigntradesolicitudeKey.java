// Stand-in for the banking platform: key of TSOLICITUDCOMERCIOEXTERIOR.
package com.torravio.hb.persistence.soli.trade;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import javax.persistence.Embeddable;

@Embeddable
public class TforeigntradesolicitudeKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long csolicitud;

	private Integer secuencia;

	private Integer cpersona_compania;

	private Timestamp fhasta;

	public TforeigntradesolicitudeKey() {
	}

	public TforeigntradesolicitudeKey(Long pCsolicitud, Integer pSecuencia, Integer pCpersona_compania,
			Timestamp pFhasta) {
		this.csolicitud = pCsolicitud;
		this.secuencia = pSecuencia;
		this.cpersona_compania = pCpersona_compania;
		this.fhasta = pFhasta;
	}

	@Override
	public boolean equals(Object pOther) {
		if (!(pOther instanceof TforeigntradesolicitudeKey)) {
			return false;
		}
		TforeigntradesolicitudeKey other = (TforeigntradesolicitudeKey) pOther;
		return Objects.equals(this.csolicitud, other.csolicitud)
				&& Objects.equals(this.secuencia, other.secuencia)
				&& Objects.equals(this.cpersona_compania, other.cpersona_compania)
				&& Objects.equals(this.fhasta, other.fhasta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.csolicitud, this.secuencia, this.cpersona_compania, this.fhasta);
	}
}
