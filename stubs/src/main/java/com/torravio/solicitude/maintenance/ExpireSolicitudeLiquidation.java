// Stand-in for the banking platform: expires the charges stored for the request's solicitude.
package com.torravio.solicitude.maintenance;

import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.dto.management.Detail;
import com.torravio.hb.persistence.soli.Tsolicitudeliquidation;
import com.torravio.processor.maintenance.MaintenanceCommand;
import com.torravio.solicitude.helper.SolicitudeHelper;

public class ExpireSolicitudeLiquidation extends MaintenanceCommand {

	/**
	 * Expires the active charges of the solicitude CSOLICITUD, sequence SECUENCIA.
	 */
	@Override
	public Detail executeNormal(Detail pDetail) throws Exception {
		Long solicitude = (Long) BeanManager.convertObject(pDetail.findFieldByName("CSOLICITUD").getValue(), Long.class);
		for (Tsolicitudeliquidation charge : SolicitudeHelper.getInstance().getSolicitudeLiquidation(pDetail.getCompany(),
				solicitude, pDetail.findFieldByName("SECUENCIA").getIntegerValue())) {
			Helper.expire(charge);
		}
		return pDetail;
	}

	@Override
	public Detail executeReverse(Detail pDetail) throws Exception {
		return pDetail;
	}
}
