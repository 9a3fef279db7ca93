// Stand-in for the extension library's AbstractBusiness, which can't be had: written from this service's callers.
package ci.gouv.dgbf.extension.server.business;

import ci.gouv.dgbf.extension.core.StringList;

import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.Collection;

public abstract class AbstractBusiness {

	protected LogMessageFormatter logMessageFormatter = new LogMessageFormatter();
	
	/**
	 * Answers whether the request is not valid, that is null.
	 */
	protected Boolean validateRequest(Object request,StringList messages) {
		if(request != null)
			return Boolean.FALSE;
		messages.add("La requête est obligatoire");
		return Boolean.TRUE;
	}
	
	protected void validateAuditWho(String who,StringList messages) {
		if(who == null || who.isBlank())
			messages.add("L'auteur (auditWho) est obligatoire");
	}
	
	/**
	 * Throws, when there are messages, an exception that reaches the client as 400 with all the
	 * messages.
	 */
	protected void throwInputValidationException(StringList messages) {
		if(messages.getList() != null)
			throw new BadRequestException(Response.status(Response.Status.BAD_REQUEST).type(MediaType.TEXT_PLAIN)
					.entity(messages.stringify()).build());
	}
	
	public static class LogMessageFormatter {
		
		public String formatDoneGetCollectionBy(String what,String by,Collection<?> values,Collection<?> results) {
			return String.format("%s par %s obtenus. #%s -> #%s", what, by, values.size(), results.size());
		}
	}
}
