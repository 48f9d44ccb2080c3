/*
 * Contract for handlers that Registry stores by getId and that callers run through process.
 */
package registry;

public interface Dispatchable {

    int getId();

    void process();
}
