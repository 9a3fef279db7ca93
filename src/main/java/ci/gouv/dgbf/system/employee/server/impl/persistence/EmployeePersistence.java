/*
 * Reads Employee rows for callers holding either employee identifiers or identity identifiers, on
 * top of a generic identifiable persistence parent. Lookups by identifier run the entity's named
 * queries through the injected EntityManager, while lookups by identity identifier pass an inline
 * JPQL template to the inherited getByFieldInValues helper. Each method logs its result counts at
 * FINE.
 */
package ci.gouv.dgbf.system.employee.server.impl.persistence;

import ci.gouv.dgbf.extension.server.persistence.AbstractIdentifiablePersistence;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.persistence.EntityManager;

import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import lombok.Getter;

@ApplicationScoped @Getter
public class EmployeePersistence extends AbstractIdentifiablePersistence<Employee> implements Serializable {

	private static final Logger LOGGER = Logger.getLogger(EmployeePersistence.class.getName());

	/**
	 * Transient so serializing this bean skips the entity manager, which the container injects
	 * instead.
	 */
	@Inject private transient EntityManager entityManager;
	
	protected Class<Employee> getIdentifiableClass() {
		return Employee.class;
	}
	
	/**
	 * Calls the parent first and then sets the inherited name to the French label, so any value
	 * the parent assigned is replaced.
	 */
	@Override
	protected void initialize() {
		super.initialize();
		name = "employé";
		LOGGER.log(Level.FINE, "Instance initialisée.");
	}
	
	public Map<String,String> getIdentifiersByIdentitiesIdentifiers(Set<String> identitiesIdentifiers) {
		// The template's %s slot sits before ORDER BY and is handed to the helper with the
		// qualified path t.identityIdentifier and the bare parameter name; columns come back as
		// identifier then identityIdentifier.
		Collection<Object[]> arrays = getByFieldInValues(Object[].class, "SELECT t.identifier,t.identityIdentifier FROM "+Employee.ENTITY_NAME+" t %sORDER BY t.identifier ASC", String.class, 
				identitiesIdentifiers, "t."+Employee.FIELD_IDENTITY_IDENTIFIER,Employee.FIELD_IDENTITY_IDENTIFIER, false );
		// Keys are identity identifiers and values employee identifiers: rows (E1,I9) and (E2,I3)
		// give {I9=E1, I3=E2}. The unique identity column keeps toMap from meeting a duplicate
		// key, and the map does not keep the query's ordering.
		Map<String,String> map = arrays.stream().collect(Collectors.toMap(array -> (String)array[1], array -> (String)array[0]));
		// Requested count then matched count, so 3 -> 2 means one identity has no employee.
		LOGGER.log(Level.FINE, "Identifiants par identifiants identités obtenus. #{0} -> #{1}", new Object[] {identitiesIdentifiers.size(),map.size()});
		return map;
	}
	
	public List<Employee> getByIdentifiers(Set<String> identifiers) {
		List<Employee> employees = entityManager.createNamedQuery(Employee.QUERY_READ_BY_IDENTIFIERS_IDENTIFIER,Employee.class)
		.setParameter("identifiers", identifiers).getResultList();
		LOGGER.log(Level.FINE, "Employés par identifiants obtenus. #{0} -> #{1}", new Object[] {identifiers.size(),employees.size()});
		return employees;
	}
	
	public List<Employee> getByIdentitiesIdentifiers(Set<String> identitiesIdentifiers) {
		List<Employee> employees = getByFieldInValues(Employee.class, "SELECT t FROM "+Employee.ENTITY_NAME+" t %sORDER BY t.identifier ASC", String.class, 
				identitiesIdentifiers, "t."+Employee.FIELD_IDENTITY_IDENTIFIER,Employee.FIELD_IDENTITY_IDENTIFIER, false );
		LOGGER.log(Level.FINE, "Employés par identifiants identités obtenus. #{0} -> #{1}", new Object[] {identitiesIdentifiers.size(),employees.size()});
		return employees;
	}
	
	public Set<String> getExistingIdentifiersByIdentifiers(Set<String> identifiers){
		Collection<Object[]> arrays = entityManager.createNamedQuery(Employee.QUERY_READ_EXISTING_IDENTIFIERS_BY_IDENTIFIERS_IDENTIFIER,Object[].class)
    			.setParameter("identifiers", identifiers)
    			.getResultList();
    	// LinkedHashSet keeps the ascending order from the query while dropping any repeats.
    	Set<String> strings = new LinkedHashSet<>(arrays.stream().map(array -> (String) array[0]).collect(Collectors.toList()));
    	// The doubled apostrophe is how MessageFormat prints a single quote.
    	LOGGER.log(Level.FINE, "Identifiant d''employés existants par identifiants obtenus. #{0}", strings.size());
    	return strings;
    }
}
