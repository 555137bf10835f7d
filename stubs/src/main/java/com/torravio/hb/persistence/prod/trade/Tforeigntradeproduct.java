// Stand-in for the banking platform: entity of TPRODUCTOCOMERCIOEXTERIOR.
package com.torravio.hb.persistence.prod.trade;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TPRODUCTOCOMERCIOEXTERIOR")
public class Tforeigntradeproduct {

	@EmbeddedId
	private TforeigntradeproductKey pk;

	private String cformapagocomex;

	public Tforeigntradeproduct() {
	}

	public String getCformapagocomex() {
		return this.cformapagocomex;
	}
}
