// Stands in for the gateway's API.
package c5277_interfaces.instances;

import c5277_interfaces.DeviceInfo;
import c5277_interfaces.LogHandler;
import c5277_interfaces.enums.ECommandType;
import c5277_interfaces.enums.ELogType;
import c5277_interfaces.enums.EProcResult;
import c5277_interfaces.events.Event;
import c5277_interfaces.interfaces.Interface;

import java.util.HashMap;

public abstract class DeviceESInstance {

    public String version;
    public String fw_version;
    public Interface iface;
    public HashMap<Integer, String> params;
    private final LogHandler log_handler;
    private final long time_delta;

    public DeviceESInstance(LogHandler l_log, long l_time_delta) {
        log_handler = l_log;
        time_delta = l_time_delta;
    }

    public void log(ELogType l_type, String l_text) {
        log_handler.log(l_type, l_text);
    }

    public void log(ELogType l_type, Exception l_ex) {
        log(l_type, l_ex.toString());
    }

    public void log(String l_text) {
        log(ELogType.INFO, l_text);
    }

    public long get_currentTimeMillis() {
        return System.currentTimeMillis() + time_delta;
    }

    public abstract EProcResult init(Instance l_parent_gateway, Interface l_iface, HashMap<Integer, String> l_params);

    public abstract EProcResult inquire(HashMap<Integer, Object> l_measures, HashMap<Integer, Event> l_events);

    public abstract boolean touch();

    public abstract EProcResult info(DeviceInfo l_info, boolean l_uid_addressing);

    public abstract EProcResult exec(ECommandType l_command, int l_channel_num, byte[] l_param);
}
