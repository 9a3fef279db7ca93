// Stand-in for the identity service's API: that service can't be had. Only the creation request is used here.
package ci.gouv.dgbf.system.identity.server.api;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

public interface IdentityService {

	@Getter @Setter @Accessors(chain = true)
	class CreateRequestDto {
		private IdentityDto data;
		private String auditWho;
		private String auditSession;
	}
}
