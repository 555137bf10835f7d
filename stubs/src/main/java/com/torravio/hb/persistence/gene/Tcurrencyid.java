// Stand-in for the banking platform: entity of TMONEDASID.
package com.torravio.hb.persistence.gene;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TMONEDASID")
public class Tcurrencyid {

	@EmbeddedId
	private TcurrencyidKey pk;

	private Integer numerodecimales;

	public Tcurrencyid() {
	}

	public Integer getNumerodecimales() {
		return this.numerodecimales;
	}
}
