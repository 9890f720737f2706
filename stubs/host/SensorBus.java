// Stands in for an RS-485 bus with one water leak sensor on it.
package host;

import c5277_interfaces.Packet;
import c5277_interfaces.Utils;
import c5277_interfaces.enums.EProcResult;
import c5277_interfaces.interfaces.Interface;

import java.util.Arrays;

public class SensorBus extends Interface {

    public int addr = 1;
    public int state;
    public int conductivity;
    public int history;
    public int fw_version = 48;
    public long serial = 220374237440L;

    @Override
    public Packet communicate(Packet l_request, int l_answer_length, boolean l_flag) {
        byte[] req = l_request.get_data();
        int length = l_request.get_length();
        byte[] crc = Utils.CRC16(req, 0, length - 2);
        byte[] answer = null;
        if ((crc[0] == req[length - 2]) && (crc[1] == req[length - 1])
            && ((0 == req[0]) || (addr == (0xff & req[0])))) {
            if ((3 == req[1]) && (0 == req[2]) && (0 == req[3]) && (0 == req[4]) && (9 == req[5])) {
                answer = new byte[3 + 9 * 2 + 2];
                answer[1] = 3;
                answer[2] = 9 * 2;
                answer[5] = (byte) fw_version;
                for (int i = 0; i < 5; i++) {
                    answer[10 - i] = (byte) (serial >>> (8 * i));
                }
                answer[11] = (byte) state;
                answer[12] = (byte) conductivity;
            } else if (7 == req[1]) {
                answer = new byte[4];
                answer[1] = (byte) history;
            }
        }
        if (null == answer) {
            return new Packet(new byte[0], 0, EProcResult.TIMEOUT);
        }
        answer[0] = (byte) addr;
        crc = Utils.CRC16(answer, 0, answer.length - 2);
        answer[answer.length - 2] = crc[0];
        answer[answer.length - 1] = crc[1];
        int answer_length = Math.min(l_answer_length, answer.length);
        return new Packet(Arrays.copyOf(answer, answer_length), answer_length);
    }
}
