// Stands in for the gateway's API.
package c5277_interfaces.interfaces;

import c5277_interfaces.Packet;

import java.util.HashMap;

public abstract class Interface {

    private final HashMap<Integer, String> params = new HashMap<>();

    public HashMap<Integer, String> get_params() {
        return params;
    }

    public abstract Packet communicate(Packet l_request, int l_answer_length, boolean l_flag);
}
