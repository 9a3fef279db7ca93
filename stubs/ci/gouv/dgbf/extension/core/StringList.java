// Stand-in for the extension library's StringList, which can't be had: written from this service's callers.
package ci.gouv.dgbf.extension.core;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * Collects messages. The list stays null until a message is added, so that a null list means that
 * nothing was found.
 */
@Getter
public class StringList {

	private List<String> list;
	
	public StringList add(String string) {
		if(list == null)
			list = new ArrayList<>();
		list.add(string);
		return this;
	}
	
	public String stringify() {
		return list == null ? null : String.join("\n", list);
	}
}
