// Stand-in for the extension library's Audit, which can't be had: written from this service's callers.
package ci.gouv.dgbf.extension.server.persistence.entity.embeddable;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * Who did what, when, in which session and through which functionality.
 */
@Embeddable
@Getter @Setter @Accessors(chain = true)
public class Audit implements Serializable {

	@Column(name = "AUDIT_IDENTIFIANT")
	public String identifier;
	public String functionality;
	public String what;
	public String who;
	@Column(name = "AUDIT_DATE")
	public LocalDateTime when;
	public String session;
	
	public Audit generateIdentifier() {
		identifier = UUID.randomUUID().toString();
		return this;
	}
	
	public Audit whatIsCreate() {
		what = "CREATION";
		return this;
	}
	
	public Audit whenIsNow() {
		when = LocalDateTime.now();
		return this;
	}
	
	public Audit sessionIsNewIfBlank(String session) {
		this.session = session == null || session.isBlank() ? UUID.randomUUID().toString() : session;
		return this;
	}
}
