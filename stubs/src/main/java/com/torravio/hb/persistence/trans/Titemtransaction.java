// Stand-in for the banking platform: entity of TTRANSACCIONRUBROS.
package com.torravio.hb.persistence.trans;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TTRANSACCIONRUBROS")
public class Titemtransaction {

	@EmbeddedId
	private TitemtransactionKey pk;

	private String descripcion;

	public Titemtransaction() {
	}

	public String getDescripcion() {
		return this.descripcion;
	}
}
