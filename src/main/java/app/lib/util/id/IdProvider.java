package app.lib.util.id;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The install id: a random UUID made on first start and kept in its own preferences file.
 */
public class IdProvider {

    public static String installId;

    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("id_provider", Context.MODE_PRIVATE);
        installId = prefs.getString("install_id", null);
        if (installId == null) {
            installId = UUID.randomUUID().toString();
            prefs.edit().putString("install_id", installId).apply();
        }
    }
}
