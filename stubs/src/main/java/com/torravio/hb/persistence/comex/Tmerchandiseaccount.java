// Stand-in for the banking platform: entity of TCUENTAMERCADERIA.
package com.torravio.hb.persistence.comex;

import java.sql.Timestamp;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCUENTAMERCADERIA")
public class Tmerchandiseaccount {

	@EmbeddedId
	private TmerchandiseaccountKey pk;

	private Timestamp fdesde;

	private Integer versioncontrol;

	private String cmercaderia;

	private String detallemercaderia;

	public Tmerchandiseaccount() {
	}

	public Tmerchandiseaccount(TmerchandiseaccountKey pPk, Timestamp pFdesde) {
		this.pk = pPk;
		this.fdesde = pFdesde;
	}

	public void setFdesde(Timestamp pFdesde) {
		this.fdesde = pFdesde;
	}

	public void setVersioncontrol(Integer pVersioncontrol) {
		this.versioncontrol = pVersioncontrol;
	}

	public void setCmercaderia(String pCmercaderia) {
		this.cmercaderia = pCmercaderia;
	}

	public void setDetallemercaderia(String pDetallemercaderia) {
		this.detallemercaderia = pDetallemercaderia;
	}
}
