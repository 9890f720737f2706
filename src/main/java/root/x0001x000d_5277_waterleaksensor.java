/*
 * Polls one water-leak sensor on a shared serial bus, addressed by a bus number taken from the
 * interface parameters. init must succeed first, because inquire and touch both build their
 * request frames from the stored address and send them through the stored interface. inquire reads
 * a nine-register block and turns two reply bytes into an alarm flag and a conductivity value.
 * touch sends a short probe and reports whether a history count in the reply is non-zero. Every
 * frame ends with a two-byte CRC16 over the bytes before it, and every reply is checked the same
 * way.
 */
package root;

import c5277_interfaces.DeviceInfo;
import c5277_interfaces.LogHandler;
import c5277_interfaces.Packet;
import c5277_interfaces.Utils;
import c5277_interfaces.enums.ECommandType;
import c5277_interfaces.enums.ELogType;
import c5277_interfaces.enums.EMeasureType;
import c5277_interfaces.enums.EParamType;
import c5277_interfaces.enums.EProcResult;
import c5277_interfaces.events.Event;
import c5277_interfaces.instances.DeviceESInstance;
import c5277_interfaces.instances.Instance;
import c5277_interfaces.interfaces.Interface;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class x0001x000d_5277_waterleaksensor extends DeviceESInstance {

    public x0001x000d_5277_waterleaksensor(LogHandler l_log, long l_time_delta) {
        super(l_log, l_time_delta);
        version = "0.1.4";
    }

    private Integer addr = null;

    /**
     * Returns OK only when the BUS_ADDR parameter parses as a decimal in 0..255, so "300" gives
     * FAULT, with addr still set. A missing or non-numeric value throws, is logged, and also gives
     * FAULT.
     */
    @Override
    public EProcResult init(Instance l_parent_gateway, Interface l_iface, HashMap<Integer, String> l_params) {

        EProcResult result = EProcResult.FAULT;
        iface = l_iface;
        params = l_params;

        // bus address parameter
        // decimal number
        try {
            addr = Integer.parseInt(l_iface.get_params().get(EParamType.BUS_ADDR.get_id()));
            if ((0 <= addr) && (255 >= addr)) {
                result = EProcResult.OK;
            }
        } catch (Exception ex) {
            log(ELogType.ERR, "absent bus addr parameter");
        }

        return result;
    }

//sample REQUEST
//============================
//===request======>  01 03 00 00 00 09 C4 1C
//<===reply=======   01 03 12 01 01 00 30 33 76 11 00 01 02 00 04 00 00 00 00 00 00 8C 8C 
 
    @Override
    public EProcResult inquire(HashMap<Integer, Object> l_measures, HashMap<Integer, Event> l_events) {
        EProcResult result;
        byte[] req_data;
        byte[] crc;
        Packet reqv_bp;
        Packet resp_bp;

        try {

            req_data = new byte[]{
                (byte) (0xff & addr), //addr
                (byte) (0xff & 3), //function
                (byte) (0xff & 0x00), //ADDR
                (byte) (0xff & 0x00),
                (byte) (0x00),
                (byte) (0xff & 0x09), // SIZE
                (byte) (0xff & 0xff), //CRC
                (byte) (0xff & 0xff) //CRC
            };
            // The CRC covers the first six bytes only, and its two bytes then replace the 0xff
            // placeholders at the end.
            crc = Utils.CRC16(req_data, 0, req_data.length - 2);
            req_data[(req_data.length - 2)] = crc[0];
            req_data[(req_data.length - 1)] = crc[1];

            get_currentTimeMillis();
            reqv_bp = new Packet(req_data, req_data.length);
            // The expected reply length: a nine-register read returns 3 header bytes, 18 data
            // bytes and 2 CRC bytes.
            resp_bp = iface.communicate(reqv_bp, 3 + 9 * 2 + 2, false);
            if (EProcResult.OK == resp_bp.get_result()) {
                result = EProcResult.INVALID_DATA;
                // Address 0 accepts a reply from any address; otherwise the first reply byte must
                // equal addr.
                if (
                //device addr equality
                ((0 == addr) || ((0xff & resp_bp.get_data()[0]) == addr))
                //function
                && (0xff & resp_bp.get_data()[1]) == 3) {
                    crc = Utils.CRC16(resp_bp.get_data(), 0, resp_bp.get_length() - 2);
                    if ((crc[0] == resp_bp.get_data()[(resp_bp.get_length() - 2)])
                        && (crc[1] == resp_bp.get_data()[(resp_bp.get_length() - 1)])) {                            
                        // Offsets are taken on the whole reply, header included. With the sample
                        // reply, byte 5 is 00, so fw_version becomes "0".
                        fw_version = Integer.toString(0xff & resp_bp.get_data()[5]);
                        // Three zero bytes and five reply bytes, from offset 6, fill an eight-byte
                        // big-endian buffer. flip resets the position so getLong reads from the
                        // start.
                        ByteBuffer bb = ByteBuffer.allocate(Long.BYTES);
                        bb.put((byte) 0);
                        bb.put((byte) 0);
                        bb.put((byte) 0);
                        bb.put(resp_bp.get_data(), 6, Long.BYTES - 3);
                        bb.flip(); //need flip 
                        bb.getLong(); // serial number, not reported
                        // Byte 11 maps 1 to no alarm and 2 to alarm. Any other value leaves null,
                        // and null is still stored under IS_ALARM. In the sample, byte 11 is 01,
                        // so is_alarm is false.
                        Boolean is_alarm = null;
                        if (1 == (0xff & resp_bp.get_data()[11])){
                            is_alarm = false;
                        }else if (2 == (0xff & resp_bp.get_data()[11])){
                            is_alarm = true;
                        }                            
                        // Masking with 0xff gives an unsigned 0..255 value; the sample byte 12 of
                        // 02 gives conductivity 2.
                        int conductivity = 0xff & resp_bp.get_data()[12];
                        l_measures.put(EMeasureType.IS_ALARM.get_id(), is_alarm);
                        l_measures.put(EMeasureType.CONDUCTIVITY.get_id(), conductivity);                            
                        result = EProcResult.OK;
                    }
                }
            } else {
                // Passes the interface's own failure result through unchanged. A frame that
                // arrives but fails the address, function or CRC check instead returns
                // INVALID_DATA.
                result = resp_bp.get_result();
            }

        } catch (Exception ex) {
            log(ELogType.ERR, ex);
            // Any exception, such as a reply shorter than 13 bytes, is logged and reported as
            // FAULT.
            result = EProcResult.FAULT;
        }
        return result;
    }

//sample REQUEST#2
//============================
//===request======>  01 07 DA 03
//<===reply=======   01 07 D8 11 ANYTHING
 
    @Override
    public boolean touch() {
        boolean result = false;
        byte[] req_data;
        byte[] crc;
        Packet reqv_bp;
        Packet resp_bp;

        try {

            req_data = new byte[]{
                (byte) (0xff & addr), //addr
                (byte) (0xff & 7), //function
                (byte) (0xff & 0xff), //CRC
                (byte) (0xff & 0xff) //CRC
            };

            crc = Utils.CRC16(req_data, 0, req_data.length - 2);

            req_data[(req_data.length - 2)] = crc[0];
            req_data[(req_data.length - 1)] = crc[1];

            reqv_bp = new Packet(req_data, req_data.length);
            // Waits for a four-byte reply, with the third argument true where inquire passes
            // false.
            resp_bp = iface.communicate(reqv_bp, 4, true);
            if (EProcResult.OK == resp_bp.get_result()) {
                if ((0 == addr) || ((0xff & resp_bp.get_data()[0]) == addr)) {

                    crc = Utils.CRC16(resp_bp.get_data(), 0, resp_bp.get_length() - 2);
                    if ((crc[0] == resp_bp.get_data()[(resp_bp.get_length() - 2)])
                            && (crc[1] == resp_bp.get_data()[(resp_bp.get_length() - 1)])) {
                        // The byte at index 1 of the reply is read as the history size. touch
                        // returns true, and logs the size, only when that byte is non-zero and the
                        // reply passed the address and CRC checks.
                        int history_size = (0xff & resp_bp.get_data()[1]);
                        result = (0 != history_size);
                        if (result) {
                            log(",exstrascan, history size:" + Integer.toString(history_size));
                        }
                    }
                }
            }
        } catch (Exception ex) {
            log(ELogType.ERR, ex);
        }

        return result;
    }

    /**
     * Always throws, so callers must not rely on device info from this sensor.
     */
    @Override
    public EProcResult info(DeviceInfo l_info, boolean l_uid_addressing) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * No commands are supported; every command and channel returns UNSUPPORTED without touching
     * the bus.
     */
    @Override
    public EProcResult exec(ECommandType l_command, int l_channel_num, byte[] l_param) {
        return EProcResult.UNSUPPORTED;
    }
}
