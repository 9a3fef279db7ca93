// Stand-in for the extension library's CreateByBatchResponseDto, which can't be had: written from this service's callers.
package ci.gouv.dgbf.extension.server.service.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * The outcome of a batch: each element, found by its reference, is a success, an existing or a
 * failure.
 */
@Getter @Setter @Accessors(chain = true)
public class CreateByBatchResponseDto {

	private Integer totalCount;
	private String message;
	private List<CreateByBatchResponseSuccessDto> successes = new ArrayList<>();
	private List<CreateByBatchResponseExistingDto> existings = new ArrayList<>();
	private List<CreateByBatchResponseFailureDto> failures = new ArrayList<>();
	
	public Integer getSuccessesCount() {
		return successes.size();
	}
	
	public Integer getExistingsCount() {
		return existings.size();
	}
	
	public Integer getFailuresCount() {
		return failures.size();
	}
	
	public Boolean isSuccess(String reference) {
		return getSuccess(reference) != null;
	}
	
	public Boolean isExisting(String reference) {
		return getExisting(reference) != null;
	}
	
	public Boolean isFailure(String reference) {
		return getFailure(reference) != null;
	}
	
	public CreateByBatchResponseSuccessDto getSuccess(String reference) {
		return find(successes, CreateByBatchResponseSuccessDto::getReference, reference);
	}
	
	public CreateByBatchResponseExistingDto getExisting(String reference) {
		return find(existings, CreateByBatchResponseExistingDto::getReference, reference);
	}
	
	public CreateByBatchResponseFailureDto getFailure(String reference) {
		return find(failures, CreateByBatchResponseFailureDto::getReference, reference);
	}
	
	public CreateByBatchResponseDto addSuccess(String reference,String identifier) {
		successes.add(new CreateByBatchResponseSuccessDto(reference, identifier));
		return this;
	}
	
	public CreateByBatchResponseDto addExisting(String reference,String identifier) {
		existings.add(new CreateByBatchResponseExistingDto(reference, identifier));
		return this;
	}
	
	public CreateByBatchResponseDto addFailure(String reference,String message) {
		failures.add(new CreateByBatchResponseFailureDto(reference, message));
		return this;
	}
	
	public String formatLogMessage(String name) {
		return String.format("%s créés par lot. #%s, succès = #%s, existants = #%s, échec = #%s", name, totalCount
				, getSuccessesCount(), getExistingsCount(), getFailuresCount());
	}
	
	private static <T> T find(List<T> elements,Function<T, String> referenceGetter,String reference) {
		return elements.stream().filter(element -> referenceGetter.apply(element).equals(reference)).findFirst().orElse(null);
	}
}
