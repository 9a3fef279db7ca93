package ci.gouv.dgbf.system.employee.server.api;

import ci.gouv.dgbf.extension.server.service.api.entity.AbstractIdentifiableDto;

import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * An employee with the personal fields of its identity.
 */
@Getter @Setter @Accessors(chain = true)
public class EmployeeDto extends AbstractIdentifiableDto {

	private String registrationNumber;
	private String registrationNumberGroupIdentifier;
	private String emailAddress;
	private String firstName;
	private String lastNames;
	private String genderIdentifier;
	private LocalDate birthDate;
	private LocalDate firstServiceStartDate;
	
	// Narrows the return type to EmployeeDto so chained calls keep the DTO type.
	@Override
	public EmployeeDto setIdentifier(String identifier) {
		return (EmployeeDto) super.setIdentifier(identifier);
	}
}
