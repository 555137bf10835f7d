// Stand-in for the banking platform: entity of TCUENTACOMENTARIOS.
package com.torravio.hb.persistence.acco;

import java.sql.Date;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TCUENTACOMENTARIOS")
public class Tcommentaccount {

	@EmbeddedId
	private TcommentaccountKey pk;

	private Integer csucursal;

	private String ccodigocomentario;

	private String cusuario;

	private String cusuario_accion;

	private Date fingreso;

	private String comentario;

	public Tcommentaccount() {
	}

	public TcommentaccountKey getPk() {
		return this.pk;
	}

	public void setPk(TcommentaccountKey pPk) {
		this.pk = pPk;
	}

	public void setCsucursal(Integer pCsucursal) {
		this.csucursal = pCsucursal;
	}

	public void setCcodigocomentario(String pCcodigocomentario) {
		this.ccodigocomentario = pCcodigocomentario;
	}

	public void setCusuario(String pCusuario) {
		this.cusuario = pCusuario;
	}

	public void setCusuario_accion(String pCusuario_accion) {
		this.cusuario_accion = pCusuario_accion;
	}

	public void setFingreso(Date pFingreso) {
		this.fingreso = pFingreso;
	}

	public String getComentario() {
		return this.comentario;
	}

	public void setComentario(String pComentario) {
		this.comentario = pComentario;
	}
}
