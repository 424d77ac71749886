/*
 * Request code for simple edit; its result comes back with this code.
 */
package net.duohuo.magappx.common.util;

public class IntentUtils {
    public static final int code_start_simple_edit = 4099;
}
