// Stand-in for the banking platform: entity of TSUBCUENTAS.
package com.torravio.hb.persistence.acco;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TSUBCUENTAS")
public class Tsubaccountid {

	@EmbeddedId
	private TsubaccountidKey pk;

	public Tsubaccountid() {
	}

	public Tsubaccountid(TsubaccountidKey pPk) {
		this.pk = pPk;
	}

	public void setPk(TsubaccountidKey pPk) {
		this.pk = pPk;
	}
}
