/*
 * Replaces the current free-text comment of an account with a new one taken from the first record
 * of the TCUENTACOMENTARIOS table. register checks the length, expires the current comment rows
 * counted by getTcommentaccount, cuts the text into up to five 2000-character blocks and saves one
 * row per block. Each row is keyed by account, company, the default expiry timestamp and the block
 * index 0 to 4. executeNormal runs this path; executeReverse returns the detail without changes.
 */
package com.torravio.comex.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.GeneralResponse;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.acco.Tcommentaccount;
import com.torravio.hb.persistence.acco.TcommentaccountKey;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.util.List;

public class CreateField77cCSBI extends MaintenanceCommand {
	
	
	/**
	 * Selects the current comment rows of one account: those whose key end date equals the default
	 * expiry timestamp, for the given company.
	 */
	private static  final String HQL_ACCOUNT_COM = "from com.torravio.hb.persistence.acco.Tcommentaccount com " +
	" where com.pk.cpersona_compania = :cia "+ 
    " and com.pk.ccuenta = :account "+
    " and com.pk.fhasta = :v_timestamp ";
	
	
	/**
	 * Returns the same detail it receives, with the response code set to 0; any exception from the
	 * length check, the query or a save propagates to the caller.
	 */
	private Detail register(Detail pDetail) throws Exception {
		String comentario;
		String comentario1=null;
		String comentario2=null;
		String comentario3=null;
		String comentario4=null;
		String comentario5=null;
		String account = pDetail.findFieldByName("CCUENTA").getStringValue();
		Table table = pDetail.findTableByName("TCUENTACOMENTARIOS");
		// Only record 0 of the table is read, and its value must not be null, because its length
		// drives both the limit check and the block split.
		comentario = table.findRecordByNumber(0).findFieldByName("COMENTARIO").getStringValue();
		int comentarioLength = comentario.length();	
		// Five blocks hold at most 10000 characters; a longer comment is refused before the old
		// one is expired.
		if(comentarioLength>10000)
			throw new TorravioException("COM001","EL COMENTARIO EXCEDE LOS {0} CARACTERES",new Object[] {"10000"});
		
		table.setReadonly(true);
		table.setSpecial(true);
		
		// The number of rows returned decides how many block indexes are expired; an empty list
		// means nothing is expired.
		List<Tcommentaccount> TcommentaccountG=getTcommentaccount(pDetail,account);
		if(!TcommentaccountG.isEmpty())
		{
			for (int j = 0; j < TcommentaccountG.size(); j++) {
				// The key is rebuilt from the loop index j, not from the fetched row, so the loop
				// expires indexes 0 to count-1; with three current rows it expires indexes 0, 1
				// and 2.
				TcommentaccountKey tcommentaccountkey = new TcommentaccountKey(
						account, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,
						pDetail.getCompany(), j);
				Tcommentaccount tcommentaccount = (Tcommentaccount) Helper.getBean(
						Tcommentaccount.class, tcommentaccountkey);
				Helper.expire(tcommentaccount);
			}
			
		}
		// The comment is stored in blocks of 2000 characters, up to five blocks
		if(comentarioLength<=1999)
		comentario1 = comentario.substring(0,comentarioLength);
		if(comentarioLength>1999 && comentarioLength<=3999)		
		{
			// The last block takes the remainder. At exactly 2000 characters the second block is the
			// empty string.
			comentario1 = comentario.substring(0,2000);
			comentario2 = comentario.substring(2000,comentarioLength);
			
		}
		// Example: a 4500-character comment lands here and is cut into 0-2000, 2000-4000 and
		// 4000-4500, so three rows with indexes 0, 1 and 2 are saved, the last holding 500
		// characters.
		if(comentarioLength>3999 && comentarioLength<=5999)
		{
			comentario1 = comentario.substring(0,2000);
			comentario2 = comentario.substring(2000,4000);
			comentario3 = comentario.substring(4000,comentarioLength);
			
		}
		if(comentarioLength>5999 && comentarioLength<=7999)
		{
			comentario1 = comentario.substring(0,2000);
			comentario2 = comentario.substring(2000,4000);
			comentario3 = comentario.substring(4000,6000);
			comentario4 = comentario.substring(6000,comentarioLength);
			
		}
		// Each length from 0 to 10000 matches exactly one branch. As at 2000, lengths of exactly
		// 4000, 6000 and 8000 leave the last block as an empty string, while 10000 gives five full
		// blocks.
		if(comentarioLength>7999 && comentarioLength<=10000)
		{
			comentario1 = comentario.substring(0,2000);
			comentario2 = comentario.substring(2000,4000);
			comentario3 = comentario.substring(4000,6000);
			comentario4 = comentario.substring(6000,8000);
			comentario5 = comentario.substring(8000,comentarioLength);
			
		}
		// Only non-null blocks are saved. An empty comment still yields one empty row.
		if(comentario1!=null)
		{
			// Each new row uses the same key values (account, default expiry timestamp, company,
			// block index) that the expiry loop above looked up with Helper.getBean.
			TcommentaccountKey tcommentaccountkey = new TcommentaccountKey(
					account, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,
					pDetail.getCompany(), 0);
			Tcommentaccount tcommentaccount = new Tcommentaccount();
			tcommentaccount.setPk(tcommentaccountkey);
			
			tcommentaccount.setCsucursal(pDetail.getOriginOffice());
			// The comment code follows the block index, from SBI0 for index 0 up to SBI4 for index
			// 4; every row gets the same branch, user and entry date settings.
			tcommentaccount.setCcodigocomentario("SBI0");
			tcommentaccount.setCusuario(pDetail.getUser());
			tcommentaccount.setCusuario_accion(pDetail.getUser());
			tcommentaccount.setFingreso(ApplicationDates.getDBDate());
			tcommentaccount.setComentario(comentario1);
			Helper.saveOrUpdate(tcommentaccount);
		}
		if(comentario2!=null)
		{
			TcommentaccountKey tcommentaccountkeys = new TcommentaccountKey(
					account, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,
					pDetail.getCompany(), 1);
			Tcommentaccount tcommentaccounts = new Tcommentaccount();
			tcommentaccounts.setPk(tcommentaccountkeys);
			
			tcommentaccounts.setCsucursal(pDetail.getOriginOffice());
			tcommentaccounts.setCcodigocomentario("SBI1");
			tcommentaccounts.setCusuario(pDetail.getUser());
			tcommentaccounts.setCusuario_accion(pDetail.getUser());
			tcommentaccounts.setFingreso(ApplicationDates.getDBDate());
			tcommentaccounts.setComentario(comentario2);
			Helper.saveOrUpdate(tcommentaccounts);
			
		}
		if(comentario3!=null)
		{
			TcommentaccountKey tcommentaccountkeys3 = new TcommentaccountKey(
					account, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,
					pDetail.getCompany(), 2);
			Tcommentaccount tcommentaccounts3 = new Tcommentaccount();
			tcommentaccounts3.setPk(tcommentaccountkeys3);
			
			tcommentaccounts3.setCsucursal(pDetail.getOriginOffice());
			tcommentaccounts3.setCcodigocomentario("SBI2");
			tcommentaccounts3.setCusuario(pDetail.getUser());
			tcommentaccounts3.setCusuario_accion(pDetail.getUser());
			tcommentaccounts3.setFingreso(ApplicationDates.getDBDate());
			tcommentaccounts3.setComentario(comentario3);
			Helper.saveOrUpdate(tcommentaccounts3);
		}
		if(comentario4!=null)
		{
			TcommentaccountKey tcommentaccountkeys4 = new TcommentaccountKey(
					account, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,
					pDetail.getCompany(), 3);
			Tcommentaccount tcommentaccounts4 = new Tcommentaccount();
			tcommentaccounts4.setPk(tcommentaccountkeys4);
			
			tcommentaccounts4.setCsucursal(pDetail.getOriginOffice());
			tcommentaccounts4.setCcodigocomentario("SBI3");
			tcommentaccounts4.setCusuario(pDetail.getUser());
			tcommentaccounts4.setCusuario_accion(pDetail.getUser());
			tcommentaccounts4.setFingreso(ApplicationDates.getDBDate());
			tcommentaccounts4.setComentario(comentario4);
			Helper.saveOrUpdate(tcommentaccounts4);
		}
		if(comentario5!=null)
		{
			TcommentaccountKey tcommentaccountkeys5 = new TcommentaccountKey(
					account, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,
					pDetail.getCompany(), 4);
			Tcommentaccount tcommentaccounts5 = new Tcommentaccount();
			tcommentaccounts5.setPk(tcommentaccountkeys5);
			
			tcommentaccounts5.setCsucursal(pDetail.getOriginOffice());
			tcommentaccounts5.setCcodigocomentario("SBI4");
			tcommentaccounts5.setCusuario(pDetail.getUser());
			tcommentaccounts5.setCusuario_accion(pDetail.getUser());
			tcommentaccounts5.setFingreso(ApplicationDates.getDBDate());
			tcommentaccounts5.setComentario(comentario5);
			Helper.saveOrUpdate(tcommentaccounts5);
		}
		// The table removed here is named tcuentacomentarios1, not the TCUENTACOMENTARIOS table
		// read above, which stays on the detail marked read-only and special.
		pDetail.removeTable("tcuentacomentarios1");
		pDetail.setResponse(new GeneralResponse("0"));
		return pDetail;
		
		
	}

	@Override
	public Detail executeNormal(Detail pDetail) throws Exception {
		return register(pDetail);
	}

	@Override
	public Detail executeReverse(Detail pDetail) throws Exception {
		// Reversal makes no change and returns the detail as received.
		return pDetail;
	}
	
	@SuppressWarnings({ "unchecked" })
	private List<Tcommentaccount> getTcommentaccount(
			Detail pDetail,String account) throws Exception {
		// Builds a UtilHB query from the HQL constant, binding the company, the account and the
		// default expiry timestamp, and returns the current comment rows of that account.
		UtilHB utilHB = new UtilHB();
		utilHB.setSentence(HQL_ACCOUNT_COM);
		utilHB.setInteger("cia", pDetail.getCompany());
		utilHB.setString("account", account);
		utilHB.setTimestamp("v_timestamp",
				ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		return utilHB.getList(false);
	}

}
