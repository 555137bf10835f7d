// Stand-in for the banking platform: entity of TDETALLEAPROBACIONTRANSACCION.
package com.torravio.hb.persistence.acco.term;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TDETALLEAPROBACIONTRANSACCION")
public class Tapprovaldetailstransaction {

	@EmbeddedId
	private TapprovaldetailstransactionKey pk;

	private String valoranterior;

	private String nuevovalor;

	public Tapprovaldetailstransaction() {
	}

	public TapprovaldetailstransactionKey getPk() {
		return this.pk;
	}

	public String getValoranterior() {
		return this.valoranterior;
	}

	public String getNuevovalor() {
		return this.nuevovalor;
	}
}
