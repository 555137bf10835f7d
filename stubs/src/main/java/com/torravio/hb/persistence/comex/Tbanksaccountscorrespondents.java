// Stand-in for the banking platform: entity of TCUENTABANCOSCORRESPONSALES.
package com.torravio.hb.persistence.comex;

import java.sql.Timestamp;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCUENTABANCOSCORRESPONSALES")
public class Tbanksaccountscorrespondents {

	@EmbeddedId
	private TbanksaccountscorrespondentsKey pk;

	private Timestamp fdesde;

	private Integer versioncontrol;

	private String ccanaltransferencia;

	private String cmensajeswift;

	private String calificacionbancoexterior;

	public Tbanksaccountscorrespondents() {
	}

	public Tbanksaccountscorrespondents(TbanksaccountscorrespondentsKey pPk, Timestamp pFdesde) {
		this.pk = pPk;
		this.fdesde = pFdesde;
	}

	public void setFdesde(Timestamp pFdesde) {
		this.fdesde = pFdesde;
	}

	public void setVersioncontrol(Integer pVersioncontrol) {
		this.versioncontrol = pVersioncontrol;
	}

	public void setCcanaltransferencia(String pCcanaltransferencia) {
		this.ccanaltransferencia = pCcanaltransferencia;
	}

	public void setCmensajeswift(String pCmensajeswift) {
		this.cmensajeswift = pCmensajeswift;
	}

	public void setCalificacionbancoexterior(String pCalificacionbancoexterior) {
		this.calificacionbancoexterior = pCalificacionbancoexterior;
	}
}
