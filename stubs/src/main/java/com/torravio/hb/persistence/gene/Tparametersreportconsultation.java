// Stand-in for the banking platform: the report parameter criteria, of which only the names are used.
package com.torravio.hb.persistence.gene;

public class Tparametersreportconsultation {

	public static final String PARAMETRO1 = "PARAMETRO1";

	public static final String PARAMETRO2 = "PARAMETRO2";

	public static final String PARAMETRO3 = "PARAMETRO3";

	public static final String PARAMETRO4 = "PARAMETRO4";

	public static final String PARAMETRO5 = "PARAMETRO5";

	public static final String PARAMETRO6 = "PARAMETRO6";

	public static final String PARAMETRO7 = "PARAMETRO7";

	public static final String PARAMETRO8 = "PARAMETRO8";
}
