// Stands in for the gateway's API.
package c5277_interfaces;

import c5277_interfaces.enums.EProcResult;

public class Packet {

    private final byte[] data;
    private final int length;
    private final EProcResult result;

    public Packet(byte[] l_data, int l_length) {
        this(l_data, l_length, EProcResult.OK);
    }

    public Packet(byte[] l_data, int l_length, EProcResult l_result) {
        data = l_data;
        length = l_length;
        result = l_result;
    }

    public byte[] get_data() {
        return data;
    }

    public int get_length() {
        return length;
    }

    public EProcResult get_result() {
        return result;
    }
}
