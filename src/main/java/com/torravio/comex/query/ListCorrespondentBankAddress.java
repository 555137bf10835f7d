/*
 * Lists correspondent banks with their country, city, bank role and credit document type, one page
 * at a time. execute runs only when the Detail has table TCONSULTAREPORTEPARAMETROS. It drops
 * table tconsultareporteparametros1, lets QueryProcessor run over the Detail, then fills the
 * parameters table from a native SQL query. correspondentBankFilters shapes the SQL text from the
 * table's criteria, and getTransactions binds exactly the parameters that text still holds, so the
 * two methods must apply the same criterion tests.
 */
package com.torravio.comex.query;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.dtoutils.ScrollToPage;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.gene.Tparametersreportconsultation;
import com.torravio.processor.query.QueryCommand;
import com.torravio.processor.query.QueryProcessor;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;

public class ListCorrespondentBankAddress extends QueryCommand {

	/**
	 * Every joined table is limited to current rows through FHASTA = :expiredate. The parameter
	 * idioma is always in the text. The isprincipal, rol and creditdoc clauses are taken out when
	 * their criterion has no value. The LIKE filters are appended only when theirs has one.
	 */
	private static final String SQL_BANKADDRESS = "SELECT a.CPERSONA, b.NOMBRELEGAL, d.CPAIS, d.DESCRIPCION, f.NOMBRE, g.CROLBANCO, a.ctipocreditodocumentario FROM TBANCOSCORRESPONSALES a, TPERSONA b, TPERSONADIRECCIONES c, TPAISES d, TPROVINCIAS e, TCIUDADES f, TROLESBANCOS g WHERE c.DIRECCIONPRINCIPAL = :isprincipal AND a.FHASTA = :expiredate AND b.FHASTA = :expiredate AND c.FHASTA = :expiredate AND d.FHASTA = :expiredate AND e.FHASTA = :expiredate AND f.FHASTA = :expiredate AND g.FHASTA = :expiredate AND a.CPERSONA = b.CPERSONA AND a.CPERSONA = c.CPERSONA AND c.CPAIS = d.CPAIS AND c.CPROVINCIA = e.CPROVINCIA AND d.CPAIS = e.CPAIS AND c.CCIUDAD = f.CCIUDAD AND e.CPROVINCIA = f.CPROVINCIA AND d.CPAIS = f.CPAIS AND b.CIDIOMA = :idioma AND d.CIDIOMA = :idioma AND e.CIDIOMA = :idioma AND f.CIDIOMA = :idioma AND g.crolbanco = :rol AND g.crolbanco = a.crolbanco AND a.ctipocreditodocumentario = :creditdoc";
        
	public Detail execute(Detail pDetail) throws Exception {
	        // If the table is missing, nothing is queried and the Detail comes back unchanged.
	        Table bankaddress = pDetail.findTableByName("TCONSULTAREPORTEPARAMETROS");
                String idioma = pDetail .getLanguage();
                
                if ( bankaddress != null){
                    
                    pDetail.removeTable("tconsultareporteparametros1");

                    QueryProcessor query = new QueryProcessor ( );
                    query.execute ( pDetail );

                    // The custom query runs only after QueryProcessor has processed the Detail.
                    ScrollableResults rs = getTransactions(bankaddress, idioma);
                    // Columns are filled in select order: PARAMETRO1 gets CPERSONA, PARAMETRO2
                    // NOMBRELEGAL, PARAMETRO3 CPAIS, PARAMETRO4 the country DESCRIPCION,
                    // PARAMETRO5 the city NOMBRE, PARAMETRO6 CROLBANCO and PARAMETRO7
                    // ctipocreditodocumentario. These match the criteria that filter the same
                    // columns.
                    String[] pColumns = new String[] { Tparametersreportconsultation.PARAMETRO1,
                    		Tparametersreportconsultation.PARAMETRO2, Tparametersreportconsultation.PARAMETRO3,
                    		Tparametersreportconsultation.PARAMETRO4, Tparametersreportconsultation.PARAMETRO5,
                    		Tparametersreportconsultation.PARAMETRO6, Tparametersreportconsultation.PARAMETRO7 };
                    new ScrollToPage ( rs , bankaddress, pColumns);
                    // The filled table is added back to the Detail as the result.
                    pDetail.addTable ( bankaddress );

                }
                 return pDetail;
        }

    /**
     * Hibernate rejects binding a named parameter that is absent from the query text. Each bind
     * below is therefore guarded by the same test that correspondentBankFilters used to keep its
     * clause.
     */
    private ScrollableResults getTransactions ( Table table, String idioma ) throws Exception {
        String query = correspondentBankFilters( table, SQL_BANKADDRESS );
        SQLQuery sql = Helper.createSQLQuery ( query );

        // expiredate appears once per joined table but is bound once, since every occurrence of a
        // named parameter takes the same value.
        sql.setDate ( "expiredate", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP );
        // PARAMETRO8 only filters on the address flag and is not one of the result columns.
        if ( table.findCriterionByName ( Tparametersreportconsultation.PARAMETRO8 ) != null) 
        	if ( table.findCriterionByName ( Tparametersreportconsultation.PARAMETRO8 ).getValue () != null) 
        		sql.setString ( "isprincipal", table.findCriterionByName ( Tparametersreportconsultation.PARAMETRO8 ).getValue ( ).toString ( ) );
        
        if ( table.findCriterionByName ( Tparametersreportconsultation.PARAMETRO6 ) != null) 
        	if ( table.findCriterionByName ( Tparametersreportconsultation.PARAMETRO6 ).getValue () != null) 
        		sql.setString ( "rol", table.findCriterionByName ( Tparametersreportconsultation.PARAMETRO6 ).getValue ( ).toString ( ) );
        
        if ( table.findCriterionByName ( Tparametersreportconsultation.PARAMETRO7 ) != null) 
        	if ( table.findCriterionByName ( Tparametersreportconsultation.PARAMETRO7 ).getValue () != null) 
        		sql.setString ( "creditdoc", table.findCriterionByName ( Tparametersreportconsultation.PARAMETRO7 ).getValue ( ).toString ( ) );

        setLikeFilter ( sql, table, Tparametersreportconsultation.PARAMETRO1, "cpersona" );
        setLikeFilter ( sql, table, Tparametersreportconsultation.PARAMETRO2, "legalname" );
        setLikeFilter ( sql, table, Tparametersreportconsultation.PARAMETRO3, "cpais" );
        setLikeFilter ( sql, table, Tparametersreportconsultation.PARAMETRO4, "countryname" );
        setLikeFilter ( sql, table, Tparametersreportconsultation.PARAMETRO5, "cityname" );

        // The four idioma clauses stay in the text either way; a null language leaves them
        // unbound.
        if ( idioma != null ) {
            sql.setString ( "idioma", idioma );
        } 
        sql.setReadOnly ( true );
        // Page numbers start at 1: page 1 reads from row 0, while page 3 with 20 requested records
        // skips 40 rows.
        if ( table.getPageNumber ( ) > 1 ) {
            sql.setFirstResult ( ( table.getPageNumber ( ) - 1 ) *
            table.getRequestedRecords ( ) );
        }
        // One row beyond the page size is fetched, so 21 rows are read when 20 are requested.
        sql.setMaxResults ( table.getRequestedRecords ( ) + 1 );
        return sql.scroll ( );
    }

    // Binds the "contains" value of a criterion to the matching LIKE parameter
    private void setLikeFilter ( SQLQuery sql, Table table, String criterion, String parameter ) throws Exception {
        // The value is wrapped in % on both sides, so a criterion of ABC becomes %ABC% and matches
        // ABC anywhere in the column. The parameter name must equal the one written by the
        // matching filter method.
        if ( table.findCriterionByName ( criterion ) != null )
        	if ( table.findCriterionByName ( criterion ).getValue ( ) != null )
        		sql.setString ( parameter, "%" + table.findCriterionByName ( criterion ).getValue ( ).toString ( ) + "%" );
    }

    /**
     * Each filter adds at most one AND clause, after the fixed clauses whose criterion has no value
     * are taken out. Ordering by CPERSONA keeps pages stable between requests.
     */
    private String correspondentBankFilters(Table table, String query) throws Exception {
        // Each replace target must match SQL_BANKADDRESS character for character, including spaces
        // and the joining AND. The isprincipal clause is the first condition, so its trailing AND
        // goes with it, while the rol and creditdoc clauses take their leading AND. If the
        // constant changes, these strings must change with it.
        if ( table.findCriterionByName ( Tparametersreportconsultation.PARAMETRO8 ) == null || table.findCriterionByName ( Tparametersreportconsultation.PARAMETRO8 ).getValue ( ) == null )
        	query = query.replace ( "c.DIRECCIONPRINCIPAL = :isprincipal AND ", "" );
        if ( table.findCriterionByName ( Tparametersreportconsultation.PARAMETRO6 ) == null || table.findCriterionByName ( Tparametersreportconsultation.PARAMETRO6 ).getValue ( ) == null )
        	query = query.replace ( " AND g.crolbanco = :rol", "" );
        if ( table.findCriterionByName ( Tparametersreportconsultation.PARAMETRO7 ) == null || table.findCriterionByName ( Tparametersreportconsultation.PARAMETRO7 ).getValue ( ) == null )
        	query = query.replace ( " AND a.ctipocreditodocumentario = :creditdoc", "" );
        // The optional LIKE clauses follow the fixed conditions, and ORDER BY must stay last,
        // after all of them.
        query += filterCpersona ( table );
        query += filterLegalName ( table );
        query += filterCpais ( table );
        query += filterCountryName ( table );
        query += filterCityName ( table );
        query += " ORDER BY a.CPERSONA";
        return query;
    }

    /**
     * Each filter method returns either an empty string or one clause naming the parameter that
     * setLikeFilter binds for the same criterion, cpersona here.
     */
    private String filterCpersona( Table table ) throws Exception {
        String sql = "";
        if ( table.findCriterionByName ( Tparametersreportconsultation.PARAMETRO1) != null) 
        	if ( table.findCriterionByName ( Tparametersreportconsultation.PARAMETRO1 ).getValue ( ) != null) 
        		sql = " AND a.CPERSONA LIKE :cpersona";
        
        return sql;
    }

    private String filterLegalName( Table table ) throws Exception {
        String sql = "";
        if ( table.findCriterionByName ( Tparametersreportconsultation.PARAMETRO2 ) != null) 
        	if ( table.findCriterionByName ( Tparametersreportconsultation.PARAMETRO2 ).getValue ( ) != null) 
        		sql = " AND b.NOMBRELEGAL LIKE :legalname";
        
        return sql;
    }

    /**
     * cpais is matched with LIKE as well, so a partial country code such as a single letter
     * matches every code containing it.
     */
    private String filterCpais( Table table ) throws Exception {
        String sql = "";
        if ( table.findCriterionByName ( Tparametersreportconsultation.PARAMETRO3 ) != null) 
        	if ( table.findCriterionByName ( Tparametersreportconsultation.PARAMETRO3 ).getValue ( ) != null ) 
        		sql = " AND d.CPAIS LIKE :cpais";
        
        return sql;
    }

    private String filterCountryName( Table table ) throws Exception {
        String sql = "";
        if ( table.findCriterionByName ( Tparametersreportconsultation.PARAMETRO4 ) != null) 
        	if ( table.findCriterionByName ( Tparametersreportconsultation.PARAMETRO4 ).getValue ( ) != null) 
        		sql = " AND d.DESCRIPCION LIKE :countryname";
        
        return sql;
    }

    /**
     * cityname filters the city NOMBRE column, joined through the address's city, province and
     * country.
     */
    private String filterCityName( Table table ) throws Exception {
        String sql = "";
        if ( table.findCriterionByName ( Tparametersreportconsultation.PARAMETRO5 ) != null) 
        	if ( table.findCriterionByName ( Tparametersreportconsultation.PARAMETRO5 ).getValue ( ) != null) 
        		sql = " AND f.NOMBRE LIKE :cityname";
        
        return sql;
    }

}
