/*
 * Contract for the app-wide component: access to the network monitor, plus a teardown call.
 */
package app;

import com.evberio.clm.core.monitor.NetworkMonitor;

public interface AppComponent {
    NetworkMonitor getNetworkMonitor();

    void release();
}
