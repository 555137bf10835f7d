// Stand-in for the banking platform: entity of TCUENTADOCUMENTOS.
package com.torravio.hb.persistence.acco;

import java.math.BigDecimal;
import java.sql.Date;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCUENTADOCUMENTOS")
public class Tdocumentaccount {

	@EmbeddedId
	private TdocumentaccountKey pk;

	private String cmoneda;

	private BigDecimal valordocumento;

	private Date femision;

	private String cusuario_emision;

	private String referenciacarga;

	private Integer copiasdocumento;

	private Date fingresocustodio;

	private Date fliberacustodio;

	private Integer originalesdocumento;

	public Tdocumentaccount() {
	}

	public TdocumentaccountKey getPk() {
		return this.pk;
	}

	public void setPk(TdocumentaccountKey pPk) {
		this.pk = pPk;
	}

	public void setCmoneda(String pCmoneda) {
		this.cmoneda = pCmoneda;
	}

	public void setValordocumento(BigDecimal pValordocumento) {
		this.valordocumento = pValordocumento;
	}

	public void setFemision(Date pFemision) {
		this.femision = pFemision;
	}

	public void setCusuario_emision(String pCusuario_emision) {
		this.cusuario_emision = pCusuario_emision;
	}

	public String getReferenciacarga() {
		return this.referenciacarga;
	}

	public void setReferenciacarga(String pReferenciacarga) {
		this.referenciacarga = pReferenciacarga;
	}

	public void setCopiasdocumento(Integer pCopiasdocumento) {
		this.copiasdocumento = pCopiasdocumento;
	}

	public void setFingresocustodio(Date pFingresocustodio) {
		this.fingresocustodio = pFingresocustodio;
	}

	public void setFliberacustodio(Date pFliberacustodio) {
		this.fliberacustodio = pFliberacustodio;
	}

	public void setOriginalesdocumento(Integer pOriginalesdocumento) {
		this.originalesdocumento = pOriginalesdocumento;
	}
}
