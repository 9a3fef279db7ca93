/*
 * Application-scoped employee service. Each public operation validates its request, builds an
 * Audit, works with the identity service through IdentityClient and with local storage through
 * EmployeePersistence, logs the outcome locally and through LogClient, and returns DTOs. Creation
 * goes outward first: an identity is created remotely, then an Employee holding that identity's
 * identifier is persisted. Lookups by email address or registration number go the other way,
 * resolving identities first and then mapping identity identifiers to employee identifiers. Each
 * validation method collects messages in one StringList and passes them together to
 * throwInputValidationException.
 */
package ci.gouv.dgbf.system.employee.server.impl.business;

import ci.gouv.dgbf.extension.core.CollectionHelper;
import ci.gouv.dgbf.extension.core.MapHelper;
import ci.gouv.dgbf.extension.core.StringList;
import ci.gouv.dgbf.extension.server.business.AbstractBusiness;
import ci.gouv.dgbf.extension.server.persistence.entity.embeddable.Audit;
import ci.gouv.dgbf.extension.server.service.api.CreateByBatchResponseDto;
import ci.gouv.dgbf.extension.server.service.api.CreateByBatchResponseExistingDto;
import ci.gouv.dgbf.extension.server.service.api.CreateByBatchResponseFailureDto;
import ci.gouv.dgbf.extension.server.service.api.CreateByBatchResponseSuccessDto;
import ci.gouv.dgbf.extension.server.service.api.CreateResponseDto;
import ci.gouv.dgbf.extension.server.service.api.entity.AbstractIdentifiableDto;
import ci.gouv.dgbf.system.employee.server.api.EmployeeDto;
import ci.gouv.dgbf.system.employee.server.api.EmployeeService;
import ci.gouv.dgbf.system.employee.server.impl.Configuration;
import ci.gouv.dgbf.system.employee.server.impl.persistence.Employee;
import ci.gouv.dgbf.system.employee.server.impl.persistence.EmployeePersistence;
import ci.gouv.dgbf.system.identity.server.api.IdentityClient;
import ci.gouv.dgbf.system.identity.server.api.IdentityDto;
import ci.gouv.dgbf.system.identity.server.api.IdentityService;
import ci.gouv.dgbf.system.logging.server.api.LogClient;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.transaction.Transactional;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

@ApplicationScoped
public class EmployeeBusiness extends AbstractBusiness implements Serializable {

	private static final Logger LOGGER = Logger.getLogger(EmployeeBusiness.class.getName());
	
	@Inject private EmployeePersistence persistence;
	@Inject private EmployeeValidator validator;
	@Inject private IdentityClient identityClient;
	@Inject private MapHelper mapHelper;
	/**
	 * Marked transient, so configuration and mapper are left out of the bean's serialized state;
	 * the other injected fields are not.
	 */
	@Inject private transient Configuration configuration;
	@Inject private transient EmployeeMapper mapper;
	@Inject private LogClient logClient;
	@Inject private CollectionHelper collectionHelper;
	
	/**
	 * Only when validateRequest reports no problem with the request itself are the data and
	 * audit-who checks run, so their getters are never reached on a rejected request.
	 */
	void validateCreateInput(EmployeeService.CreateRequestDto request) {
		StringList messages = new StringList();		
        Boolean isRequestNotValid = validateRequest(request,messages);
        if(!Boolean.TRUE.equals(isRequestNotValid)) {
			Boolean isDataNull = validator.validateNullity(request.getData(), messages);
			// The content check runs only when the data passed the nullity check, because validate
			// takes the DTO itself.
			if(!Boolean.TRUE.equals(isDataNull))
				validate(request.getData(), messages);
	        validateAuditWho(request.getAuditWho(),messages);
        }
        // Every message gathered above goes into this single call, so a caller sees all problems
        // at once rather than the first one.
        throwInputValidationException(messages);	 
        LOGGER.log(Level.FINER,"Entreés validées. {0}", request);
	}
	
	/**
	 * Per-employee content check shared by single and batch creation. In create, a message added
	 * here ends up in the thrown validation exception; in createBatchElement, it ends up in that
	 * element's failure text.
	 */
	void validate(EmployeeDto employee,StringList messages) {
		
	}
	
	/**
	 * The steps run in order: validate, build the audit, create the remote identity, persist the
	 * employee, answer. The identity must exist first because its identifier is stored on the
	 * employee.
	 */
	public CreateResponseDto create(EmployeeService.CreateRequestDto request) {
        validateCreateInput(request);
		// Unlike the read operations, creation gets a full audit: a generated identifier, the
		// configured creation functionality, the create action, who, the current time, and a new
		// session when the request's session is blank.
		Audit audit = new Audit().generateIdentifier()
				.setFunctionality(configuration.employee().creation().identifier())
				.whatIsCreate().setWho(request.getAuditWho()).whenIsNow()
				.sessionIsNewIfBlank(request.getAuditSession());
		String identityIdentifier = createIdentity(request.getData(),audit);
		Employee employee = instantiate(request.getData(),identityIdentifier,audit);
		createInTransaction(employee);
		CreateResponseDto response = new CreateResponseDto();
		// The returned identifier is the newly generated employee identifier, not the identity
		// identifier obtained in createIdentity.
		response.setIdentifier(employee.identifier).setMessage(configuration.employee().creation().message());
		String message = String.format("Employé créé. %s",response.getIdentifier());
		LOGGER.log(Level.FINE,message);
		// The remote log entry reuses the audit's session, so a session generated for a blank
		// request is the same one the identity call received.
		logClient.create(message, audit.who,audit.session);	
		return response;
	}
	
	@Transactional
	void createInTransaction(Employee employee) {
		persistence.create(employee);
	}
	
	/**
	 * Copies the seven identification fields of the employee DTO into a new IdentityDto and sends
	 * it with the audit's who and session. It returns the identifier assigned by the identity
	 * service, which instantiate then stores on the employee.
	 */
	String createIdentity(EmployeeDto employee,Audit audit) {
    	IdentityService.CreateRequestDto identityCreationRequestDto = new IdentityService.CreateRequestDto();
    	identityCreationRequestDto.setData(new IdentityDto());
    	identityCreationRequestDto.getData().setEmailAddress(employee.getEmailAddress());
    	identityCreationRequestDto.getData().setRegistrationNumber(employee.getRegistrationNumber());
    	identityCreationRequestDto.getData().setRegistrationNumberGroupIdentifier(employee.getRegistrationNumberGroupIdentifier());
    	identityCreationRequestDto.getData().setFirstName(employee.getFirstName());
    	identityCreationRequestDto.getData().setLastNames(employee.getLastNames());
    	identityCreationRequestDto.getData().setGenderIdentifier(employee.getGenderIdentifier());
    	identityCreationRequestDto.getData().setBirthDate(employee.getBirthDate());
    	identityCreationRequestDto.setAuditWho(audit.who);
    	identityCreationRequestDto.setAuditSession(audit.session);
    	LOGGER.log(Level.FINER,"Création d''identité.");
    	CreateResponseDto identityCreationResponseDto = identityClient.create(identityCreationRequestDto);
    	LOGGER.log(Level.FINER,"Identité créé. {0}", identityCreationResponseDto.getIdentifier());
    	return identityCreationResponseDto.getIdentifier();
	}
	
	/**
	 * The mapper converts the DTO. A freshly generated identifier, the identity link and the
	 * shared audit are then set on the mapped entity.
	 */
	Employee instantiate(EmployeeDto dto,String identityIdentifier,Audit audit) {
		Employee employee = mapper.mapFromDto(dto);	
		employee.generateIdentifier();
		employee.setIdentityIdentifier(identityIdentifier);
		employee.setAudit(audit);
		return employee;
	}
	
	/**
	 * Batch variant of input validation. The reference-blank and per-element nullity checks run
	 * only when the list of elements is not empty, since there is nothing to inspect otherwise.
	 */
	void validateCreateByBatchInput(EmployeeService.CreateByBatchRequestDto request) {
		StringList messages = new StringList();		
        Boolean isRequestNotValid = validateRequest(request,messages);
        if(!Boolean.TRUE.equals(isRequestNotValid)) {
			Boolean isEmpty = validator.validateEmptiness(request.getDatas(), messages);
			if(!Boolean.TRUE.equals(isEmpty)) {
				validator.validateReferenceBlank(request.getDatas(), messages);
				validator.validateDataNullity(request.getDatas(), messages);
			}
	        validateAuditWho(request.getAuditWho(),messages);
        }
        throwInputValidationException(messages);
        // Logs only the element count, for example "#3" for a three-element batch, rather than the
        // whole request.
        LOGGER.log(Level.FINER,"Entreés validées. {0}", "#"+request.getDatas().size());
	}
	
	/**
	 * All identities are created in a single remote batch call. Each element is then handled on
	 * its own against that call's per-reference outcome. totalCount is the number of submitted
	 * elements, whatever their outcome.
	 */
	public CreateByBatchResponseDto createByBatch(EmployeeService.CreateByBatchRequestDto request) {
		validateCreateByBatchInput(request);
		Audit audit = new Audit().generateIdentifier()
				.setFunctionality(configuration.employee().creationByBatch().identifier())
				.setWho(request.getAuditWho()).whatIsCreate().whenIsNow()
				.sessionIsNewIfBlank(request.getAuditSession());
		// This must happen before the loop, because createBatchElement reads each element's
		// identity outcome from this response using the element's reference.
		CreateByBatchResponseDto identitiesCreationResponse = createIdentities(request);
		CreateByBatchResponseDto response = new CreateByBatchResponseDto();
		response.setTotalCount(request.getDatas().size());
		// Elements are processed one after another. A persistence error on one element is caught
		// inside createBatchElement, so the remaining elements are still attempted.
		request.getDatas().forEach(element -> {
			createBatchElement(identitiesCreationResponse, response, element, audit);
		});
		response.setMessage(configuration.employee().creationByBatch().message());
        String message = response.formatLogMessage("Employés");
        LOGGER.log(Level.FINE,message);
        logClient.create(message, audit.who,audit.session);
		return response;
	}
	
	/**
	 * Sends the identity batch with the request's own who and session, then logs the submitted
	 * count next to the success and failure counts returned by the identity service.
	 */
	CreateByBatchResponseDto createIdentities(EmployeeService.CreateByBatchRequestDto request) {
		List<IdentityDto> identities = buildIdentities(request);
		CreateByBatchResponseDto response = identityClient.createByBatch(identities
				, request.getAuditWho(), request.getAuditSession());
		LOGGER.log(Level.FINE,"Identités créées par lot. #{0}, succès = #{1}, échec = #{2}"
	    		,new Object[] {request.getDatas().size()
	    		,response.getSuccessesCount()
	    		,response.getFailuresCount()});		
		return response;
	}
	
	/**
	 * Each IdentityDto carries its element's reference. That reference is the key later passed to
	 * isSuccess, isFailure and isExisting to match outcomes back to elements.
	 */
	List<IdentityDto> buildIdentities(EmployeeService.CreateByBatchRequestDto request) {
		return request.getDatas().stream().map(element -> {
			IdentityDto identity = new IdentityDto();
			identity.setReference(element.getReference());
	    	identity.setEmailAddress(element.getData().getEmailAddress());
	    	identity.setRegistrationNumber(element.getData().getRegistrationNumber());
	    	identity.setRegistrationNumberGroupIdentifier(element.getData().getRegistrationNumberGroupIdentifier());
	    	identity.setFirstName(element.getData().getFirstName());
	    	identity.setLastNames(element.getData().getLastNames());
	    	identity.setGenderIdentifier(element.getData().getGenderIdentifier());
	    	identity.setBirthDate(element.getData().getBirthDate());
			return identity;}).toList();
	}
	
	/**
	 * Decides one element's fate from its identity outcome. On success, the employee is built with
	 * the returned identity identifier and persisted. On failure, the identity service's message
	 * is kept. On existing, the identity's identifier is recorded and no employee is persisted. If
	 * no branch matches, only the messages can produce an entry.
	 */
	void createBatchElement(CreateByBatchResponseDto identitiesCreationResponse,CreateByBatchResponseDto response,EmployeeService.CreateByBatchRequestElementDto element,Audit audit) {
		StringList messages = new StringList();
		// Any message from the content check joins the message list and ends up in this element's
		// failure text, alongside any later message.
		validate(element.getData(), messages);
		if(identitiesCreationResponse.isSuccess(element.getReference())) {
			CreateByBatchResponseSuccessDto success = identitiesCreationResponse.getSuccess(element.getReference());
			Employee employee = instantiate(element.getData(),success.getIdentifier(),audit);
			try {
				createInTransaction(employee);
				// The success entry pairs the element's reference with the employee identifier,
				// not the identity identifier.
				response.addSuccess(element.getReference(), employee.getIdentifier());
			}catch(Exception exception) {
				messages.add(exception.toString());
			}				
		}else if(identitiesCreationResponse.isFailure(element.getReference())) {
			CreateByBatchResponseFailureDto failure = identitiesCreationResponse.getFailure(element.getReference());
			messages.add(failure.getMessage());
		}else if(identitiesCreationResponse.isExisting(element.getReference())) {
			//identity already existing
			CreateByBatchResponseExistingDto existing = identitiesCreationResponse.getExisting(element.getReference());
			// The identifier recorded here comes from the identity batch response, so for existing
			// elements the response holds an identity identifier.
			response.addExisting(element.getReference(), existing.getIdentifier());
		}
		// Whether a failure entry is added depends on getList() being non-null, not on a message
		// count.
		if(messages.getList()!=null)
			response.addFailure(element.getReference(), messages.stringify());		
	}
	
	/**
	 * Both the registration number group and the list of registration numbers must pass; their
	 * messages are combined with the audit-who check.
	 */
	void validateGetIdentifiersByRegistrationNumbersInput(EmployeeService.GetIdentifiersByRegistrationNumbersRequestDto request) {
		StringList messages = new StringList();
		Boolean isRequestNotValid = validateRequest(request, messages);
		if(!Boolean.TRUE.equals(isRequestNotValid)) {
			validator.validateRegistrationNumberGroupIdentifier(request.getRegistrationNumberGroupIdentifier(), messages);
			validator.validateRegistrationNumbers(request.getRegistrationNumbers(), messages);
			validateAuditWho(request.getAuditWho(), messages);
		}
		throwInputValidationException(messages);
		LOGGER.log(Level.FINER,"Entreés validées. {0}", request);
	}
	
	/**
	 * Resolves identities for the numbers within one registration group. The shared helper then
	 * keeps only identities that have an employee and copies the registration number onto each
	 * result.
	 */
	public Collection<EmployeeDto> getIdentifiersByRegistrationNumbers(EmployeeService.GetIdentifiersByRegistrationNumbersRequestDto request) {
		validateGetIdentifiersByRegistrationNumbersInput(request);
		// Read operations need only who and session for the remote calls and log entries, so no
		// identifier, functionality or timestamp is set.
		Audit audit = new Audit().setWho(request.getAuditWho()).sessionIsNewIfBlank(request.getAuditSession());
		List<IdentityDto> identities = identityClient.getIdentifiersByRegistrationNumbers(request.getRegistrationNumberGroupIdentifier()
				, request.getRegistrationNumbers(), audit.who, audit.session);
		// The label "matricules" appears only in log messages.
		return getIdentifiersByIdentityIdentification("matricules"
				, request.getRegistrationNumbers(), identities,IdentityDto::getRegistrationNumber
				, EmployeeDto::setRegistrationNumber,audit);
	}
	
	void validateGetIdentifiersByEmailAddressesInput(EmployeeService.GetIdentifiersByEmailAddressesRequestDto request) {
		StringList messages = new StringList();
		
		Boolean isRequestNotValid = validateRequest(request, messages);
		if(!Boolean.TRUE.equals(isRequestNotValid)) {
			validator.validateEmailAddresses(request.getEmailAddresses(), messages);	
			validateAuditWho(request.getAuditWho(), messages);
		}
		
		throwInputValidationException(messages);
		LOGGER.log(Level.FINE,"Entreés validées. {0}", request);
	}
	
	/**
	 * Same flow as the registration-number lookup, with email addresses as the identification
	 * value.
	 */
	public Collection<EmployeeDto> getIdentifiersByEmailAddresses(EmployeeService.GetIdentifiersByEmailAddressesRequestDto request) {
		validateGetIdentifiersByEmailAddressesInput(request);
		Audit audit = new Audit().setWho(request.getAuditWho()).sessionIsNewIfBlank(request.getAuditSession());
		List<IdentityDto> identities = identityClient.getIdentifiersByEmailAddresses(request.getEmailAddresses()
				, audit.who, audit.session);
		String message = logMessageFormatter.formatDoneGetCollectionBy("identité identifiant", "adresses email", request.getEmailAddresses(), identities);
		LOGGER.log(Level.FINER, message);
		return getIdentifiersByIdentityIdentification("adresses email"
				, request.getEmailAddresses(), identities,IdentityDto::getEmailAddress
				, EmployeeDto::setEmailAddress,audit);
	}
	
	/**
	 * Shared lookup for a single identification field. The field is read through
	 * identificationGetter and copied back through identificationSetter. Only identities that have
	 * an employee appear in the result.
	 */
	Collection<EmployeeDto> getIdentifiersByIdentityIdentification(String name,Set<String> values
			,List<IdentityDto> identities,Function<IdentityDto, String> identificationGetter,BiFunction<EmployeeDto, String, EmployeeDto> identificationSetter
			,Audit audit) {
		String message = logMessageFormatter.formatDoneGetCollectionBy("identité identifiant", name, values, identities);
		LOGGER.log(Level.FINER, message);
		Map<String, String> map = identities.stream().collect(Collectors.toMap(identificationGetter::apply, IdentityDto::getIdentifier));
		// Inverting the map lets the persistence result, keyed by identity identifier, be joined
		// back to the value. Example: {a@x=I1} becomes {I1=a@x}. Duplicate identity identifiers
		// would also make this toMap throw.
		Map<String, String> swappedMap = map.entrySet().stream().collect(Collectors.toMap(Map.Entry::getValue, Map.Entry::getKey));
		LOGGER.log(Level.FINER, "Map ({0},identifiants identités) permutée. #{1}", new Object[] {name,map.size()});
		// Returns identity identifier to employee identifier. Continuing the example, if only I1
		// has an employee, the result is {I1=E7}.
		Map<String, String> identifiersByIdentitiesIdentifiers = persistence.getIdentifiersByIdentitiesIdentifiers(swappedMap.keySet());
		message = logMessageFormatter.formatDoneGetCollectionBy("identifiant", "identifiants identité", swappedMap.keySet(), identifiersByIdentitiesIdentifiers.values());
		LOGGER.log(Level.FINER, message);
		// Builds one DTO per entry: {I1=E7} yields a DTO with identifier E7 whose value is
		// swappedMap.get(I1), i.e. a@x. Values with no identity or no employee produce nothing.
		Collection<EmployeeDto> employees = identifiersByIdentitiesIdentifiers.entrySet().stream()
				.map(entry -> {
					EmployeeDto employee = new EmployeeDto();
					employee.setIdentifier(entry.getValue());
					// The setter's return value is ignored; only its change to the DTO matters.
					identificationSetter.apply(employee, swappedMap.get(entry.getKey()));
					return employee;
				})
				.toList();
		message = logMessageFormatter.formatDoneGetCollectionBy("identifiant", name, values, employees);
		LOGGER.log(Level.FINE,message);
		// The final count of employees, not identities, is what gets sent to the remote log.
		logClient.create(message, audit.who,audit.session);
		return employees;
	}
	
	void validateGetExistingIdentifiersByIdentifiersInput(EmployeeService.GetExistingIdentifiersByIdentifiersRequestDto request) {
		StringList messages = new StringList();
		
		Boolean isRequestNotValid = validateRequest(request, messages);
		if(!Boolean.TRUE.equals(isRequestNotValid)) {
			validator.validateIdentifiers(request.getIdentifiers(), messages);
			validateAuditWho(request.getAuditWho(), messages);
		}
		
		throwInputValidationException(messages);
		LOGGER.log(Level.FINER,"Entreés validées. {0}", request);
	}
	
	/**
	 * Answered entirely from local persistence; the identity service is not called.
	 */
	public Collection<String> getExistingIdentifiersByIdentifiers(EmployeeService.GetExistingIdentifiersByIdentifiersRequestDto request) {
		validateGetExistingIdentifiersByIdentifiersInput(request);	
		Audit audit = new Audit().setWho(request.getAuditWho()).sessionIsNewIfBlank(request.getAuditSession());
		Collection<String> identifiers = persistence.getExistingIdentifiersByIdentifiers(request.getIdentifiers());
		String message = String.format("Identifiants d'employés existants par identifiants obtenus. #%s", identifiers.size());
		LOGGER.log(Level.FINE,message);
		logClient.create(message, audit.who,audit.session);	
		return identifiers;
	}
	
	void validateGetByIdentifiersInput(EmployeeService.GetByIdentifiersRequestDto request) {
		StringList messages = new StringList();
		
		Boolean isRequestNotValid = validateRequest(request, messages);
		if(!Boolean.TRUE.equals(isRequestNotValid)) {
			validator.validateIdentifiers(request.getIdentifiers(), messages);
			validateAuditWho(request.getAuditWho(), messages);
		}
		
		throwInputValidationException(messages);
		LOGGER.log(Level.FINER,"Entreés validées. {0}", request);
	}
	
	public Collection<EmployeeDto> getByIdentifiers(EmployeeService.GetByIdentifiersRequestDto request) {
		validateGetByIdentifiersInput(request);	
		Audit audit = new Audit().setWho(request.getAuditWho()).sessionIsNewIfBlank(request.getAuditSession());
		Collection<Employee> employees = persistence.getByIdentifiers(request.getIdentifiers());
		
		// Identity identifiers are gathered into a set, so employees sharing an identity cause
		// only one lookup. All identities are fetched in a single remote call.
		Collection<IdentityDto> identities = identityClient.getByIdentifiers(employees.stream().map(Employee::getIdentityIdentifier).collect(Collectors.toSet()), audit.who, audit.session);
		Collection<EmployeeDto> dtos = buildDtos(employees, identities);
		// The log compares the number of requested identifiers with the number of DTOs built, e.g.
		// "#5 -> #3" when two identifiers match no employee.
		String message = String.format("Employés par identifiants obtenus. #%s -> #%s", request.getIdentifiers().size(),dtos.size());
		LOGGER.log(Level.FINE,message);
		logClient.create(message, audit.who,audit.session);	
		return dtos;
	}
	
	/**
	 * Produces exactly one DTO per employee. Employee fields are set first. Identity fields are
	 * filled by setIdentity only when getByIdentifier finds the employee's identity in the given
	 * collection. Otherwise the DTO keeps just identifier and firstServiceStartDate, and a SEVERE
	 * entry is logged.
	 */
	Collection<EmployeeDto> buildDtos(Collection<Employee> employees,Collection<IdentityDto> identities) {
		return employees.stream().map(employee -> {
			EmployeeDto dto = new EmployeeDto();
			dto.setIdentifier(employee.identifier)
				.setFirstServiceStartDate(employee.firstServiceStartDate);
			IdentityDto identity = identityClient.getByIdentifier(employee.identityIdentifier,identities);
			if(identity == null) 
				LOGGER.log(Level.SEVERE, "Identité référencée par {0} inexistante",employee.identityIdentifier);
			else
				setIdentity(dto, identity);
			return dto;}).toList();
	}
	
	void validateGetByEmailAddressesInput(EmployeeService.GetByEmailAddressesRequestDto request) {
		StringList messages = new StringList();
		
		Boolean isRequestNotValid = validateRequest(request, messages);
		if(!Boolean.TRUE.equals(isRequestNotValid)) {
			validator.validateEmailAddresses(request.getEmailAddresses(), messages);
			validateAuditWho(request.getAuditWho(), messages);
		}
		
		throwInputValidationException(messages);
		LOGGER.log(Level.FINER,"Entreés validées. {0}", request);
	}
	
	/**
	 * Goes from email addresses to identities, then from identity identifiers to employees.
	 * Addresses with no identity, or identities with no employee, drop out of the result.
	 */
	public Collection<EmployeeDto> getByEmailAddresses(EmployeeService.GetByEmailAddressesRequestDto request) {
		validateGetByEmailAddressesInput(request);	
		Audit audit = new Audit().setWho(request.getAuditWho()).sessionIsNewIfBlank(request.getAuditSession());
		Collection<IdentityDto> identities = identityClient.getByEmailAddresses(request.getEmailAddresses(), audit.who, audit.session);
		// The set of identity identifiers collapses duplicates before the persistence query.
		Collection<Employee> employees = persistence.getByIdentitiesIdentifiers(identities.stream()
				.map(AbstractIdentifiableDto::getIdentifier).collect(Collectors.toSet()));
		Collection<EmployeeDto> dtos = buildDtos(employees, identities);
		String message = String.format("Employés par adresses email obtenus. #%s -> #%s", request.getEmailAddresses().size(),dtos.size());
		LOGGER.log(Level.FINE,message);
		logClient.create(message, audit.who,audit.session);	
		return dtos;
	}
	
	/**
	 * Copies the same seven identification fields that createIdentity and buildIdentities send,
	 * completing an employee DTO from its identity.
	 */
	void setIdentity(EmployeeDto employee,IdentityDto identity) {
		employee.setBirthDate(identity.getBirthDate());
		employee.setEmailAddress(identity.getEmailAddress());
		employee.setFirstName(identity.getFirstName());
		employee.setLastNames(identity.getLastNames());
		employee.setRegistrationNumber(identity.getRegistrationNumber());
		employee.setRegistrationNumberGroupIdentifier(identity.getRegistrationNumberGroupIdentifier());
		employee.setGenderIdentifier(identity.getGenderIdentifier());
	}
	
	/**
	 * Only the registration number group is checked here, since this operation takes no list of
	 * values.
	 */
	void validateGetAllRegistrationNumbers(EmployeeService.GetAllRegistrationNumbersRequestDto request) {
		StringList messages = new StringList();
		
		Boolean isRequestNotValid = validateRequest(request, messages);
		if(!Boolean.TRUE.equals(isRequestNotValid)) {
			validator.validateRegistrationNumberGroupIdentifier(request.getRegistrationNumberGroupIdentifier(), messages);
			validateAuditWho(request.getAuditWho(), messages);
		}
		
		throwInputValidationException(messages);
		LOGGER.log(Level.FINER,"Entreés validées. {0}", request);
	}
	
	/**
	 * Same join as getIdentifiersByIdentityIdentification, but over every registration number of a
	 * group. It uses mapHelper.swap for the inversion and skips the intermediate logs. The
	 * Collectors.toMap step throws IllegalStateException if two identities in the group share a
	 * registration number.
	 */
	public Collection<EmployeeDto> getAllRegistrationNumbers(EmployeeService.GetAllRegistrationNumbersRequestDto request) {
		validateGetAllRegistrationNumbers(request);
		Audit audit = new Audit().setWho(request.getAuditWho()).sessionIsNewIfBlank(request.getAuditSession());
		List<IdentityDto> identities = identityClient.getAllRegistrationNumbers(request.getRegistrationNumberGroupIdentifier(), audit.who, audit.session);
		// [matricule,id identity]
		Map<String, String> registrationNumbers = identities.stream().collect(Collectors.toMap(IdentityDto::getRegistrationNumber, identity -> identity.getIdentifier()));
		Map<String, String> identitiesIdentifiers = mapHelper.swap(String.class, String.class, registrationNumbers);			
		// [id identity,id employee]
		Map<String, String> identifiers = persistence.getIdentifiersByIdentitiesIdentifiers(identitiesIdentifiers.keySet());
		Collection<EmployeeDto> employees = identifiers.entrySet().stream().map(entry -> {
			// Example: registrationNumbers {M1=I1}, swapped to {I1=M1}. If persistence returns
			// {I1=E7}, the result is one DTO with identifier E7 and registration number M1.
			return new EmployeeDto().setIdentifier(entry.getValue()).setRegistrationNumber(identitiesIdentifiers.get(entry.getKey()));
		}).toList();
        String message = String.format("Tous les matricules obtenus. #%s",employees.size());
        LOGGER.log(Level.FINE,message);
		logClient.create(message, audit.who,audit.session);	
		return employees;
	}	
}
