// Stand-in for the banking platform: entity of TSOLICITUD.
package com.torravio.hb.persistence.soli;

import java.sql.Date;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TSOLICITUD")
public class Tsolicitude {

	@EmbeddedId
	private TsolicitudeKey pk;

	private Date fapertura;

	private String csubsistema;

	private String cgrupoproducto;

	private String cproducto;

	public Tsolicitude() {
	}

	public Date getFapertura() {
		return this.fapertura;
	}

	public String getCsubsistema() {
		return this.csubsistema;
	}

	public String getCgrupoproducto() {
		return this.cgrupoproducto;
	}

	public String getCproducto() {
		return this.cproducto;
	}
}
