/*
 * Loads the comment texts of an account and writes them, joined, into the COMENTARIO field of the
 * first record of the TCUENTACOMENTARIOS table. The HQL query selects the account's rows for the
 * request's company and the default expiry timestamp, but only its row count is used. Each text is
 * then reloaded by primary key with sequence 0 up to count minus one, through Helper.getBean, and
 * concatenated in sequence order. When the query finds no rows, the detail is returned untouched.
 */
package com.torravio.comex.query;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.acco.Tcommentaccount;
import com.torravio.hb.persistence.acco.TcommentaccountKey;
import com.torravio.processor.query.QueryCommand;

import java.util.List;

public class TcommentaccountQuery extends QueryCommand {

	/**
	 * Selects rows by company, account and expiry timestamp; the three parameters are bound in
	 * getTcommentaccount.
	 */
	private static final String HQL_ACCOUNT_COM="from com.torravio.hb.persistence.acco.Tcommentaccount com "
		+ " where com.pk.cpersona_compania = :cia "
		+ " and com.pk.ccuenta = :account "
		+ " and com.pk.fhasta = :v_timestamp ";
	
	public Detail execute(Detail pDetail) throws Exception {
		
		String comentario1=null;
		String comentario2=null;
		String comentario3=null;
		String comentario4=null;
		String comentario5=null;
		
		// Stays 0 when the query returns nothing, so none of the size branches below run and the
		// null rec is never used.
		int size=0;
		
		Record rec=null;
		
		String account=pDetail.findFieldByName("CCUENTA").getStringValue();
		
		Table table = pDetail.findTableByName("TCUENTACOMENTARIOS");
		
		List<Tcommentaccount> TcommentaccountG=getTcommentaccount(pDetail,account);
		
		if(!TcommentaccountG.isEmpty()){
			size = TcommentaccountG.size();
			// Only the first record of the table receives the text, and it must exist, since
			// next() on an empty iterator throws NoSuchElementException.
			rec = table.getRecords().iterator().next();
			rec.clear();
		}
		
		// Rows are fetched by key with sequence 0 to size-1, so the sequences are expected to
		// start at 0 and have no gaps. From the sixth row on, each text is appended to the fifth.
		if (size == 1){
			// Key arguments go in the order account, expiry timestamp, company, sequence; with one
			// row only sequence 0 is read.
			TcommentaccountKey tcommentaccountkey= new TcommentaccountKey(account, 
					ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, pDetail.getCompany(), 0);

			Tcommentaccount tcommentaccount=(Tcommentaccount)Helper.getBean(Tcommentaccount.class, tcommentaccountkey);
			comentario1= tcommentaccount.getComentario();
			rec.findFieldByNameCreate("COMENTARIO").setValue(comentario1);
		}
		if (size == 2){
			for (int j = 0; j < TcommentaccountG.size(); j++) {
				
				TcommentaccountKey tcommentaccountkey= new TcommentaccountKey(account, 
						ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, pDetail.getCompany(), j);
				
				Tcommentaccount tcommentaccount=(Tcommentaccount)Helper.getBean(Tcommentaccount.class, tcommentaccountkey);
				if(j==0){
					comentario1= tcommentaccount.getComentario();	
				}
				if(j==1){
					comentario2=tcommentaccount.getComentario();	
				}
			}
			// Texts are joined with no separator: sequences "AB" and "CD" give "ABCD".
			rec.findFieldByNameCreate("COMENTARIO").setValue(comentario1+comentario2);

        }
		if (size == 3){
			for (int j = 0; j < TcommentaccountG.size(); j++) {
				
				TcommentaccountKey tcommentaccountkey= new TcommentaccountKey(account, 
						ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, pDetail.getCompany(), j);
				
				Tcommentaccount tcommentaccount=(Tcommentaccount)Helper.getBean(Tcommentaccount.class, tcommentaccountkey);
				if(j==0){
					comentario1= tcommentaccount.getComentario();	
				}
				if(j==1){
					comentario2=tcommentaccount.getComentario();	
				}if(j==2){
					comentario3=tcommentaccount.getComentario();	
				}
			}
			rec.findFieldByNameCreate("COMENTARIO").setValue(comentario1+comentario2+comentario3);
        }
		
		if (size == 4){
			for (int j = 0; j < TcommentaccountG.size(); j++) {
				
				TcommentaccountKey tcommentaccountkey= new TcommentaccountKey(account, 
						ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, pDetail.getCompany(), j);
				
				Tcommentaccount tcommentaccount=(Tcommentaccount)Helper.getBean(Tcommentaccount.class, tcommentaccountkey);
				if(j==0){
					comentario1= tcommentaccount.getComentario();	
				}
				if(j==1){
					comentario2=tcommentaccount.getComentario();	
				}if(j==2){
					comentario3=tcommentaccount.getComentario();	
				}if(j==3){
					comentario4=tcommentaccount.getComentario();	
				}
			}
			rec.findFieldByNameCreate("COMENTARIO").setValue(comentario1+comentario2+comentario3+comentario4);
        }
		
		// Example with 7 rows: comentario5 takes sequence 4, then sequences 5 and 6 are appended
		// to it, so the field holds all seven texts in sequence order.
		if (size >= 5){
			for (int j = 0; j < TcommentaccountG.size(); j++) {
				
				TcommentaccountKey tcommentaccountkey= new TcommentaccountKey(account, 
						ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, pDetail.getCompany(), j);
				
				Tcommentaccount tcommentaccount=(Tcommentaccount)Helper.getBean(Tcommentaccount.class, tcommentaccountkey);
				if(j==0){
					comentario1= tcommentaccount.getComentario();	
				}
				if(j==1){
					comentario2=tcommentaccount.getComentario();	
				}if(j==2){
					comentario3=tcommentaccount.getComentario();	
				}if(j==3){
					comentario4=tcommentaccount.getComentario();	
				}if(j==4){
					comentario5=tcommentaccount.getComentario();	
				}if(j>4){
					comentario5+=tcommentaccount.getComentario();	
				}
			}
			rec.findFieldByNameCreate("COMENTARIO").setValue(comentario1+comentario2+comentario3+comentario4+comentario5);
		}
		
		return pDetail;
	}

	/**
	 * Binds company as an integer, the account code as a string and the fixed default expiry
	 * timestamp, so only the current rows of the account are returned.
	 */
	private List<Tcommentaccount> getTcommentaccount(Detail pDetail, String account)throws Exception {
		UtilHB utilHB = new UtilHB();
		utilHB.setSentence(HQL_ACCOUNT_COM);
		utilHB.setInteger("cia", pDetail.getCompany());
		utilHB.setString("account", account);
		utilHB.setTimestamp("v_timestamp",ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);

		return utilHB.getList(false);
	}
}
