// Stand-in for the identity service's IdentityDto: that service can't be had. Written from this service's callers.
package ci.gouv.dgbf.system.identity.server.api;

import ci.gouv.dgbf.extension.server.service.api.entity.AbstractIdentifiableDto;

import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

@Getter @Setter @Accessors(chain = true)
public class IdentityDto extends AbstractIdentifiableDto {

	private String reference;
	private String registrationNumber;
	private String registrationNumberGroupIdentifier;
	private String emailAddress;
	private String firstName;
	private String lastNames;
	private String genderIdentifier;
	private LocalDate birthDate;
}
