package pt.vodafone.tvnetvoz;

import com.telvanex.voplayer.VOPlayer;
import com.telvanex.voplayer.engine.ShadowVOPlayerEngine;

import org.robolectric.annotation.Implements;

/**
 * The engine stand-in with an SDK licence, for the tests of what happens once a stream plays (pause, seek,
 * bookmarks, keep-alive and session control, cast hand-over), which name it with
 * {@code @Config(shadows = LicensedEngine.class)}. It lies among the tests alone: the app, its start command and
 * every other test run the unlicensed engine of robolectric.properties, whose open the player refuses.
 */
@Implements(value = VOPlayer.class, isInAndroidSdk = false)
public class LicensedEngine extends ShadowVOPlayerEngine {
    @Override
    protected boolean licensed() {
        return true;
    }
}
