// Stand-in for the banking platform: starts one command on one request, as the platform would.
package com.torravio.runner;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.RequestData;
import com.torravio.dto.management.Criterion;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.acco.TaccountKey;
import com.torravio.hb.persistence.soli.Tsolicitude;
import com.torravio.hb.persistence.soli.TsolicitudeKey;
import com.torravio.hb.persistence.soli.Tsolicitudeliquidation;
import com.torravio.processor.maintenance.MaintenanceCommand;
import com.torravio.processor.query.QueryCommand;
import com.torravio.solicitude.common.AbstractApproval;
import com.torravio.solicitude.common.AbstractProductApproval;
import com.torravio.solicitude.common.AbstractProductSolicitude;
import com.torravio.solicitude.common.AbstractSolicitude;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * java -jar comex.jar &lt;command class&gt; &lt;request.json&gt;: builds the Detail from the request
 * file, runs the command in one transaction and prints the Detail after it as JSON.
 */
public final class Runner {

	private static final ObjectMapper MAPPER = new ObjectMapper()
			.enable(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS);

	private static final Logger HIBERNATE_LOG = Logger.getLogger("org.hibernate");

	private Runner() {
	}

	public static void main(String[] args) {
		if (args.length != 2) {
			System.err.println("usage: java -jar comex.jar <command class> <request.json>");
			System.exit(2);
		}
		HIBERNATE_LOG.setLevel(Level.SEVERE);
		try {
			Detail detail = readDetail(new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8));
			System.out.println(writeDetail(run(args[0], detail)));
		} catch (Exception e) {
			System.err.println("error: " + e);
			System.exit(1);
		}
	}

	/**
	 * Runs the command on the detail: a query's execute, a maintenance command's executeNormal, or
	 * its executeReverse when the request says reverse, or a solicitude or approval plug-in (see
	 * below). Commits, or rolls back on an exception.
	 */
	public static Detail run(String pCommand, Detail pDetail) throws Exception {
		Class<?> type = Class.forName(pCommand);
		Helper.openSession();
		try {
			Detail result = pDetail;
			if (QueryCommand.class.isAssignableFrom(type)) {
				result = ((QueryCommand) type.getDeclaredConstructor().newInstance()).execute(pDetail);
			} else if (MaintenanceCommand.class.isAssignableFrom(type)) {
				MaintenanceCommand maintenance = (MaintenanceCommand) type.getDeclaredConstructor().newInstance();
				result = pDetail.isReverse() ? maintenance.executeReverse(pDetail) : maintenance.executeNormal(pDetail);
			} else if (AbstractProductSolicitude.class.isAssignableFrom(type)) {
				solicitude(type, pDetail);
			} else if (AbstractProductApproval.class.isAssignableFrom(type)) {
				approval(type, pDetail);
			} else {
				throw new IllegalArgumentException(pCommand + " is not a command");
			}
			Helper.commitTransaction();
			return result;
		} catch (Exception e) {
			Helper.rollbackTransaction();
			throw e;
		} finally {
			Helper.closeSession();
		}
	}

	/**
	 * Hands the plug-in, made with SECUENCIA, the solicitude CSOLICITUD of the request's company,
	 * with the request as the detail being processed, then saves the solicitude's charges.
	 */
	private static void solicitude(Class<?> pType, Detail pDetail) throws Exception {
		Long number = (Long) BeanManager.convertObject(pDetail.findFieldByName("CSOLICITUD").getValue(), Long.class);
		Integer sequence = pDetail.findFieldByName("SECUENCIA").getIntegerValue();
		Tsolicitude row = (Tsolicitude) Helper.getBean(Tsolicitude.class,
				new TsolicitudeKey(number, sequence, pDetail.getCompany(), ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP));
		AbstractSolicitude solicitude = new AbstractSolicitude(pDetail, number, sequence, row);
		RequestData.setDetail(pDetail);
		((AbstractProductSolicitude) pType.getConstructor(Integer.class).newInstance(sequence)).process(solicitude);
		for (Tsolicitudeliquidation charge : solicitude.getLTsolicitudeLiquidation()) {
			Helper.saveOrUpdate(charge);
		}
	}

	/**
	 * Hands the plug-in, made with SECUENCIA, the approval of solicitude CSOLICITUD into account
	 * CCUENTA, on today's accounting date.
	 */
	private static void approval(Class<?> pType, Detail pDetail) throws Exception {
		Long number = (Long) BeanManager.convertObject(pDetail.findFieldByName("CSOLICITUD").getValue(), Long.class);
		Integer sequence = pDetail.findFieldByName("SECUENCIA").getIntegerValue();
		String account = pDetail.findFieldByName("CCUENTA").getStringValue();
		Taccount taccount = (Taccount) Helper.getBean(Taccount.class,
				new TaccountKey(account, ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP, pDetail.getCompany()));
		AbstractApproval approval = new AbstractApproval(pDetail, number, sequence, account, taccount,
				ApplicationDates.getDBDate());
		((AbstractProductApproval) pType.getConstructor(Integer.class).newInstance(sequence)).process(approval);
	}

	public static Detail readDetail(String pJson) throws Exception {
		JsonNode root = MAPPER.readTree(pJson);
		Detail detail = new Detail();
		detail.setCompany(integer(root.get("company")));
		detail.setUser(text(root.get("user")));
		detail.setLanguage(text(root.get("language")));
		detail.setSubsystem(text(root.get("subsystem")));
		detail.setTransaction(text(root.get("transaction")));
		detail.setVersion(text(root.get("version")));
		detail.setChannel(text(root.get("channel")));
		detail.setOriginOffice(integer(root.get("originOffice")));
		detail.setMessageId(text(root.get("messageId")));
		detail.setReverse(root.path("reverse").asBoolean(false));
		for (Iterator<Map.Entry<String, JsonNode>> it = root.path("fields").fields(); it.hasNext();) {
			Map.Entry<String, JsonNode> entry = it.next();
			detail.getFields().add(new Field(entry.getKey(), value(entry.getValue())));
		}
		for (JsonNode node : root.path("tables")) {
			Table table = new Table(node.get("name").asText(), text(node.get("alias")));
			if (node.has("pageNumber")) {
				table.setPageNumber(node.get("pageNumber").asInt());
			}
			if (node.has("requestedRecords")) {
				table.setRequestedRecords(node.get("requestedRecords").asInt());
			}
			for (Iterator<Map.Entry<String, JsonNode>> it = node.path("criteria").fields(); it.hasNext();) {
				Map.Entry<String, JsonNode> entry = it.next();
				table.getCriteria().add(new Criterion(entry.getKey(), value(entry.getValue())));
			}
			for (JsonNode recordNode : node.path("records")) {
				Record record = new Record();
				for (Iterator<Map.Entry<String, JsonNode>> it = recordNode.fields(); it.hasNext();) {
					Map.Entry<String, JsonNode> entry = it.next();
					record.findFieldByNameCreate(entry.getKey()).setValue(value(entry.getValue()));
				}
				table.addRecord(record);
			}
			detail.getTables().add(table);
		}
		return detail;
	}

	public static String writeDetail(Detail pDetail) throws Exception {
		Map<String, Object> root = new LinkedHashMap<String, Object>();
		root.put("company", pDetail.getCompany());
		root.put("user", pDetail.getUser());
		root.put("language", pDetail.getLanguage());
		root.put("subsystem", pDetail.getSubsystem());
		root.put("transaction", pDetail.getTransaction());
		root.put("version", pDetail.getVersion());
		root.put("channel", pDetail.getChannel());
		root.put("originOffice", pDetail.getOriginOffice());
		root.put("messageId", pDetail.getMessageId());
		root.put("reverse", pDetail.isReverse());
		root.put("fields", fields(pDetail.getFields()));
		List<Object> tables = new ArrayList<Object>();
		for (Table table : pDetail.getTables()) {
			Map<String, Object> node = new LinkedHashMap<String, Object>();
			node.put("name", table.getName());
			node.put("alias", table.getAlias());
			node.put("pageNumber", table.getPageNumber());
			node.put("requestedRecords", table.getRequestedRecords());
			Map<String, Object> criteria = new LinkedHashMap<String, Object>();
			for (Criterion criterion : table.getCriteria()) {
				criteria.put(criterion.getName(), plain(criterion.getValue()));
			}
			node.put("criteria", criteria);
			List<Object> records = new ArrayList<Object>();
			for (Record record : table.getRecords()) {
				records.add(fields(record.getFields()));
			}
			node.put("records", records);
			tables.add(node);
		}
		root.put("tables", tables);
		if (pDetail.getResponse() != null) {
			root.put("response", pDetail.getResponse().getCode());
		}
		return MAPPER.writerWithDefaultPrettyPrinter().writeValueAsString(root);
	}

	private static Map<String, Object> fields(List<Field> pFields) {
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		for (Field field : pFields) {
			values.put(field.getName(), plain(field.getValue()));
		}
		return values;
	}

	// Numbers, booleans and strings as they are; dates and anything else as their text
	private static Object plain(Object pValue) {
		if (pValue == null || pValue instanceof Number || pValue instanceof Boolean || pValue instanceof String) {
			return pValue;
		}
		return pValue.toString();
	}

	private static Object value(JsonNode pNode) {
		if (pNode == null || pNode.isNull()) {
			return null;
		}
		if (pNode.isNumber()) {
			return pNode.numberValue();
		}
		if (pNode.isBoolean()) {
			return pNode.booleanValue();
		}
		return pNode.asText();
	}

	private static String text(JsonNode pNode) {
		return pNode == null || pNode.isNull() ? null : pNode.asText();
	}

	private static Integer integer(JsonNode pNode) {
		return pNode == null || pNode.isNull() ? null : pNode.asInt();
	}
}
