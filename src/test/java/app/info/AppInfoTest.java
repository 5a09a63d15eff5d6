/*
 * Checks the build facts AppInfo reads from the manifest and the package manager after init:
 * channel, its flags, version name and the MD5 of the signing certificate. The signature is
 * planted in Robolectric's package info before init reads it.
 */
package app.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {

    @Test
    public void readsBuildFactsFromManifestAndPackage() {
        Application app = RuntimeEnvironment.getApplication();
        // A fixed two-byte signature gives getSignatureMd5 a known input whose hex digest is
        // checked below.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {0x30, 57})};
        // init must follow the signature setup, since it reads the package info then.
        AppInfo.init(app);

        // The default channel is a plain one: not the abroad channel, and not store-gated.
        assertEquals("default", AppInfo.getChannel());
        assertFalse(AppInfo.isSpecialChannel());
        assertTrue(AppInfo.isFullFeatured());
        assertEquals("1.0", AppInfo.getVersionName());
        // Lower-case hex with each byte's leading zero kept.
        assertEquals("0a8005f5594bd67041f88c6196192646", AppInfo.getSignatureMd5());
    }
}
