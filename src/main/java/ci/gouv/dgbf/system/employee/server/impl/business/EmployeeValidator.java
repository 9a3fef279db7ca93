/*
 * Holds input checks that never throw: each one appends a French message to the caller's
 * StringList when its input is missing or blank. One pass can therefore gather several problems
 * before the caller decides to refuse. The Boolean checks return true when the check failed.
 */
package ci.gouv.dgbf.system.employee.server.impl.business;

import ci.gouv.dgbf.extension.core.StringList;
import ci.gouv.dgbf.system.employee.server.api.EmployeeDto;
import ci.gouv.dgbf.system.employee.server.api.EmployeeService;

import jakarta.enterprise.context.ApplicationScoped;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * Each check adds a message to messages for what it finds missing or blank.
 */
@ApplicationScoped
public class EmployeeValidator implements Serializable {

	/**
	 * Returns true for a null employee, which is the invalid case, not "is valid".
	 */
	public Boolean validateNullity(EmployeeDto employee,StringList messages) {
		if(employee == null)
			messages.add("Les données de l'employé sont obligatoires");
		return employee == null;
	}
	
	public Boolean validateEmptiness(Collection<?> datas,StringList messages) {
		return validateEmptiness(datas, "Les éléments du lot sont obligatoires", messages);
	}
	
	/**
	 * datas itself must not be null, since size is called on it. Positions start at 1, so index 0
	 * is reported as n°1.
	 */
	public void validateReferenceBlank(List<EmployeeService.CreateByBatchRequestElementDto> datas,StringList messages) {
		for(int index = 0; index < datas.size(); index++)
			if(datas.get(index) == null || isBlank(datas.get(index).getReference()))
				messages.add(String.format("La référence de l'élément n°%s est obligatoire", index + 1));
	}
	
	/**
	 * A null element is reported both here and by validateReferenceBlank, so it yields two
	 * messages.
	 */
	public void validateDataNullity(List<EmployeeService.CreateByBatchRequestElementDto> datas,StringList messages) {
		for(int index = 0; index < datas.size(); index++)
			if(datas.get(index) == null || datas.get(index).getData() == null)
				messages.add(String.format("Les données de l'élément n°%s sont obligatoires", index + 1));
	}
	
	/**
	 * Blank covers null, empty and whitespace-only strings.
	 */
	public void validateRegistrationNumberGroupIdentifier(String registrationNumberGroupIdentifier,StringList messages) {
		if(isBlank(registrationNumberGroupIdentifier))
			messages.add("Le groupe de matricules est obligatoire");
	}
	
	/**
	 * The helper's Boolean result is dropped; only the message matters here.
	 */
	public void validateRegistrationNumbers(Collection<String> registrationNumbers,StringList messages) {
		validateEmptiness(registrationNumbers, "Les matricules sont obligatoires", messages);
	}
	
	public void validateEmailAddresses(Collection<String> emailAddresses,StringList messages) {
		validateEmptiness(emailAddresses, "Les adresses email sont obligatoires", messages);
	}
	
	public void validateIdentifiers(Collection<String> identifiers,StringList messages) {
		validateEmptiness(identifiers, "Les identifiants sont obligatoires", messages);
	}
	
	/**
	 * Null and empty collections are treated alike and produce the same message.
	 */
	Boolean validateEmptiness(Collection<?> collection,String message,StringList messages) {
		if(collection == null || collection.isEmpty())
			messages.add(message);
		return collection == null || collection.isEmpty();
	}
	
	static boolean isBlank(String string) {
		return string == null || string.isBlank();
	}
}
