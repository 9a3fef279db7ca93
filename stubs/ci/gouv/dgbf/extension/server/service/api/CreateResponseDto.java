// Stand-in for the extension library's CreateResponseDto, which can't be had: written from this service's callers.
package ci.gouv.dgbf.extension.server.service.api;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

@Getter @Setter @Accessors(chain = true)
public class CreateResponseDto {

	private String identifier;
	private String message;
}
