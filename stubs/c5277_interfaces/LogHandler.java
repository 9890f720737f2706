// Stands in for the gateway's API.
package c5277_interfaces;

import c5277_interfaces.enums.ELogType;

public interface LogHandler {

    void log(ELogType l_type, String l_text);
}
