// Stands in for the gateway's API.
package c5277_interfaces.enums;

public enum EMeasureType {
    IS_ALARM, CONDUCTIVITY;

    public int get_id() {
        return ordinal();
    }
}
