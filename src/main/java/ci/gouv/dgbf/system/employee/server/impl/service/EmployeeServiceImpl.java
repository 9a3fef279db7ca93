/*
 * Exposes employee operations as JAX-RS Response objects by handing each request DTO to the
 * injected EmployeeBusiness, logging a count or identifier at FINE, and wrapping the result as the
 * response entity. No method transforms data here; the only decision made is the status code, with
 * creation answered by 201 and every other call by 200.
 */
package ci.gouv.dgbf.system.employee.server.impl.service;

import ci.gouv.dgbf.extension.server.service.api.CreateByBatchResponseDto;
import ci.gouv.dgbf.extension.server.service.api.CreateResponseDto;
import ci.gouv.dgbf.extension.server.service.impl.AbstractServiceImpl;
import ci.gouv.dgbf.system.employee.server.api.EmployeeDto;
import ci.gouv.dgbf.system.employee.server.api.EmployeeService;
import ci.gouv.dgbf.system.employee.server.impl.business.EmployeeBusiness;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.ws.rs.core.Response;

import java.io.Serializable;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

@ApplicationScoped
public class EmployeeServiceImpl extends AbstractServiceImpl implements EmployeeService,Serializable {

	private static final Logger LOGGER = Logger.getLogger(EmployeeServiceImpl.class.getName());

	/**
	 * Package-private injection point; all work is done by this bean, and this class keeps no
	 * state of its own.
	 */
	@Inject EmployeeBusiness business;
	
    /**
     * Answers 201 Created, with the business response as body; its identifier is what gets logged.
     */
    public Response create(CreateRequestDto dto) {
		CreateResponseDto responseDto = business.create(dto);
		LOGGER.log(Level.FINE, "Employé créé. {0}", responseDto.getIdentifier());
        return Response.status(Response.Status.CREATED).entity(responseDto).build();
    }
	
    /**
     * Answers 200 whatever the split of outcomes; the body carries total, success and failure
     * counts, so 10 total with 8 successes and 2 failures still returns 200.
     */
    public Response createByBatch(CreateByBatchRequestDto requestDto) {
		CreateByBatchResponseDto responseDto = business.createByBatch(requestDto);
		LOGGER.log(Level.FINE, "Employés créés par lot. #{0}, succès = #{1}, échec = #{2}", new Object[] {responseDto.getTotalCount(),responseDto.getSuccessesCount(),responseDto.getFailuresCount()});
        return Response.status(Response.Status.OK).entity(responseDto).build();
    }
	
	/**
	 * Response.ok gives status 200 with the collection as entity, so an empty collection still
	 * yields 200.
	 */
	public Response getIdentifiersByRegistrationNumbers(GetIdentifiersByRegistrationNumbersRequestDto request) {
		Collection<EmployeeDto> dtos = business.getIdentifiersByRegistrationNumbers(request);
		LOGGER.log(Level.FINE, "Identifiants par matricules obtenus. #{0}", dtos.size());
		return Response.ok(dtos).build();
	}
	
	public Response getIdentifiersByEmailAddresses(GetIdentifiersByEmailAddressesRequestDto request) {
		Collection<EmployeeDto> dtos = business.getIdentifiersByEmailAddresses(request);
		LOGGER.log(Level.FINE, "Identifiants par adresses email obtenus. #{0}", dtos.size());
		return Response.ok(dtos).build();
	}
	
	public Response getByIdentifiers(GetByIdentifiersRequestDto request) {
		Collection<EmployeeDto> dtos = business.getByIdentifiers(request);
		LOGGER.log(Level.FINE, "Employés par identifiants obtenus. #{0}", dtos.size());
		return Response.ok(dtos).build();
	}
	
	public Response getByEmailAddresses(GetByEmailAddressesRequestDto request) {
		Collection<EmployeeDto> dtos = business.getByEmailAddresses(request);
		LOGGER.log(Level.FINE, "Employés par adresses email obtenus. #{0}", dtos.size());
		return Response.ok(dtos).build();
	}
	
	/**
	 * Unlike its neighbours, the entity is a collection of plain identifier strings rather than
	 * EmployeeDto objects.
	 */
	public Response getExistingIdentifiersByIdentifiers(GetExistingIdentifiersByIdentifiersRequestDto request) {
		Collection<String> identifiers = business.getExistingIdentifiersByIdentifiers(request);
		LOGGER.log(Level.FINE, "Identifiants employés par identifiants obtenus. #{0}", identifiers.size());
		return Response.ok(identifiers).build();
	}
	
	/**
	 * The request object is passed as is to the business layer, and only the number of DTOs
	 * returned is logged.
	 */
	public Response getAllRegistrationNumbers(GetAllRegistrationNumbersRequestDto request) {
		Collection<EmployeeDto> dtos = business.getAllRegistrationNumbers(request);
		LOGGER.log(Level.FINE, "Tous les matricules obtenus. #{0}", dtos.size());
		return Response.ok(dtos).build();
	}
}
