/*
 * Declares the employee REST resource as a JAX-RS interface: eight POST operations under one root
 * path, each taking JSON and answering a raw Response in JSON, since the type-level Consumes and
 * Produces apply to every method. Every request DTO except the batch element extends
 * AbstractRequestDto, so each call carries the audit author and session. The lookups are POST too,
 * so their sets of values travel in the JSON body rather than in the URL.
 */
package ci.gouv.dgbf.system.employee.server.api;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.List;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * The employee service: one POST resource per operation, JSON in and out.
 */
@Path(EmployeeService.PATH)
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public interface EmployeeService {

	/**
	 * Root of every operation: each method's own Path is appended to it, so createByBatch answers
	 * POST employees/by-batch.
	 */
	String PATH = "employees";
	
	/**
	 * With no Path of its own, create answers POST on the root itself.
	 */
	@POST
	Response create(CreateRequestDto request);
	
	@POST @Path("by-batch")
	Response createByBatch(CreateByBatchRequestDto request);
	
	@POST @Path("identifiers-by-registration-numbers")
	Response getIdentifiersByRegistrationNumbers(GetIdentifiersByRegistrationNumbersRequestDto request);
	
	@POST @Path("identifiers-by-email-addresses")
	Response getIdentifiersByEmailAddresses(GetIdentifiersByEmailAddressesRequestDto request);
	
	@POST @Path("by-identifiers")
	Response getByIdentifiers(GetByIdentifiersRequestDto request);
	
	@POST @Path("by-email-addresses")
	Response getByEmailAddresses(GetByEmailAddressesRequestDto request);
	
	@POST @Path("existing-identifiers-by-identifiers")
	Response getExistingIdentifiersByIdentifiers(GetExistingIdentifiersByIdentifiersRequestDto request);
	
	@POST @Path("all-registration-numbers")
	Response getAllRegistrationNumbers(GetAllRegistrationNumbersRequestDto request);
	
	/**
	 * Lombok chained setters return this typed as the declaring class, so setAuditWho on a
	 * subclass yields AbstractRequestDto; set the subclass fields first when chaining.
	 */
	@Getter @Setter @Accessors(chain = true)
	abstract class AbstractRequestDto {
		private String auditWho;
		private String auditSession;
	}
	
	@Getter @Setter @Accessors(chain = true)
	class CreateRequestDto extends AbstractRequestDto {
		private EmployeeDto data;
	}
	
	@Getter @Setter @Accessors(chain = true)
	class CreateByBatchRequestDto extends AbstractRequestDto {
		/**
		 * A List rather than a Set keeps element order, which the validator reports as 1-based
		 * positions.
		 */
		private List<CreateByBatchRequestElementDto> datas;
	}
	
	@Getter @Setter @Accessors(chain = true)
	class CreateByBatchRequestElementDto {
		/**
		 * Names the element in the batch answer, where it is listed as a success, an existing or a
		 * failure.
		 */
		private String reference;
		private EmployeeDto data;
	}
	
	@Getter @Setter @Accessors(chain = true)
	class GetIdentifiersByRegistrationNumbersRequestDto extends AbstractRequestDto {
		/**
		 * Registration numbers are looked up only within this group.
		 */
		private String registrationNumberGroupIdentifier;
		/**
		 * As a Set, duplicate numbers in the JSON collapse into one value when the body is read.
		 */
		private Set<String> registrationNumbers;
	}
	
	@Getter @Setter @Accessors(chain = true)
	class GetIdentifiersByEmailAddressesRequestDto extends AbstractRequestDto {
		private Set<String> emailAddresses;
	}
	
	@Getter @Setter @Accessors(chain = true)
	class GetByIdentifiersRequestDto extends AbstractRequestDto {
		private Set<String> identifiers;
	}
	
	@Getter @Setter @Accessors(chain = true)
	class GetByEmailAddressesRequestDto extends AbstractRequestDto {
		private Set<String> emailAddresses;
	}
	
	@Getter @Setter @Accessors(chain = true)
	class GetExistingIdentifiersByIdentifiersRequestDto extends AbstractRequestDto {
		private Set<String> identifiers;
	}
	
	@Getter @Setter @Accessors(chain = true)
	class GetAllRegistrationNumbersRequestDto extends AbstractRequestDto {
		private String registrationNumberGroupIdentifier;
	}
}
