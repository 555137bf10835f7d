// Stand-in for the banking platform: the base class of a solicitude plug-in.
package com.torravio.solicitude.common;

import java.util.logging.Logger;

public abstract class AbstractProductSolicitude {

	protected static final Logger LOG = Logger.getLogger(AbstractProductSolicitude.class.getName());

	public abstract void process(AbstractSolicitude pAbstractSolicitude) throws Exception;
}
