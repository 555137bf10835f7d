// Stand-in for the banking platform: the base class of a query command.
package com.torravio.processor.query;

import com.torravio.dto.management.Detail;

public abstract class QueryCommand {

	public abstract Detail execute(Detail pDetail) throws Exception;
}
