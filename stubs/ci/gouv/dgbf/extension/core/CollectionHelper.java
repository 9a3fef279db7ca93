// Stand-in for the extension library's CollectionHelper, which can't be had: injected by this service, nothing of it is called.
package ci.gouv.dgbf.extension.core;

import jakarta.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class CollectionHelper {

}
