// Stand-in for the extension library's CreateByBatchResponseFailureDto, which can't be had: written from this service's callers.
package ci.gouv.dgbf.extension.server.service.api;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter @AllArgsConstructor
public class CreateByBatchResponseFailureDto {

	private String reference;
	private String message;
}
