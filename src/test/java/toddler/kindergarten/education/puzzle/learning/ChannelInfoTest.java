/*
 * Exercises the channel jobs that report device, app and locale facts, app-state flags, text
 * helpers and AES decryption, each through call on a freshly launched app. Expected values come
 * from Robolectric's default device (en_US locale, US country) and from the app's own resources
 * and build config. The decryption test encrypts with the same algorithm, key and IV handling, so
 * a correct reply is the original text and every failure is expected to come back as an empty
 * string.
 */
package toddler.kindergarten.education.puzzle.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import app.core.AppState;

import org.json.JSONObject;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Device, app and text jobs on the channel. */
public class ChannelInfoTest extends AppTestCase {
    /**
     * Sixteen ASCII characters each, so both are 16 bytes: an AES-128 key and a full CBC IV.
     */
    static final String KEY = "0123456789abcdef";
    static final String IV = "fedcba9876543210";

    @Test
    public void appAndDeviceFacts() throws Exception {
        launch();
        // These expectations follow the Robolectric device, so they change with its configured
        // SDK, model and locale.
        assertEquals(Build.VERSION.SDK_INT, call("h0a864bddef9870719c17bb904f3e4c1"));
        assertEquals(Build.VERSION.RELEASE, call("operating_system_version"));
        assertEquals(Build.MODEL, call("device_model"));
        assertEquals(Build.MANUFACTURER + " " + Build.MODEL, call("qf4fbb07c384b3c5aa99d6adba9b3597"));
        assertEquals("1.001", call("q74b3b25d5b801b055926a18e9f9a63d"));
        assertEquals("google", call("ebccaee6027efd46e53d1e08c439c3e0"));
        assertEquals(BuildConfig.APPLICATION_ID, call("g6804a2cc5a3b2c1d660b35f2ecdd23d"));
        assertEquals("Toddler Puzzle", call("t369067d423206e755f563b72005c191"));
        assertEquals("Toddler Puzzle", call("s1db8c23fefa50ed99a23b623fca70d9"));
        assertEquals("en", call("z47e73765d458d23a15d2ad901c8b3fc"));
        assertEquals("en_US", call("x49f8b7fc043107edf1eb8a690021a3d"));
        assertEquals("US", call("vbe0cd5392ea46d96653ffb669f60116"));
        // The hashed and the named country calls must agree, both giving the upper-case code.
        assertEquals("US", call("getCountryCode"));
        assertEquals("Android", call("x2ee4aaa165a2d65e0d15b92d261cd62"));
        assertEquals("mobile", call("u9f44081a3766192e392e31be2325205"));
        Map<?, ?> size = (Map<?, ?>) call("y99c66b0d83a1215f42340b12809d0aa");
        // Only the width is compared against the display metrics.
        assertEquals(main.getResources().getDisplayMetrics().widthPixels, size.get("width"));
        assertEquals("Android", new JSONObject((String) call("nb81b318feedb395a3b9c4566257f50e")).get("system"));
        assertEquals(Build.MODEL, new JSONObject((String) call("b90d7ff111f7691eff563d7d0783761e")).get("model"));
        String adId = (String) call("gac7406341f34c8348f2daf4f0600bd8");
        assertEquals(36, adId.length());
        // The second call must give the same id, so the value is kept rather than made anew on
        // each call.
        assertEquals(adId, call("gac7406341f34c8348f2daf4f0600bd8"));
        // The lookup returns the string resource named by key, or def when no such resource
        // exists.
        assertEquals("Toddler Puzzle", call("j6e3adb9fd67de74f79ac45a474e4b91", "key", "app_name", "def", "x"));
        assertEquals("x", call("j6e3adb9fd67de74f79ac45a474e4b91", "key", "no_such_string", "def", "x"));
        // The setting is written just before the call, so the reply cannot come from a value
        // cached at launch.
        Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2", call("i9e5fac41c2724538080aa1b291a7784"));
        assertEquals(false, call("isShowLog"));
        // A fresh test has one launch day, and this call itself records today, as LaunchRecorder
        // does.
        assertEquals(1, call("getLauncherDaysWithoutInterval"));
    }

    @Test
    public void appStateFlags() {
        launch();
        assertEquals(1, call("x9fe42e5d4f1fdf3e7e9dea1bd3acd69"));
        assertEquals(1, call("oee3224c78448c55fa371566aea015f0"));
        assertEquals(1, call("o895fef9a74a52279041dde133dadecb"));
        // The flag is cleared so the check reads 0. After the call with ignore true it reads 1,
        // and it stays 1 after the same call without arguments.
        AppState.debugFlag = false;
        assertEquals(0, call("ibc3e0a2d5cd6ba2b4e7bcab8275ed25"));
        assertEquals(1, call("d13436a1d2cd6a010d89122f69c57915", "ignore", true));
        assertEquals(1, call("ibc3e0a2d5cd6ba2b4e7bcab8275ed25"));
        call("d13436a1d2cd6a010d89122f69c57915");
        assertEquals(1, call("ibc3e0a2d5cd6ba2b4e7bcab8275ed25"));
        // Cleared again, so the two checks below depend only on which packages are installed.
        AppState.debugFlag = false;
        assertEquals(0, call("ra99d097b9b5616ea53037e0d955f574"));
        assertEquals(0, call("h12acd0fa78257ad10c1e1a3dc35a7b2"));
        // Installing both packages turns the two checks from 0 to 1.
        for (String name : new String[]{"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(main.getPackageManager()).installPackage(info);
        }
        assertEquals(1, call("ra99d097b9b5616ea53037e0d955f574"));
        assertEquals(1, call("h12acd0fa78257ad10c1e1a3dc35a7b2"));
    }

    @Test
    public void textJobs() {
        launch();
        // Characters other than letters, digits and spaces are replaced: '-' and '!' become '_',
        // while spaces, accented letters and digits are kept.
        assertEquals("a_b c_", call("vd55d96da2c59fdba11d0e6afbafd767", "str", "a-b c!", "replace", "_"));
        assertEquals("héllo 3$", call("vd55d96da2c59fdba11d0e6afbafd767", "str", "héllo 3?", "replace", "$"));
        // Answers 0 for text made only of spaces and punctuation, 1 once a letter appears, and 0
        // when text is missing.
        assertEquals(0, call("a4c2944125869c4e38eb27caa94c36f0", "text", " !? "));
        assertEquals(1, call("a4c2944125869c4e38eb27caa94c36f0", "text", " ?a"));
        assertEquals(0, call("a4c2944125869c4e38eb27caa94c36f0"));
        // "aGVsbG8=" is the standard Base64 of "hello"; a missing body gives an empty string.
        assertEquals("aGVsbG8=", call("faf5c78b0b0c5bd137f006c6522f2685", "body", "hello"));
        assertEquals("", call("faf5c78b0b0c5bd137f006c6522f2685"));
        String first = (String) call("yf757f729f06364c5d86bde438c04399", "gameName", "pingtu", "businessName", "shop");
        String second = (String) call("yf757f729f06364c5d86bde438c04399", "gameName", "pingtu", "businessName", "shop");
        assertTrue(first.contains("pingtu") && first.contains("shop"));
        // Two identical calls must give different results, so each result carries something unique
        // besides the two names.
        assertNotEquals(first, second);
    }

    @Test
    public void decryptionJobs() throws Exception {
        launch();
        String plain = "puzzle ✓";
        byte[] secret = encrypt(plain);
        String standard = Base64.getEncoder().encodeToString(secret);
        String urlSafe = Base64.getUrlEncoder().encodeToString(secret);
        // Retries with new text until the two encodings differ, which means the ciphertext has
        // bytes that map to + or / in standard Base64. Each decoder is then fed input only the
        // other one accepts.
        for (int i = 0; standard.equals(urlSafe); i++) {
            plain = "puzzle " + i;
            secret = encrypt(plain);
            standard = Base64.getEncoder().encodeToString(secret);
            urlSafe = Base64.getUrlEncoder().encodeToString(secret);
        }
        // The hashed name and decryptURLNoSafe take standard Base64 and decryptURLSafe takes the
        // URL alphabet, like AesHelper's decrypt and decryptUrlSafe.
        assertEquals(plain, call("k6316a68088ee8ae27c59ad4d1c1b390", "body", standard, "AES_KEY", KEY, "IV", IV));
        assertEquals(plain, call("decryptURLNoSafe", "body", standard, "AES_KEY", KEY, "IV", IV));
        assertEquals(plain, call("decryptURLSafe", "body", urlSafe, "AES_KEY", KEY, "IV", IV));
        // Feeding either alphabet to the other decoder must fail, and the failure is expected as
        // an empty string, not an error.
        assertEquals("", call("k6316a68088ee8ae27c59ad4d1c1b390", "body", urlSafe, "AES_KEY", KEY, "IV", IV));
        assertEquals("", call("decryptURLSafe", "body", standard, "AES_KEY", KEY, "IV", IV));
        // A wrong key in CBC mode in practice breaks the padding check, so this also yields an
        // empty string.
        assertEquals("", call("k6316a68088ee8ae27c59ad4d1c1b390", "body", standard, "AES_KEY", "fedcba9876543210", "IV", IV));
        // Text that is not Base64 fails while decoding, before any cipher work.
        assertEquals("", call("k6316a68088ee8ae27c59ad4d1c1b390", "body", "%%%", "AES_KEY", KEY, "IV", IV));
    }

    /**
     * Uses the same algorithm string and UTF-8 key and IV handling as AesHelper.decrypt, so the
     * app side can reverse it.
     */
    static byte[] encrypt(String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
    }
}
