// Stand-in for the banking platform: the base class of an approval plug-in.
package com.torravio.solicitude.common;

import java.util.logging.Logger;

public abstract class AbstractProductApproval {

	protected static final Logger LOG = Logger.getLogger(AbstractProductApproval.class.getName());

	public abstract void process(AbstractApproval pAbstractApproval) throws Exception;
}
