/*
 * Unit tests for the water leak sensor driver, run against the SensorBus simulator or against an
 * anonymous Interface that answers every request with one fixed frame. JUnit 4 builds a new
 * test-class instance for each test method, so the log list, driver, bus and measures map start
 * fresh in every test. The helpers put the bus address into the interface's own parameter map and
 * pass that same map to init. Every test that polls calls init before inquire or touch.
 */
package root;

import c5277_interfaces.Packet;
import c5277_interfaces.Utils;
import c5277_interfaces.enums.EMeasureType;
import c5277_interfaces.enums.EParamType;
import c5277_interfaces.enums.EProcResult;
import c5277_interfaces.interfaces.Interface;
import host.SensorBus;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.*;

public class WaterLeakSensorTest {

    /**
     * Keeps only the text of each log call and drops its type, so assertions compare message
     * strings in call order.
     */
    private final List<String> logged = new ArrayList<>();
    private final x0001x000d_5277_waterleaksensor driver =
        new x0001x000d_5277_waterleaksensor((l_type, l_text) -> logged.add(l_text), 0);
    private final SensorBus bus = new SensorBus();
    /**
     * Every inquire call gets this same map, while a fresh event map is made for each call.
     */
    private final HashMap<Integer, Object> measures = new HashMap<>();

    /**
     * Passes null as the parent gateway. Because the parameter map belongs to the interface, a
     * reused bus keeps the last address written to it.
     */
    private EProcResult init(Interface l_iface, String l_addr) {
        l_iface.get_params().put(EParamType.BUS_ADDR.get_id(), l_addr);
        return driver.init(null, l_iface, l_iface.get_params());
    }

    private EProcResult inquire() {
        return driver.inquire(measures, new HashMap<>());
    }

    private EProcResult inquire_reply(byte[] l_frame, boolean l_fix_crc) {
        if (l_fix_crc) {
            byte[] crc = Utils.CRC16(l_frame, 0, l_frame.length - 2);
            l_frame[l_frame.length - 2] = crc[0];
            l_frame[l_frame.length - 1] = crc[1];
        }
        init(new Interface() {
            @Override
            public Packet communicate(Packet l_request, int l_answer_length, boolean l_flag) {
                return new Packet(l_frame, l_frame.length);
            }
        }, "1");
        return inquire();
    }

    @Test
    public void init_takes_bus_address_in_range() {
        // Addresses 0 and 255 are accepted, and 256 and -1 just outside them are refused, with no
        // log line from any of the four calls.
        assertEquals(EProcResult.OK, init(bus, "0"));
        assertEquals(EProcResult.OK, init(bus, "255"));
        assertEquals(EProcResult.FAULT, init(bus, "256"));
        assertEquals(EProcResult.FAULT, init(bus, "-1"));
        assertTrue(logged.isEmpty());
        // Clearing the map removes BUS_ADDR, and the missing address is the only init failure here
        // that logs a message.
        bus.get_params().clear();
        assertEquals(EProcResult.FAULT, driver.init(null, bus, bus.get_params()));
        assertEquals("[absent bus addr parameter]", logged.toString());
    }

    @Test
    public void inquire_reads_alarm_conductivity_and_version() {
        // State 2 reads as alarm and 1 as no alarm. State 3 is stored as a null value under
        // IS_ALARM rather than being left out. Firmware byte 7 arrives in fw_version as the string
        // "7".
        bus.state = 2;
        bus.conductivity = 37;
        bus.fw_version = 7;
        init(bus, "1");
        assertEquals(EProcResult.OK, inquire());
        assertEquals(true, measures.get(EMeasureType.IS_ALARM.get_id()));
        assertEquals(37, measures.get(EMeasureType.CONDUCTIVITY.get_id()));
        assertEquals("7", driver.fw_version);
        bus.state = 1;
        inquire();
        assertEquals(false, measures.get(EMeasureType.IS_ALARM.get_id()));
        bus.state = 3;
        inquire();
        assertTrue(measures.containsKey(EMeasureType.IS_ALARM.get_id()));
        assertNull(measures.get(EMeasureType.IS_ALARM.get_id()));
    }

    @Test
    public void inquire_address_zero_accepts_any_reply() {
        // The simulator replies from address 9 while the driver uses 0, so OK here shows that the
        // reply address goes unchecked at address 0.
        bus.addr = 9;
        init(bus, "0");
        assertEquals(EProcResult.OK, inquire());
    }

    @Test
    public void inquire_checks_the_reply() {
        // The simulator has no device at address 2 and returns a TIMEOUT packet.
        init(bus, "2");
        assertEquals(EProcResult.TIMEOUT, inquire());
        // 23 bytes is the reply length SensorBus uses for the nine-register read: 3 header bytes,
        // 9×2 data bytes and 2 CRC bytes.
        byte[] frame = new byte[23];
        frame[0] = 1;
        frame[1] = 3;
        assertEquals(EProcResult.INVALID_DATA, inquire_reply(frame.clone(), false));
        // With a valid CRC, function code 4 and then address 2 are each rejected as invalid data.
        frame[1] = 4;
        assertEquals(EProcResult.INVALID_DATA, inquire_reply(frame.clone(), true));
        frame[0] = 2;
        frame[1] = 3;
        assertEquals(EProcResult.INVALID_DATA, inquire_reply(frame.clone(), true));
        // Address, function code and CRC are all valid, but the frame is only 8 bytes, so the
        // driver gives FAULT instead.
        frame = new byte[]{1, 3, 0, 0, 0, 0, 0, 0};
        assertEquals(EProcResult.FAULT, inquire_reply(frame, true));
        assertEquals(0, measures.size());
    }

    @Test
    public void touch_logs_history_size() {
        // SensorBus answers function 7 with the history count in byte 1. touch returns true and
        // logs for a nonzero count. It returns false for zero, and false when no device answers at
        // the address.
        bus.history = 5;
        init(bus, "1");
        assertTrue(driver.touch());
        assertEquals("[,exstrascan, history size:5]", logged.toString());
        bus.history = 0;
        assertFalse(driver.touch());
        init(bus, "2");
        bus.history = 5;
        assertFalse(driver.touch());
    }

    @Test
    public void exec_is_unsupported() {
        assertEquals(EProcResult.UNSUPPORTED, driver.exec(null, 0, null));
    }
}
