/*
 * Empty class; it declares no members.
 */
package melvivio.sfm.util;

public class SUtils {
}
