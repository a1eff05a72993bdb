/*
 * Empty class with no members, so it has no behaviour of its own.
 */
package ir.zallanex.piping24.services;

public class MyGcmListenerService {
}
