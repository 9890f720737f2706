// Stands in for the gateway's API.
package c5277_interfaces;

public class Utils {

    public static byte[] CRC16(byte[] l_data, int l_offset, int l_length) {
        int crc = 0xffff;
        for (int i = l_offset; i < (l_offset + l_length); i++) {
            crc ^= 0xff & l_data[i];
            for (int bit = 0; bit < 8; bit++) {
                crc = (0 == (crc & 1)) ? (crc >>> 1) : ((crc >>> 1) ^ 0xa001);
            }
        }
        return new byte[]{(byte) crc, (byte) (crc >>> 8)};
    }
}
