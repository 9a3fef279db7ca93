// Stand-in for the identity service's client: that server can't be had, so this in-memory identity registry does its work here.
package ci.gouv.dgbf.system.identity.server.api;

import ci.gouv.dgbf.extension.server.service.api.CreateByBatchResponseDto;
import ci.gouv.dgbf.extension.server.service.api.CreateResponseDto;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

/**
 * Holds identities by identifier. A registration number is unique in its group, and an email address is unique.
 */
@ApplicationScoped
public class IdentityClient {

	private final Map<String, IdentityDto> identities = new ConcurrentHashMap<>();
	
	/**
	 * Refuses, with 400 and its message, an identity that lacks its names or whose identification is already held.
	 */
	public synchronized CreateResponseDto create(IdentityService.CreateRequestDto request) {
		IdentityDto identity = request.getData();
		String message = validate(identity);
		IdentityDto holder = message == null ? getHolder(identity) : null;
		if(holder != null)
			message = String.format("Le matricule ou l'adresse email est déjà attribué à l'identité %s", holder.getIdentifier());
		if(message != null)
			throw new BadRequestException(Response.status(Response.Status.BAD_REQUEST).type(MediaType.TEXT_PLAIN).entity(message).build());
		return new CreateResponseDto().setIdentifier(store(identity)).setMessage("Identité créée");
	}
	
	/**
	 * Answers each identity by its reference: a success, an existing or a failure.
	 */
	public synchronized CreateByBatchResponseDto createByBatch(List<IdentityDto> identities,String auditWho,String auditSession) {
		CreateByBatchResponseDto response = new CreateByBatchResponseDto().setTotalCount(identities.size());
		identities.forEach(identity -> {
			String message = validate(identity);
			IdentityDto holder = message == null ? getHolder(identity) : null;
			if(message != null)
				response.addFailure(identity.getReference(), message);
			else if(holder != null)
				response.addExisting(identity.getReference(), holder.getIdentifier());
			else
				response.addSuccess(identity.getReference(), store(identity));
		});
		return response.setMessage("Identités créées par lot");
	}
	
	public List<IdentityDto> getIdentifiersByRegistrationNumbers(String registrationNumberGroupIdentifier,Set<String> registrationNumbers,String auditWho,String auditSession) {
		return filter(identity -> registrationNumberGroupIdentifier.equals(identity.getRegistrationNumberGroupIdentifier())
				&& registrationNumbers.contains(identity.getRegistrationNumber()));
	}
	
	public List<IdentityDto> getIdentifiersByEmailAddresses(Set<String> emailAddresses,String auditWho,String auditSession) {
		return filter(identity -> emailAddresses.contains(identity.getEmailAddress()));
	}
	
	public List<IdentityDto> getByEmailAddresses(Set<String> emailAddresses,String auditWho,String auditSession) {
		return getIdentifiersByEmailAddresses(emailAddresses, auditWho, auditSession);
	}
	
	public List<IdentityDto> getByIdentifiers(Set<String> identifiers,String auditWho,String auditSession) {
		return filter(identity -> identifiers.contains(identity.getIdentifier()));
	}
	
	public List<IdentityDto> getAllRegistrationNumbers(String registrationNumberGroupIdentifier,String auditWho,String auditSession) {
		return filter(identity -> registrationNumberGroupIdentifier.equals(identity.getRegistrationNumberGroupIdentifier())
				&& identity.getRegistrationNumber() != null);
	}
	
	public IdentityDto getByIdentifier(String identifier,Collection<IdentityDto> identities) {
		return identities.stream().filter(identity -> identity.getIdentifier().equals(identifier)).findFirst().orElse(null);
	}
	
	String validate(IdentityDto identity) {
		if(isBlank(identity.getFirstName()) || isBlank(identity.getLastNames()))
			return "Le prénom et les noms de l'identité sont obligatoires";
		return null;
	}
	
	IdentityDto getHolder(IdentityDto identity) {
		return identities.values().stream().filter(held -> identity.getRegistrationNumber() != null
				&& identity.getRegistrationNumber().equals(held.getRegistrationNumber())
				&& Objects.equals(identity.getRegistrationNumberGroupIdentifier(), held.getRegistrationNumberGroupIdentifier())
				|| identity.getEmailAddress() != null && identity.getEmailAddress().equals(held.getEmailAddress()))
			.findFirst().orElse(null);
	}
	
	String store(IdentityDto identity) {
		identity.setIdentifier(UUID.randomUUID().toString());
		identities.put(identity.getIdentifier(), identity);
		return identity.getIdentifier();
	}
	
	List<IdentityDto> filter(Predicate<IdentityDto> predicate) {
		return identities.values().stream().filter(predicate).toList();
	}
	
	static boolean isBlank(String string) {
		return string == null || string.isBlank();
	}
}
