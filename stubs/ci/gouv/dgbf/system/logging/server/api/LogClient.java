// Stand-in for the logging service's client: that server can't be had, so the entry is written to this service's log.
package ci.gouv.dgbf.system.logging.server.api;

import jakarta.enterprise.context.ApplicationScoped;

import java.util.logging.Level;
import java.util.logging.Logger;

@ApplicationScoped
public class LogClient {

	private static final Logger LOGGER = Logger.getLogger(LogClient.class.getName());
	
	public void create(String message,String who,String session) {
		LOGGER.log(Level.INFO, "{0} (auteur = {1}, session = {2})", new Object[] {message,who,session});
	}
}
