// Stand-in for the banking platform: converts request values to the types of the entities.
package com.torravio.common;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

public final class BeanManager {

	private BeanManager() {
	}

	/**
	 * null and "" give null. A string becomes a BigDecimal with a comma or a point as the decimal
	 * point, a java.sql.Date from yyyy-MM-dd; numbers convert among Integer, Long and BigDecimal;
	 * any date becomes a java.sql.Date.
	 */
	public static Object convertObject(Object pValue, Class<?> pType) throws Exception {
		if (pValue == null || "".equals(pValue)) {
			return null;
		}
		if (pType == String.class) {
			return pValue.toString();
		}
		if (pValue instanceof java.util.Date && pType == Date.class) {
			return pValue instanceof Timestamp ? Date.valueOf(((Timestamp) pValue).toLocalDateTime().toLocalDate())
					: new Date(((java.util.Date) pValue).getTime());
		}
		if (pType.isInstance(pValue)) {
			return pValue;
		}
		String text = pValue.toString().trim();
		if (pType == BigDecimal.class) {
			return new BigDecimal(text.replace(',', '.'));
		}
		if (pType == Integer.class) {
			return pValue instanceof Number ? Integer.valueOf(((Number) pValue).intValue()) : Integer.valueOf(text);
		}
		if (pType == Long.class) {
			return pValue instanceof Number ? Long.valueOf(((Number) pValue).longValue()) : Long.valueOf(text);
		}
		if (pType == Date.class) {
			return Date.valueOf(text);
		}
		if (pType == Timestamp.class) {
			return pValue instanceof java.util.Date ? new Timestamp(((java.util.Date) pValue).getTime())
					: Timestamp.valueOf(text);
		}
		throw new IllegalArgumentException("Cannot convert " + pValue.getClass().getName() + " to " + pType.getName());
	}
}
