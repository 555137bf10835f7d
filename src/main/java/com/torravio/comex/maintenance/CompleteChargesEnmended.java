/*
 * Recomputes the term-based charges of a foreign-trade account after an amendment. The amendment's
 * approved changes arrive as text pairs of old and new values, keyed by field name: MONTO, FECHA
 * EXPIRACION, FECHA APERTURA or PLAZO. executeNormal runs completeCharges, which loads the
 * account, its foreign-trade record, its charge rows and its approval rows, all keyed by company,
 * account number and the default expiry timestamp. The approval rows fill shared locals such as
 * the increase and the old and new dates, and these pick one formula per credit type, CCI or CSBI.
 * Each chosen branch rewrites the applied value and term of the term-based charges, saves each one
 * and attaches them as a TCUENTALIQUIDACION table to the returned detail.
 */
package com.torravio.comex.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.dtoutils.RecordUtil;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.fin.helper.FinancialHelper;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.acco.TaccountKey;
import com.torravio.hb.persistence.acco.Tliquidationaccount;
import com.torravio.hb.persistence.acco.term.Tapprovaldetailstransaction;
import com.torravio.hb.persistence.acco.trade.Tforeigntradeaccount;
import com.torravio.hb.persistence.acco.trade.TforeigntradeaccountKey;
import com.torravio.hb.persistence.gene.Tcurrencyid;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Objects;

/**
 * Holds no state of its own; every value lives in locals of completeCharges, so one instance can
 * serve calls in sequence.
 */
public class CompleteChargesEnmended extends MaintenanceCommand
{

	/**
	 * Selects the charge rows of one company and account whose fhasta equals the bound timestamp;
	 * getTliquidationaccount binds DEFAULT_EXPIRY_TIMESTAMP, so only rows stamped with that marker
	 * come back.
	 */
	private static final String HQL_LIQUIDATION_ACCOUNT = "from com.torravio.hb.persistence.acco.Tliquidationaccount liq " + " where liq.pk.cpersona_compania = :cia "
			+ " and liq.pk.ccuenta = :account " + " and liq.pk.fhasta = :v_timestamp ";
	/**
	 * Same filter as the charge query, applied to the approval detail rows that hold the amended
	 * fields as old and new text values.
	 */
	private static final String HQL_APPRROVAL_DETAILS_TRANSACTION = "from com.torravio.hb.persistence.acco.term.Tapprovaldetailstransaction " + " app "
			+ " where app.pk.cpersona_compania = :cia " + " and app.pk.ccuenta = :account " + " and app.pk.fhasta = :v_timestamp ";

	/**
	 * Expects the detail to carry the field CCUENTA and the table TCUENTACOMERCIOEXTERIOR. The
	 * approval loop runs before any branch, and when several rows share a field name the last one
	 * read wins. incremento is shared: a MONTO row sets it to the amount difference, and for CSBI
	 * a later PLAZO row overwrites it with the term difference.
	 */
	private Detail completeCharges(Detail pDetail) throws Exception
	{

		// Stays 0 unless a branch assigns it, so the reset branches store a term of 0.
		Integer finaldays = 0;
		long days = 0;
		Date newexpirationDate = null;
		Date newEmisionDate = null;

		BigDecimal valorAnterior = null;
		BigDecimal nuevoValor = null;
		BigDecimal incremento = null;
		BigDecimal subtotal1 = null;
		BigDecimal subtotal2 = null;
		Date oldExpirationDate = null;

		BigDecimal plazoN = null;
		BigDecimal plazoO = null;

		Integer precision = null;
		BigDecimal value = null;

		// The TCUENTACOMERCIOEXTERIOR table read here is used later only for the FVENCIMIENTO
		// value of its first record.
		String account = pDetail.findFieldByName("CCUENTA").getStringValue();
		Table table = pDetail.findTableByName("TCUENTACOMERCIOEXTERIOR");

		// The default expiry timestamp in both keys picks the same record version that the two HQL
		// queries select.
		TaccountKey key = new TaccountKey(account, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, pDetail.getCompany());
		Taccount taccount = (Taccount) Helper.getBean(Taccount.class, key);

		TforeigntradeaccountKey tforeigntradeaccountkey = new TforeigntradeaccountKey(account, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, pDetail.getCompany());
		Tforeigntradeaccount tforeigntradeaccount = (Tforeigntradeaccount) Helper.getBean(Tforeigntradeaccount.class, tforeigntradeaccountkey);

		List<Tliquidationaccount> tliquidation = getTliquidationaccount(pDetail, account);
		List<Tapprovaldetailstransaction> tapproval = getTapprovaldetailstransaction(pDetail, account);

		// Starts as the stored merchandise value. Inside a charge loop it grows by each charge
		// flagged incremento "1".
		BigDecimal merchandiseValue = tforeigntradeaccount.getValormercaderia();

		// The currency's decimal count becomes the scale of every division below.
		Tcurrencyid tcurrencyid = FinancialHelper.getInstance().getTcurrencyid(taccount.getCmoneda());
		if (precision == null)
		{
			precision = tcurrencyid.getNumerodecimales();
		}

		// Each row is matched on its base field name; rows with other names leave every local
		// unchanged.
		for (Tapprovaldetailstransaction approvaldetail : tapproval)
		{
			if (approvaldetail.getPk().getCampobase().equals("MONTO"))
			{
				// Drop thousands separators and turn the decimal point into a comma
				String Oldmonto = approvaldetail.getValoranterior().replace(',', ' ');
				Oldmonto = Oldmonto.replace('.', ',');
				// Example: "1,234.56" becomes "1 234.56", then "1 234,56", then "1234,56".
				Oldmonto = Oldmonto.replaceAll(" ", "").trim();

				String Newmonto = approvaldetail.getNuevovalor().replace(',', ' ');
				Newmonto = Newmonto.replace('.', ',');
				Newmonto = Newmonto.replaceAll(" ", "").trim();

				valorAnterior = (BigDecimal) BeanManager.convertObject(Oldmonto, BigDecimal.class);
				nuevoValor = (BigDecimal) BeanManager.convertObject(Newmonto, BigDecimal.class);
				// Example: an old amount of 10000 and a new one of 12500 give an increase of 2500.
				incremento = (nuevoValor.subtract(valorAnterior));
			}

			if (tforeigntradeaccount.getCtipocreditodocumentario().equals("CCI"))
			{
				if (approvaldetail.getPk().getCampobase().equals("FECHA EXPIRACION"))
				{
					String NewexpirationDates = approvaldetail.getNuevovalor();
					String OldexpirationDates = approvaldetail.getValoranterior();

					// Both texts are expected as dd-MM-yyyy and are rewritten as yyyy-MM-dd before
					// conversion.
					newexpirationDate = (Date) BeanManager.convertObject(formatedDate(NewexpirationDates), Date.class);
					oldExpirationDate = (Date) BeanManager.convertObject(formatedDate(OldexpirationDates), Date.class);
				}
				if (approvaldetail.getPk().getCampobase().equals("FECHA APERTURA"))
				{
					String newEmisionDay = approvaldetail.getNuevovalor();

					newEmisionDate = (Date) BeanManager.convertObject(formatedDate(newEmisionDay), Date.class);
				}
			}

			// Example: a term changed from 90 to 120 gives an increase of 30, which replaces any
			// amount increase read earlier.
			if (tforeigntradeaccount.getCtipocreditodocumentario().equals("CSBI") && approvaldetail.getPk().getCampobase().equals("PLAZO"))
			{
				String Oldplazo = approvaldetail.getValoranterior().trim();
				String Newplazo = approvaldetail.getNuevovalor().trim();
				plazoO = (BigDecimal) BeanManager.convertObject(Oldplazo, BigDecimal.class);
				plazoN = (BigDecimal) BeanManager.convertObject(Newplazo, BigDecimal.class);
				incremento = (plazoN.subtract(plazoO));

			}

		}

		// Three outcomes. The first applies when all three fields changed, the amount rose and the
		// old expiry differs from the new opening date. The second applies when there are approval
		// rows, no amount fell, the rows are not a lone FECHA APERTURA change and the expiry did
		// not move earlier. Otherwise the term-based charges are reset to zero.
		if (tforeigntradeaccount.getCtipocreditodocumentario().equals("CCI"))
		{
			// The gap is split only when a MONTO, a FECHA EXPIRACION and a FECHA APERTURA row set
			// the amounts and both dates.
			if (tapproval.size() == 3 && nuevoValor != null && valorAnterior != null && oldExpirationDate != null && newEmisionDate != null
					&& !Objects.equals(oldExpirationDate, newEmisionDate) && nuevoValor.compareTo(valorAnterior) == 1)
			{
				// Charges not taken by the loop below are neither changed nor listed in the table.
				if (merchandiseValue != null)
				{
					Table tableliquidationaccount = new Table("TCUENTALIQUIDACION", "TCUENTALIQUIDACION");
					boolean updateMerchandiseValue = false;
					for (Tliquidationaccount accountcharges : tliquidation)
					{
						if (accountcharges.getAplicaplazo().equals("1") && incremento.signum() > 0)
						{
							// Days from the new opening date to the old expiry, over which the
							// raised amount is charged.
							long newEnmendedDays = oldExpirationDate.getTime() - newEmisionDate.getTime();
							// The millisecond difference is rounded to whole days, so an hour lost
							// or gained to a daylight-saving change does not change the count.
							newEnmendedDays = (int) Math.round(newEnmendedDays / (24 * 3600 * 1000d));
							// Example: an increase of 2500 over 60 days at rate 6 gives 2500 × 60
							// × 6 / 36000 = 25.00.
							subtotal1 = incremento.multiply((BigDecimal) BeanManager.convertObject(newEnmendedDays, BigDecimal.class));
							subtotal1 = subtotal1.multiply(accountcharges.getTasataaplicada());
							subtotal1 = subtotal1.divide(BigDecimal.valueOf(36000), precision, RoundingMode.HALF_UP);
							// Days by which the expiry moved out; this extension is charged on the
							// merchandise value.
							long day = newexpirationDate.getTime() - oldExpirationDate.getTime();
							day = (int) Math.round(day / (24 * 3600 * 1000d));
							// The stored term is the sum of both spans, which is the count from
							// the new opening date to the new expiry.
							finaldays = (int) (day + newEnmendedDays);
							// Example: a value of 10000 over 30 days at rate 6 gives 50.00, so
							// with subtotal1 of 25.00 the charge stores 75.00 and a term of 90.
							subtotal2 = merchandiseValue.multiply((BigDecimal) BeanManager.convertObject(day, BigDecimal.class));
							subtotal2 = subtotal2.multiply(accountcharges.getTasataaplicada());
							subtotal2 = subtotal2.divide(BigDecimal.valueOf(36000), precision, RoundingMode.HALF_UP);
							BigDecimal total = subtotal1.add(subtotal2);
							accountcharges.setValoraplicado(total);
							accountcharges.setPlazoaplicado(finaldays);
							if ((accountcharges.getIncremento() != null) && ( accountcharges.getIncremento().compareTo("1") == 0 ))
							{
								// Later charges in this loop compute subtotal2 from the raised
								// value, so the order of the charge rows changes their results.
								merchandiseValue = merchandiseValue.add(accountcharges.getValoraplicado());
								if (!updateMerchandiseValue)
								{
									updateMerchandiseValue = true;
								}
							}

							// The record snapshot is taken from the updated entity before it is
							// saved.
							RecordUtil record = new RecordUtil(accountcharges);
							tableliquidationaccount.addRecord(record.getRecord());
							Helper.saveOrUpdate(accountcharges);
						}
					}
					// The table is attached even when no charge matched, leaving an empty
					// TCUENTALIQUIDACION table in the detail.
					pDetail.addTable(tableliquidationaccount);
				}
			}

			else
				if (!tapproval.isEmpty() && (nuevoValor == null || valorAnterior == null || nuevoValor.compareTo(valorAnterior) != -1)
						&& (tapproval.size() != 1 || !tapproval.get(0).getPk().getCampobase().equals("FECHA APERTURA"))
						&& (oldExpirationDate == null || newexpirationDate == null || newexpirationDate.compareTo(oldExpirationDate) != -1))
				{

					// Sub-case for an opening date moved to the old expiry: three changes with a
					// raised amount.
					if (oldExpirationDate != null && newEmisionDate != null && oldExpirationDate.compareTo(newEmisionDate) == 0 && tapproval.size() == 3
							&& nuevoValor != null && valorAnterior != null && nuevoValor.compareTo(valorAnterior) == 1)
					{
						if (merchandiseValue != null)
						{
							// The charge list must not be empty here, because get(0) throws
							// IndexOutOfBoundsException on an empty list.
							long actualydays = tliquidation.get(0).getPlazoaplicado();

							long day = actualydays;

							if (merchandiseValue != null)
							{
								Table tableliquidationaccount = new Table("TCUENTALIQUIDACION", "TCUENTALIQUIDACION");
								boolean updateMerchandiseValue = false;
								for (Tliquidationaccount accountcharges : tliquidation)
								{

									// subtotal1 charges the increment at the charge's rate, so a
									// charge without a rate has none; it is only stored for
									// term-based charges below.
									subtotal1 = BigDecimal.ZERO;
									if (accountcharges.getTasataaplicada() != null)
									{
										// Example: an increase of 2500 over a stored term of 90 at
										// rate 6 gives 37.50.
										subtotal1 = incremento.multiply((BigDecimal) BeanManager.convertObject(day, BigDecimal.class));
										subtotal1 = subtotal1.multiply(accountcharges.getTasataaplicada());
										subtotal1 = subtotal1.divide(BigDecimal.valueOf(36000), precision, RoundingMode.HALF_UP);
									}

									if (accountcharges.getAplicaplazo().equals("1"))
									{

										// day holds the first charge's term as read before this
										// loop updated it.
										actualydays = day;
										// The term is the day count from the account's opening
										// date to FVENCIMIENTO, less the first charge's stored
										// term. Example: 180 days less 90 gives 90.
										Date expirationDate = (Date) BeanManager.convertObject(table.findRecordByNumber(0).findFieldByName("FVENCIMIENTO").getValue(), Date.class);
										days = expirationDate.getTime() - taccount.getFapertura().getTime();
										finaldays = (int) Math.round(days / (24 * 3600 * 1000d));

										finaldays = (int) (finaldays - actualydays);
										if (accountcharges.getAplicaplazo().equals("1"))
										{
											// A charge with neither a percentage nor a rate keeps its
											// stored value.
											value = accountcharges.getValoraplicado();
											if (accountcharges.getPorcentajeaplicado() != null)
											{
												// Example: a new amount of 12500 at 0.5 percent
												// gives 62.50.
												value = nuevoValor.multiply(accountcharges.getPorcentajeaplicado());
												value = value.divide(new BigDecimal("100"), precision, RoundingMode.HALF_UP);
											}

											else
												if (accountcharges.getTasataaplicada() != null)
												{
													BigDecimal plazo = BigDecimal.ONE;
													if (finaldays != null)
													{
														plazo = new BigDecimal(finaldays);
													}

													// Example: 12500 × rate 6 × 90 days / 36000 gives
													// 187.50, to which subtotal1 is added.
													value = nuevoValor.multiply(accountcharges.getTasataaplicada().multiply(plazo));
													value = value.divide(new BigDecimal("36000"), precision, RoundingMode.HALF_UP);
												}
										}

										BigDecimal total = value.add(subtotal1);
										accountcharges.setValoraplicado(total);
										accountcharges.setPlazoaplicado(finaldays);
										if ((accountcharges.getIncremento() != null) && ( accountcharges.getIncremento().compareTo("1") == 0 ))
										{
											merchandiseValue = merchandiseValue.add(accountcharges.getValoraplicado());
											if (!updateMerchandiseValue)
											{
												updateMerchandiseValue = true;
											}

										}
										RecordUtil record = new RecordUtil(accountcharges);
										tableliquidationaccount.addRecord(record.getRecord());
										Helper.saveOrUpdate(accountcharges);
									}
								}
								pDetail.addTable(tableliquidationaccount);
							}
						}
					}

					else
						if (((nuevoValor != null && valorAnterior != null && nuevoValor.compareTo(valorAnterior) == 1) && (tapproval.size() == 1)
								&& (oldExpirationDate == null) || (nuevoValor != null && valorAnterior != null && nuevoValor.compareTo(valorAnterior) == 1)
								&& (tapproval.size() == 2 && oldExpirationDate == null)))
						{
							// Because of operator precedence, this branch needs a raised amount,
							// one or two approval rows and no FECHA EXPIRACION row.
							if (merchandiseValue != null)
							{
								finaldays = tliquidation.get(0).getPlazoaplicado();
								if (merchandiseValue != null)
								{
									Table tableliquidationaccount = new Table("TCUENTALIQUIDACION", "TCUENTALIQUIDACION");
									boolean updateMerchandiseValue = false;
									for (Tliquidationaccount accountcharges : tliquidation)
									{
										if (accountcharges.getAplicaplazo().equals("1"))
										{

											// Unlike the sub-case above, the increase charge
											// replaces the stored value instead of being added to
											// it. Example: 2500 × 90 × 6 / 36000 gives 37.50.
											subtotal1 = incremento.multiply((BigDecimal) BeanManager.convertObject(finaldays, BigDecimal.class));
											subtotal1 = subtotal1.multiply(accountcharges.getTasataaplicada());
											subtotal1 = subtotal1.divide(BigDecimal.valueOf(36000), precision, RoundingMode.HALF_UP);

											accountcharges.setValoraplicado(subtotal1);
											accountcharges.setPlazoaplicado(finaldays);
											if ((accountcharges.getIncremento() != null) && ( accountcharges.getIncremento().compareTo("1") == 0 ))
											{
												merchandiseValue = merchandiseValue.add(accountcharges.getValoraplicado());
												if (!updateMerchandiseValue)
												{
													updateMerchandiseValue = true;
												}
											}

											RecordUtil record = new RecordUtil(accountcharges);
											tableliquidationaccount.addRecord(record.getRecord());
											Helper.saveOrUpdate(accountcharges);
										}
									}
									pDetail.addTable(tableliquidationaccount);
								}
							}
						}

						else
						{
							// Remaining case, which covers any row mix not matched above. It needs
							// a non-empty charge list before the null check below and a
							// FVENCIMIENTO value in the first detail record.
							long actualydays = tliquidation.get(0).getPlazoaplicado();
							Date expirationDate = (Date) BeanManager.convertObject(table.findRecordByNumber(0).findFieldByName("FVENCIMIENTO").getValue(), Date.class);
							days = expirationDate.getTime() - taccount.getFapertura().getTime();
							finaldays = (int) Math.round(days / (24 * 3600 * 1000d));

							finaldays = (int) (finaldays - actualydays);

							if (merchandiseValue != null)
							{
								Table tableliquidationaccount = new Table("TCUENTALIQUIDACION", "TCUENTALIQUIDACION");
								boolean updateMerchandiseValue = false;
								for (Tliquidationaccount accountcharges : tliquidation)
								{
									if (accountcharges.getAplicaplazo().equals("1"))
									{
										// A charge without a rate keeps its stored value.
										value = accountcharges.getValoraplicado();
										if (accountcharges.getTasataaplicada() != null)
										{
											BigDecimal plazo = BigDecimal.ONE;
											if (finaldays != null)
											{
												plazo = new BigDecimal(finaldays);
											}

											// The value is read again from the stored record, so
											// increases added to merchandiseValue in this loop do
											// not affect later charges.
											value = tforeigntradeaccount.getValormercaderia().multiply(accountcharges.getTasataaplicada().multiply(plazo));
											value = value.divide(new BigDecimal("36000"), precision, RoundingMode.HALF_UP);
										}
										accountcharges.setValoraplicado(value);
										accountcharges.setPlazoaplicado(finaldays);
										if ((accountcharges.getIncremento() != null) && ( accountcharges.getIncremento().compareTo("1") == 0 ))
										{
											merchandiseValue = merchandiseValue.add(accountcharges.getValoraplicado());
											if (!updateMerchandiseValue)
											{
												updateMerchandiseValue = true;
											}
										}
										RecordUtil record = new RecordUtil(accountcharges);
										tableliquidationaccount.addRecord(record.getRecord());
										Helper.saveOrUpdate(accountcharges);
									}
								}
								pDetail.addTable(tableliquidationaccount);
							}
						}
				}

				else
				{
					// No chargeable change: reset the term-based charges
					Table tableliquidationaccount = new Table("TCUENTALIQUIDACION", "TCUENTALIQUIDACION");
					boolean updateMerchandiseValue = false;
					for (Tliquidationaccount accountcharges : tliquidation)
					{
						if (accountcharges.getAplicaplazo().equals("1"))
						{
							// Adding the zero value leaves merchandiseValue unchanged.
							accountcharges.setValoraplicado(BigDecimal.valueOf(0));
							accountcharges.setPlazoaplicado(finaldays);
							if (merchandiseValue != null && (accountcharges.getIncremento() != null) && ( accountcharges.getIncremento().compareTo("1") == 0 ))
							{
								merchandiseValue = merchandiseValue.add(accountcharges.getValoraplicado());
								if (!updateMerchandiseValue)
								{
									updateMerchandiseValue = true;
								}
							}
							RecordUtil record = new RecordUtil(accountcharges);
							tableliquidationaccount.addRecord(record.getRecord());
							Helper.saveOrUpdate(accountcharges);
						}
					}
					pDetail.addTable(tableliquidationaccount);
				}
		}

		// At most one of the three blocks below runs. The first two each need exactly one approval
		// row, and a single row is either MONTO or PLAZO. The third needs no rows or a decrease.
		// When there are two rows, both increases, none of them runs.
		if (tforeigntradeaccount.getCtipocreditodocumentario().equals("CSBI"))
		{

			if (nuevoValor != null && valorAnterior != null && nuevoValor.compareTo(valorAnterior) == 1 && tapproval.size() == 1)
			{
				if (merchandiseValue != null)
				{
					// The first charge's stored term is reused as the term for every term-based
					// charge.
					finaldays = tliquidation.get(0).getPlazoaplicado();
					if (merchandiseValue != null)
					{
						Table tableliquidationaccount = new Table("TCUENTALIQUIDACION", "TCUENTALIQUIDACION");
						boolean updateMerchandiseValue = false;
						for (Tliquidationaccount accountcharges : tliquidation)
						{
							if (accountcharges.getAplicaplazo().equals("1"))
							{

								subtotal1 = incremento.multiply((BigDecimal) BeanManager.convertObject(finaldays, BigDecimal.class));
								subtotal1 = subtotal1.multiply(accountcharges.getTasataaplicada());
								subtotal1 = subtotal1.divide(BigDecimal.valueOf(36000), precision, RoundingMode.HALF_UP);

								accountcharges.setValoraplicado(subtotal1);
								accountcharges.setPlazoaplicado(finaldays);
								if ((accountcharges.getIncremento() != null) && ( accountcharges.getIncremento().compareTo("1") == 0 ))
								{
									merchandiseValue = merchandiseValue.add(accountcharges.getValoraplicado());
									if (!updateMerchandiseValue)
									{
										updateMerchandiseValue = true;
									}
								}

								RecordUtil record = new RecordUtil(accountcharges);
								tableliquidationaccount.addRecord(record.getRecord());
								Helper.saveOrUpdate(accountcharges);
							}
						}
						pDetail.addTable(tableliquidationaccount);
					}
				}
			}

			// Term lengthened. Each term-based charge is priced on the merchandise value over the
			// added days only.
			if (plazoN != null && plazoO != null && plazoN.compareTo(plazoO) == 1 && tapproval.size() == 1)
			{
				if (merchandiseValue != null)
				{
					Table tableliquidationaccount = new Table("TCUENTALIQUIDACION", "TCUENTALIQUIDACION");
					boolean updateMerchandiseValue = false;
					for (Tliquidationaccount accountcharges : tliquidation)
					{
						if (accountcharges.getAplicaplazo().equals("1"))
						{

							// Example: 10000 × 30 added days × rate 6 / 36000 gives 50.00.
							subtotal1 = tforeigntradeaccount.getValormercaderia().multiply(incremento);
							subtotal1 = subtotal1.multiply(accountcharges.getTasataaplicada());
							subtotal1 = subtotal1.divide(BigDecimal.valueOf(36000), precision, RoundingMode.HALF_UP);

							accountcharges.setValoraplicado(subtotal1);
							// The stored term becomes the number of added days, 30 in the example
							// above.
							accountcharges.setPlazoaplicado((Integer) BeanManager.convertObject(incremento, Integer.class));
							if ((accountcharges.getIncremento() != null) && ( accountcharges.getIncremento().compareTo("1") == 0 ))
							{
								merchandiseValue = merchandiseValue.add(accountcharges.getValoraplicado());
								if (!updateMerchandiseValue)
								{
									updateMerchandiseValue = true;
								}
							}

							RecordUtil record = new RecordUtil(accountcharges);
							tableliquidationaccount.addRecord(record.getRecord());
							Helper.saveOrUpdate(accountcharges);
						}
					}
					pDetail.addTable(tableliquidationaccount);
				}
			}

			// Resets the term-based charges when there are no approval rows or when the amount or
			// the term fell.
			if (tapproval.isEmpty() || (nuevoValor != null && valorAnterior != null && nuevoValor.compareTo(valorAnterior) == -1)
					|| (plazoN != null && plazoO != null && plazoN.compareTo(plazoO) == -1))
			{
				Table tableliquidationaccount = new Table("TCUENTALIQUIDACION", "TCUENTALIQUIDACION");
				boolean updateMerchandiseValue = false;
				for (Tliquidationaccount accountcharges : tliquidation)
				{
					if (accountcharges.getAplicaplazo().equals("1"))
					{
						accountcharges.setValoraplicado(BigDecimal.valueOf(0));
						accountcharges.setPlazoaplicado(finaldays);
						if (merchandiseValue != null && (accountcharges.getIncremento() != null) && ( accountcharges.getIncremento().compareTo("1") == 0 ))
						{
							merchandiseValue = merchandiseValue.add(accountcharges.getValoraplicado());
							if (!updateMerchandiseValue)
							{
								updateMerchandiseValue = true;
							}
						}
						RecordUtil record = new RecordUtil(accountcharges);
						tableliquidationaccount.addRecord(record.getRecord());
						Helper.saveOrUpdate(accountcharges);
					}
				}
				pDetail.addTable(tableliquidationaccount);
			}

		}

		return pDetail;
	}

	/**
	 * The only entry point that changes charges.
	 */
	public Detail executeNormal(Detail pDetail) throws Exception
	{

		return completeCharges(pDetail);

	}

	/**
	 * Returns the detail as received and restores none of the charges changed by a normal run.
	 */
	public Detail executeReverse(Detail pDetail) throws Exception
	{
		return pDetail;
	}

	/**
	 * Runs the charge-row query for the detail's company and the given account.
	 */
	private List<Tliquidationaccount> getTliquidationaccount(Detail pDetail, String account) throws Exception
	{
		UtilHB utilHB = new UtilHB();
		utilHB.setSentence(HQL_LIQUIDATION_ACCOUNT);
		utilHB.setInteger("cia", pDetail.getCompany());
		utilHB.setString("account", account);
		utilHB.setTimestamp("v_timestamp", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);

		return utilHB.getList(false);
	}

	/**
	 * Runs the approval-row query with the same company, account and timestamp bindings as the
	 * charge query.
	 */
	private List<Tapprovaldetailstransaction> getTapprovaldetailstransaction(Detail pDetail, String account) throws Exception
	{
		UtilHB utilHB = new UtilHB();
		utilHB.setSentence(HQL_APPRROVAL_DETAILS_TRANSACTION);
		utilHB.setInteger("cia", pDetail.getCompany());
		utilHB.setString("account", account);
		utilHB.setTimestamp("v_timestamp", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		return utilHB.getList(false);
	}

	// Converts a dd-MM-yyyy date into yyyy-MM-dd; null if it cannot be parsed
	private String formatedDate(String pDate)
	{
		String fecha = null;
		// SimpleDateFormat is lenient by default, so a day past the month's end rolls into the
		// next month instead of failing. A new pair of formatters is built on each call.
		SimpleDateFormat formatoOrigen = new SimpleDateFormat("dd-MM-yyyy");
		SimpleDateFormat formatoDestino = new SimpleDateFormat("yyyy-MM-dd");
		try
		{
			// parse(String) reads from the start of the text and may ignore trailing characters,
			// so only a bad leading part throws ParseException.
			fecha = formatoDestino.format(formatoOrigen.parse(pDate));
		}
		catch (ParseException e)
		{
			// The trace is printed and the method returns null instead of throwing.
			e.printStackTrace();
		}
		return fecha;
	}
}
