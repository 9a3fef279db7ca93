// Stand-in for the extension library's MapHelper, which can't be had: written from this service's callers.
package ci.gouv.dgbf.extension.core;

import jakarta.enterprise.context.ApplicationScoped;

import java.util.LinkedHashMap;
import java.util.Map;

@ApplicationScoped
public class MapHelper {

	/**
	 * Returns a new map whose keys are the values of the given map, and whose values are its keys.
	 */
	public <K,V> Map<K,V> swap(Class<K> keyClass,Class<V> valueClass,Map<V,K> map) {
		Map<K,V> swapped = new LinkedHashMap<>();
		map.forEach((key,value) -> swapped.put(value, key));
		return swapped;
	}
}
