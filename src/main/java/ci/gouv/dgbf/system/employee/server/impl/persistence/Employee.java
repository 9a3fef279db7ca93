/*
 * Maps an employee row in TA_EMPLOYE to a JPA entity holding an identity reference and a first
 * service start date, and registers four named JPQL queries built from the string constants at the
 * end of the class. Each query filters a collection parameter with IN and orders by identifier
 * ascending, so callers get a stable order. Identifier and audit handling come from the parent
 * class; the overrides here only narrow return types for chaining.
 */
package ci.gouv.dgbf.system.employee.server.impl.persistence;

import ci.gouv.dgbf.extension.server.persistence.entity.AbstractIdentifiableAuditable;
import ci.gouv.dgbf.extension.server.persistence.entity.embeddable.Audit;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.validation.constraints.NotNull;

import java.io.Serializable;
import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * Each named query takes its name and its JPQL from constants below, and the JPQL refers to the
 * entity through ENTITY_NAME, so the annotation and the query text both follow that one constant.
 */
@Entity(name = Employee.ENTITY_NAME)
@Table(name = Employee.TABLE_NAME)
@NamedQueries(value = {
		@NamedQuery(
		        name = Employee.QUERY_READ_IDENTIFIERS_BY_IDENTITIES_IDENTIFIERS_IDENTIFIER,
		        query = Employee.QUERY_READ_IDENTIFIERS_BY_IDENTITIES_IDENTIFIERS_VALUE
		),
		@NamedQuery(
		        name = Employee.QUERY_READ_BY_IDENTITIES_IDENTIFIERS_IDENTIFIER,
		        query = Employee.QUERY_READ_BY_IDENTITIES_IDENTIFIERS_VALUE
		),
		@NamedQuery(
		        name = Employee.QUERY_READ_BY_IDENTIFIERS_IDENTIFIER,
		        query = Employee.QUERY_READ_BY_IDENTIFIERS_VALUE
		),
		@NamedQuery(
		        name = Employee.QUERY_READ_EXISTING_IDENTIFIERS_BY_IDENTIFIERS_IDENTIFIER,
		        query = Employee.QUERY_READ_EXISTING_IDENTIFIERS_BY_IDENTIFIERS_VALUE
		)
})
@Getter @Setter @Accessors(chain = true)
public class Employee extends AbstractIdentifiableAuditable implements Serializable {

	// Required and unique at both validation and column level, so one identity maps to at most one
	// employee; the persistence layer's identity-to-identifier map depends on this to avoid
	// duplicate keys.
	@NotNull
	@Column(name = Employee.COLUMN_IDENTITY_IDENTIFIER,nullable = false,unique = true)
    public String identityIdentifier;
	
	// Nullable, so an employee can be stored without a first service start date.
	@Column(name = Employee.COLUMN_FIRST_SERVICE_START_DATE)
	public LocalDate firstServiceStartDate;

	// Narrows the parent's return type so chained calls keep the Employee type, e.g. new
	// Employee().generateIdentifier().setIdentityIdentifier(x) still yields an Employee through
	// the Lombok chain setter; the cast succeeds only when the parent returns an Employee.
	@Override
	public Employee generateIdentifier() {
		return (Employee) super.generateIdentifier();
	}
		
	@Override
	public Employee setAudit(Audit value) {
		return (Employee) super.setAudit(value);
	}
	
	// Java attribute names used to build JPQL paths such as t.identityIdentifier; they must match
	// the fields declared above, not the column names.
	public static final String FIELD_IDENTITY_IDENTIFIER = "identityIdentifier";
	public static final String FIELD_FIRST_SERVICE_START_DATE = "firstServiceStartDate";
    
    // ENTITY_NAME is the name JPQL uses, while TABLE_NAME and the COLUMN_ values name database
    // objects; the two sets are independent.
    public static final String ENTITY_NAME = "Employee";
    public static final String TABLE_NAME = "TA_EMPLOYE";
    public static final String COLUMN_IDENTITY_IDENTIFIER = "IDENTITE";
    public static final String COLUMN_FIRST_SERVICE_START_DATE = "DATE_PREMIERE_PRISE_SERVICE";
    
    // The IN queries bind a collection to the named parameter; readByIdentitiesIdentifiers returns
    // whole entities, while readIdentifiersByIdentitiesIdentifiers returns one (identifier,
    // identityIdentifier) pair per row, in that column order.
    public static final String QUERY_READ_BY_IDENTITIES_IDENTIFIERS_IDENTIFIER = ENTITY_NAME+".readByIdentitiesIdentifiers";
    public static final String QUERY_READ_BY_IDENTITIES_IDENTIFIERS_VALUE = "SELECT t FROM "+ENTITY_NAME+" t WHERE t.identityIdentifier IN :identitiesIdentifiers ORDER BY t.identifier ASC";
    
    public static final String QUERY_READ_IDENTIFIERS_BY_IDENTITIES_IDENTIFIERS_IDENTIFIER = ENTITY_NAME+".readIdentifiersByIdentitiesIdentifiers";
    public static final String QUERY_READ_IDENTIFIERS_BY_IDENTITIES_IDENTIFIERS_VALUE = "SELECT t.identifier,t.identityIdentifier FROM "+ENTITY_NAME+" t WHERE t.identityIdentifier IN :identitiesIdentifiers ORDER BY t.identifier ASC";
    
    public static final String QUERY_READ_BY_IDENTIFIERS_IDENTIFIER = ENTITY_NAME+".readByIdentifiers";
    public static final String QUERY_READ_BY_IDENTIFIERS_VALUE = "SELECT t FROM "+ENTITY_NAME+" t WHERE t.identifier IN :identifiers ORDER BY t.identifier ASC";
    
    // Returns only those of the given identifiers that are stored, so a caller finds unknown
    // identifiers by difference.
    public static final String QUERY_READ_EXISTING_IDENTIFIERS_BY_IDENTIFIERS_IDENTIFIER = ENTITY_NAME+".readExistingIdentifiersByIdentifiers";
    public static final String QUERY_READ_EXISTING_IDENTIFIERS_BY_IDENTIFIERS_VALUE = "SELECT t.identifier FROM "+ENTITY_NAME+" t WHERE t.identifier IN :identifiers ORDER BY t.identifier ASC";
}
