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

	public Timestamp getFdesde() {
		return this.fdesde;
	}

	public Integer getVersioncontrol() {
		return this.versioncontrol;
	}

	public String getCmoneda() {
		return this.cmoneda;
	}

	public Date getFapertura() {
		return this.fapertura;
	}

	public String getCsubsistema() {
		return this.csubsistema;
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
