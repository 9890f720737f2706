// Stands in for the gateway's API.
package c5277_interfaces.enums;

public enum EProcResult {
    OK, FAULT, INVALID_DATA, UNSUPPORTED, TIMEOUT
}
