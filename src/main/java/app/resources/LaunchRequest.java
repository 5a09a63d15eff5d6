/*
 * Groups an intent with a request code and a result code.
 */
package app.resources;

import android.content.Intent;

public class LaunchRequest {
    public Intent intent;
    public int requestCode;
    public int resultCode;
}
