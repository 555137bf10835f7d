// Stand-in for the banking platform: entity of TEVENTOSSUBSISTEMA.
package com.torravio.hb.persistence.trans;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TEVENTOSSUBSISTEMA")
public class Tsubsystemtransactionevent {

	@EmbeddedId
	private TsubsystemtransactioneventKey pk;

	private String csubsistema_transaccion;

	private String ctransaccion;

	private String versiontransaccion;

	private Integer rubro;

	public Tsubsystemtransactionevent() {
	}

	public String getCsubsistema_transaccion() {
		return this.csubsistema_transaccion;
	}

	public String getCtransaccion() {
		return this.ctransaccion;
	}

	public String getVersiontransaccion() {
		return this.versiontransaccion;
	}

	public Integer getRubro() {
		return this.rubro;
	}
}
