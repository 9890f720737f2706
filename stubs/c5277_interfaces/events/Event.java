// Stands in for the gateway's API.
package c5277_interfaces.events;

public class Event {
}
