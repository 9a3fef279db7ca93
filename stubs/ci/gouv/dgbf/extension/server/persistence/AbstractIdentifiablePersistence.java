// Stand-in for the extension library's AbstractIdentifiablePersistence, which can't be had: written from this service's callers.
package ci.gouv.dgbf.extension.server.persistence;

import jakarta.annotation.PostConstruct;
import jakarta.persistence.EntityManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class AbstractIdentifiablePersistence<T> {

	protected String name;
	
	/**
	 * Runs initialize once after construction: a container does not call an overridden post-construct method.
	 */
	@PostConstruct
	void postConstruct() {
		initialize();
	}
	
	protected void initialize() {
		name = getIdentifiableClass().getSimpleName();
	}
	
	protected abstract Class<T> getIdentifiableClass();
	
	public abstract EntityManager getEntityManager();
	
	public void create(T identifiable) {
		getEntityManager().persist(identifiable);
	}
	
	/**
	 * Fills the template's %s with a WHERE on the field, whose values are bound as the parameter. Without
	 * values, it answers nothing, without a query: the flag's other meaning is not written, as every caller
	 * here passes false.
	 */
	public <R,V> List<R> getByFieldInValues(Class<R> resultClass,String template,Class<V> valueClass,Collection<V> values
			,String fieldPath,String parameterName,Boolean flag) {
		if(values == null || values.isEmpty())
			return new ArrayList<>();
		return getEntityManager().createQuery(String.format(template, String.format("WHERE %s IN :%s ", fieldPath, parameterName)), resultClass)
				.setParameter(parameterName, values).getResultList();
	}
}
