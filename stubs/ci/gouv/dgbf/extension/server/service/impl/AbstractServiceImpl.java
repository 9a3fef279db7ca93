// Stand-in for the extension library's AbstractServiceImpl, which can't be had: the base of the REST layer, nothing of it is called.
package ci.gouv.dgbf.extension.server.service.impl;

public abstract class AbstractServiceImpl {

}
