/*
 * Wraps the private "user" SharedPreferences. head is read once at construction, setHead changes
 * only the field, and commit writes it back synchronously.
 */
package net.duohuo.magappx.main.login.model;

import android.content.SharedPreferences;

import net.duohuo.core.ioc.Ioc;

public class UserPreference {
    SharedPreferences preferences = Ioc.getApplicationContext().getSharedPreferences("user", 0);
    public String head = preferences.getString("head", "");

    public String getUserId() { return preferences.getString("user_id", ""); }
    public void setHead(String head) { this.head = head; }

    public void commit() {
        preferences.edit().putString("head", head).commit();
    }
}
