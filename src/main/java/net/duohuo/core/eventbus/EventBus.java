/*
 * Sends the event name as the action of a broadcast Intent, using Ioc's context.
 */
package net.duohuo.core.eventbus;

import android.content.Intent;

import net.duohuo.core.ioc.Ioc;

public class EventBus {
    public void fireEvent(String event) {
        Ioc.getApplicationContext().sendBroadcast(new Intent(event));
    }
}
