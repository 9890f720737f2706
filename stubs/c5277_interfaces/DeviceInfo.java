// Stands in for the gateway's API.
package c5277_interfaces;

public class DeviceInfo {
}
