package ci.gouv.dgbf.system.employee.server.impl;

import io.smallrye.config.ConfigMapping;

/**
 * The service's settings, under "service." in application.properties.
 */
@ConfigMapping(prefix = "service")
public interface Configuration {

	Employee employee();
	
	interface Employee {
		Functionality creation();
		Functionality creationByBatch();
	}
	
	/**
	 * The audited functionality's identifier, and the message answered when it is done.
	 */
	interface Functionality {
		String identifier();
		String message();
	}
}
