// Stand-in for the extension library's AbstractIdentifiableDto, which can't be had: written from this service's callers.
package ci.gouv.dgbf.extension.server.service.api.entity;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

@Getter @Setter @Accessors(chain = true)
public abstract class AbstractIdentifiableDto {

	private String identifier;
}
