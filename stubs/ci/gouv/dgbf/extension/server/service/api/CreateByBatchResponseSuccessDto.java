// Stand-in for the extension library's CreateByBatchResponseSuccessDto, which can't be had: written from this service's callers.
package ci.gouv.dgbf.extension.server.service.api;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter @AllArgsConstructor
public class CreateByBatchResponseSuccessDto {

	private String reference;
	private String identifier;
}
