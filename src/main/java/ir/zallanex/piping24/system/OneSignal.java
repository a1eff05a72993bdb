/*
 * Empty class with no members, fields or behaviour of any kind.
 */
package ir.zallanex.piping24.system;

public class OneSignal {

}
