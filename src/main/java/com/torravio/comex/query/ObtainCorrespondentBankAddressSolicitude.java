/*
 * Fills the TSOLICITUDBANCOSCORRESPONSALES table of a detail with the correspondent banks of one
 * solicitude, along with each bank's role description, legal name, country and city. execute takes
 * the solicitude code from the CSOLICITUD field and an optional main-address flag from a table
 * criterion. It runs the generic QueryProcessor on the detail, then pages through getTransactions'
 * native SQL result and hands it to ScrollToPage to fill the table. When the table or the
 * solicitude value is missing, nothing is queried and the detail is returned unchanged.
 */
package com.torravio.comex.query;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.dtoutils.ScrollToPage;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;
import com.torravio.processor.query.QueryProcessor;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;

public class ObtainCorrespondentBankAddressSolicitude extends QueryCommand {

     
    
    /**
     * Joins the solicitude's banks to role, person, address, country, province and city, and
     * requires FHASTA in each of the seven tables to equal a single expiry value. Provinces are
     * only joined to link cities to countries, never selected. The solicitude code is bound
     * through the parameter named account. getTransactions strips the isprincipal clause by
     * matching its exact text, including the trailing space.
     */
    private static final String SQL_BANKADDRESS = 
                "SELECT a.CSOLICITUD, a.CPERSONA_COMPANIA, a.FHASTA, a.VERSIONCONTROL, a.CROLBANCO, b.DESCRIPCION, a.CPERSONA_BANCO, c.NOMBRELEGAL, d.CPAIS, e.DESCRIPCION as DESCRIPCIONP, d.CCIUDAD, g.NOMBRE "
                +"FROM TSOLICITUDBANCOSCORRESPONSALES a, TROLESBANCOS b, TPERSONA c, TPERSONADIRECCIONES d, TPAISES e, TPROVINCIAS f, TCIUDADES g " +
                "WHERE a.CSOLICITUD = :account " +
                "AND d.DIRECCIONPRINCIPAL = :isprincipal " +
                "AND a.FHASTA = :expiredate " +
                "AND b.FHASTA = :expiredate " +
                "AND c.FHASTA = :expiredate " +
                "AND d.FHASTA = :expiredate " +
                "AND e.FHASTA = :expiredate " +
                "AND f.FHASTA = :expiredate " +
                "AND g.FHASTA = :expiredate " +
                "AND a.CROLBANCO = b.CROLBANCO " +
                "AND a.CPERSONA_BANCO = c.CPERSONA " +
                "AND a.CPERSONA_BANCO = d.CPERSONA " +
                "AND e.CPAIS = d.CPAIS " +
                "AND f.CPROVINCIA = d.CPROVINCIA " +
                "AND f.CPAIS = e.CPAIS " +
                "AND g.CCIUDAD = d.CCIUDAD " +
                "AND g.CPROVINCIA = f.CPROVINCIA " +
                "AND g.CPAIS = e.CPAIS ";    

    /**
     * Fills the correspondent bank table of a solicitude with the banks' addresses.
     * @param pDetail
     * @return the detail with the filled table
     */
    public Detail execute(Detail pDetail) throws Exception
        {
            Table bankaddress =pDetail.findTableByName("TSOLICITUDBANCOSCORRESPONSALES");

            String caccount = null;
            String isprincipal = null;
            // If either guard fails, pDetail is returned without any query.
            if(bankaddress != null)
                if(pDetail.findFieldByName("CSOLICITUD")!=null && pDetail.findFieldByName("CSOLICITUD").getStringValue()!=null){
                    caccount = pDetail.findFieldByName("CSOLICITUD").getStringValue();
                    // The criterion is optional. Without it isprincipal stays null, and its
                    // clause is left out of the SQL.
                    if(bankaddress.findCriterionByName("TPERSONADIRECCIONES+DIRECCIONPRINCIPAL")!=null && bankaddress.findCriterionByName("TPERSONADIRECCIONES+DIRECCIONPRINCIPAL").getValue()!=null)
                        isprincipal = bankaddress.findCriterionByName("TPERSONADIRECCIONES+DIRECCIONPRINCIPAL").getValue().toString();
                    // The table named tsolicitudbancoscorresponsales1 is removed and the generic
                    // QueryProcessor runs first. bankaddress keeps the object found earlier, which
                    // is the one filled and re-added below.
                    pDetail.removeTable("tsolicitudbancoscorresponsales1");
                    QueryProcessor query = new QueryProcessor();
                    query.execute(pDetail);

                    ScrollableResults rs = getTransactions(caccount,isprincipal,bankaddress);
					
                    
                    // Each name corresponds by index to a column in the SELECT list of
                    // SQL_BANKADDRESS, twelve on each side, so both lists must change together.
                    String[] pColumns = new String[] {
                            "CSOLICITUD",
                            "CPERSONA_COMPANIA",
                            "FHASTA",
                            "VERSIONCONTROL",
                            "CROLBANCO",
                            "TROLESBANCOS+DESCRIPCION",
                            "CPERSONA_BANCO",
                            "TPERSONA+NOMBRELEGAL_BANCO",
                            "TPERSONADIRECCIONES+CPAIS_BANCO",
                            "TPAISES+DESCRIPCION",
                            "TPERSONADIRECCIONES+CCIUDAD_BANCO",
                            "TCIUDADES+NOMBRE"
                        };
                    new ScrollToPage(rs, bankaddress, pColumns);
                    pDetail.addTable(bankaddress);
                    
                    }
            return pDetail;
        }

    /**
     *
     * @param criterion1
     * @param criterion2
     * @param table
     * @return the results of the requested page, plus one extra row
     * @throws Exception
     */
    private ScrollableResults getTransactions(String criterion1, String criterion2, Table table) throws Exception {
		// When no main-address flag is given, the clause is removed from the SQL so that
		// :isprincipal is not left without a bound value.
		SQLQuery sql = Helper.createSQLQuery(criterion2 != null ? SQL_BANKADDRESS : SQL_BANKADDRESS.replace("AND d.DIRECCIONPRINCIPAL = :isprincipal ", ""));
			sql.setDate("expiredate", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
			if (criterion1!=null)
				sql.setString("account", criterion1);
			if (criterion2!=null)
				sql.setString("isprincipal",criterion2);
			sql.setReadOnly(true);
            // Page 1 starts at the first row. Page 4 with 25 requested records skips (4 - 1) * 25
            // = 75 rows.
            if (table.getPageNumber().intValue() > 1)
			sql.setFirstResult((table.getPageNumber().intValue() - 1) * table.getRequestedRecords().intValue());
			// For 25 requested records the query returns at most 26 rows.
			sql.setMaxResults(table.getRequestedRecords().intValue() + 1);
            return sql.scroll();
	}

}
