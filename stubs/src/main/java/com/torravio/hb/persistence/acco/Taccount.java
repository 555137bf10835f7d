// Stand-in for the banking platform: entity of TCUENTA.
package com.torravio.hb.persistence.acco;

import java.sql.Date;
import java.sql.Timestamp;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCUENTA")
public class Taccount {

	@EmbeddedId
	private TaccountKey pk;

	private Timestamp fdesde;

	private Integer versioncontrol;

	private String cmoneda;

	private Date fapertura;

	private String csubsistema;

	private String cestatuscuenta;

	private String cgrupoproducto;

	private String cproducto;

	private String ccondicionoperativa;

	public Taccount() {
	}

	public TaccountKey getPk() {
		return this.pk;
	}

	public void setPk(TaccountKey pPk) {
		this.pk = pPk;
	}

	public Timestamp getFdesde() {
		return this.fdesde;
	}

	public void setFdesde(Timestamp pFdesde) {
		this.fdesde = pFdesde;
	}

	public Integer getVersioncontrol() {
		return this.versioncontrol;
	}

	public void setVersioncontrol(Integer pVersioncontrol) {
		this.versioncontrol = pVersioncontrol;
	}

	public String getCmoneda() {
		return this.cmoneda;
	}

	public void setCmoneda(String pCmoneda) {
		this.cmoneda = pCmoneda;
	}

	public Date getFapertura() {
		return this.fapertura;
	}

	public String getCsubsistema() {
		return this.csubsistema;
	}

	public void setCsubsistema(String pCsubsistema) {
		this.csubsistema = pCsubsistema;
	}

	public String getCestatuscuenta() {
		return this.cestatuscuenta;
	}

	public String getCgrupoproducto() {
		return this.cgrupoproducto;
	}

	public String getCproducto() {
		return this.cproducto;
	}

	public String getCcondicionoperativa() {
		return this.ccondicionoperativa;
	}
}
