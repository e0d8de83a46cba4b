/*
 * An immutable wrapper that gives one AxcoreConnector the identity used for registration with
 * RemoteServiceHelper.
 */
package axui.web;

import com.elnerix.axcore.AxcoreConnector;

public final class ConnectorHolder {
    public final AxcoreConnector connector;

    public ConnectorHolder(AxcoreConnector connector) {
        this.connector = connector;
    }
}
