// Stand-in for the banking platform: entity of TDEFINICIONRUBROS.
package com.torravio.hb.persistence.trans;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TDEFINICIONRUBROS")
public class Titemdefinition {

	@EmbeddedId
	private TitemdefinitionKey pk;

	private Integer rubro_par;

	public Titemdefinition() {
	}

	public Integer getRubro_par() {
		return this.rubro_par;
	}
}
