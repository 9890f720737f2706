// Stands in for the gateway's API.
package c5277_interfaces.enums;

public enum ELogType {
    ERR, INFO
}
