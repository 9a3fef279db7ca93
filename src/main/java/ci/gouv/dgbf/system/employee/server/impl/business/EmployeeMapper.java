package ci.gouv.dgbf.system.employee.server.impl.business;

import ci.gouv.dgbf.system.employee.server.api.EmployeeDto;
import ci.gouv.dgbf.system.employee.server.impl.persistence.Employee;

import jakarta.enterprise.context.ApplicationScoped;

/**
 * Maps the DTO's own employee fields to a new entity; the personal fields belong to the identity.
 */
@ApplicationScoped
public class EmployeeMapper {

	public Employee mapFromDto(EmployeeDto dto) {
		return new Employee().setFirstServiceStartDate(dto.getFirstServiceStartDate());
	}
}
