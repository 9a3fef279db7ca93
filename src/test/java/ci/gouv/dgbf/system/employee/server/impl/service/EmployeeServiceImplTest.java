/*
 * Exercises the running Quarkus service over HTTP with RestAssured, posting plain Maps that are
 * serialized to JSON. JUnit's default lifecycle builds a new instance for each test, so every test
 * gets a fresh group UUID and email domain. That lets the same numbers, M1 and M2, be reused
 * across tests without clashing. The create helper makes the employees a test needs and returns
 * their identifiers, and the other operations are then checked against them.
 */
package ci.gouv.dgbf.system.employee.server.impl.service;

import static io.restassured.RestAssured.given;
import static org.hamcrest.Matchers.allOf;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.is;
import static org.hamcrest.Matchers.notNullValue;

import io.quarkus.test.junit.QuarkusTest;
import io.restassured.http.ContentType;
import io.restassured.response.ValidatableResponse;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/**
 * Each test makes its own employees, in a registration number group and with email addresses of its own.
 */
@QuarkusTest
class EmployeeServiceImplTest {

	/**
	 * Regenerated for each test instance, so the lookups by group see only this test's employees.
	 */
	final String group = UUID.randomUUID().toString();
	
	/**
	 * For example, M1 gives M1@<group>.ci, which is unique to this test.
	 */
	String email(String registrationNumber) {
		return registrationNumber + "@" + group + ".ci";
	}
	
	/**
	 * Map.of rejects null values, so a field meant to be absent must be left out rather than set
	 * to null. The first name is built from the number, for example "Prénom M1".
	 */
	Map<String, Object> employee(String registrationNumber,String emailAddress) {
		return Map.of("registrationNumberGroupIdentifier",group,"registrationNumber",registrationNumber,"emailAddress",emailAddress
				,"firstName","Prénom " + registrationNumber,"lastNames","Kone");
	}
	
	/**
	 * The "/employees" prefix matches EmployeeService.PATH, and an empty path reaches create.
	 */
	ValidatableResponse post(String path,Object body) {
		return given().contentType(ContentType.JSON).body(body).post("/employees" + path).then();
	}
	
	/**
	 * Fails the test unless the creation answers 201, then reads the new identifier from the JSON
	 * answer.
	 */
	String create(String registrationNumber) {
		return post("", Map.of("auditWho","test","data",employee(registrationNumber, email(registrationNumber)))).statusCode(201).extract().path("identifier");
	}
	
	@Test
	void create() {
		// The second call uses a new number, M2, but M1's email, so an email conflict alone is
		// enough for a 400 whose text contains "déjà attribué".
		post("", Map.of("auditWho","test","data",employee("M1", email("M1")))).statusCode(201)
			.body("identifier", notNullValue()).body("message", is("Employé créé"));
		post("", Map.of("auditWho","test","data",employee("M2", email("M1")))).statusCode(400).body(containsString("déjà attribué"));
	}
	
	@Test
	void createByBatch_answersEachReferenceAsSuccessExistingOrFailure() {
		// M1 exists beforehand, so r2, which reuses M1's email, must be listed as existing. r3 has
		// no names, so it fails with an "obligatoires" message, and r1 succeeds. The batch answers
		// 200, not 201, with totalCount 3.
		create("M1");
		String identifier = post("/by-batch", Map.of("auditWho","test","datas",List.of(
				Map.of("reference","r1","data",employee("M2", email("M2")))
				,Map.of("reference","r2","data",employee("M3", email("M1")))
				,Map.of("reference","r3","data",Map.of("emailAddress",email("M4"))))))
			.statusCode(200).body("totalCount", is(3)).body("successes.reference", containsInAnyOrder("r1"))
			.body("existings.reference", containsInAnyOrder("r2")).body("failures.reference", containsInAnyOrder("r3"))
			.body("failures[0].message", containsString("obligatoires")).extract().path("successes[0].identifier");
		// Confirms that r1's reported identifier was actually stored.
		post("/existing-identifiers-by-identifiers", Map.of("auditWho","test","identifiers",List.of(identifier))).statusCode(200)
			.body("", containsInAnyOrder(identifier));
	}
	
	@Test
	void getIdentifiersByRegistrationNumbers() {
		String first = create("M1"), second = create("M2");
		// M9 was never created, so only two entries come back: unknown numbers are left out, not
		// answered with null.
		post("/identifiers-by-registration-numbers", Map.of("auditWho","test","registrationNumberGroupIdentifier",group
				,"registrationNumbers",List.of("M1","M2","M9"))).statusCode(200).body("size()", is(2))
			.body("find { it.registrationNumber == 'M1' }.identifier", is(first)).body("find { it.registrationNumber == 'M2' }.identifier", is(second));
	}
	
	@Test
	void getIdentifiersByEmailAddresses() {
		String first = create("M1"), second = create("M2");
		post("/identifiers-by-email-addresses", Map.of("auditWho","test","emailAddresses",List.of(email("M1"),email("M2"),email("M9"))))
			.statusCode(200).body("size()", is(2)).body("find { it.emailAddress == '" + email("M1") + "' }.identifier", is(first))
			.body("find { it.emailAddress == '" + email("M2") + "' }.identifier", is(second));
	}
	
	@Test
	void getByIdentifiers_mergesEachEmployeeWithItsIdentity() {
		String first = create("M1"), second = create("M2");
		// "inconnu" is dropped, and the answers carry personal fields such as firstName and
		// emailAddress alongside the identifier.
		post("/by-identifiers", Map.of("auditWho","test","identifiers",List.of(first,second,"inconnu"))).statusCode(200).body("size()", is(2))
			.body("find { it.identifier == '" + first + "' }.firstName", is("Prénom M1"))
			.body("find { it.identifier == '" + second + "' }.emailAddress", is(email("M2")));
	}
	
	@Test
	void getByEmailAddresses() {
		String first = create("M1"), second = create("M2");
		post("/by-email-addresses", Map.of("auditWho","test","emailAddresses",List.of(email("M1"),email("M2"),email("M9")))).statusCode(200)
			.body("size()", is(2)).body("find { it.identifier == '" + first + "' }.registrationNumber", is("M1"))
			.body("find { it.identifier == '" + second + "' }.firstName", is("Prénom M2"));
	}
	
	@Test
	void getExistingIdentifiersByIdentifiers() {
		String first = create("M1"), second = create("M2");
		// The empty path "" asserts on the root JSON array, a bare list of identifiers.
		post("/existing-identifiers-by-identifiers", Map.of("auditWho","test","identifiers",List.of(first,second,"inconnu"))).statusCode(200)
			.body("", containsInAnyOrder(first, second));
	}
	
	@Test
	void getAllRegistrationNumbers() {
		String first = create("M1"), second = create("M2");
		// Exactly two results are expected because the group was created for this test alone.
		post("/all-registration-numbers", Map.of("auditWho","test","registrationNumberGroupIdentifier",group)).statusCode(200).body("size()", is(2))
			.body("find { it.registrationNumber == 'M1' }.identifier", is(first)).body("find { it.registrationNumber == 'M2' }.identifier", is(second));
	}
	
	@Test
	void refusals_answer400WithEveryMessage() {
		// The JSON literal null reaches the service as a null request, which is refused with "La
		// requête est obligatoire".
		post("", "null").statusCode(400).body(containsString("La requête est obligatoire"));
		// A whitespace-only auditWho counts as missing. Both messages appear in one answer because
		// the checks collect messages rather than stopping at the first.
		post("/by-identifiers", Map.of("auditWho"," ","identifiers",List.of())).statusCode(400)
			.body(allOf(containsString("Les identifiants sont obligatoires"), containsString("L'auteur (auditWho) est obligatoire")));
		post("/by-batch", Map.of("auditWho","test","datas",List.of())).statusCode(400).body(containsString("Les éléments du lot sont obligatoires"));
		// auditWho is absent entirely. Element 1 lacks a reference and element 2 lacks data, and
		// all three messages come back together, with positions counted from 1.
		post("/by-batch", Map.of("datas",List.of(Map.of("data",employee("M1", email("M1"))),Map.of("reference","r2")))).statusCode(400)
			.body(allOf(containsString("La référence de l'élément n°1 est obligatoire"), containsString("Les données de l'élément n°2 sont obligatoires")
					, containsString("L'auteur (auditWho) est obligatoire")));
	}
}
